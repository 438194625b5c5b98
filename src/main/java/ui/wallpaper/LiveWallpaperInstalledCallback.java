/*
 * Forwards the reply text unchanged to the manager's handler, wrapped in an
 * InstalledStateRunnable.
 */
package ui.wallpaper;

import resplatform.IResponseCallback;

class LiveWallpaperInstalledCallback extends IResponseCallback.Stub {
    /**
     * Package-visible so InstalledStateRunnable can reach the manager.
     */
    final OfficialThemeDataManager manager;

    LiveWallpaperInstalledCallback(OfficialThemeDataManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(String str) {
        OfficialThemeDataManager.getHandler(manager).post(new InstalledStateRunnable(this, str));
    }
}
