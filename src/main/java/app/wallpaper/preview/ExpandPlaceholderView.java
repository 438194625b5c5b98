/*
 * Builds a stack of rows of placeholder images, tall enough to cover a given height, with each
 * cell spaced by the same decoration as the real grid. It then acts as a collapsible loading
 * cover. toggle starts a pulse animation on the layout, and attachContent hands that animation the
 * real content view and ends the expanded state.
 */
package app.wallpaper.preview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vivo.moodcube.R;

import app.wallpaper.ui.CollapsibleLayout;
import app.wallpaper.ui.PulseAnimator;

public class ExpandPlaceholderView extends CollapsibleLayout {
    /**
     * Non-null exactly while the cover is expanded. attachContent clears it.
     */
    public PulseAnimator loadingView;

    public ExpandPlaceholderView(Context context, int height,
            OriginListView.GridSpacingDecoration decoration) {
        super(context);

        setOrientation(LinearLayout.VERTICAL);
        addPlaceholders(context, height, decoration);
    }

    @Override
    public boolean isExpanded() {
        return loadingView != null;
    }

    @Override
    public void toggle() {
        // Starts the pulse only once. Calling it again while expanded does nothing and does not
        // collapse the cover.
        if (loadingView == null) {
            loadingView = new PulseAnimator(this);
            loadingView.begin();
        }
    }

    @Override
    public void attachContent(View content) {
        // After this, isExpanded is false, so the next toggle creates a fresh animator.
        if (loadingView != null) {
            loadingView.setTargetView(content);
            loadingView = null;
        }
    }

    public final void addPlaceholders(Context context, int height,
            OriginListView.GridSpacingDecoration decoration) {
        Resources resources = context.getResources();
        int width = resources.getDimensionPixelSize(R.dimen.welravex_wallpaper_expand_origin_image_width);
        int itemHeight = resources.getDimensionPixelSize(R.dimen.welravex_wallpaper_expand_origin_image_height);

        int spanCount = decoration.getSpanCount();
        Rect offsets = new Rect();
        // Starts at -1 and is incremented before use, so the first cell is position 0. It keeps
        // counting across rows, so the decoration sees real grid positions.
        int position = -1;

        // Adds rows while more than one item height remains. Example: height 1000, item 300,
        // offsets 20 top and 20 bottom give rowHeight 340. That leaves 660, then 320, then -20, so
        // three rows are built.
        while (height > itemHeight) {
            LinearLayout rowLayout = new LinearLayout(context);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            addView(rowLayout, new LinearLayout.LayoutParams(-1, -2));
            int rowHeight = 0;

            for (int i = 0; i < spanCount; i++) {
                position++;
                ImageView placeholder = new ImageView(context);
                placeholder.setImageResource(R.drawable.welravex_wallpaper_expand_origin_placeholder);
                placeholder.setBackgroundResource(R.drawable.wallpaper_detail_list_item_bg);
                placeholder.setClipToOutline(true);

                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(width, itemHeight);
                // Margins come from the grid decoration, so the placeholders line up with the
                // items that replace them.
                decoration.computeOffsets(offsets, position, Integer.MAX_VALUE);
                lp.setMargins(offsets.left, offsets.top, offsets.right, offsets.bottom);
                rowLayout.addView(placeholder, lp);

                // Row height is taken from the first cell only. This assumes every cell in a row
                // has the same top and bottom offsets.
                if (rowHeight == 0) {
                    rowHeight = offsets.top + itemHeight + offsets.bottom;
                }
            }
            height -= rowHeight;
        }
    }
}
