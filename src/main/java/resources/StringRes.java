package resources;

import com.vivo.moodcube.R;

/**
 * String resources the tab layout reads.
 */
public final class StringRes {
    /** Spoken for the selected tab. */
    public static final int selectedDescription = R.string.speech_text_selected;

    private StringRes() {
    }
}
