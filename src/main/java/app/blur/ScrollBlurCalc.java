/*
 * Computes a top or a bottom blur percentage from a stored distance and a scroll delta, and
 * reports it to a BlurListener, choosing the side by the sign of scrollY. It holds no state:
 * percentages arrive as arguments, change only in locals, and leave only through the listener.
 * RecyclerScrollBlur.applyNestedBlur supplies the distances it has just measured.
 */
package app.blur;

import com.torviria.core.utils.p_2;
import com.torviria.core.utils.v_2;

public abstract class ScrollBlurCalc {

    // When set, blur percentages are reported as either 0 or 1
    public static final boolean isSupported = v_2.m(v_2.b());

    /**
     * topDistance and bottomDistance are unboxed, so a null Float throws. A scrollY at or below 0
     * updates only the top side, and a scrollY above 0 updates only the bottom side.
     */
    public static void calculateScrollBlur(boolean nestedScroll, Float topDistance, Float bottomDistance,
                                           float scrollY, float range,
                                           float topPercent, float bottomPercent, BlurListener listener) {
        if (scrollY <= 0) {
            // When topPercent is above 1, the top is left alone and the listener is not called.
            if (topPercent <= 1f) {
                // For a non-positive scrollY, both forms equal topDistance + scrollY. For example,
                // topDistance 10, scrollY -4 and range 18 give top 6 and a percent of round(66.67)
                // / 100 = 0.67.
                float top = topDistance - Math.abs(scrollY);
                if (nestedScroll) {
                    top = topDistance + scrollY;
                }
                if (0 <= top && top <= range) {
                    double value = (range - top) / range;
                    topPercent = (float) (Math.round(value * 100d) / 100d);
                    if (p_2.b) {
                        p_2.b("BaseScrollBlur", "Slide to the top, the spacing is between 0 and 6dp, blur percentage:" + value);
                    }
                } else if (top < 0) {
                    topPercent = 1f;
                } else {
                    topPercent = 0f;
                }
                if (listener != null) {
                    listener.onTopBlur(isSupported ? (topPercent < 1 ? 0 : 1) : topPercent);
                }
            }
        } else {
            // A bottom already at 1 or more is not recomputed, but it is still reported below.
            if (!(bottomPercent >= 1f)) {
                float bottom = bottomDistance - scrollY;
                if (nestedScroll) {
                    // Nested mode uses bottomDistance unchanged and ignores scrollY.
                    bottom = bottomDistance;
                }
                if (p_2.b) {
                    p_2.b("BaseScrollBlur", "bottomScrollY=" + bottom + ", scrollY=" + scrollY);
                }
                // A bottom beyond range has no else branch, so the passed-in bottomPercent is
                // reported unchanged.
                if (0 <= bottom && bottom <= range) {
                    bottomPercent = (float) (Math.round(((range - bottom) / range) * 100d) / 100d);
                } else if (bottom < 0) {
                    bottomPercent = 1f;
                }
            }

            if (listener != null) {
                listener.onBottomBlur(isSupported ? (bottomPercent < 1 ? 0 : 1) : bottomPercent);
            }
        }
    }
}
