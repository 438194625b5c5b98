/*
 * Converts dp values to whole pixels by multiplying by the app's display density and rounding to
 * the nearest integer.
 */
package app.imagecache;

import com.vivo.moodcube.MoodCubeApplication;

public abstract class DensityUtils {

    public static int dpToPx(float dp) {
        float scale =MoodCubeApplication.getAppContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

}
