/*
 * Check box that, when dialog text coloring is enabled for the context, takes its text color from
 * the id returned for "dialog_text_color" and keeps reapplying it. The id is stored in
 * textColorResId so that setTextAppearance can restore it after a style changes the color, and it
 * is also recorded on the view's TextViewAttr. A change in configuration uiMode, when DialogUtils
 * allows it, triggers v with all flags true.
 */
package ui.themed;

import android.content.Context;
import android.content.res.Configuration;

import com.torviria.resmap.attr.BaseViewAttr;
import com.torviria.resmap.attr.ParserUtil;
import com.torviria.resmap.attr.TextViewAttr;
import com.torviria.widget.selection.VCheckBox;

public class ThemedCheckBox extends VCheckBox {
    /**
     * uiMode seen at construction or at the last handled change; comparing against it keeps v from
     * running on configuration changes that leave uiMode the same.
     */
    public int lastUiMode = 0;
    public int textColorResId = 0;
    public boolean useDialogTextColor;

    public ThemedCheckBox(Context context, int type) {
        super(context, type, DialogUtils.getDialogStyle());
        this.lastUiMode = 0;
        this.textColorResId = 0;
        this.useDialogTextColor = false;
        this.lastUiMode = context.getResources().getConfiguration().uiMode;
        this.useDialogTextColor = DialogUtils.isDialogTextColorEnabled(context);
        if (this.useDialogTextColor) {
            this.textColorResId = com.torviria.core.utils.n_2.d(context, "dialog_text_color", "color", "vivo");
            // With a 0 id the existing text color is kept, but 0 is still passed to
            // setGlobalTextColor below.
            if (this.textColorResId != 0) {
                setTextColor(context.getResources().getColor(this.textColorResId));
            }
            BaseViewAttr viewAttr = ParserUtil.getOrCreateViewAttr(this);
            if (viewAttr instanceof TextViewAttr) {
                ((TextViewAttr) viewAttr).setGlobalTextColor(this.textColorResId);
            }
        }
    }

    @Override // com.torviria.widget.selection.VCheckBox
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (DialogUtils.isUiModeChangeEnabled() && this.lastUiMode != configuration.uiMode) {
            this.lastUiMode = configuration.uiMode;
            v(getContext(), true, true, true, true);
        }
    }

    @Override // android.widget.TextView
    public void setTextAppearance(Context context, int resid) {
        // super applies the appearance's own text color, so the stored id is reapplied afterwards
        // to win over it.
        super.setTextAppearance(context, resid);
        if (this.textColorResId != 0) {
            setTextColor(context.getResources().getColor(this.textColorResId));
        }
    }

    public void setTextColorResId(int colorResId) {
        // While the dialog color is in use, only 0 is accepted: a call with 0 clears
        // textColorResId and passes 0 to the TextViewAttr, and any other id is ignored.
        if (this.useDialogTextColor && colorResId != 0) {
            return;
        }
        this.textColorResId = colorResId;
        BaseViewAttr viewAttr = ParserUtil.getOrCreateViewAttr(this);
        if (viewAttr instanceof TextViewAttr) {
            ((TextViewAttr) viewAttr).setTextColor(this.textColorResId);
        }
    }
}
