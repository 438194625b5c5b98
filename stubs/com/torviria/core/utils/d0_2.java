// Stand-in for the vendor UI kit's view helper: colour alpha, one-shot pre-draw listeners, padding, margins, tints and tags.
package com.torviria.core.utils;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public final class d0_2 {
    private d0_2() {
    }

    /**
     * The colour with its alpha multiplied by the given fraction.
     */
    public static int d(int color, float alpha) {
        int a = Math.round(Color.alpha(color) * Math.max(0f, Math.min(1f, alpha)));
        return (color & 0x00FFFFFF) | (a << 24);
    }

    /**
     * Runs the listener before the view's next draw, once; its result decides that draw.
     */
    public static void J0(View view, ViewTreeObserver.OnPreDrawListener listener) {
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                return listener.onPreDraw();
            }
        });
    }

    /**
     * Sets the top padding, e.g. to start a list below a bar that covers it.
     */
    public static void r0(View view, int top) {
        view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * Sets the bottom margin of a view whose layout params have margins.
     */
    public static void d0(View view, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).bottomMargin = bottom;
            view.requestLayout();
        }
    }

    /**
     * Tints the drawable with the colours.
     */
    public static void H0(Drawable drawable, ColorStateList tint) {
        if (drawable != null) {
            drawable.setTintList(tint);
        }
    }

    /**
     * The view has been laid out at least once.
     */
    public static boolean K(View view) {
        return view.isLaidOut();
    }

    /**
     * The view's tag under the key.
     */
    public static Object t(View view, int key) {
        return view.getTag(key);
    }
}
