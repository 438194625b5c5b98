// Stand-in for the vendor UI kit's device utility: tells a tablet from the display.
package com.torviria.core.utils;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static boolean isPad() {
        return k_2.n();
    }
}
