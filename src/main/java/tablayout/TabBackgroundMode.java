// Stand-in for the vendor UI kit's tab-layout background styles: the layer-list drawable used for each style.
package tablayout;

import com.vivo.moodcube.R;

public final class TabBackgroundMode {
    public static final int compatBackground = R.drawable.vtab_background_compat;
    public static final int nonCompatBackground = R.drawable.vtab_background;

    private TabBackgroundMode() {
    }
}
