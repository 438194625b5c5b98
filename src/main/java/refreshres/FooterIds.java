package refreshres;

import com.vivo.moodcube.R;

/**
 * Ids of the views inside the load-more footer.
 */
public final class FooterIds {
    /** The footer's tip text ("loading", "no more"). */
    public static final int TIP_TEXT = R.id.refresh_footer_tip;

    private FooterIds() {
    }
}
