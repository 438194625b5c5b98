/*
 * Receives the platform's reply to an apply request from doApplyWallpaper. Only the exact reply
 * "success" makes the manager post the item and resType to listeners as the newly applied
 * wallpaper.
 */
package app.wallpaper.preview;

import app.imagecache.PelsaLiaLog;

import com.vivo.moodcube.ui.welravex.wallpaper.bean.ResItem;

import resplatform.IResponseCallback;

public class ApplyWallpaperCallback extends IResponseCallback.Stub {
    public final WallpaperDataManager manager;
    public final ResItem item;
    public final int resType;

    public ApplyWallpaperCallback(WallpaperDataManager manager, ResItem item, int resType) {
        this.manager = manager;
        this.item = item;
        this.resType = resType;
    }

    @Override
    public void onResponse(String result) {
        PelsaLiaLog.debug(WallpaperDataManager.LOG_TAG, "applyWallpaper response: " + result);
        // Any other reply, null included, is only logged.
        if ("success".equals(result)) {
            WallpaperDataManager.postWallpaperChanged(manager, item, resType);
        }
    }
}
