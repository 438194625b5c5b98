// Stand-in for the vendor UI kit's tab-item view ids: the text view of the start-over tab item layout.
package tablayout;

import com.vivo.moodcube.R;

public final class IdRes {
    public static final int tabs_start_over_text2depth = R.id.vtab_item_text;

    private IdRes() {
    }
}
