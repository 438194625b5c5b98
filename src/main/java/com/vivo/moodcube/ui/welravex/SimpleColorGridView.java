/*
 * Lays out one page of colour items, built by a SimpleColorAdapter, in a GridLayout. The
 * constructor reads the item heights and edge margin. setAdapter clears the grid, re-reads those
 * dimensions if they are not positive, then adds up to six adapter views for the requested page,
 * with per-row heights and a start margin on each row's first item.
 */
package com.vivo.moodcube.ui.welravex;

import app.imagecache.PelsaLiaLog;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;

import com.vivo.moodcube.R;

public class SimpleColorGridView extends GridLayout {
    public int itemViewHeight;
    public int secondRowHeight;
    public int itemEdgeMargin;

    public SimpleColorGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources resources = context.getResources();
        if(resources != null) {
            itemViewHeight = resources.getDimensionPixelOffset(R.dimen.welravex_icon_style_simple_color_item_height);
            secondRowHeight = resources.getDimensionPixelOffset(R.dimen.welravex_icon_style_simple_color_item_height_second);
            itemEdgeMargin = getResources().getDimensionPixelOffset(R.dimen.deform_panel_simple_color_item_edge_margin);
        }

    }

    public void setAdapter(SimpleColorAdapter adapter, int position) {
        // Children are removed first, so a null or empty adapter leaves the grid empty.
        removeAllViews();
        if(adapter == null || adapter.getItemCount() <= 0) {
            PelsaLiaLog.debug("SimpleColorGridView", "setAdapter error");
            return;
        }
        // Re-reads when either value is not positive, for example when the constructor got null
        // Resources and the fields stayed 0.
        if(itemViewHeight <= 0 || itemEdgeMargin <= 0) {
            PelsaLiaLog.debug("SimpleColorGridView", "mItemViewHeight or mItemEdgeMargin = 0");
            itemViewHeight = getResources().getDimensionPixelOffset(R.dimen.welravex_icon_style_simple_color_item_height);
            secondRowHeight = getResources().getDimensionPixelOffset(R.dimen.welravex_icon_style_simple_color_item_height_second);
            itemEdgeMargin = getResources().getDimensionPixelOffset(R.dimen.deform_panel_simple_color_item_edge_margin);
        }

        // Six items per page
        int start = position * 6;
        // The page is clamped to the item count: page 2 with 14 items covers indexes 12 and 13.
        int end = Math.min((position+1) * 6, adapter.getItemCount());
        PelsaLiaLog.debug("SimpleColorGridView",
                "setAdapter =" + adapter.getItemCount()
                        + ", startIndex =" + start
                        + ", endIndex =" + end
                        + ", pageIndex =" + position
                        + ", mItemViewHeight =" + itemViewHeight
                        + ", mSecondRowHeight =" + secondRowHeight);
        for(int index = start; index < end; ++index) {
            LayoutParams params = new LayoutParams();
            // An unset column count is treated as 3.
            int columnCount = getColumnCount() == 0 ? 3 : getColumnCount();
            // Row parity uses the absolute index, so with 3 columns, indexes 6 to 8 (first row of
            // page 1) get itemViewHeight and 9 to 11 get secondRowHeight.
            if((index / columnCount) % 2 == 0) {
                params.height = itemViewHeight;
            } else {
                params.height = secondRowHeight;
            }
            // The position within the page, counted from start, decides the margin: each item that
            // begins a row gets itemEdgeMargin.
            if((index - start) % columnCount == 0) {
                params.setMarginStart(itemEdgeMargin);
            }
            View view = adapter.createItemView(index, this);
            addView(view, params);
        }
        requestLayout();
    }
}
