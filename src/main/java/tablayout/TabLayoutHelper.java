// Stand-in for the vendor UI kit's tab layout helper: the button style makes the tabs share the layout's width equally.
package tablayout;

import android.content.Context;

public final class TabLayoutHelper {
    private TabLayoutHelper() {
    }

    public static void applyButtonStyle(Context context, TabLayoutBase tabLayout) {
        tabLayout.setTabMode(TabLayoutBase.MODE_FIXED);
    }
}
