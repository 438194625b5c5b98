package viewtags;

import com.vivo.moodcube.R;

/**
 * Keys of the view tags the app sets and reads.
 */
public final class ViewTagIds {
    /** On a RecyclerView: Boolean, whether its last item decoration's insets count for the blur. */
    public static final int itemDecorationEnabled = R.id.tag_item_decoration_enabled;

    private ViewTagIds() {
    }
}
