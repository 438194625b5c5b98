/*
 * Eases out by returning factor × (1 − (1 − x)^4.5), so the value climbs fast and flattens: 0 at x
 * = 0 and factor at x = 1.
 */
package app.interpolator;

import android.view.animation.Interpolator;

/**
 * 自定义插值器.
 */
public class EaseOutPowerInterpolator implements Interpolator {

    public final float tension = 1.5F;
    public float factor = 1.0F;

    public EaseOutPowerInterpolator() {
    }

    @Override
    public float getInterpolation(float x) {
        float tempX = 1.0F - x;
        float p = tension * 3.0F;
        return factor * (1.0F - (float) Math.pow(tempX, p));
    }
}
