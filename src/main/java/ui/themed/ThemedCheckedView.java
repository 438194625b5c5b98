/*
 * Checkable view that keeps a dialog text color id and reapplies it after setTextAppearance and
 * after a uiMode change handled through refreshColors. setTextColorResId just stores the id with
 * no dialog-color guard, so a new id only shows at the next reapplication rather than at once.
 */
package ui.themed;

import android.content.Context;
import android.content.res.Configuration;

import ui.checkbox.CheckableView;

public class ThemedCheckedView extends CheckableView {
    public int lastUiMode = 0;
    public int textColorResId = 0;

    public ThemedCheckedView(Context context, int style) {
        super(context, style);
        this.lastUiMode = 0;
        this.textColorResId = 0;
        this.lastUiMode = context.getResources().getConfiguration().uiMode;
        if (DialogUtils.isDialogTextColorEnabled(context)) {
            this.textColorResId = com.torviria.core.utils.n_2.d(context, "dialog_text_color", "color", "vivo");
            if (this.textColorResId != 0) {
                setTextColor(context.getResources().getColor(this.textColorResId));
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (DialogUtils.isUiModeChangeEnabled() && this.lastUiMode != configuration.uiMode) {
            this.lastUiMode = configuration.uiMode;
            // Colors are refreshed first and the stored id applied afterwards, so the stored color
            // is the last one set.
            refreshColors(getContext(), true, true, true);
            if (this.textColorResId != 0) {
                setTextColor(getResources().getColor(this.textColorResId));
            }
        }
    }

    @Override
    public void setTextAppearance(Context context, int resid) {
        super.setTextAppearance(context, resid);
        if (this.textColorResId != 0) {
            setTextColor(context.getResources().getColor(this.textColorResId));
        }
    }

    public void setTextColorResId(int colorResId) {
        this.textColorResId = colorResId;
    }
}
