// Stand-in for the vendor UI kit's font-weight utility: sets ROM-scale weights on a TextView.
package com.torviria.core.utils;

import android.widget.TextView;

public final class FontWeightUtils {
    private FontWeightUtils() {
    }

    /**
     * A weight on the ROM font's 0..100 scale (60 medium, 70 semibold).
     */
    public static void setWeight(TextView textView, int romWeight) {
        c0_2.u(textView, romWeight);
    }

    /**
     * Starts the TextView at the regular unselected weight.
     */
    public static void initWeight(TextView textView) {
        setWeight(textView, 60);
    }
}
