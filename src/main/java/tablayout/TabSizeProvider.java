// Stand-in for the vendor UI kit's tab size provider: the dimension ids of the tab indicator offset and the start-over tab item's indicator sizes.
package tablayout;

import com.vivo.moodcube.R;

public final class TabSizeProvider {
    private TabSizeProvider() {
    }

    public static int getIndicatorOffsetYRes() {
        return R.dimen.vtab_indicator_offset_y_rom14;
    }

    public static int getCornerRadiusId() {
        return R.dimen.vtab_item_indicator_corner_radius;
    }

    public static int getPaddingBottomId() {
        return R.dimen.vtab_item_padding_bottom;
    }

    public static int getIndicatorHeightId() {
        return R.dimen.vtab_item_indicator_height;
    }
}
