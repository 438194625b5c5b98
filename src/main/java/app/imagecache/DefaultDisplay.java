package app.imagecache;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

/**
 * Timing of the default display.
 */
public abstract class DefaultDisplay {
    private static final float DEFAULT_REFRESH_RATE = 60f;

    /**
     * Milliseconds one frame of the default display lasts, e.g. 16.67 at 60 Hz.
     */
    public static float getSingleFrameMs(Context context) {
        float refreshRate = DEFAULT_REFRESH_RATE;
        DisplayManager displayManager = context.getSystemService(DisplayManager.class);
        Display display = displayManager == null ? null : displayManager.getDisplay(Display.DEFAULT_DISPLAY);
        if (display != null && display.getRefreshRate() > 0f) {
            refreshRate = display.getRefreshRate();
        }
        return 1000f / refreshRate;
    }
}
