// Stand-in for the vendor UI kit's inset helper: reads the status bar height from the system resources.
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Resources;

public final class x_2 {
    private x_2() {
    }

    /**
     * The status bar height in pixels, which is also the depth of a side cutout in landscape; 0 if
     * the system does not define it.
     */
    public static int a(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id != 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
