// Stand-in for the vendor UI kit's tab-item size values: the start-over tab item's heights and glow offsets (dimension ids).
package tablayout;

import com.vivo.moodcube.R;

public final class ValueRes {
    public static final int tabs_start_none_secondary_icon_view_min_height = R.dimen.vtab_item_min_height_centered;
    public static final int tabs_start_over_secondary_icon_view_min_height = R.dimen.vtab_item_min_height_secondary;
    public static final int tabs_vivo_bottom_min_height_start_over_style = R.dimen.vtab_item_bottom_padding_pad;
    public static final int tabs_vivo_tab_ambient_offset_x = R.dimen.vtab_item_ambient_offset_x;
    public static final int tabs_vivo_tab_ambient_offset_y = R.dimen.vtab_item_ambient_offset_y;

    private ValueRes() {
    }
}
