/*
 * A Scroller whose startScroll durations are multiplied by durationScale; fling is not overridden.
 */
package app.deform;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScaledScroller extends Scroller {
    public double durationScale = 1.0;

    public ScaledScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setDurationScale(double durationScale) {
        this.durationScale = durationScale;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The product is truncated to int; for example, 250 ms at scale 1.5 gives 375 ms, and at
        // 0.3 gives 75 ms.
        super.startScroll(startX, startY, dx, dy, (int) ((double) duration * this.durationScale));
    }
}
