// Stand-in for the vendor UI kit's dp helper: converts dp to whole pixels from the display metrics.
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class s_2 {
    private s_2() {
    }

    /**
     * Uses the system display metrics, for callers that have no context.
     */
    public static int a(float dp) {
        return toPx(Resources.getSystem().getDisplayMetrics(), dp);
    }

    public static int b(Context context, int dp) {
        return toPx(context.getResources().getDisplayMetrics(), dp);
    }

    static int toPx(DisplayMetrics metrics, float dp) {
        return Math.round(dp * metrics.density);
    }

}
