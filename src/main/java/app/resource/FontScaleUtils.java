/*
 * Caps the configuration's font scale at a per-level maximum taken from getFontScales.
 */
package app.resource;

import android.content.Context;

import com.torviria.core.utils.m_2;

public abstract class FontScaleUtils {
    /**
     * For example, a font scale of 1.3 with a maximum of 1.15 returns 1.15, and a scale of 1.0
     * returns 1.0.
     */
    public static float getLimitedFontScale(Context context, int level) {
        float maxScale = getFontScaleForLevel(level);
        if (context.getApplicationContext().getResources().getConfiguration().fontScale > maxScale) {
            return maxScale;
        }
        return context.getApplicationContext().getResources().getConfiguration().fontScale;
    }

    /**
     * level is 1-based: level 1 reads element 0, and level 0 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static float getFontScaleForLevel(int level) {
        float[] scales = getFontScales();
        return scales[level - 1];
    }

    public static float[] getFontScales() {
        return m_2.e();
    }
}
