// Stand-in for the vendor UI kit's rounded background drawable: fills its bounds with a colour, rounded plainly or smoothly.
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
        if (smooth) {
            canvas.drawPath(smoothPath.a(radius, b.left, b.top, b.right, b.bottom, true, true, true, true), paint);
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
