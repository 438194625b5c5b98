// Stand-in for the vendor UI kit's per-ROM resource map: there are no per-ROM resource sets here, so the given context serves.
package com.torviria.resmap;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public final class ResMapManager {
    private ResMapManager() {
    }

    /**
     * The context whose resources match the ROM version.
     */
    public static Context byRomVer(Context context) {
        return context;
    }

    public static TypedArray obtainTypedArray(Context context, AttributeSet attrs, int[] styleable, int defStyleAttr,
            int defStyleRes) {
        return byRomVer(context).obtainStyledAttributes(attrs, styleable, defStyleAttr, defStyleRes);
    }
}
