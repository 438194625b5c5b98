// Stand-in for the vendor UI kit's dialog builder: collects a title, message, custom view, buttons and listeners and builds a d_2 dialog.
package com.torviria.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Each button setter stores its text and listener in slot -which - 1, so positive, negative and
 * neutral buttons go into slots 0, 1 and 2. Setting the same button twice keeps only the last text
 * and listener. c() passes this whole record to the d_2 constructor, which reads these
 * package-private fields directly.
 */
public class e_2 {
    final Context context;
    CharSequence title;
    CharSequence message;
    View view;
    final CharSequence[] buttonTexts = new CharSequence[3];
    final DialogInterface.OnClickListener[] buttonListeners = new DialogInterface.OnClickListener[3];
    DialogInterface.OnCancelListener cancelListener;
    DialogInterface.OnDismissListener dismissListener;
    DialogInterface.OnKeyListener keyListener;

    /**
     * @param style the kit's dialog style code (-1, -2 at the callers); this stand-in has one look
     */
    public e_2(Context context, int style) {
        this.context = context;
    }

    public Context d() {
        return context;
    }

    public e_2 O(int titleRes) {
        return s(context.getText(titleRes));
    }

    public e_2 s(CharSequence title) {
        this.title = title;
        return this;
    }

    public e_2 m(CharSequence message) {
        this.message = message;
        return this;
    }

    public e_2 t(View view) {
        this.view = view;
        return this;
    }

    public e_2 q(CharSequence text, DialogInterface.OnClickListener listener) {
        return button(DialogInterface.BUTTON_POSITIVE, text, listener);
    }

    public e_2 L(int textRes, DialogInterface.OnClickListener listener) {
        return q(context.getText(textRes), listener);
    }

    public e_2 p(CharSequence text, DialogInterface.OnClickListener listener) {
        return button(DialogInterface.BUTTON_NEGATIVE, text, listener);
    }

    public e_2 o(int textRes, DialogInterface.OnClickListener listener) {
        return p(context.getText(textRes), listener);
    }

    public e_2 H(CharSequence text, DialogInterface.OnClickListener listener) {
        return button(DialogInterface.BUTTON_NEUTRAL, text, listener);
    }

    public e_2 G(int textRes, DialogInterface.OnClickListener listener) {
        return H(context.getText(textRes), listener);
    }

    public e_2 I(DialogInterface.OnCancelListener listener) {
        this.cancelListener = listener;
        return this;
    }

    public e_2 J(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    public e_2 K(DialogInterface.OnKeyListener listener) {
        this.keyListener = listener;
        return this;
    }

    public d_2 c() {
        return new d_2(this);
    }

    /**
     * Slot 0 positive, 1 negative, 2 neutral (the platform's which values are -1, -2, -3).
     */
    private e_2 button(int which, CharSequence text, DialogInterface.OnClickListener listener) {
        buttonTexts[-which - 1] = text;
        buttonListeners[-which - 1] = listener;
        return this;
    }
}
