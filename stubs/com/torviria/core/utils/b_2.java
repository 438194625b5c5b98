// Stand-in for the vendor UI kit's corner-shadow helper: gives a view rounded corners, an outline that clips it and that its shadow follows.
package com.torviria.core.utils;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class b_2 {
    private b_2() {
    }

    /**
     * Whether the system's Outline has the ROM's smooth-corner setRoundRect(l, t, r, b, radius,
     * smooth).
     */
    public static boolean m() {
        return t_2.g(Outline.class, "setRoundRect",
                new Class<?>[]{int.class, int.class, int.class, int.class, float.class, boolean.class}) != null;
    }

    /**
     * Rounds the view's corners to the radius: its outline clips it, and the kit's own rounded
     * background (w_2) takes the radius, so it shows rounded where no outline clips either.
     */
    public static void p(View view, int radius) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
        if (view.getBackground() instanceof w_2) {
            ((w_2) view.getBackground()).m(radius);
        }
    }
}
