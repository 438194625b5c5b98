/*
 * A view group that wraps one content child at index 0 and draws a triangular arrow on one side,
 * in tintColor, the same colour used to tint the content background. onMeasure adds arrowHeight
 * along the arrow's axis, and onLayout shifts the child by arrowHeight only for LEFT or TOP.
 * dispatchDraw paints the arrow after the children, with its tip taken from getArrowBasePoint and
 * moved by arrowOffset along that side. Only the first child is measured and laid out. A gravity
 * other than the four plain sides, including START or END, gets no arrow and no extra space.
 */
package com.vivo.moodcube.ui.welravex;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.moodcube.R;
import java.util.Objects;

import vivo.util.VLog;

public class DeformTipsLayout extends ViewGroup {

    /**
     * The arrow's depth in pixels, perpendicular to its side; onMeasure reserves this much extra
     * room.
     */
    private int arrowHeight;
    /**
     * The tip's shift in pixels along its side, away from the side's centre.
     */
    private float arrowOffset = 0;
    private Drawable contentBackground = null;

    private int tintColor; // 背景的颜色

    /**
     * The paint and path are reused for every draw; the path is reset each time.
     */
    private Paint arrowPaint = new Paint();
    private Path arrowPath = new Path();
    /**
     * Refreshed from child 0 by applyContentBackground and getContentSize.
     */
    private View tipsContent = null;

    private int arrowGravity; // 三角形的位置

    /**
     * The arrow's base width; drawArrow halves it with integer division, so 15 gives 7 on each
     * side of the tip.
     */
    private int arrowWidth;

    public DeformTipsLayout(Context context) {
        this(context, null);
    }

    public DeformTipsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.BbkHelpTipsStyle);
    }

    public DeformTipsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.style.BbkHelpTips);
    }

    public DeformTipsLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Attribute indexes 0 to 4 must match the order of R.styleable.BbkHelpTips;
        // the arrow defaults to TOP.
        final TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.BbkHelpTips, defStyleAttr, defStyleRes);

        arrowGravity = ta.getInt(0, Gravity.TOP);
        arrowWidth = ta.getDimensionPixelSize(2, 0);
        arrowHeight = ta.getDimensionPixelSize(1, 0);
        tintColor = ta.getColor(3, Color.TRANSPARENT);
        contentBackground = ta.getDrawable(4);
        ta.recycle();
    }

    /*****
     *
     * @return 未加偏移时箭头尖端的位置
     */
    protected PointF getArrowBasePoint() {
        // Gives (0,0) when there is no child. For TOP, a child 200 wide gives (100, 0). RIGHT and
        // BOTTOM put the tip on this view's own measured edge, and the other coordinate comes from
        // the child's size.
        PointF arrowBasePoint = new PointF(0, 0);
        View view = getChildAt(0);
        if (view == null) {
            return arrowBasePoint;
        }
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        switch (arrowGravity) {
            case Gravity.LEFT:
                arrowBasePoint.x = 0;
                arrowBasePoint.y = height / 2f;
                break;
            case Gravity.RIGHT:
                arrowBasePoint.x = getMeasuredWidth();
                arrowBasePoint.y = height / 2f;
                break;
            case Gravity.TOP:
                arrowBasePoint.x = width / 2f;
                arrowBasePoint.y = 0;
                break;
            case Gravity.BOTTOM:
                arrowBasePoint.x = width / 2f;
                arrowBasePoint.y = getMeasuredHeight();
                break;
        }
        return arrowBasePoint;
    }

    /**
     * Moves the given point in place and returns that same object.
     */
    protected PointF offsetForArrow(PointF point) {
        switch (arrowGravity) {
            case Gravity.LEFT:
            case Gravity.RIGHT:
                point.y += arrowOffset;
                break;
            case Gravity.TOP:
            case Gravity.BOTTOM:
                point.x += arrowOffset;
                break;
        }
        return point;
    }

    public PointF getArrowTopPoint(){
        return offsetForArrow(getArrowBasePoint());
    }

    /**
     * The content has no tinted background until this runs; setBackgroundColor calls it again.
     * setTint recolours the shared drawable in place.
     */
    public void applyContentBackground() {
        tipsContent = getChildAt(0);
        VLog.d("BbkTipsLayout", "BbkTipsLayout mTipsContent: " + tipsContent);

        if (tipsContent != null && contentBackground != null) {
            contentBackground.setTint(tintColor);
            tipsContent.setBackground(contentBackground);
        }
    }

    protected void drawArrow(Canvas canvas) {
        VLog.d("BbkTipsLayout", "drawArrow mGravity:" + arrowGravity + " mArrowWidth: " + arrowWidth + " mArrowHeight:" + arrowHeight + " mArrowTopOffset:" + arrowOffset);
        Objects.requireNonNull(canvas);

        arrowPaint.setColor(tintColor);
        arrowPaint.setAntiAlias(true);

        // The path is reset before the child check, so with no child nothing stale is kept or
        // drawn.
        arrowPath.reset();
        View view = getChildAt(0);
        if (view == null) {
            return;
        }
        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();
        PointF arrowTopPoint = getArrowTopPoint();

        switch (arrowGravity) {
            case Gravity.LEFT:
                // LEFT: the base sits at x = arrowHeight, where onLayout puts the child's left
                // edge when padding is 0, and the tip sits at x = 0.
                arrowPath.moveTo(arrowHeight, arrowTopPoint.y - arrowWidth / 2);
                arrowPath.lineTo(arrowTopPoint.x, arrowTopPoint.y);
                arrowPath.lineTo(arrowHeight, arrowTopPoint.y + arrowWidth / 2);
                break;
            case Gravity.RIGHT:
                // RIGHT: the base is on the child's right edge and the tip is on this view's right
                // edge; a 200 px child with arrowHeight 20 gives a base at x 200 and a tip at x
                // 220 when padding is 0.
                arrowPath.moveTo(w, arrowTopPoint.y - arrowWidth / 2);
                arrowPath.lineTo(arrowTopPoint.x, arrowTopPoint.y);
                arrowPath.lineTo(w, arrowTopPoint.y + arrowWidth / 2);
                break;
            case Gravity.TOP:
                // TOP example: a 200x100 child with arrowWidth 30, arrowHeight 20 and offset 10
                // gives a tip at (110,0) and a base from (95,20) to (125,20).
                arrowPath.moveTo(arrowTopPoint.x - arrowWidth / 2, arrowHeight);
                arrowPath.lineTo(arrowTopPoint.x, arrowTopPoint.y);
                arrowPath.lineTo(arrowTopPoint.x + arrowWidth / 2, arrowHeight);
                break;
            case Gravity.BOTTOM:
                // BOTTOM: the base runs along y = child height, and the tip is on this view's
                // bottom edge.
                arrowPath.moveTo(arrowTopPoint.x - arrowWidth / 2, h);
                arrowPath.lineTo(arrowTopPoint.x, arrowTopPoint.y);
                arrowPath.lineTo(arrowTopPoint.x + arrowWidth / 2, h);
                break;
        }

        canvas.drawPath(arrowPath, arrowPaint);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first so the arrow paints over them.
        super.dispatchDraw(canvas);
        drawArrow(canvas);
    }

    public int getArrowHeight() {
        return arrowHeight;
    }

    public int getArrowWidth() {
        return arrowWidth;
    }

    public Size getContentSize() {
        tipsContent = getChildAt(0);
        if (tipsContent != null) {
            // AT_MOST at the current measured size lets the content shrink but never grow; before
            // any measure pass that bound is 0.
            tipsContent.measure(MeasureSpec.makeMeasureSpec(tipsContent.getMeasuredWidth(), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(tipsContent.getMeasuredHeight(), MeasureSpec.AT_MOST));
            return new Size(tipsContent.getMeasuredWidth(), tipsContent.getMeasuredHeight());
        }
        return null;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View view = getChildAt(0);
        if (view == null) {
            return;
        }
        VLog.d("BbkTipsLayout", "onLayout mGravity:" + arrowGravity);
        // The child starts at the padding. Only LEFT and TOP move it, because there the arrow
        // takes the leading edge; for RIGHT and BOTTOM the reserved space lies after the child.
        int viewTop = getPaddingTop();
        int viewLeft = getPaddingLeft();
        int viewRight = viewLeft + view.getMeasuredWidth();
        int viewBottom = viewTop +  view.getMeasuredHeight();
        switch (arrowGravity) {
            case Gravity.LEFT:
                viewLeft += arrowHeight;
                viewRight = viewLeft + view.getMeasuredWidth();
                viewBottom = viewTop +  view.getMeasuredHeight();
                break;
            case Gravity.TOP:
                viewTop += arrowHeight;
                viewRight = viewLeft + view.getMeasuredWidth();
                viewBottom = viewTop +  view.getMeasuredHeight();
                break;
        }
        view.layout(viewLeft, viewTop, viewRight, viewBottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View view = getChildAt(0);
        if (view == null) {
            setMeasuredDimension(0, 0);
            return;
        }

        measureChild(view, widthMeasureSpec, heightMeasureSpec);

        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        // Carries the child's too-small flag into this view's own measured state.
        int measuredState = combineMeasuredStates(0, view.getMeasuredState());

        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        // Example: a 200x100 child with no padding and a TOP arrow of height 20 asks for 200x120
        // before resolving against the specs.
        switch (arrowGravity) {
            case Gravity.LEFT:
            case Gravity.RIGHT:
                width += arrowHeight;
                break;
            case Gravity.TOP:
            case Gravity.BOTTOM:
                height += arrowHeight;
                break;
        }

        setMeasuredDimension(
                resolveSizeAndState(width, widthMeasureSpec, measuredState),
                resolveSizeAndState(height, heightMeasureSpec, measuredState));
    }

    /**
     * 指示箭头的位置
     */
    public void setArrowGravity(int gravity) {
        // Measuring, layout and the arrow shape all depend on the gravity, so a new layout pass is
        // requested.
        arrowGravity = gravity;
        requestLayout();
    }

    public void setArrowHeight(int arrowHeight) {
        this.arrowHeight = arrowHeight;
        requestLayout();
    }

    public void setArrowOffset(float arrowOffset) {
        this.arrowOffset = arrowOffset;
        requestLayout();
    }

    public void setArrowWidth(int arrowWidth) {
        this.arrowWidth = arrowWidth;
        requestLayout();
    }

    @Override
    public void setBackgroundColor(int color) {
        // Recolours the arrow and the content drawable instead of this view's own background,
        // which stays unchanged.
        this.tintColor = color;
        applyContentBackground();
        requestLayout();
    }
}
