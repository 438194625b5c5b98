// Stand-in for the vendor UI kit's font-scale limiter: caps the system font scale at a given level.
package com.torviria.core.utils;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

public final class m_2 {
    /**
     * The largest font scale each level (1..7) lets through.
     */
    private static final float[] LEVEL_SCALES = {0.9f, 1.0f, 1.1f, 1.25f, 1.45f, 1.6f, 1.88f};

    private m_2() {
    }

    /**
     * The largest font scale of each level, level 1 first.
     */
    public static float[] e() {
        return LEVEL_SCALES.clone();
    }

    /**
     * Returns the sp size to use so that, once the system font scale is applied, the text grows
     * no further than the level allows.
     */
    public static float d(Context context, float sp, int level) {
        float fontScale = context.getResources().getConfiguration().fontScale;
        float cap = LEVEL_SCALES[Math.max(1, Math.min(LEVEL_SCALES.length, level)) - 1];
        return fontScale > cap ? sp * cap / fontScale : sp;
    }

    /**
     * Applies the level's cap to the TextView's current text size.
     */
    public static void k(Context context, TextView textView, int level) {
        float sp = u_2.z(context, Math.round(textView.getTextSize()));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, u_2.b(context, d(context, sp, level)));
    }
}
