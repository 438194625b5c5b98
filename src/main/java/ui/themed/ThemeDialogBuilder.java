package ui.themed;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Builder of the app's plain alert dialogs. A theme id below 0x01000000 (such as -2) takes the
 * context's default alert dialog theme.
 */
public class ThemeDialogBuilder extends AlertDialog.Builder {

    public ThemeDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
    }
}
