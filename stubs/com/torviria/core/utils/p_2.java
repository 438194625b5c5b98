// Stand-in for the vendor UI kit's logger: writes to android.util.Log.
package com.torviria.core.utils;

import android.util.Log;

public final class p_2 {
    /**
     * Whether the kit's debug lines are wanted; callers test it before building long messages.
     */
    public static boolean b = Log.isLoggable("VComponent", Log.DEBUG);

    private p_2() {
    }

    public static void b(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.e(tag, msg);
    }
}
