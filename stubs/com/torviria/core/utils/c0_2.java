// Stand-in for the vendor UI kit's font-weight helper: sets a TextView's typeface weight.
package com.torviria.core.utils;

import android.graphics.Typeface;
import android.widget.TextView;

public final class c0_2 {
    private c0_2() {
    }

    /**
     * The medium weight (500).
     */
    public static void q(TextView textView) {
        t(textView, 500);
    }

    /**
     * The bold weight (700).
     */
    public static void r(TextView textView) {
        t(textView, 700);
    }

    /**
     * The semibold weight (600).
     */
    public static void s(TextView textView) {
        t(textView, 600);
    }

    /**
     * A plain typeface weight from 1 to 1000; values below 1 (an unset weight) are ignored.
     */
    public static void t(TextView textView, int weight) {
        if (textView == null || weight < 1) {
            return;
        }
        Typeface base = textView.getTypeface() != null ? textView.getTypeface() : Typeface.DEFAULT;
        textView.setTypeface(Typeface.create(base, Math.min(weight, 1000), false));
    }

    /**
     * A weight on the ROM font's 0..100 scale, where 50 is regular (400) and 60 medium (500).
     */
    public static void u(TextView textView, int romWeight) {
        t(textView, (romWeight - 10) * 10);
    }
}
