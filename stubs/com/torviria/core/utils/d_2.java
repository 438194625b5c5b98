// Stand-in for the vendor UI kit's component version tag: logs which kit version a view was built with.
package com.torviria.core.utils;

import android.view.View;

public final class d_2 {
    private d_2() {
    }

    public static void i(View view, String version) {
        p_2.b("VComponent", y_2.f(view) + " version " + version);
    }
}
