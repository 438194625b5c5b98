// Stand-in for the vendor UI kit's resource utility: reads dimensions and colours.
package com.torviria.core.utils;

import android.content.Context;

public final class ResourceUtils {
    private ResourceUtils() {
    }

    public static int round(float value) {
        return Math.round(value);
    }

    public static float getDimension(Context context, int dimenRes) {
        return context.getResources().getDimension(dimenRes);
    }

    public static int getDimensionPixelSize(Context context, int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }

    public static int getColor(Context context, int colorRes) {
        return u_2.d(context, colorRes);
    }
}
