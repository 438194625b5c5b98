/*
 * Grid that lays out swatch views from a ColorListAdapter six per page, with row and column
 * spacing taken from dimension resources.
 */
package com.vivo.moodcube.ui.welravex.commonelements;

import app.imagecache.PelsaLiaLog;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.GridLayout;

import com.vivo.moodcube.R;

public class SystemColorGridView extends GridLayout {
    /**
     * Column spacing (end margin) and row spacing (bottom margin), in pixels.
     */
    public int mItemEdgeMargin;
    public int mItemViewHeight;

    public SystemColorGridView(Context context,AttributeSet attrs){
        super(context, attrs);
        Resources resources = context.getResources();
        if (resources != null) {
            mItemViewHeight = resources.getDimensionPixelOffset(R.dimen.color_list_padding_y);
            mItemEdgeMargin = getResources().getDimensionPixelOffset(R.dimen.color_list_padding_x);
        }
    }

    /**
     * Adds views for positions from page*6 up to (page+1)*6 or the item count, whichever is
     * smaller; page 1 with 8 items adds positions 6 and 7. Pages should be added in order from 0,
     * because the adapter indexes its views by position.
     */
    public void addPage(ColorListAdapter adapter, int page){
        if (adapter == null || adapter.getCount() <= 0) {
            PelsaLiaLog.debug("SystemColorGridView", "setAdapter error");
            return;
        }
        PelsaLiaLog.debug("SystemColorGridView", "setAdapter " + adapter.getCount());

        // Dimensions that came back as 0 in the constructor are loaded again here.
        boolean needReload = mItemViewHeight <= 0 || mItemEdgeMargin <= 0;
        if (needReload) {
            PelsaLiaLog.debug("SystemColorGridView", "mItemViewHeight or mItemEdgeMargin = 0");
            mItemViewHeight = getResources().getDimensionPixelOffset(R.dimen.color_list_padding_y);
            mItemEdgeMargin = getResources().getDimensionPixelOffset(R.dimen.color_list_padding_x);
        }

        int itemCountPerPage = 6;
        int startPos = page * itemCountPerPage;
        int endPos = Math.min((page + 1) * itemCountPerPage, adapter.getCount());
        for (int i = startPos; i < endPos; i++) {
            LayoutParams lp = new LayoutParams();
            // An unset column count is treated as 3.
            int columnSize = getColumnCount() == 0 ? 3 : getColumnCount();
            int rowPosition = i / columnSize;
            // Rows come from the overall position, so with 3 columns the first row of each
            // six-item page gets the bottom margin and the second row does not.
            if ((rowPosition % 2) == 0) {
                lp.setMargins(0, 0, 0, mItemViewHeight);
            }
            // Column index 2 is the last of three, so it gets no end margin.
            if ((i % columnSize) != 2) {
                lp.setMarginEnd(mItemEdgeMargin);
            }
            addView(adapter.getView(i, this), lp);
        }
    }
}
