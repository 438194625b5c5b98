// Stand-in for the vendor UI kit's locale utility: tells a right-to-left default locale.
package com.torviria.core.utils;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

public final class LocaleUtils {
    private LocaleUtils() {
    }

    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
}
