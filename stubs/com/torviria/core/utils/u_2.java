// Stand-in for the vendor UI kit's resource helper: reads colours, dimensions, drawables and strings and converts units.
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

public final class u_2 {
    private u_2() {
    }

    /**
     * The colour with the given opacity in percent (0..100).
     */
    public static int A(int color, int alphaPercent) {
        int alpha = Math.round(255 * Math.max(0, Math.min(100, alphaPercent)) / 100f);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * dp to whole pixels with the system display metrics.
     */
    public static int a(int dp) {
        return s_2.a(dp);
    }

    /**
     * sp to pixels, font scale included.
     */
    public static float b(Context context, float sp) {
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * A colour; 0 for the id 0 that a failed lookup by name gives.
     */
    public static int d(Context context, int colorRes) {
        return colorRes == 0 ? 0 : context.getColor(colorRes);
    }

    /**
     * A dimension in sp, i.e. its pixels with the font scale taken out.
     */
    public static float f(Context context, int dimenRes) {
        return context.getResources().getDimension(dimenRes) / context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static int h(Context context, int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }

    /**
     * A fresh drawable that the caller may change without touching other users of the resource.
     */
    public static Drawable j(Context context, int drawableRes) {
        return context.getDrawable(drawableRes).mutate();
    }

    /**
     * The view id's resource name, or "no-id".
     */
    public static String o(View view) {
        if (view.getId() == View.NO_ID) {
            return "no-id";
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return Integer.toHexString(view.getId());
        }
    }

    public static int q(Context context, int integerRes) {
        return context.getResources().getInteger(integerRes);
    }

    public static String s(Context context, int stringRes) {
        return context.getString(stringRes);
    }

    /**
     * Pixels to sp, font scale included.
     */
    public static float z(Context context, int px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * A resource id that a lookup by name found (not 0).
     */
    public static boolean v(int resId) {
        return resId != 0;
    }

    /**
     * A drawable; 0 or a missing id gives null.
     */
    public static Drawable i(Context context, int drawableRes) {
        return drawableRes == 0 ? null : context.getDrawable(drawableRes);
    }
}
