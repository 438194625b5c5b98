// Stand-in for the vendor UI kit's ROM version utility: the same version v_2 reads.
package com.torviria.core.utils;

import android.content.Context;

public final class VRomVersionUtils {
    private VRomVersionUtils() {
    }

    public static float getMergedRomVersion(Context context) {
        return v_2.c(context);
    }
}
