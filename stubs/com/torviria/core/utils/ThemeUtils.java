// Stand-in for the vendor UI kit's theme utility: tells whether a whole (global) theme is applied and finds themed resources.
package com.torviria.core.utils;

import android.content.Context;
import android.provider.Settings;

public final class ThemeUtils {
    private ThemeUtils() {
    }

    /**
     * A whole theme is applied when the system setting theme_style says "whole".
     */
    public static boolean isGlobalTheme(Context context) {
        return "whole".equals(Settings.System.getString(context.getContentResolver(), "theme_style"));
    }

    public static int getResourceId(Context context, String name, String type, String pkg) {
        return n_2.d(context, name, type, pkg);
    }
}
