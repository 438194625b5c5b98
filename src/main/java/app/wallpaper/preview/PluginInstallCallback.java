/*
 * Receives the reply to the plugin-install request sent by doCheckLiveWallpaperPlugin, and keeps
 * the manager that sent it.
 */
package app.wallpaper.preview;

import resplatform.IResponseCallback;

public class PluginInstallCallback extends IResponseCallback.Stub {
    public final WallpaperDataManager manager;

    public PluginInstallCallback(WallpaperDataManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(String result) {
        if (result != null) {
            result.equals("plugin install success");
        }
    }
}
