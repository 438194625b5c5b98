// Stand-in for the vendor UI kit's rounded background drawable: fills its bounds with a colour, rounded plainly or smoothly, at all corners or some.
package com.torviria.core.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class w_2 extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final c_2 smoothPath = new c_2();
    private int radius;
    private boolean smooth;
    /** Which corners are rounded: top-left, top-right, bottom-left, bottom-right. */
    private boolean topLeft = true;
    private boolean topRight = true;
    private boolean bottomLeft = true;
    private boolean bottomRight = true;

    public w_2() {
        // A plain white card until a colour is set.
        paint.setColor(Color.WHITE);
    }

    /**
     * The corner radius in pixels.
     */
    public void m(int radius) {
        this.radius = radius;
        invalidateSelf();
    }

    /**
     * The corner radius in pixels (the same as m).
     */
    public void r(int radius) {
        m(radius);
    }

    /**
     * Whether the top-left corner is rounded.
     */
    public void p(boolean rounded) {
        topLeft = rounded;
        invalidateSelf();
    }

    /**
     * Whether the top-right corner is rounded.
     */
    public void t(boolean rounded) {
        topRight = rounded;
        invalidateSelf();
    }

    /**
     * Whether the bottom-left corner is rounded.
     */
    public void o(boolean rounded) {
        bottomLeft = rounded;
        invalidateSelf();
    }

    /**
     * Whether the bottom-right corner is rounded.
     */
    public void s(boolean rounded) {
        bottomRight = rounded;
        invalidateSelf();
    }

    /**
     * Smooth corners (true) or circular ones (false).
     */
    public void n(boolean smooth) {
        this.smooth = smooth;
        invalidateSelf();
    }

    /**
     * The fill colour.
     */
    public void j(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        if (smooth || !(topLeft && topRight && bottomLeft && bottomRight)) {
            canvas.drawPath(smoothPath.a(radius, b.left, b.top, b.right, b.bottom, topLeft, topRight, bottomRight, bottomLeft), paint);
        } else {
            canvas.drawRoundRect(b.left, b.top, b.right, b.bottom, radius, radius, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
