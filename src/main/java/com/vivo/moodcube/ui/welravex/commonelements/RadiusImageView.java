/*
 * Image view clipped to a rounded rectangle, with the corner radius taken from an XML attribute or
 * from setRadius, and hidden from accessibility as a clickable control. onLayout caches the size
 * that onDraw uses to rebuild the clip path on each draw.
 */
package com.vivo.moodcube.ui.welravex.commonelements;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityNodeInfo;

import pelsalia.ipc.DeformStyleable;

import toolbar.BaseImageView;

public class RadiusImageView extends BaseImageView {
    /**
     * Set only in onLayout; onDraw uses these instead of calling getWidth and getHeight.
     */
    public float viewWidth;
    public float viewHeight;
    public int radius;
    public final Path clipPath = new Path();

    public RadiusImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initAttrs(context, attrs);
    }

    public RadiusImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs);
    }

    public final void initAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, DeformStyleable.RADIUS_IMAGE_VIEW);
        // Index 0 of DeformStyleable.RADIUS_IMAGE_VIEW; it defaults to 0, which gives square
        // corners.
        radius = a.getDimensionPixelOffset(0, 0);
        a.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Each corner is a quadratic curve that uses the corner point as its control. Example: at
        // 100 by 60 with radius 10, the top edge runs over x 10..90 and then curves to (100, 10).
        clipPath.reset();
        clipPath.moveTo(radius, 0);
        clipPath.lineTo(viewWidth - radius, 0);
        clipPath.quadTo(viewWidth, 0, viewWidth, radius);
        clipPath.lineTo(viewWidth, viewHeight - radius);
        clipPath.quadTo(viewWidth, viewHeight, viewWidth - radius, viewHeight);
        clipPath.lineTo(radius, viewHeight);
        clipPath.quadTo(0, viewHeight, 0, viewHeight - radius);
        clipPath.lineTo(0, radius);
        clipPath.quadTo(0, 0, radius, 0);
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // hide the click action from TalkBack
        info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
        info.setClickable(false);
        // A null class name keeps TalkBack from announcing the widget type.
        info.setClassName(null);
    }

    public void setRadius(int radius) {
        this.radius = radius;
        // Redraws so the next onDraw rebuilds the clip with the new radius.
        invalidate();
    }
}
