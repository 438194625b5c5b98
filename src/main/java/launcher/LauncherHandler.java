/*
 * Lazily creates one Handler on the main looper using double-checked locking; the volatile field
 * lets threads that skip the lock see only a fully built instance.
 */
package launcher;

import android.os.Handler;
import android.os.Looper;

/**
 * The main-thread handler that wallpaper-change work is queued on.
 */
public final class LauncherHandler extends Handler {
    private static volatile LauncherHandler sInstance;

    private LauncherHandler() {
        super(Looper.getMainLooper());
    }

    public static LauncherHandler getInstance() {
        if (sInstance == null) {
            synchronized (LauncherHandler.class) {
                if (sInstance == null) {
                    sInstance = new LauncherHandler();
                }
            }
        }
        return sInstance;
    }
}
