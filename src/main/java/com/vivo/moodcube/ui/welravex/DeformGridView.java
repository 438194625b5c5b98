/*
 * A grid that fills itself with item views built by an adapter, giving each item a fixed height
 * and an end margin on the first item of every row. Height and margin come from dimension
 * resources, read in the constructor and read again in setAdapter if either is not positive.
 */
package com.vivo.moodcube.ui.welravex;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.GridLayout;

import app.imagecache.PelsaLiaLog;

import com.vivo.moodcube.R;

public class DeformGridView extends GridLayout {
    private static final String TAG = "DeformGridView";
    public int itemHeight;
    public int itemEdgeMargin;

    public DeformGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final Resources res = context.getResources();
        if(res != null) {
            itemHeight = res.getDimensionPixelOffset(R.dimen.deform_panel_wallpaper_style_item_height);
            itemEdgeMargin = res.getDimensionPixelOffset(R.dimen.deform_panel_wallpaper_style_item_edge_margin);
        }
    }

    public void setAdapter(DeformAdapter adapter) {
        // Existing children are removed first, so a null or empty adapter leaves the grid empty.
        removeAllViews();
        if (adapter == null || adapter.getItemCount() <= 0) {
            PelsaLiaLog.debug(TAG, "setAdapter error");
            return;
        }
        PelsaLiaLog.debug(TAG, "setAdapter " + adapter.getItemCount());
        if (itemHeight <= 0 || itemEdgeMargin <= 0) {
            PelsaLiaLog.debug(TAG, "mItemViewHeight or mItemEdgeMargin = 0");
            itemHeight =
                    getResources().getDimensionPixelOffset(R.dimen.deform_panel_wallpaper_style_item_height);
            itemEdgeMargin =
                    getResources()
                            .getDimensionPixelOffset(R.dimen.deform_panel_wallpaper_style_item_edge_margin);
        }
        for (int i = 0; i < adapter.getItemCount(); i++) {
            final LayoutParams lp = new LayoutParams();
            // A column count of 0 is treated as 2; with 3 columns, items 0, 3 and 6 get the
            // margin.
            if (i % (getColumnCount() == 0 ? 2 : getColumnCount()) == 0) {
                lp.setMarginEnd(itemEdgeMargin);
            }
            lp.height = itemHeight;
            PelsaLiaLog.debug(TAG, "lp.height: " + lp.height);
            addView(adapter.createItemView(i, this), lp);
        }
        // Requests a new layout once every item has been added with its parameters.
        requestLayout();
    }
}
