/*
 * Draws a slanted band that can grow from a thin centred parallelogram to a full rectangle, with a
 * panel-colored copy behind it and an optional second-colored tail. setParallelogramArea reshapes
 * the main and offset paths from a progress value. setShape splits the thin band at a scaled width
 * into main and second parts. onDraw fills whichever paths are enabled, from back to front.
 * Thickness, gap and slant come from XML attributes.
 */
package com.vivo.moodcube.ui.welravex.commonelements;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.moodcube.R;

import pelsalia.ipc.DeformStyleable;

import ui.nightmode.NightModeHelper;

public class ParallelogramView extends View {
    public Path mainPath;
    public Path offsetPath;
    public Path secondPath;
    public Paint paint;
    public int thickness;
    public int gap;
    public int slant;
    /**
     * curColor fills mainPath, secondColor fills secondPath and panelColor fills offsetPath.
     */
    public int curColor;
    public int secondColor;
    public boolean showOffsetPath;
    public boolean showSecondPath;
    public int panelColor;

    public ParallelogramView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParallelogramView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs);
    }

    public final void initAttrs(Context context, AttributeSet attrs) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeJoin(Paint.Join.ROUND);

        mainPath = new Path();
        offsetPath = new Path();
        // Night mode is read only once, here, so the panel color does not follow a later mode
        // change.
        boolean isNightMode = NightModeHelper.queryNightMode();
        panelColor = isNightMode ?
                this.getResources().getColor(R.color.official_theme_panel_night, null) : 0xFFFFFFFF;

        final TypedArray a = context.obtainStyledAttributes(attrs, DeformStyleable.PARALLELOGRAM_VIEW);
        // Indices into DeformStyleable.PARALLELOGRAM_VIEW: 2 is thickness, 0 is gap and 1 is
        // slant, each defaulting to 0.
        thickness = a.getDimensionPixelSize(2, 0);
        gap = a.getDimensionPixelSize(0, 0);
        slant = a.getDimensionPixelSize(1, 0);
        a.recycle();
    }

    /**
     * Splits the thin band at width * scale. The main part's right edge rises by slant * scale,
     * and the second part continues to the full width and full slant, so both share one straight
     * edge. Example: width 200, height 100, thickness 20, slant 10, scale 0.5 gives a main part
     * over x 0..100 going from y 40..60 to 35..55, and a second part over x 100..200 ending at y
     * 30..50.
     */
    public void setShape(float scale, int color, int secondColor) {
        if (secondPath == null) {
            secondPath = new Path();
        }
        curColor = color;
        this.secondColor = secondColor;
        float width = getWidth() * scale;
        // 平行四边形的偏移
        float offset = slant * scale;
        // 主路径
        mainPath.reset();
        mainPath.moveTo(0, (getHeight() - thickness) / 2f);
        mainPath.lineTo(0, (getHeight() - thickness) / 2f + thickness);
        mainPath.lineTo(width, (getHeight() - thickness) / 2f + thickness - offset);
        mainPath.lineTo(width, (getHeight() - thickness) / 2f - offset);
        // 第二段路径
        secondPath.reset();
        secondPath.moveTo(width, (getHeight() - thickness) / 2f - offset);
        secondPath.lineTo(width, (getHeight() - thickness) / 2f + thickness - offset);
        secondPath.lineTo(getWidth(), (getHeight() - thickness) / 2f + thickness - slant);
        secondPath.lineTo(getWidth(), (getHeight() - thickness) / 2f - slant);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Painted first so the main and second bands draw over the panel-colored copy.
        if (showOffsetPath && offsetPath != null) {
            paint.setColor(panelColor);
            canvas.drawPath(offsetPath, paint);
        }

        if (mainPath != null) {
            paint.setColor(curColor);
            canvas.drawPath(mainPath, paint);
        }

        if (showSecondPath && secondPath != null) {
            paint.setColor(secondColor);
            canvas.drawPath(secondPath, paint);
        }
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilds the paths for the new size in the thin state (progress 0), which also turns
        // both extra paths back on.
        setParallelogramArea(0);
    }

    /**
     * Does not invalidate; the new color shows on the next draw.
     */
    public void setCurColor(int curColor) {
        this.curColor = curColor;
    }

    /**
     * distance is progress from 0 to 1: the band height grows from thickness to the full height,
     * its top moves from centred to 0, and the slant shrinks to nothing. Example: height 100,
     * thickness 20, slant 10 gives a left edge over y 40..60 at 0; at 0.5 the left edge spans
     * 20..80 and the right edge 15..75; at 1 the band fills 0..100 as a rectangle.
     */
    public void setParallelogramArea(float distance) {
        // Only exactly 1 hides the offset and second paths; any other value, including values
        // above 1, shows them.
        if (distance == 1) {
            showOffsetPath = false;
            showSecondPath = false;
        } else {
            showOffsetPath = true;
            showSecondPath = true;
        }
        float gapWithMaximumValue = (getHeight() - thickness) * distance + thickness;
        float top = (getHeight() - thickness) / 2f * (1 - distance);
        float offset = slant * (1 - distance);
        offsetPath.reset();
        // The offset copy is the same shape shifted up by gap.
        offsetPath.moveTo(0, top - gap);
        offsetPath.lineTo(0, top + gapWithMaximumValue - gap);
        offsetPath.lineTo(getWidth(), top + gapWithMaximumValue - offset - gap);
        offsetPath.lineTo(getWidth(), top - offset - gap);

        mainPath.reset();
        mainPath.moveTo(0, top);
        mainPath.lineTo(0, top + gapWithMaximumValue);
        mainPath.lineTo(getWidth(), top + gapWithMaximumValue - offset);
        mainPath.lineTo(getWidth(), top - offset);
        invalidate();
    }
}
