// Stand-in for the vendor UI kit's ROM version helper: reads the ROM version that android.os.FtBuild reports.
package com.torviria.core.utils;

import android.content.Context;
import android.os.FtBuild;

public final class v_2 {
    private v_2() {
    }

    /**
     * The ROM version, e.g. 15.0; 0 when the system reports none.
     */
    public static float b() {
        return FtBuild.getRomVersion();
    }

    public static float c(Context context) {
        return b();
    }

    /**
     * The newest ROM style (16 and later).
     */
    public static boolean g(Context context) {
        return c(context) >= 16f;
    }

    /**
     * The card style that ROM 14 brought.
     */
    public static boolean i(Context context) {
        return c(context) >= 14f;
    }

    /**
     * The ROM's variable system font is not there, so text weights are set as plain typeface
     * weights.
     */
    public static boolean l() {
        return b() <= 0f;
    }

    /**
     * ROMs before 13 blur only fully or not at all, so scroll blur snaps to 0 or 1.
     */
    public static boolean m(float romVersion) {
        return romVersion < 13f;
    }
}
