/*
 * Draws one colour swatch in a square box centred at the same point as the check ring. It draws
 * the wallpaper drawable or the colourful drawable when the bound position equals the presenter's
 * wallpaper or default index. Otherwise it draws a filled circle in firstColor. The colours come
 * from XML attributes first, and bindState replaces them and repaints.
 */
package com.vivo.moodcube.ui.welravex.commonelements;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import app.deform.CommonElementsPresenter;

import com.vivo.moodcube.R;

import pelsalia.ipc.DeformStyleable;

public class ColorListItemView extends View {
    public int strokeWidth;
    public int firstColor;
    public int secondColor;
    public Paint paint;
    public int firstPadding;
    public int secondCenter;
    public int secondDiameter;
    public int checkSize;
    public int firstSize;
    public Drawable wallpaperDrawable;
    public Drawable colorfulDrawable;
    public boolean wallpaperSelected;
    public boolean colorfulSelected;

    /**
     * Shared centre for both drawables and the circle. It uses the same formula as the check
     * ring's radius, so the swatch sits concentric inside the ring.
     */
    public int center;

    public ColorListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        initFromAttributes(context, attrs);
    }

    public ColorListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public final void initFromAttributes(Context context, AttributeSet attrs) {
        // Index 0 of the attribute array gives the first colour and index 1 gives the second. A
        // missing attribute defaults to 0, which is fully transparent.
        final TypedArray a = context.obtainStyledAttributes(attrs, DeformStyleable.COLOR_LIST_ITEM_ATTRS);
        firstColor = a.getColor(0, 0);
        secondColor = a.getColor(1, 0);
        a.recycle();
        firstSize = getResources().getDimensionPixelOffset(R.dimen.color_first_width_height);
        checkSize = getResources().getDimensionPixelOffset(R.dimen.color_check_width_height);
        secondDiameter = getResources().getDimensionPixelOffset(R.dimen.color_second_diameter);
        secondCenter = getResources().getDimensionPixelOffset(R.dimen.color_second_center_xy);
        firstPadding = getResources().getDimensionPixelOffset(R.dimen.color_first_padding_top_left);
        strokeWidth = getResources().getDimensionPixelOffset(R.dimen.color_check_stroke_width);
        wallpaperDrawable = getResources().getDrawable(R.drawable.common_elements_color_wallpaper);
        colorfulDrawable = getResources().getDrawable(R.drawable.common_elements_color_default_colorful);
        center = (checkSize + strokeWidth) / 2;
        // The box side is firstSize - firstPadding, halved with integer division. For example,
        // firstSize 36, firstPadding 4 and centre 22 give bounds from 6 to 38. An odd difference
        // loses one pixel.
        wallpaperDrawable.setBounds(center - (firstSize - firstPadding) / 2, center - (firstSize - firstPadding) / 2, center + (firstSize - firstPadding) / 2, center + (firstSize - firstPadding) / 2);
        colorfulDrawable.setBounds(center - (firstSize - firstPadding) / 2, center - (firstSize - firstPadding) / 2, center + (firstSize - firstPadding) / 2, center + (firstSize - firstPadding) / 2);
    }

    public void bindState(final int position, final int firstColor, final int secondColor) {
        this.firstColor = firstColor;
        this.secondColor = secondColor;
        // If both indices equal the position, onDraw prefers the wallpaper drawable because it is
        // tested first.
        wallpaperSelected = (position == CommonElementsPresenter.getWallpaperIndex());
        colorfulSelected = (position == CommonElementsPresenter.getDefaultIndex());
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        paint.setAntiAlias(true);
        super.onDraw(canvas);
        if (wallpaperSelected) {
            wallpaperDrawable.draw(canvas);
        } else if (colorfulSelected) {
            colorfulDrawable.draw(canvas);
        } else {
            paint.setColor(firstColor);
            paint.setStyle(Paint.Style.FILL);
            // Float division keeps odd sizes exact here, so a difference of 33 gives radius 16.5,
            // while the drawables' integer bounds use a half-size of 16.
            canvas.drawCircle(center, center, (float) (firstSize - firstPadding) / 2, paint);
        }
    }

}
