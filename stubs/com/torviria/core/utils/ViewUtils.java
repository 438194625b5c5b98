// Stand-in for the vendor UI kit's view utility: tells a right-to-left view.
package com.torviria.core.utils;

import android.view.View;

public final class ViewUtils {
    private ViewUtils() {
    }

    public static boolean isRtl(View view) {
        return view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
