// Stand-in for the vendor spring kit's nested-scroll container: hosts a scrolling child, lets it be pulled past its edges with resistance, springs it back and reports each step to its listener.
package com.vivo.springkit.nestedScroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import androidx.core.view.NestedScrollingParentHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import spring.scroll.SpringScrollListener;

/**
 * The pull runs along the layout's orientation (horizontal unless the layout says vertical).
 * Subclasses share the state fields below.
 */
public class NestedScrollLayout extends LinearLayout {
    /**
     * How much of an unconsumed scroll moves the content while it is not pulled at all.
     */
    private static final float DRAG_RATE = 0.5f;

    protected final NestedScrollingParentHelper d = new NestedScrollingParentHelper(this);
    protected final Spring o = new Spring();
    protected final int[] N = new int[2];
    /**
     * The child scrolling now, between accept and stop.
     */
    protected View c;
    /**
     * The scrolling child last caught, which the pull moves; the layout's own children until one is.
     */
    private View moved;
    /**
     * How far the content is pulled, positive past the top or left edge.
     */
    protected float f;
    /**
     * The content is springing back.
     */
    protected boolean r;
    /**
     * Which edges may be pulled: top, bottom, right, left.
     */
    protected boolean t = true;
    protected boolean u = true;
    protected boolean v = true;
    protected boolean w = true;
    private boolean displacement = true;
    private SpringScrollListener listener;
    private SnapHelper snapHelper;
    private boolean listenOutOfChild;

    public NestedScrollLayout(Context context) {
        this(context, null);
    }

    public NestedScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * True moves the scrolling child by translation; false scrolls the layout's content instead.
     */
    public void setIsDisplacement(boolean displacement) {
        this.displacement = displacement;
    }

    /**
     * A pager child is pulled sideways.
     */
    public void setIsViewPager(boolean viewPager) {
        if (viewPager) {
            setOrientation(HORIZONTAL);
        }
    }

    /**
     * Whether scrolls that start outside the scrolling child are reported too (kept as set).
     */
    public void setAllowedListenOutOfChild(boolean allowed) {
        listenOutOfChild = allowed;
    }

    public void setNestedListener(SpringScrollListener listener) {
        this.listener = listener;
    }

    /**
     * The pager's snap helper: once a pull ends, the pager settles on a page.
     */
    public void setVivoPagerSnapHelper(SnapHelper snapHelper) {
        this.snapHelper = snapHelper;
    }

    /**
     * Stops any spring and puts the content back at rest.
     */
    public void k() {
        boolean springing = r;
        o.scroller.abortAnimation();
        r = false;
        moveTo(0f);
        if (springing && listener != null) {
            listener.onSpringCancel();
        }
    }

    private boolean isVertical() {
        return getOrientation() == VERTICAL;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        return isEnabled() && (axes & (isVertical() ? SCROLL_AXIS_VERTICAL : SCROLL_AXIS_HORIZONTAL)) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        super.onNestedScrollAccepted(child, target, axes);
        d.onNestedScrollAccepted(child, target, axes);
        if (r) {
            // A new touch catches the content where the spring has brought it.
            o.scroller.abortAnimation();
            r = false;
            if (listener != null) {
                listener.onSpringCancel();
            }
        }
        c = target;
        if (moved != null && moved != target) {
            moved.setTranslationX(0f);
            moved.setTranslationY(0f);
        }
        moved = target;
    }

    @Override
    public int getNestedScrollAxes() {
        return d.getNestedScrollAxes();
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        w(dx, dy, consumed);
    }

    /**
     * While pulled, a scroll back towards rest first undoes the pull.
     */
    protected void w(int dx, int dy, int[] consumed) {
        int delta = isVertical() ? dy : dx;
        if (f == 0f || delta == 0 || (f > 0) != (delta > 0)) {
            return;
        }
        float back = Math.min(Math.abs(delta), Math.abs(f));
        moveTo(f > 0 ? f - back : f + back);
        int used = (int) Math.signum(delta) * (int) Math.ceil(back);
        consumed[isVertical() ? 1 : 0] += used;
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (listener != null) {
            listener.onSpringScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        }
        int delta = isVertical() ? dyUnconsumed : dxUnconsumed;
        if (delta == 0 || !isEnabled() || !edgeAllowed(delta < 0)) {
            return;
        }
        float size = isVertical() ? getHeight() : getWidth();
        float resistance = size > 0 ? Math.max(0.1f, 1f - Math.abs(f) / size) : 1f;
        moveTo(f - delta * DRAG_RATE * resistance);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        if (f != 0f || r) {
            return true;
        }
        float velocity = isVertical() ? velocityY : velocityX;
        if (velocity != 0f && edgeAllowed(velocity < 0)) {
            v(velocityX, velocityY);
        }
        return false;
    }

    /**
     * A fling that starts at the child's edge bounces the content past it and back.
     */
    protected void v(float velocityX, float velocityY) {
        float velocity = isVertical() ? velocityY : velocityX;
        View target = c;
        if (velocity == 0f || target == null) {
            return;
        }
        int direction = velocity > 0 ? 1 : -1;
        boolean canScroll = isVertical() ? target.canScrollVertically(direction) : target.canScrollHorizontally(direction);
        if (!canScroll) {
            o.I(0, 0, (int) -velocity);
        }
    }

    @Override
    public void onStopNestedScroll(View target) {
        d.onStopNestedScroll(target);
        if (f != 0f) {
            if (isVertical()) {
                o.I((int) f, 0, 0);
            } else {
                o.H((int) f, 0, 0);
            }
        }
        snapPager(target);
        c = null;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (!r) {
            return;
        }
        if (o.scroller.computeScrollOffset()) {
            moveTo(o.scroller.getCurrY());
            postInvalidateOnAnimation();
        } else {
            r = false;
            moveTo(o.scroller.getFinalY());
            if (listener != null) {
                listener.onSpringEnd();
            }
        }
    }

    /**
     * Top or left edge when towardStart, else bottom or right.
     */
    private boolean edgeAllowed(boolean towardStart) {
        if (isVertical()) {
            return towardStart ? t : u;
        }
        return towardStart ? w : v;
    }

    private void moveTo(float offset) {
        if (offset == f) {
            return;
        }
        f = offset;
        if (displacement) {
            for (int i = 0; i < (moved != null ? 1 : getChildCount()); i++) {
                View view = moved != null ? moved : getChildAt(i);
                if (isVertical()) {
                    view.setTranslationY(offset);
                } else {
                    view.setTranslationX(offset);
                }
            }
        } else if (isVertical()) {
            scrollTo(0, Math.round(-offset));
        } else {
            scrollTo(Math.round(-offset), 0);
        }
        if (listener != null) {
            listener.onSpringProgress(offset);
        }
    }

    private void snapPager(View target) {
        if (snapHelper == null || !(target instanceof RecyclerView)) {
            return;
        }
        RecyclerView recyclerView = (RecyclerView) target;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        View snapView = layoutManager == null ? null : snapHelper.findSnapView(layoutManager);
        int[] distance = snapView == null ? null : snapHelper.calculateDistanceToFinalSnap(layoutManager, snapView);
        if (distance != null && (distance[0] != 0 || distance[1] != 0)) {
            recyclerView.smoothScrollBy(distance[0], distance[1]);
        }
    }

    /**
     * Springs the pull back to rest, or bounces it off an edge when given a velocity.
     */
    protected final class Spring {
        final OverScroller scroller = new OverScroller(getContext());

        /**
         * Along a vertical pull.
         */
        public void I(int start, int end, int velocity) {
            start(start, end, velocity);
        }

        /**
         * Along a horizontal pull.
         */
        public void H(int start, int end, int velocity) {
            start(start, end, velocity);
        }

        private void start(int start, int end, int velocity) {
            if (velocity != 0) {
                int bounce = Math.round((isVertical() ? getHeight() : getWidth()) / 6f);
                scroller.fling(0, start, 0, velocity, 0, 0, end, end, 0, bounce);
            } else if (!scroller.springBack(0, start, 0, 0, end, end)) {
                // Already in range (a pull of under a pixel): step straight to the end.
                scroller.startScroll(0, start, 0, end - start, 0);
            }
            r = true;
            if (listener != null) {
                listener.onSpringStart();
            }
            postInvalidateOnAnimation();
        }
    }
}
