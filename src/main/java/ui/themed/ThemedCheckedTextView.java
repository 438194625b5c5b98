/*
 * Abstract checked text view that installs a SelectorDrawableState background and, when dialog
 * text coloring is enabled, the "dialog_text_color" text color. The background is chosen three
 * ways: a default selector on pads or folds, one tinted with ColorIds.BACKGROUND_COLOR when v_2.c
 * gives 15.0 or more, and a default selector otherwise. onConfigurationChanged repeats that choice
 * after calling the onThemeRefresh hook. Backgrounds and text set later pass through d_2 before
 * reaching the platform.
 */
package ui.themed;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.torviria.resmap.attr.BaseViewAttr;
import com.torviria.resmap.attr.ParserUtil;
import com.torviria.resmap.attr.TextViewAttr;
import ui.animation.selector.SelectorDrawableState;

public abstract class ThemedCheckedTextView extends CheckedTextView {
    /**
     * Empty hook run on every configuration change before the background is rebuilt; subclasses
     * can override it to refresh their own styling.
     */
    public void onThemeRefresh() {
    }

    public ThemedCheckedTextView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        // Any Exception in this block is turned into text for p_2.c and construction continues,
        // keeping whatever background or color was set before the failure.
        try {
            if (DialogUtils.isPadOrFold()) {
                setBackground(new SelectorDrawableState(getContext()));
            } else if (com.torviria.core.utils.v_2.c(context) >= 15.0f) {
                setBackground(new SelectorDrawableState(context, context.getResources().getColor(ColorIds.BACKGROUND_COLOR)));
            } else {
                setBackground(new SelectorDrawableState(context));
            }
            if (DialogUtils.isDialogTextColorEnabled(context)) {
                int colorId = com.torviria.core.utils.n_2.d(context, "dialog_text_color", "color", "vivo");
                if (colorId != 0) {
                    setTextColor(context.getResources().getColor(colorId));
                }
                BaseViewAttr viewAttr = ParserUtil.getOrCreateViewAttr(this);
                if (viewAttr instanceof TextViewAttr) {
                    ((TextViewAttr) viewAttr).setGlobalTextColor(colorId);
                }
            }
        } catch (Exception e) {
            com.torviria.core.utils.p_2.c("error = " + e);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onThemeRefresh();
        // Only the background is rebuilt on a configuration change; the text color from the
        // constructor is not reapplied unless onThemeRefresh does so.
        if (DialogUtils.isPadOrFold()) {
            setBackground(new SelectorDrawableState(getContext()));
            return;
        }
        if (com.torviria.core.utils.v_2.c(getContext()) >= 15.0f) {
            setBackground(new SelectorDrawableState(getContext(), getContext().getResources().getColor(ColorIds.BACKGROUND_COLOR)));
        } else {
            setBackground(new SelectorDrawableState(getContext()));
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(com.torviria.core.utils.d_2.e(background, "6.0.0.9"));
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(com.torviria.core.utils.d_2.f(text, "6.0.0.9"), type);
    }
}
