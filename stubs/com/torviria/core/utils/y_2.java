// Stand-in for the vendor UI kit's view-naming helper: gives a view's class name for log lines.
package com.torviria.core.utils;

import android.view.View;

public final class y_2 {
    private y_2() {
    }

    public static String f(View view) {
        return view == null ? "null" : view.getClass().getSimpleName();
    }

    /**
     * A tag value read as a flag: a Boolean as it is, anything else as the default.
     */
    public static boolean m(Object value, boolean defaultValue) {
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }
}
