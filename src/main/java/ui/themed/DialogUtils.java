package ui.themed;

import android.content.Context;
import android.content.res.Resources;

/**
 * Process-wide switches for the app's dialogs and the themed views inside them.
 */
public final class DialogUtils {
    /** Smallest screen width, in dp, from which the screen counts as a pad or an unfolded fold. */
    private static final int PAD_OR_FOLD_MIN_WIDTH_DP = 600;

    /** Set just before a dialog of this app is shown over the launcher. */
    private static volatile boolean dialogShowing;

    /** When set, dialog views take the system dialog text colour. */
    private static volatile boolean dialogTintEnabled;

    private DialogUtils() {
    }

    public static void setDialogShowing(boolean showing) {
        dialogShowing = showing;
    }

    public static void setDialogTintEnabled(boolean enabled) {
        dialogTintEnabled = enabled;
    }

    /**
     * The style handed to the themed check views: 0 is the plain style.
     */
    public static int getDialogStyle() {
        return 0;
    }

    public static boolean isDialogTextColorEnabled(Context context) {
        return dialogTintEnabled && context != null;
    }

    /**
     * Themed views refresh their colours when the day/night mode changes.
     */
    public static boolean isUiModeChangeEnabled() {
        return true;
    }

    public static boolean isPadOrFold() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= PAD_OR_FOLD_MIN_WIDTH_DP;
    }
}
