/*
 * Posted to the main thread when the gallery request answers "404". It tells each listener of the
 * calling manager that the gallery was not found.
 */
package app.wallpaper.preview;

public class GalleryNotifyRunnable implements Runnable {
    public final GoToGalleryCallback callback;

    public GalleryNotifyRunnable(GoToGalleryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        for (WallpaperDataManager.WallpaperDataListener listener : WallpaperDataManager.getListeners(callback.manager)) {
            listener.onGalleryNotFound();
        }
    }
}
