// Stand-in for the vendor UI kit's title bar: a back button and a title over a background whose opacity follows the content scrolled under it, with a divider line at its bottom.
package com.torviria.widget.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import toolbar.v0_2;

public class VToolbar extends LinearLayout {
    private static final int CARD_BACKGROUND = 0xFFF3F3F3;
    private final TextView navigationView;
    private final TextView titleView;
    private final View divider;
    private final List<v0_2> offsetListeners = new ArrayList<>();
    private boolean cardStyle;
    private float blurAlpha;

    public VToolbar(Context context) {
        this(context, null);
    }

    public VToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setMinimumHeight(Math.round(56 * density));
        navigationView = new TextView(context);
        navigationView.setGravity(Gravity.CENTER);
        navigationView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        navigationView.setTextColor(Color.BLACK);
        navigationView.setVisibility(GONE);
        bar.addView(navigationView, new LayoutParams(Math.round(48 * density), Math.round(48 * density)));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleView.setTextColor(Color.BLACK);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setSingleLine(true);
        titleView.setPaddingRelative(Math.round(16 * density), 0, Math.round(16 * density), 0);
        bar.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        divider = new View(context);
        divider.setBackgroundColor(0x1F000000);
        divider.setVisibility(INVISIBLE);
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, Math.round(density / 2))));
        addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            if (t != ot || b != ob) {
                notifyOffset();
            }
        });
        updateBackground();
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * The navigation icon by the kit's icon code; the back arrow codes show an arrow glyph.
     */
    public void setNavigationIcon(int iconCode) {
        navigationView.setText("\u2190");
        navigationView.setVisibility(VISIBLE);
    }

    public void setNavigationOnClickListener(OnClickListener listener) {
        navigationView.setOnClickListener(listener);
    }

    public void setNavigationContentDescription(CharSequence description) {
        navigationView.setContentDescription(description);
    }

    public void setNavigationAccessibilityDelegate(AccessibilityDelegate delegate) {
        navigationView.setAccessibilityDelegate(delegate);
    }

    public void setTitleContentDescription(CharSequence description) {
        titleView.setContentDescription(description);
    }

    public void setOnTitleClickListener(OnClickListener listener) {
        titleView.setOnClickListener(listener);
    }

    public void setTitleDividerVisibility(boolean visible) {
        divider.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setTitleDividerAlpha(float alpha) {
        divider.setAlpha(alpha);
    }

    /**
     * How much of the bar's background covers the content scrolled under it (0 clear, 1 full);
     * without a blur renderer the background simply fades in.
     */
    public void setVToolbarBlureAlpha(float alpha) {
        blurAlpha = Math.max(0f, Math.min(1f, alpha));
        updateBackground();
    }

    /**
     * The card style: the bar sits on the grey card page instead of white.
     */
    public void setCardStyle(boolean cardStyle) {
        this.cardStyle = cardStyle;
        updateBackground();
    }

    /**
     * The bar's background is the card page's, so the scroll shows as its blur (true) rather than
     * as the divider.
     */
    public boolean w() {
        return cardStyle;
    }

    /**
     * Pads the bar's top by the status bar's height from the window insets.
     */
    public void setFitSystemHeightByWindowInsets(boolean fit) {
        setOnApplyWindowInsetsListener(fit ? (v, insets) -> {
            setPadding(getPaddingLeft(), insets.getSystemWindowInsetTop(), getPaddingRight(), getPaddingBottom());
            return insets;
        } : null);
        requestApplyInsets();
    }

    /**
     * Adds a listener for the bar's top and bottom edges, told at once when now is set and the bar
     * is laid out.
     */
    public void k0(v0_2 listener, boolean now) {
        offsetListeners.add(listener);
        if (now && isLaidOut()) {
            listener.k(getTop(), getBottom());
        }
    }

    /**
     * Whether the title sits in the middle of the bar (true) or after the back button.
     */
    public void l0(boolean centered) {
        titleView.setGravity(centered ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL);
    }

    private void notifyOffset() {
        for (v0_2 listener : offsetListeners) {
            listener.k(getTop(), getBottom());
        }
    }

    private void updateBackground() {
        int base = cardStyle ? CARD_BACKGROUND : Color.WHITE;
        setBackgroundColor((Math.round(blurAlpha * 255) << 24) | (base & 0x00FFFFFF));
    }
}
