/*
 * Small view and system helpers: choosing a system color resource by ROM version and night mode,
 * testing whether a screen point falls inside a view with optional margins, reading the gesture
 * navigation setting, and checking view visibility.
 */
package app.imagecache;

import android.content.Context;
import android.provider.Settings;
import android.view.View;

import com.torviria.core.utils.VRomVersionUtils;
import com.vivo.moodcube.R;

import ui.nightmode.NightModeHelper;

public abstract class ViewUtils {
    private static final String TAG = "ViewUtils";

    public static int getSystemColorRes(Context context, int systemColor) {
        // From merged ROM version 15.0 onward the argument is ignored and a fixed day or night
        // resource is returned instead.
        if (VRomVersionUtils.getMergedRomVersion(context) >= 15.0f) {
            return NightModeHelper.isNightModeEnabled() ? R.color.default_system_color_rom_15_night : R.color.default_system_color_rom_15;
        } else {
            return systemColor;
        }
    }

    public static boolean isTouchInView(View view, float x, float y) {
        return isTouchInViewWithMargin(view, x, y, 0, 0, 0, 0);
    }

    public static boolean isTouchInViewWithMargin(View view, float x, float y, int marginTop, int marginLeft, int marginRight, int marginBottom) {
        if (view == null) {
            return false;
        }
        boolean result = false;
        int[] location = new int[2];
        // Bounds come from the on-screen position plus the measured size, so x and y must be raw
        // screen coordinates. Edges are exclusive and a disabled view never matches. Example: a
        // 100-wide view at left 50 with marginLeft 10 accepts x from just above 40 to just below
        // 150.
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        if (view.isEnabled() && x > ((float) (left - marginLeft)) && x < ((float) (right + marginRight)) && y > ((float) (top - marginTop)) && y < ((float) (bottom + marginBottom))) {
            result = true;
        }
        return result;
    }

    public static boolean isGestureNavEnabled(Context mContext) {
        // A missing setting counts as 0, meaning off; any nonzero value means on.
        int systemNavState = Settings.Secure .getInt(mContext.getContentResolver(), "navigation_gesture_on", 0);
        PelsaLiaLog.debug(TAG, "style number: " + systemNavState);
        return systemNavState != 0;
    }

    public static boolean isViewVisible(View view) {
        if (view == null) {
            return false;
        }
        boolean visible = false;
        // Only VISIBLE counts; INVISIBLE and GONE both return false.
        if (view.getVisibility() == View.VISIBLE) {
            visible = true;
        }
        return visible;
    }
}
