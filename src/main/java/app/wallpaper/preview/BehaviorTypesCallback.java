/*
 * Passes the raw reply to getCurrentBehaviorTypes on to the manager. The manager stores it in
 * BehaviorWallpaperType and then wakes the work waiting for behavior types on the main thread.
 */
package app.wallpaper.preview;

import app.imagecache.PelsaLiaLog;

import resplatform.IResponseCallback;

public class BehaviorTypesCallback extends IResponseCallback.Stub {
    public final WallpaperDataManager manager;

    public BehaviorTypesCallback(WallpaperDataManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(String result) {
        PelsaLiaLog.debug(WallpaperDataManager.LOG_TAG, "getCurrentBehaviorTypes response:" + result);
        WallpaperDataManager.setBehaviorTypesFor(manager, result);
    }
}
