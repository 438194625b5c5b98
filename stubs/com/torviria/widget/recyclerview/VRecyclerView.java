// Stand-in for the vendor UI kit's list view: a RecyclerView that tells how far its content has scrolled.
package com.torviria.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class VRecyclerView extends RecyclerView {
    public VRecyclerView(Context context) {
        super(context);
    }

    public VRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * How far the content has scrolled up, counted from where its top padding ends: -paddingTop
     * at rest, 0 once the first item's top has reached the list's top edge.
     */
    public int getScrolledDy() {
        return computeVerticalScrollOffset() - getPaddingTop();
    }

    /**
     * Adds a scroll listener.
     */
    public void p(OnScrollListener listener) {
        addOnScrollListener(listener);
    }
}
