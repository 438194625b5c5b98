// Stand-in for the vendor kit's interpolator helper: builds a cubic-Bezier PathInterpolator.
package interpolator;

import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

public final class PathInterpolatorUtils {
    private PathInterpolatorUtils() {
    }

    public static Interpolator create(float controlX1, float controlY1, float controlX2, float controlY2) {
        return new PathInterpolator(controlX1, controlY1, controlX2, controlY2);
    }
}
