// Stand-in for the vendor UI kit's tab-layout drawable ids: the id of the fill-and-divider layer in the tab layout's background.
package tablayout;

import com.vivo.moodcube.R;

public final class DrawableRes {
    public static final int backgroundLayer = R.id.vtab_background_layer;

    private DrawableRes() {
    }
}
