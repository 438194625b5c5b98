// Stand-in for the vendor UI kit's light-effect utility: reports that this system has no light-effect renderer and computes the border gradient stops of a bar.
package com.torviria.core.utils;

import android.content.Context;

public final class LightEffectUtils {
    private LightEffectUtils() {
    }

    /**
     * The light effects need the ROM's renderer, which this system does not have.
     */
    public static boolean isSupported() {
        return false;
    }

    public static boolean isEnabled(Context context) {
        return isSupported();
    }

    /**
     * Gradient stops along a rounded bar of the given size: the colour changes where the round
     * ends meet the straight part.
     */
    public static float[] getBorderPositions(float width, float height) {
        float end = width > 0 ? Math.min(0.5f, height / 2f / width) : 0.5f;
        return new float[]{0f, end, 1f - end, 1f};
    }
}
