/*
 * Builds a three-column grid of origin wallpapers on top of the expandable wallpaper list base.
 * setupLayout needs the container width: it derives equal column gaps, creates the spacing
 * decoration, binds the base view, installs a GridLayoutManager and adds a scroll announcement for
 * accessibility. createEntireLoadingView builds its placeholder from the same decoration and
 * padding, and createAdapter supplies the origin adapter. GridSpacingDecoration turns an adapter
 * position into item offsets, so outer and inner gaps match and the last row clears the bottom
 * bar.
 */
package app.wallpaper.preview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.wallpaper.ui.CollapsibleLayout;

import com.vivo.moodcube.R;

import accessibility.AccessibilityUtils;
import ui.nightmode.NightModeHelper;

public class OriginListView extends ExpandWallpaperListView {
    public OriginListAdapter originAdapter;
    public GridSpacingDecoration gridDecoration;
    public int horizontalPadding;
    public CollapsibleLayout previewHeader;

    public void setupLayout(View rootView, int containerWidth) {
        Context context = rootView.getContext();
        Resources resources = context.getResources();
        horizontalPadding = resources.getDimensionPixelSize(R.dimen.welravex_wallpaper_expand_origin_recycler_padding_horizontal);
        //二、中间的间隔
        int imageWidth = resources.getDimensionPixelSize(R.dimen.welravex_wallpaper_expand_origin_image_width);
        // Free width after padding and three images is split into four equal gaps: two outer ones
        // and two between columns. Example: width 1080, padding 30, image 300 gives (1080 - 60 -
        // 900) / 4 = 30.
        int horizontalSpacing = (containerWidth - horizontalPadding * 2 - imageWidth * 3) / 4;
        //一、纵向间隔
        int itemInterval = resources
            .getDimensionPixelSize(R.dimen.welravex_wallpaper_expand_origin_item_interval);
        //三、底部间隔
        int bottomBarHeight = resources.getDimensionPixelSize(
            R.dimen.welravex_wallpaper_expand_bottom_bar_height);
        gridDecoration = new GridSpacingDecoration(itemInterval, horizontalSpacing, 3, bottomBarHeight);
        // gridDecoration and horizontalPadding are set before this point because
        // createEntireLoadingView reads both. If it runs before they are set, the placeholder gets
        // a null decoration and zero padding.
        super.bindView(rootView);
        {
            rootView.setBackgroundResource(NightModeHelper.isNightModeEnabled() ? R.color.background_night : R.color.background);
        }
        layoutManager = new GridLayoutManager(context, 3);
        GridLayoutManager manager = (GridLayoutManager) layoutManager;
        recyclerView.setLayoutManager(manager);
        recyclerView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        // Adds the decoration only to a list that has none, so calling this again does not stack
        // offsets.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(gridDecoration);
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Positions are shifted to count from 1 for the spoken text. When no item is
                    // fully visible, the finder returns -1 and the text reads 0.
                    int first = layoutManager.findFirstCompletelyVisibleItemPosition() + 1;
                    int last = layoutManager.findLastCompletelyVisibleItemPosition() + 1;
                    AccessibilityUtils.getInstance().announce(String.format(
                        OriginListView.this.context.getString(R.string.speech_text_wallpaper_scroll),
                        first,
                        last
                    ));
                }
            }
        });
        loader.setPageName("origin list");
    }

    @Override
    public CollapsibleLayout createEntireLoadingView() {
        // Built once and reused. Later calls return the same view even if the padding or
        // decoration has changed since.
        if (previewHeader == null) {
            Resources resources = context.getResources();
            int panelVertical = resources.getDimensionPixelSize(
                R.dimen.wallpaper_preview_panel_height) + resources.getDimensionPixelSize(
                R.dimen.official_theme_panel_margin_top);
            previewHeader = new ExpandPlaceholderView(context, panelVertical, gridDecoration);
            int refreshMarginTop = resources
                .getDimensionPixelSize(R.dimen.welravex_wallpaper_expand_refresh_margin_top);
            // Uses the same horizontal padding as the recycler, so the placeholder and the real
            // grid share side margins.
            previewHeader.setPadding(horizontalPadding, refreshMarginTop, horizontalPadding, 0);
        }
        return previewHeader;
    }

    @Override
    public WallpaperItemAdapter createAdapter(Context context) {
        originAdapter = new OriginListAdapter(context);
        return originAdapter;
    }


    public static class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        public final int verticalSpacing;
        public final int horizontalSpacing;
        public final int spanCount;
        public final int bottomBarHeight;

        public GridSpacingDecoration(int itemInterval, int horizontalSpacing, int spanCount, int bottomBarHeight) {
            this.verticalSpacing = itemInterval;
            this.horizontalSpacing = horizontalSpacing;
            this.spanCount = spanCount;
            this.bottomBarHeight = bottomBarHeight;
        }


        /**
         * Offsets depend only on the position and the item count, not on a view, so the same
         * spacing can be computed outside the recycler.
         */
        public void computeOffsets(Rect outRect, int itemPosition, int itemCount) {
            int column = itemPosition % spanCount; // 列数
            // 计算每个列的左右边距
            outRect.left = horizontalSpacing - column * horizontalSpacing / spanCount;
            outRect.right = (column + 1) * horizontalSpacing / spanCount;
            int row = itemPosition / spanCount;
            if (row == 0) {
                outRect.top = verticalSpacing;
            } else {
                outRect.top = 0;
            }
            // 是最后一行 需处理下间距
            if (row == (itemCount - 1) / spanCount) {
                outRect.bottom = verticalSpacing + bottomBarHeight;
            } else {
                outRect.bottom = verticalSpacing;
            }
        }

        public int getSpanCount() {
            return spanCount;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Without an adapter the count is Integer.MAX_VALUE, so no real row matches the
            // last-row test.
            int itemCount = parent.getAdapter() != null ? parent.getAdapter().getItemCount() : Integer.MAX_VALUE;
            int itemPosition = parent.getChildAdapterPosition(view);
            computeOffsets(outRect, itemPosition, itemCount);
        }
    }

}
