// Stand-in for the vendor UI kit's device-type helper: tells tablets and unfolded foldables from the display.
package com.torviria.core.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class k_2 {
    private k_2() {
    }

    /**
     * A tablet: the smallest screen width is 600 dp or more.
     */
    public static boolean n() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * An unfolded foldable: a near-square display that is not a tablet.
     */
    public static boolean i() {
        DisplayMetrics m = Resources.getSystem().getDisplayMetrics();
        int longSide = Math.max(m.widthPixels, m.heightPixels);
        int shortSide = Math.min(m.widthPixels, m.heightPixels);
        return !n() && shortSide > 0 && longSide < shortSide * 1.4f;
    }

    /**
     * The activity runs in split screen or a free window.
     */
    public static boolean m(Activity activity) {
        return activity.isInMultiWindowMode();
    }
}
