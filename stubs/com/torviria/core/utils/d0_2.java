// Stand-in for the vendor UI kit's view helper: colour alpha and one-shot pre-draw listeners.
package com.torviria.core.utils;

import android.graphics.Color;
import android.view.View;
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
}
