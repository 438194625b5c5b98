// Stand-in for the vendor spring kit's load-more container: hosts a list and a footer below it, asks its listener for more when the list is pulled or scrolled to its end, and shows the footer until the load finishes.
package com.vivo.springkit.nestedScroll.nestedrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import app.loadmore.LoadMoreListener;

/**
 * Laid out as a column: the list fills the layout and the footer sits just below it, out of
 * sight until the content is pulled up, or held up by the footer's height while a load runs.
 */
public class NestedScrollRefreshLoadMoreLayout extends NestedScrollLayout {
    private LoadMoreListener loadMoreListener;
    private boolean loading;
    private boolean noMoreData;

    public NestedScrollRefreshLoadMoreLayout(Context context) {
        this(context, null);
    }

    public NestedScrollRefreshLoadMoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Sets the listener asked for the next page.
     */
    public void R(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * Ends the current load; state 1 means there is no more data, 0 that more may follow. The
     * footer then slides away.
     *
     * @param refresh false at every caller: it is the load-more that finishes
     */
    public void K(boolean refresh, int state) {
        loading = false;
        noMoreData = state == 1;
        ClassicsFooter footer = footer();
        if (footer != null) {
            footer.c(noMoreData ? ClassicsFooter.STATE_NO_MORE : ClassicsFooter.STATE_IDLE);
        }
        if (f != 0f && c == null) {
            o.I((int) f, 0, 0);
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        if (dyConsumed > 0 && !target.canScrollVertically(1)) {
            startLoading();
        }
    }

    @Override
    public void onStopNestedScroll(View target) {
        if (f != 0f && -f >= footerSpace()) {
            startLoading();
        }
        if (loading) {
            d.onStopNestedScroll(target);
            c = null;
            // Holds the content up so that the loading footer stays in sight.
            o.I((int) f, -footerSpace(), 0);
            return;
        }
        super.onStopNestedScroll(target);
    }

    private void startLoading() {
        if (loading || noMoreData || loadMoreListener == null) {
            return;
        }
        loading = true;
        ClassicsFooter footer = footer();
        if (footer != null) {
            footer.c(ClassicsFooter.STATE_LOADING);
        }
        loadMoreListener.onLoadMore();
    }

    private ClassicsFooter footer() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ClassicsFooter) {
                return (ClassicsFooter) getChildAt(i);
            }
        }
        return null;
    }

    /**
     * The footer's height with its top margin.
     */
    private int footerSpace() {
        ClassicsFooter footer = footer();
        if (footer == null) {
            return 0;
        }
        ViewGroup.LayoutParams lp = footer.getLayoutParams();
        int margin = lp instanceof MarginLayoutParams ? ((MarginLayoutParams) lp).topMargin : 0;
        return footer.getHeight() + margin;
    }
}
