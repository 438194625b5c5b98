// Stand-in for the vendor UI kit's resource lookup: finds resources by name, e.g. in the ROM's framework package.
package com.torviria.core.utils;

import android.content.Context;

public final class n_2 {
    private n_2() {
    }

    /**
     * Under a global theme the named resource replaces the kit's own one, when it exists.
     */
    public static int c(Context context, int defaultRes, boolean globalTheme, String name, String type, String pkg) {
        if (globalTheme) {
            int id = d(context, name, type, pkg);
            if (id != 0) {
                return id;
            }
        }
        return defaultRes;
    }

    /**
     * The resource id by name, type and package; 0 if there is none.
     */
    public static int d(Context context, String name, String type, String pkg) {
        return context.getResources().getIdentifier(name, type, pkg);
    }

    /**
     * The kit's card style comes with the theme: true when a whole (global) theme is applied,
     * which brings its own card backgrounds; otherwise the app gives its own.
     */
    public static boolean f(Context context) {
        return ThemeUtils.isGlobalTheme(context);
    }
}
