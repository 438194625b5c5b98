// Stand-in for the vendor UI kit's dialog: a Dialog laid out as title, message, custom view and a row of buttons that report their which value and close it.
package com.torviria.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.widget.button.VButton;

public class d_2 extends Dialog {
    private final TextView messageView;
    private final VButton[] buttons = new VButton[3];

    d_2(e_2 builder) {
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = getContext().getResources().getDisplayMetrics().density;
        int pad = Math.round(24 * density);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        if (builder.title != null) {
            TextView titleView = new TextView(getContext());
            titleView.setText(builder.title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setPadding(0, 0, 0, pad / 2);
            root.addView(titleView);
        }
        messageView = new TextView(getContext());
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        root.addView(messageView);
        l(builder.message);
        if (builder.view != null) {
            if (builder.view.getParent() instanceof ViewGroup) {
                ((ViewGroup) builder.view.getParent()).removeView(builder.view);
            }
            root.addView(builder.view);
        }
        LinearLayout buttonRow = new LinearLayout(getContext());
        buttonRow.setGravity(Gravity.END);
        // Buttons of one or two lines of text keep one height and top.
        buttonRow.setBaselineAligned(false);
        buttonRow.setPadding(0, pad / 2, 0, 0);
        // Neutral, negative, positive from left to right.
        for (int slot = 2; slot >= 0; slot--) {
            if (builder.buttonTexts[slot] == null) {
                continue;
            }
            int which = -slot - 1;
            DialogInterface.OnClickListener listener = builder.buttonListeners[slot];
            VButton button = new VButton(getContext());
            button.setText(builder.buttonTexts[slot]);
            button.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(this, which);
                }
                dismiss();
            });
            buttons[slot] = button;
            buttonRow.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        root.addView(buttonRow);
        setContentView(root);
        // A dialog as wide as the screen lays its text out at the width it is drawn with.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setOnCancelListener(builder.cancelListener);
        setOnDismissListener(builder.dismissListener);
        setOnKeyListener(builder.keyListener);
    }

    /**
     * Replaces the message; an empty one hides it.
     */
    public void l(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    /**
     * The button for a which value (DialogInterface.BUTTON_*), null if the dialog has none.
     */
    public VButton f(int which) {
        int slot = -which - 1;
        return slot >= 0 && slot < buttons.length ? buttons[slot] : null;
    }
}
