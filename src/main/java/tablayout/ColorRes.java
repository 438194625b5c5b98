// Stand-in for the vendor UI kit's tab-item colour ids: the start-over tab item's indicator and text colours.
package tablayout;

import com.vivo.moodcube.R;

public final class ColorRes {
    public static final int indicator_color = R.color.vtab_item_indicator_color;
    public static final int text_normal_color = R.color.vtab_item_text_normal_color;
    public static final int text_selected_color = R.color.vtab_item_text_selected_color;

    private ColorRes() {
    }
}
