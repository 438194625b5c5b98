// Stand-in for the vendor UI kit's ROM utility: style and font checks derived from the ROM version.
package com.torviria.core.utils;

import android.content.Context;

public final class RomUtils {
    private RomUtils() {
    }

    public static float getRomVersion(Context context) {
        return v_2.c(context);
    }

    /**
     * The round tab style came with ROM 14; before it the classic style is used.
     */
    public static boolean isRoundStyle(Context context) {
        return getRomVersion(context) >= 14f;
    }

    /**
     * Secondary tab areas are styled like primary ones from ROM 15 on.
     */
    public static boolean isSecondaryAreaEnabled(Context context) {
        return getRomVersion(context) >= 15f;
    }

    public static boolean isFontWeightDisabled() {
        return v_2.l();
    }
}
