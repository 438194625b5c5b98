/*
 * Configures an expandable list section for behavior wallpapers with its own adapter, a loading
 * header of stacked placeholder images, and an empty view for adding more. bindView reads the item
 * spacing before calling the base bindView, then installs a vertical list layout and a spacing
 * decoration. The add-more listener is stored in moreClickListener and pushed into whichever of
 * the adapter and empty view already exist; ones created later pick it up in createAdapter and
 * createEmptyView. refreshEmptyTheme re-themes the empty view and rebinds the list when night mode
 * changes.
 */
package app.wallpaper.preview;

import app.imagecache.Utilities;
import app.wallpaper.ui.CollapsibleLayout;
import ui.nightmode.NightModeHelper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.moodcube.R;

public class WallpaperBehaviorSection extends ExpandWallpaperListView {
    /**
     * The same instance returned by createAdapter, kept with its concrete type so setClickListener
     * can reach it.
     */
    public WallpaperBehaviorAdapter behaviorAdapter;
    /**
     * Inflated lazily and only once, in createEmptyView.
     */
    public View emptyView2;
    public CollapsibleLayout header;
    /**
     * Pixel gap between items, set in bindView and 0 before that. The header built in
     * createEntireLoadingView reads it.
     */
    public int itemInterval;
    /**
     * Kept so that an adapter or empty view created later receives the same listener.
     */
    public View.OnClickListener moreClickListener;

    // Spacing between items; the last item also leaves room for the bottom bar
    public static class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        /**
         * bottomSpacing is added on top of the normal gap under the last position only.
         */
        public final int bottomSpacing;
        public final int topSpacing;

        public ItemSpacingDecoration(int topSpacing, int bottomSpacing) {
            this.topSpacing = topSpacing;
            this.bottomSpacing = bottomSpacing;
        }

        @Override
        public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
            // Without an adapter, itemCount is Integer.MAX_VALUE, so no child matches the last
            // position and none gets the extra bottom room.
            int itemCount = recyclerView.getAdapter() != null ? recyclerView.getAdapter().getItemCount() : Integer.MAX_VALUE;
            int i0 = recyclerView.getChildAdapterPosition(view);
            if (i0 == 0) {
                rect.top = this.topSpacing;
            }
            // The last position is the add-more row of WallpaperBehaviorAdapter. For example, with
            // topSpacing 16, bottomSpacing 48 and 5 rows, position 0 gets top 16 and bottom 16,
            // positions 1 to 3 get bottom 16, and position 4 gets bottom 64.
            if (i0 == itemCount - 1) {
                rect.bottom = this.topSpacing + this.bottomSpacing;
            } else {
                rect.bottom = this.topSpacing;
            }
        }
    }

    public void refreshEmptyTheme(boolean nightMode) {
        // Rebinding every row lets its night or day focus background be chosen again.
        if (this.adapter != null)
            this.adapter.notifyDataSetChanged();

        if (this.emptyView2 != null) {
            TextView textView;
            // The night branch returns early so the day colors below are not applied. The text
            // color always changes, while the drawables change only when
            // Utilities.isSdkAtLeast(16) holds. The background_image margin set at creation is not
            // touched here.
            if (nightMode) {
                textView = (TextView) this.emptyView2.findViewById(R.id.download_behavior_wallpaper);
                textView.setTextColor(this.context.getColor(R.color.welravex_wallpaper_expand_behavior_add_more_color_night));
                if (Utilities.isSdkAtLeast(16)) {
                    this.emptyView2.findViewById(R.id.wallpaper_image).setBackground(this.context.getDrawable(R.drawable.ic_enter_night));
                    this.emptyView2.findViewById(R.id.add_more_item).setBackground(this.context.getDrawable(R.drawable.wallpaper_expand_behavior_empty_item_bg_night));
                    return;
                }
                return;
            }
            textView = (TextView) this.emptyView2.findViewById(R.id.download_behavior_wallpaper);
            textView.setTextColor(this.context.getColor(R.color.welravex_wallpaper_expand_behavior_add_more_color));
            if (Utilities.isSdkAtLeast(16)) {
                this.emptyView2.findViewById(R.id.wallpaper_image).setBackground(this.context.getDrawable(R.drawable.ic_enter));
                this.emptyView2.findViewById(R.id.add_more_item).setBackground(this.context.getDrawable(R.drawable.wallpaper_expand_behavior_empty_item_bg));
            }
        }
    }

    public void setMoreClickListener(View.OnClickListener onClickListener) {
        // The listener is stored first so views created later get it; views that already exist are
        // updated right away.
        this.moreClickListener = onClickListener;
        if (this.behaviorAdapter != null)
            this.behaviorAdapter.setClickListener(onClickListener);

        if (this.emptyView2 != null)
            this.emptyView2.findViewById(R.id.add_more_item).setOnClickListener(this.moreClickListener);
    }

    @Override
    public CollapsibleLayout createEntireLoadingView() {
        // The header is built once and cached, so later calls return the same instance and keep
        // the itemInterval it saw at first creation.
        if (this.header == null) {
            Resources resources = this.context.getResources();
            // The header height is the preview panel height plus the theme panel top margin, and
            // that space is filled with placeholder images.
            this.header = new WallpaperExpandHeader(this.context, resources.getDimensionPixelSize(R.dimen.wallpaper_preview_panel_height) + resources.getDimensionPixelSize(R.dimen.official_theme_panel_margin_top), this.itemInterval);
            int dimensionPixelSize = resources.getDimensionPixelSize(R.dimen.welravex_wallpaper_expand_refresh_margin_top);
            this.header.setPadding(0, dimensionPixelSize, 0, 0);
        }
        return this.header;
    }

    @Override
    public View createEmptyView() {
        // Without a context nothing is inflated and null is returned. The view is inflated with no
        // parent, so it gets no parent layout params.
        if (this.emptyView2 == null && this.context != null) {
            this.emptyView2 = LayoutInflater.from(this.context).inflate(R.layout.layout_behavior_wallpaper_empty_view, null);
            // Theme and listener are applied only if moreClickListener is already set at creation.
            // If it is not, setMoreClickListener adds the listener later, but colors stay as
            // inflated until refreshEmptyTheme runs.
            if (this.moreClickListener != null) {
                this.emptyView2.findViewById(R.id.add_more_item).setOnClickListener(this.moreClickListener);
                if (NightModeHelper.queryNightMode()) {
                    ((TextView) this.emptyView2.findViewById(R.id.download_behavior_wallpaper)).setTextColor(this.context.getColor(R.color.welravex_wallpaper_expand_behavior_add_more_color_night));
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.emptyView2.findViewById(R.id.background_image).getLayoutParams();
                    // In night mode the background image is shifted up by the empty-view top
                    // margin dimension. This happens only once, at creation.
                    layoutParams.topMargin -= this.context.getResources().getDimensionPixelSize(R.dimen.welravex_wallpaper_expand_empty_behavior_top_margin);
                    this.emptyView2.findViewById(R.id.background_image).setLayoutParams(layoutParams);
                    if (Utilities.isSdkAtLeast(16)) {
                        this.emptyView2.findViewById(R.id.wallpaper_image).setBackground(this.context.getDrawable(R.drawable.ic_enter_night));
                        this.emptyView2.findViewById(R.id.add_more_item).setBackground(this.context.getDrawable(R.drawable.wallpaper_expand_behavior_empty_item_bg_night));
                    }
                } else {
                    ((TextView) this.emptyView2.findViewById(R.id.download_behavior_wallpaper)).setTextColor(this.context.getColor(R.color.welravex_wallpaper_expand_behavior_add_more_color));
                    if (Utilities.isSdkAtLeast(16)) {
                        this.emptyView2.findViewById(R.id.wallpaper_image).setBackground(this.context.getDrawable(R.drawable.ic_enter));
                        this.emptyView2.findViewById(R.id.add_more_item).setBackground(this.context.getDrawable(R.drawable.wallpaper_expand_behavior_empty_item_bg));
                    }
                }
            }
        }
        return this.emptyView2;
    }

    @Override
    public WallpaperItemAdapter createAdapter(Context context) {
        // Each call makes a new adapter and replaces the stored reference, then passes it any
        // listener already set.
        this.behaviorAdapter = new WallpaperBehaviorAdapter(context);
        if (this.moreClickListener != null)
            this.behaviorAdapter.setClickListener(this.moreClickListener);

        return this.behaviorAdapter;
    }

    @Override
    public void bindView(View view) {
        Context context = view.getContext();
        Resources resources = context.getResources();
        // The interval is read before super.bindView so it is already set if a header is created
        // during that call.
        this.itemInterval = resources.getDimensionPixelSize(R.dimen.welravex_wallpaper_expand_behavior_item_interval);
        int dimensionPixelSize = resources.getDimensionPixelSize(R.dimen.welravex_wallpaper_expand_bottom_bar_height);
        super.bindView(view);
        view.setBackgroundResource(NightModeHelper.isNightModeEnabled() ? R.color.background_night : R.color.background);
        // Orientation 1 is LinearLayoutManager.VERTICAL, not reversed.
        this.layoutManager = new LinearLayoutManager(context, 1, false);
        this.recyclerView.setLayoutManager(this.layoutManager);
        // Each item gets itemInterval as its gap, and the last row also clears the bottom bar
        // height.
        this.recyclerView.addItemDecoration(new ItemSpacingDecoration(this.itemInterval, dimensionPixelSize));
        this.loader.setPageName("behavior list");
    }
}
