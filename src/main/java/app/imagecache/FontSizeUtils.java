/*
 * Maps the system font scale to 1-based levels and shrinks TextView text when the current level is
 * above a given cap. The level table is loaded once from a system property parsed as
 * semicolon-separated floats, falls back to seven built-in scales, and is cached in
 * fontScaleLevels for all later calls. getFontSizeLevel and getFontScale translate between scales
 * and levels through this table. limitTextViewFontSize wraps one view in a list for
 * limitFontSizeList, which rescales each view's pixel size.
 */
package app.imagecache;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public abstract class FontSizeUtils {
    public static float[] fontScaleLevels = null;
    public static int getFontSizeLevel(Context context) {
        float fontScale = context.getResources().getConfiguration().fontScale;
        float[] levels = getFontScaleLevels();
        for (int i = 0; i < levels.length; i++) {
            // Returns the first level whose scale the current scale does not exceed, with a 0.001
            // tolerance for float error. With the built-in table a scale of 1.0 gives level 3, and
            // a scale above every entry also returns 3.
            if (fontScale < levels[i] + 0.001f) {
                return i + 1;
            }
        }
        return 3;
    }

    public static float getFontScale(int level) {
        float[] levels = getFontScaleLevels();
        // level is 1-based, and levels past the end of the table fall back to 1.0.
        if (level <= levels.length) {
            return levels[level - 1];
        }
        return 1.0f;
    }

    public static float[] getFontScaleLevels() {
        if (fontScaleLevels != null) {
            return fontScaleLevels;
        }
        try {
            String systemLevels = getSystemProperty("persist.vivo.font_size_level");
            PelsaLiaLog.debug("FontSizeUtils", "getSysLevel: " + systemLevels);
            // A null, blank or unparsable property leads to the built-in table; a parse failure is
            // logged first and then falls through to it.
            if (systemLevels != null && !systemLevels.trim().isEmpty()) {
                String[] split = systemLevels.split(";");
                fontScaleLevels = new float[split.length];
                for (int i = 0; i < split.length; i++) {
                    fontScaleLevels[i] = Float.parseFloat(split[i]);
                }
                return fontScaleLevels;
            }
        } catch (Exception e) {
            PelsaLiaLog.error("FontSizeUtils", "getSysLevel error=" + e.getMessage());
        }
        fontScaleLevels = new float[]{0.8f, 0.9f, 1.0f, 1.12f, 1.25f, 1.54f, 1.88f};
        return fontScaleLevels;
    }

    public static String getSystemProperty(String key) {
        String result = null;
        try {
            Class<?> proClass = Class.forName("android.os.SystemProperties");
            // Reflection reaches the hidden platform class. On any failure the error is logged and
            // null is returned.
            Method proGetMethod = proClass.getDeclaredMethod("get", String.class);
            proGetMethod.setAccessible(true);
            result = (String) proGetMethod.invoke(null, key);
        } catch (Exception e) {
            PelsaLiaLog.error("FontSizeUtils", "getSystemProperties exception, e = " + e.getMessage());
        }
        return result;
    }

    public static boolean limitTextViewFontSize(Context context, TextView textView, int limitLevel) {
        if (textView != null) {
            List<TextView> textViewList = new ArrayList<>();
            textViewList.add(textView);
            return limitFontSizeList(context, textViewList, limitLevel);
        }
        return false;
    }

    public static boolean limitFontSizeList(Context context, List<TextView> textViewList, int limitFontLevel) {
        try {
            int currentFontLevel = FontSizeUtils.getFontSizeLevel(context);
            float[] levels = getFontScaleLevels();
            float limitFondScale = levels[limitFontLevel - 1];
            if (limitFontLevel > 0 && currentFontLevel > limitFontLevel && currentFontLevel > 0 &&
                    currentFontLevel <= levels.length && textViewList != null && limitFondScale > 0) {
                for (TextView textView : textViewList) {
                    // Dividing by the current fontScale removes the user scaling, and multiplying
                    // by the cap's scale applies the capped one. For example, 28 px at scale 1.25
                    // with a cap of 1.0 becomes 22.4 px.
                    float targetFontSize = textView.getTextSize() / context.getResources().getConfiguration().fontScale * limitFondScale;
                    PelsaLiaLog.debug("FontSizeUtils", "need limt font size, current sys level=" + currentFontLevel + ", limit level=" + limitFontLevel +
                            ", current size=" + textView.getTextSize() + ", limit size=" + targetFontSize);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, targetFontSize);
                }
                return true;
            }
            return false;
        } catch (Exception e) {
            PelsaLiaLog.error("FontSizeUtils", "resetFontsizeIfneeded error=" + e.getMessage());
        }
        return false;
    }
}
