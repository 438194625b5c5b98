// Stand-in for the vendor UI kit's interpolation helper: linear and eased interpolation between two values.
package com.torviria.core.utils;

import android.animation.TimeInterpolator;

public final class g_2 {
    private g_2() {
    }

    /**
     * Interpolates start..end at fraction (clamped to 0..1), then clamps the result to min..max
     * where max >= min (max -1 means no upper bound), and rounds it when asked.
     */
    public static float b(float start, float end, int min, int max, float fraction, boolean round) {
        float f = Math.max(0f, Math.min(1f, fraction));
        float value = start + (end - start) * f;
        if (max >= min) {
            value = Math.max(min, Math.min(max, value));
        }
        return round ? Math.round(value) : value;
    }

    /**
     * Maps value from the range start..end to 0..1 and eases it with the interpolator.
     */
    public static float d(float start, float end, float value, TimeInterpolator interpolator) {
        if (end == start) {
            return value >= end ? 1f : 0f;
        }
        float f = Math.max(0f, Math.min(1f, (value - start) / (end - start)));
        return interpolator == null ? f : interpolator.getInterpolation(f);
    }
}
