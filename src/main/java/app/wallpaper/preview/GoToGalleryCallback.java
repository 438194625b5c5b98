/*
 * Receives the reply to the goToGalleryFromPelsaLia request. A reply of "404" posts a
 * GalleryNotifyRunnable, so listeners hear onGalleryNotFound on the main thread; other replies are
 * only logged.
 */
package app.wallpaper.preview;

import app.imagecache.PelsaLiaLog;

import resplatform.IResponseCallback;

public class GoToGalleryCallback extends IResponseCallback.Stub {
    public final WallpaperDataManager manager;

    public GoToGalleryCallback(WallpaperDataManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(String result) {
        PelsaLiaLog.debug(WallpaperDataManager.LOG_TAG, "goToGallery onResponse  response: " + result);
        if ("404".equals(result)) {
            WallpaperDataManager.getMainHandler(manager).post(new GalleryNotifyRunnable(this));
        }
    }
}
