/*
 * Abstract controller for a refreshable wallpaper list. bindView wires the refresh layout, footer,
 * recycler and adapter from an inflated view, then replays any state set before binding: items,
 * selection, focus offset, click listener and a pending no-more-data. Data arrives through
 * updateItemList, which switches the shared container between the list, an optional empty view and
 * a full-page loading placeholder. Load-more requests go to a LoadMoreListener and are closed by
 * loadFinished or cancelLoading. Subclasses supply the adapter and the placeholder, and may supply
 * an empty view.
 */
package app.wallpaper.preview;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.vivo.moodcube.R;
import com.vivo.springkit.nestedScroll.nestedrefresh.NestedScrollRefreshLoadMoreLayout;

import app.imagecache.PelsaLiaLog;
import app.loadmore.LoadMoreListener;
import app.theme.ThemeUtils;
import app.wallpaper.ui.CollapsibleLayout;
import app.wallpaper.ui.ExposureTracker;
import refreshres.FooterIds;
import ui.nightmode.NightModeHelper;

import java.util.List;

public abstract class ExpandWallpaperListView implements LoadMoreListener {
    private static final String TAG = "PelsaLia_ExpandWallpaperListView";

    public ViewGroup itemContainer;
    public NestedScrollRefreshLoadMoreLayout refreshLayout;
    public RecyclerView recyclerView;
    public ClassicsFooter footer;

    public LinearLayoutManager layoutManager;
    public WallpaperItemAdapter adapter;
    /**
     * null means not loaded yet, which shows the loading placeholder. An empty list means loaded
     * with nothing to show.
     */
    public List items;

    public Context context;
    /**
     * -1 means unset. bindView applies these two values only when they are 0 or more.
     */
    public int initialPosition = -1;
    public int initialOffset = -1;

    /**
     * Remembers a no-more-data result that came before refreshLayout existed. bindView applies it
     * once and clears it.
     */
    public boolean noMoreDataWhenInit = false;
    /**
     * Enabled only while refreshing. getTitle drains the ids it has collected.
     */
    public ExposureTracker loader;
    public View emptyView;
    public WallpaperItemAdapter.SelectionListener itemClickListener;

    public boolean loadingMore = false;
    public LoadMoreListener loadMoreListener;
    public boolean noMoreData = false;
    public boolean refreshing = false;
    public boolean entireLoading = false;
    public boolean pageSelected = false;
    // Placeholder shown while the whole list is loading.
    public CollapsibleLayout entireLoadingView;

    public void bindView(View view) {
        context = view.getContext();
        itemContainer = view.findViewById(R.id.root_container);
        if (NightModeHelper.queryNightMode()) {
            itemContainer.setBackgroundColor(context.getColor(
                    R.color.wallpaper_preview_common_elements_night));
        }

        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.R(this);
        // The pending result is applied here and the flag is cleared, so it takes effect only
        // once.
        if (noMoreDataWhenInit) {
            PelsaLiaLog.info(TAG, "mNoMoreDataWhenInit requestLoadingMore");
            refreshLayout.K(false, 1);
            noMoreDataWhenInit = false;
        }

        footer = refreshLayout.findViewById(R.id.refresh_footer);
        TextView tvTip = footer.findViewById(FooterIds.TIP_TEXT);
        tvTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
                .getDimensionPixelSize(R.dimen.welravex_wallpaper_expand_refresh_text_size));

        recyclerView = view.findViewById(R.id.recycler_view);
        // Disable the item change animation.
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        adapter = createAdapter(context);
        recyclerView.setAdapter(adapter);
        ThemeUtils.clearAccessibilityEventText(recyclerView);

        loader = new ExposureTracker(recyclerView);
        // startRefresh may run before binding, so the new tracker is enabled to match.
        if (refreshing) {
            loader.enable();
        }

        if (items != null) {
            adapter.setItems(items);
            loader.setItems(items);
            // createEmptyView is called here only to test whether the subclass provides one.
            // showEmptyView calls it again to build the view.
            if (items.isEmpty() && createEmptyView() != null) {
                showEmptyView();
            }
        } else {
            // Nothing loaded yet, so the full-page placeholder stays until updateItemList.
            showEntireLoading();
        }
        if (initialPosition >= 0) {
            adapter.selectPosition(initialPosition);
        }
        if (initialOffset >= 0) {
            adapter.setFocusPosition(initialOffset);
        }
        if (itemClickListener != null) {
            adapter.setItemListener(itemClickListener);
        }
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public abstract WallpaperItemAdapter createAdapter(Context context);

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isNoMoreData() {
        return noMoreData;
    }

    /**
     * Before binding, only a no-more-data result is remembered, for bindView. A hasMore of true is
     * then simply dropped.
     */
    public void loadFinished(boolean hasMore) {
        if (refreshLayout != null) {
            if (loadingMore) {
                footer.c(0);
                loadingMore = false;
            }
            PelsaLiaLog.info(TAG, "loadFinishSuccess requestLoadingMore");
            // The second argument is 1 when no more data remains and 0 otherwise. cancelLoading
            // and reset always pass 0.
            refreshLayout.K(false, !hasMore ? 1 : 0);
        } else if (!hasMore) {
            noMoreDataWhenInit = true;
        }
    }

    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void notifyItemChanged(int position) {
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        cancelLoading();
    }

    public void cancelLoading() {
        // Does nothing unless a load-more is in progress, so it can be called freely, for example
        // from scrollToTop.
        if (refreshLayout != null && loadingMore) {
            footer.c(0);
            PelsaLiaLog.info(TAG, "cancelLoading requestLoadingMore");
            refreshLayout.K(false, 0);
            loadingMore = false;
        }
    }

    /**
     * Returns the controller to the unloaded state without touching visibility. A later
     * showLoadingIfEmpty then shows the placeholder because items is null.
     */
    public void reset() {
        items = null;
        initialPosition = -1;
        initialOffset = -1;
        if (adapter != null) {
            adapter.clear();
        }
        loadingMore = false;
        noMoreData = false;
        if (refreshLayout != null) {
            PelsaLiaLog.info(TAG, "reset requestLoadingMore");
            refreshLayout.K(false, 0);
        }
        refreshing = false;
        if (loader != null) {
            loader.disable();
        }
    }

    public void updateItemList(List items, boolean hasMore) {
        // A null list is rejected and loadFinished is not called. An empty list is accepted.
        if (items == null) {
            PelsaLiaLog.error(TAG, "updateItemList with empty items, return");
            return;
        }

        this.items = items;
        if (adapter != null) {
            adapter.setItems(items);
            // items cannot be null here, so the branch depends only on emptiness. An empty list
            // shows the empty view when the subclass provides one, and the list otherwise.
            if (this.items == null || this.items.isEmpty()) {
                if (createEmptyView() != null) {
                    showEmptyView();
                } else {
                    showRecyclerView();
                }
            } else {
                showRecyclerView();
            }
        }
        if (loader != null) {
            loader.setItems(items);
        }
        // Runs even before binding, so a no-more-data result is still recorded.
        loadFinished(hasMore);
    }

    public void setOnItemClickListener(WallpaperItemAdapter.SelectionListener listener) {
        itemClickListener = listener;
        if (adapter != null) {
            adapter.setItemListener(itemClickListener);
        }
    }

    public void setInitialPosition(int position) {
        initialPosition = position;
        if (adapter == null) {
            // Applied to the adapter once it is created.
            return;
        }
        // Once the adapter exists, the visible range is read from layoutManager, so it must be set
        // by then.
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        adapter.updateSelection(initialPosition, firstVisible, lastVisible);
    }

    public void setInitialOffset(int offset) {
        initialOffset = offset;
        if (adapter != null) {
            adapter.setFocusPosition(initialOffset);
        }
    }

    /**
     * Returns the tracker's consumed exposed ids, not a title. Returns null before binding.
     */
    public String getTitle() {
        if (loader != null) {
            return loader.consumeExposedIds();
        } else {
            return null;
        }
    }

    @Override
    public void onLoadMore() {
        // Without a listener the request is ignored and loadingMore stays false.
        if (loadMoreListener != null) {
            loadingMore = true;
            loadMoreListener.onLoadMore();
        }
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    /**
     * Set by the pager: the page at rest, or both pages while it scrolls.
     */
    public void setPageSelected(boolean pageSelected) {
        this.pageSelected = pageSelected;
    }

    public boolean isPageSelected() {
        return pageSelected;
    }

    public boolean hasData() {
        return items != null && !items.isEmpty();
    }

    public void startRefresh() {
        // Calling it repeatedly enables the tracker only once. stopRefresh mirrors this.
        if (!refreshing) {
            refreshing = true;
            if (loader != null) {
                loader.enable();
            }
        }
    }

    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            if (loader != null) {
                loader.disable();
            }
        }
    }

    public void showLoadingIfEmpty() {
        // Acts only when no data has arrived and the view is bound.
        if (items == null && refreshLayout != null) {
            showEntireLoading();
        }
    }

    public final void showEmptyView() {
        // The empty view is created once and added to fill the container.
        if (emptyView == null) {
            // Create view lazily.
            emptyView = createEmptyView();
            itemContainer.addView(emptyView, new ViewGroup.LayoutParams(-1, -1));
        }
        // If the empty view sits under another parent, and the container does not already hold
        // exactly two children, it is moved into the container.
        if (!(itemContainer == emptyView.getParent() || itemContainer.getChildCount() == 2)) {
            if (emptyView != null) {
                ((ViewGroup) emptyView.getParent()).removeView(emptyView);
                itemContainer.addView(emptyView, new ViewGroup.LayoutParams(-1, -1));
            }
        }

        // The list is hidden so that only the empty view shows.
        refreshLayout.setVisibility(View.GONE);
        showView(emptyView);
        PelsaLiaLog.info(TAG, "showEmptyView VISIBLE");
    }

    public final void showRecyclerView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
            PelsaLiaLog.info(TAG, "showRecyclerView mEmptyView GONE");
        }
        showView(refreshLayout);
    }

    public final void showEntireLoading() {
        // The guard stops a second toggle and keeps the placeholder from being added twice.
        // showView clears it.
        if (entireLoading) {
            return;
        }

        if (entireLoadingView == null) {
            entireLoadingView = createEntireLoadingView();
            itemContainer.addView(entireLoadingView, new ViewGroup.LayoutParams(-1, -1));
        }

        // Starts the pulse, or does nothing if the placeholder is already expanded.
        entireLoadingView.toggle();
        refreshLayout.setVisibility(View.GONE);
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
            PelsaLiaLog.info(TAG, "startEntireLoading mEmptyView GONE");
        }
        entireLoading = true;
    }

    public final void showView(View view) {
        // Clearing the flag lets a later showEntireLoading run again. A placeholder that is still
        // expanded first receives the content through attachContent.
        entireLoading = false;

        if (entireLoadingView != null && entireLoadingView.isExpanded()) {
            entireLoadingView.attachContent(view);
        }
        view.setVisibility(View.VISIBLE);
    }

    /**
     * With no override, no empty view exists and empty data shows the list. This may be called
     * several times, so an override should return non-null every time or never.
     */
    public View createEmptyView() {
        return null;
    }

    public abstract CollapsibleLayout createEntireLoadingView();
}
