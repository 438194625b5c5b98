/*
 * Holds shared static helpers for interpolator subclasses: an easing curve with a normalizer
 * computed from its value at input 1, and a dp-to-pixel conversion using the system display
 * density.
 */
package app.motion;

import android.content.res.Resources;
import android.view.animation.Interpolator;

/**
 * 衰减曲线插值器基类，附带 dp 转 px 方法
 */
public abstract class ElasticDecayInterpolator implements Interpolator {
    public static float density = Resources.getSystem().getDisplayMetrics().density;
    public static final float easeNormalizer = 1f / easeValue(1f);
    public static final float easeOffset = 1f - easeNormalizer * easeValue(1f);

    public static float easeValue(float paramFloat) {
        paramFloat *= 8f;
        float f2 = 0.36787945f;
        if (paramFloat < 1f) {
            f2 = paramFloat - (1f - (float) Math.exp(-paramFloat));
        } else {
            f2 += (1f - (float) Math.exp(1f - paramFloat)) * 0.63212055f;
        }
        return f2;
    }

    public static int dpToPx(float paramFloat) {
        // Adding 0.5 before the cast rounds positive values to nearest: 10 dp at density 2.75
        // gives 27.5 + 0.5, cast to 28.
        return (int) (paramFloat * density + 0.5F);
    }
}
