// Stand-in for the vendor UI kit's tab-layout dimension ids: the sizes the tab layout and its start-over tab item read.
package tablayout;

import com.vivo.moodcube.R;

/**
 * Each field is an R.dimen id, not a size. A pixel value comes only when the id is resolved
 * through Resources for the current configuration.
 */
public final class DimenRes {
    public static final int indicatorOffsetY = R.dimen.vtab_indicator_offset_y;
    public static final int indicatorHeightExpanded = R.dimen.vtab_indicator_height_expanded;
    public static final int indicatorHeightCollapsed = R.dimen.vtab_indicator_height_collapsed;
    /**
     * Unselected and selected text sizes form a pair. The Rom14 fields below give a second pair.
     */
    public static final int normalTextSize = R.dimen.vtab_normal_text_size;
    public static final int selectedTextSize = R.dimen.vtab_selected_text_size;
    public static final int normalTextSizeRom14 = R.dimen.vtab_normal_text_size_rom14;
    /**
     * Despite its name, this holds a selected text size dimension, the partner of
     * normalTextSizeRom14.
     */
    public static final int tabTextScaleRom14 = R.dimen.vtab_selected_text_size_rom14;
    public static final int baseTextSize = R.dimen.vtab_base_text_size;
    public static final int tweenTextSize = R.dimen.vtab_tween_text_size;
    public static final int ellipsizeTextSize = R.dimen.vtab_ellipsize_text_size;
    /**
     * The divider heights come as a default and a variant.
     */
    public static final int dividerHeight = R.dimen.vtab_divider_height;
    public static final int dividerHeightVariant = R.dimen.vtab_divider_height_variant;
    public static final int landscapeContentInset = R.dimen.vtab_landscape_content_inset;
    /**
     * These two name the tab item's unselected and selected text size dimensions.
     */
    public static final int origin1049_text_size = R.dimen.vtab_item_normal_text_size;
    public static final int origin1051_text_size = R.dimen.vtab_item_selected_text_size;
    public static final int origin_tab_item_indicator_max_width = R.dimen.vtab_item_indicator_max_width;
    public static final int origin_tab_start_none_indicator_ambient_extend_size = R.dimen.vtab_item_ambient_size;
    public static final int origin_tablayout_indicator_offset_y = R.dimen.vtab_item_indicator_offset_y;
    /**
     * Points at the tab item's fixed-height dimension, not at a margin.
     */
    public static final int common_vivo_manager_text_margin = R.dimen.vtab_item_fixed_height;
    /**
     * The item's fixed indicator height is kept apart from the collapsed and expanded indicator
     * heights above.
     */
    public static final int tabs_start_over_indicator_height = R.dimen.vtab_item_indicator_height_fixed;
    /**
     * The indicator inset comes in three versions: for fixed tabs, for scrollable tabs and at the
     * end.
     */
    public static final int tab_fixed_indicator_inset = R.dimen.vtab_fixed_indicator_inset;
    public static final int tab_scrollable_indicator_inset = R.dimen.vtab_scrollable_indicator_inset;
    public static final int tab_end_indicator_inset = R.dimen.vtab_end_indicator_inset;

    private DimenRes() {
    }
}
