/*
 * Drives a horizontally scrolling wallpaper preview strip whose adapter positions wrap onto the
 * item list. The layout manager measures the item width on the first layout. After each layout or
 * scroll step it focuses the child nearest the second slot and rewrites that child's accessibility
 * text. A selection comes from a tap, from a drag that settles, or from a centre change during a
 * slow tracked touch, and each one reaches the listener through selectPosition. applyItemList
 * replaces the data, repositions the strip around the selection and passes the items to the
 * exposure tracker.
 */
package app.wallpaper.preview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.imagecache.PelsaLiaLog;
import app.theme.ThemeUtils;
import app.wallpaper.ui.ExposureTracker;
import app.wallpaper.ui.WallpaperStats;

import com.vivo.moodcube.R;
import com.vivo.moodcube.ui.welravex.wallpaper.PreviewListViewLoadingView;
import com.vivo.moodcube.ui.welravex.wallpaper.WallpaperPreviewRecyclerView;
import com.vivo.moodcube.ui.welravex.wallpaper.bean.ResItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal preview strip. Adapter positions map to list indices modulo the item count
 * (toRealPosition), and the centre item is the child nearest itemWidth * 1.5 past getPaddingLeft().
 */
public class PreviewListView {
    private static final String TAG = "WallpaperPreviewListView";
    /**
     * Threshold in px/s, the same units as velocityX. A tracked touch slower than this lets a
     * centre change become a selection.
     */
    private static final float SNAP_FLUNG_VELOCITY_X = 500.0f;
    public final Context context;
    public final WallpaperPreviewRecyclerView previewList;
    public PreviewListViewLoadingView loadingView;
    public PreviewLayoutManager layoutManager;
    public WallpaperPreviewAdapter adapter;
    public OnItemSelectedListener selectListener;
    public VelocityTracker velocityTracker;
    public ExposureTracker snapHelper;
    /**
     * List index of the selection, not an adapter position. It is -1 until data arrives.
     */
    public int selectedPosition = -1;
    /**
     * Null until the first applyItemList call. That call uses the null to choose absolute
     * positioning, and getItemCount reports 0 while it is null.
     */
    public List itemList;
    /** Absolute horizontal velocity of the tracked touch in px/s; zero when no touch is tracked. */
    public float velocityX = 0.0f;
    /**
     * Guards pause and resume so each acts only on an actual change of state.
     */
    public boolean paused = false;
    /**
     * Set from a negative selection index. While it is true, touches are disabled, taps and
     * settles select nothing, and the layout manager clears its focused child.
     */
    public boolean noSelection = true;
    /**
     * True while the list is dragged or settling, or after an update that keeps the
     * selection; handed to the view holders when their focus changes.
     */
    public boolean scrolling = false;

    public PreviewListView(View rootView) {
        previewList = rootView.findViewById(R.id.wallpaper_preview_list);
        loadingView = rootView.findViewById(R.id.wallpaper_preview_list_loading);
        context = previewList.getContext();
    }

    /**
     * Must run before the other methods. It creates the layout manager, adapter and exposure
     * tracker, which most of them use without a null check.
     */
    public void setupViews() {
        layoutManager = new PreviewLayoutManager(context);
        previewList.setLayoutManager(layoutManager);
        ThemeUtils.clearAccessibilityEventText(previewList);
        adapter = new WallpaperPreviewAdapter(context);
        adapter.setOnItemClickListener(new ItemSelectClickListener());
        previewList.setAdapter(adapter);
        previewList.addOnScrollListener(new PreviewScrollListener());
        new LinearSnapHelper().attachToRecyclerView(previewList);
        previewList.setOnTouchListener(new PreviewTouchListener());
        snapHelper = new PreviewSnapHelper(previewList);
        snapHelper.setPageName("preview list");
    }

    public final void enableEvents() {
        previewList.setDisableEvent(false);
    }

    /** If the fling was slow enough, snap the settled position into the selection. */
    public final void snapIfSlow(int key) {
        // velocityX is zero whenever no touch is tracked, and UP or CANCEL releases the tracker.
        // So this acts only while a finger is down and moving slower than 500 px/s.
        if (velocityX <= 0.0f || velocityX >= SNAP_FLUNG_VELOCITY_X) {
            return;
        }
        // key is an adapter position. toRealPosition turns it into the list index that
        // selectPosition compares and reports.
        if (selectPosition(toRealPosition(key))) {
            WallpaperStats.enableSlideStats();
        }
    }

    public final void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
            velocityX = 0.0f;
        }
    }

    public final void scrollToItemCentered(int position, boolean smooth) {
        int nearestPos = findNearestPosition(position);
        // One less puts the target in the second slot once scrollToPosition aligns scrollPos with
        // the left padding. That slot's centre is where updateCenterItem looks. Example: nearest 9
        // scrolls 8 to the edge, and 9 ends up centred.
        int scrollPos = nearestPos - 1;
        scrollToPosition(scrollPos, smooth);
    }

    public final void scrollToPosition(int pos, boolean smooth) {
        int offsetUnit = layoutManager.getItemWidth();
        // Stays zero until the first layout measures a child, so calls made before then do
        // nothing.
        if (offsetUnit == 0) {
            return;
        }
        // Anchors on the attached child matching layoutManager.findFirstVisibleItemPosition(). Without such a child there is
        // no reference point and nothing scrolls.
        int target = layoutManager.findFirstVisibleItemPosition();
        int n = previewList.getChildCount();
        if (n == 0) {
            return;
        }
        View found = null;
        int i = 0;
        View v;
        while (true) {
            if (i >= n) {
                break;
            }
            v = previewList.getChildAt(i);
            // Compares layout positions, because target is an adapter position and not a list
            // index.
            if (v != null && previewList.getChildLayoutPosition(v) == target) {
                found = v;
                break;
            }
            ++i;
        }
        if (found == null) {
            return;
        }
        int left = found.getLeft();
        // Example: itemWidth 200, pos 3 past target, anchor left -50. dx = 600 - 50 - getPaddingLeft(), so
        // item pos, which stands at left + offset, comes to the left padding edge.
        int offset = (pos - target) * offsetUnit;
        int dx = offset + left - layoutManager.getPaddingLeft();
        if (smooth) {
            previewList.smoothScrollBy(dx, 0);
        } else {
            previewList.scrollBy(dx, 0);
        }
    }

    public void selectItemSmoothly(int position) {
        if (noSelection) {
            return;
        }
        // Only moves the strip and records the index. Unlike selectPosition, it never calls the
        // listener.
        if (selectedPosition == position) {
            return;
        }
        PelsaLiaLog.debug(TAG, "setItemSelectSmoothly -> " + position);
        // Recorded before scrolling, so a repeat call for the same position during the animation
        // returns early.
        selectedPosition = position;
        scrollToItemCentered(position, true);
    }

    public void setOnItemSelectListener(OnItemSelectedListener l) {
        selectListener = l;
    }

    public void hideLoading() {
        loadingView.toggle();
        previewList.setVisibility(View.GONE);
    }

    public void pause() {
        if (paused) {
            return;
        }
        paused = true;
        // The null check lets pause run before setupViews without failing; resume below does the
        // same.
        if (snapHelper != null) {
            snapHelper.enable();
        }
    }

    public final void addLayoutListener() {
        // One-shot listener: after the next global layout, once new children are placed, it
        // enables the tracker and removes itself. Each applyItemList call registers a fresh one.
        previewList.getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    snapHelper.enable();
                    previewList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        );
    }

    public void resume() {
        if (!paused) {
            return;
        }
        paused = false;
        if (snapHelper != null) {
            snapHelper.disable();
        }
    }

    public final void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        // Units of 1000 give pixels per second, capped at the platform's maximum fling velocity.
        // Only the magnitude is kept, so the direction is lost.
        velocityTracker.computeCurrentVelocity(
            1000,
            ViewConfiguration.get(context).getScaledMaximumFlingVelocity()
        );
        velocityX = Math.abs(velocityTracker.getXVelocity());
    }

    public void updateItems(List items, int pos) {
        applyItemList(items, pos, false, 0);
    }

    public void applyItemList(List newItems, int selectionPos, boolean scrollToSelection, int oldSelectionPos) {
        int effectivePos;
        boolean wasFirstTime;
        noSelection = selectionPos < 0;
        if (noSelection) {
            previewList.setDisableEvent(true);
        } else if (previewList.isDisableEvent()) {
            // Events stay off for 100 ms only when the strip is about to animate to a different
            // selection. In every other case they come back at once.
            if (!scrollToSelection || selectionPos == oldSelectionPos) {
                previewList.setDisableEvent(false);
            } else {
                previewList.postDelayed(
                    () -> enableEvents(),
                    100L
                );
            }
        }
        // The first call positions the list absolutely via scrollToPosition. Later calls scroll relative to the
        // current children.
        wasFirstTime = itemList == null;
        itemList = newItems;
        selectedPosition = selectionPos;
        adapter.setItems(newItems);
        adapter.notifyDataSetChanged();
        // An update that keeps the selection is treated like an ongoing scroll by the view holders.
        if (scrollToSelection) {
            // Only ever set here. The scroll listener overwrites it on its next state change.
            scrolling = true;
        }
        // With no selection, the strip is placed as if index 1 were selected.
        effectivePos = noSelection ? 1 : selectedPosition;
        if (wasFirstTime) {
            PelsaLiaLog.debug(TAG, "updateItemList for first time, pos:" + selectedPosition);
            // The returned position becomes the first visible child, which leaves effectivePos in
            // the centre slot.
            int centeredPos = getCenteredPosition(effectivePos);
            previewList.scrollToPosition(centeredPos);
        } else {
            PelsaLiaLog.debug(TAG, "updateItemList for update time, pos:" + selectedPosition);
            scrollToItemCentered(effectivePos, false);
        }
        snapHelper.setItems(itemList);
        addLayoutListener();
        updateLoadingState();
        // selectedPosition already holds the kept item's new index.
        // selectItemSmoothly(oldSelectionPos) therefore passes its equality check and animates to
        // the caller's pos without notifying the listener.
        if (scrollToSelection && selectionPos != oldSelectionPos) {
            selectItemSmoothly(oldSelectionPos);
        }
    }

    /**
     * Keeps the item one past layoutManager.findFirstVisibleItemPosition() in view across a list change. Its index in the
     * new list becomes the selection, then the list animates to pos. The first isSame match wins.
     * With pos < 0 or no match, this is a plain update.
     */
    public void updateItemsKeepSelection(List items, int pos) {
        if (pos >= 0) {
            ResItem curr = getNextItem();
            if (curr != null) {
                int n = items.size();
                for (int i = 0; i < n; ++i) {
                    ResItem item = (ResItem) items.get(i);
                    if (curr.isSame(item)) {
                        applyItemList(items, i, true, pos);
                        return;
                    }
                }
            }
        }
        applyItemList(items, pos, false, 0);
    }

    public final boolean selectPosition(int position) {
        if (noSelection) {
            return false;
        }
        // Returns true only for a real change. Callers use that to decide whether to enable slide
        // statistics.
        if (selectedPosition == position) {
            return false;
        }
        selectedPosition = position;
        if (selectListener != null) {
            selectListener.onItemSelected(position);
        }
        return true;
    }

    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public final int getCenteredPosition(int pos) {
        // 1073741823 is Integer.MAX_VALUE / 2. Subtracting its list index leaves a multiple of the
        // count, so the result maps to index pos - 1 and pos itself lands in the centre slot.
        // Example: count 5 and 1073741823 % 5 = 3, so pos 2 gives 1073741820 + 2 - 1 = 1073741821,
        // which is index 1.
        int center = 1073741823;
        int realCenter = toRealPosition(center);
        int offset = center - realCenter + pos;
        return offset - 1;
    }

    public final int findNearestPosition(int position) {
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        // The middle of the visible range is the reference. The target's distance is measured both
        // ways round the wrap, the shorter way wins, and a tie goes forward. Example: visible
        // 10..13 and count 5, so centre 11 is index 1. Target 4 is 3 forward or 2 back, so 9 is
        // returned.
        int half = (lastVisible - firstVisible) / 2;
        int centerPos = firstVisible + half;
        int centerReal = toRealPosition(centerPos);
        if (position == centerReal) {
            return centerPos;
        }
        if (position > centerReal) {
            int forward = position - centerReal;
            int backward = centerReal + getItemCount() - position;
            if (forward <= backward) {
                return centerPos + forward;
            } else {
                return centerPos - backward;
            }
        } else {
            int forward = position + getItemCount() - centerReal;
            int backward = centerReal - position;
            if (forward <= backward) {
                return centerPos + forward;
            } else {
                return centerPos - backward;
            }
        }
    }

    public final int toRealPosition(int position) {
        int count = getItemCount();
        // With no items there is no index. Callers' range checks reject the -1.
        if (count == 0) {
            return -1;
        }
        int real = position % count;
        // Java's % keeps the dividend's sign, so -1 with count 5 gives -1, which is lifted to 4.
        if (real < 0) {
            real += count;
        }
        return real;
    }

    public final void updateLoadingState() {
        // If the loading view is neither expanded nor visible, nothing changes here.
        if (loadingView.isExpanded()) {
            loadingView.attachContent(previewList);
            previewList.setVisibility(View.VISIBLE);
        } else if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
            previewList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns null rather than an empty list, including when the first or last visible position is -1 or first > last.
     */
    public List getVisibleItems() {
        if (itemList == null || itemList.isEmpty()) {
            return null;
        }
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        if (first == -1 || last == -1 || first > last) {
            return null;
        }
        List visible = new ArrayList();
        // Positions wrap, so when more children are visible than there are items, an item is added
        // more than once. Example: count 2 and positions 4..7 give items 0, 1, 0, 1.
        while (first <= last) {
            int realPos = toRealPosition(first);
            if (realPos >= 0 && realPos < itemList.size()) {
                ResItem item = (ResItem) itemList.get(realPos);
                visible.add(item);
            }
            ++first;
        }
        if (visible.isEmpty()) {
            return null;
        }
        return visible;
    }

    public String getPreviewTag() {
        if (snapHelper != null) {
            // Without a tracker there are no exposure ids, so the result is null.
            return snapHelper.consumeExposedIds();
        }
        return null;
    }

    /**
     * Returns null if the list is empty or the first visible position is -1.
     */
    public final ResItem getNextItem() {
        if (itemList == null || itemList.isEmpty()) {
            return null;
        }
        int pos = layoutManager.findFirstVisibleItemPosition();
        if (pos == -1) {
            return null;
        }
        // One past the first visible position is the centre slot, the same slot
        // scrollToItemCentered puts a selection in.
        pos = toRealPosition(pos + 1);
        if (pos >= 0 && pos < itemList.size()) {
            return (ResItem) itemList.get(pos);
        }
        return null;
    }

    public final int getItemCount() {
        if (itemList == null) {
            return 0;
        }
        return itemList.size();
    }

    public boolean hasEnoughItems() {
        // True for four or more items. A null list counts as too few.
        return itemList != null && itemList.size() >= 4;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    public final class PreviewScrollListener extends RecyclerView.OnScrollListener {
        public boolean dragging = false;

        public PreviewScrollListener() {}

        @Override
        public void onScrollStateChanged(RecyclerView rv, int state) {
            // State 0 is idle, 1 dragging and 2 settling. This check runs before dragging is
            // cleared below. Only an idle that ends a drag, including the settle after it, selects
            // the centred item, and an idle reached by a programmatic scroll does not.
            if (!noSelection && state == 0 && dragging) {
                int centerPos = layoutManager.getCenterAdapterPosition();
                if (centerPos >= 0) {
                    if (selectPosition(toRealPosition(centerPos))) {
                        WallpaperStats.enableSlideStats();
                    }
                }
            }
            if (state == 1) {
                // Stops ancestors from intercepting touches while the strip is dragged. Permission
                // is given back at idle.
                previewList.requestDisallowInterceptTouchEvent(true);
                dragging = true;
            } else if (state == 0) {
                previewList.requestDisallowInterceptTouchEvent(false);
                dragging = false;
            }
            // Any other state, including idle, clears scrolling. That also ends the scrolling flag
            // set by applyItemList.
            scrolling = state == 1 || state == 2;
        }
    }

    public final class ItemSelectClickListener implements WallpaperPreviewAdapter.OnItemClickListener {
        public ItemSelectClickListener() {}

        @Override
        public void onItemClick(int position) {
            // Rapid repeat taps are dropped before any state changes.
            if (ThemeUtils.isFastClick()) {
                PelsaLiaLog.debug(TAG, "handle PreviewList Item fast Click !");
                return;
            }
            if (noSelection) {
                return;
            }
            if (selectedPosition == position) {
                return;
            }
            WallpaperStats.enableClickStats();
            // Scrolls first; selectPosition then records the index and notifies the listener.
            scrollToItemCentered(position, true);
            selectPosition(position);
        }
    }

    public final class PreviewTouchListener implements View.OnTouchListener {
        public PreviewTouchListener() {}

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            // Action 0 is DOWN and 2 MOVE, which feed the tracker. 1 is UP and 3 CANCEL, which
            // release it and zero velocityX. Returning false leaves every event to the
            // RecyclerView's own handling.
            if (action != 0 && action != 2) {
                if (action == 1 || action == 3) {
                    releaseVelocityTracker();
                    return false;
                }
                return false;
            }
            trackVelocity(event);
            return false;
        }
    }

    public class PreviewSnapHelper extends ExposureTracker {
        public PreviewSnapHelper(RecyclerView recyclerView) {
            super(recyclerView);
        }

        @Override
        public int positionToKey(int position) {
            // Keys are list indices, so all adapter positions that wrap onto one item share a key.
            return toRealPosition(position);
        }
    }

    public class PreviewLayoutManager extends LinearLayoutManager {
        /**
         * Decorated width of a child, taken from the first layout that has one and never updated
         * afterwards. All scroll and centre arithmetic uses this single width.
         */
        public int itemWidth;
        /**
         * Child currently focused. Each update compares it by identity with the nearest child.
         */
        public View centerView;

        public PreviewLayoutManager(Context context) {
            super(context, 0, false);
        }

        /**
         * Picks the child whose centre is nearest itemWidth * 1.5 past getPaddingLeft(); on a tie the earlier
         * child is kept. force re-applies focus when the centre did not change.
         */
        public final void updateCenterItem(boolean force) {
            int childCount = getChildCount();
            if (childCount == 0) {
                return;
            }
            int paddingLeft = getPaddingLeft();
            int center = itemWidth + itemWidth / 2 + paddingLeft;
            View nearest = null;
            int minDist = Integer.MAX_VALUE;
            for (int i = 0; i < childCount; ++i) {
                View child = getChildAt(i);
                if (child != null) {
                    // Decorated edges include the grid spacing, so the centres compared here match
                    // the itemWidth unit.
                    int childCenter = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2;
                    int dist = Math.abs(center - childCenter);
                    if (dist < minDist) {
                        nearest = child;
                        minDist = dist;
                    }
                }
            }
            // typeName comes from the current centre's tag, read as a list index. A tag past the
            // end passes a null item to getWallpaperTypeName.
            String typeName = null;
            if (centerView != null && previewList.getChildViewHolder(centerView).itemView != null && previewList.getChildViewHolder(centerView).itemView.getTag() != null) {
                int position = (Integer) previewList.getChildViewHolder(centerView).itemView.getTag();
                ResItem curentItem;
                if (itemList != null && position < itemList.size()) {
                    curentItem = (ResItem) itemList.get(position);
                } else {
                    curentItem = null;
                }
                typeName = ThemeUtils.getWallpaperTypeName(context, curentItem);
            }
            if (centerView != nearest) {
                if (centerView != null) {
                    String text = String.format(
                        PreviewListView.this.context.getString(R.string.speech_text_wallpaper_reduce),
                        typeName,
                        PreviewListView.this.context.getString(R.string.speech_text_btn)
                    );
                    ((WallpaperPreviewAdapter.PreviewViewHolder)previewList.getChildViewHolder(centerView)).setFocused(false, scrolling);
                    previewList.getChildViewHolder(centerView).itemView.setContentDescription(text);
                    ThemeUtils.disableAccessibilityClick(previewList.getChildViewHolder(centerView).itemView);
                }
                centerView = nearest;
                if (nearest != null) {
                    if (centerView != null && previewList.getChildViewHolder(centerView).itemView != null && previewList.getChildViewHolder(centerView).itemView.getTag() != null) {
                        int position = (Integer)previewList.getChildViewHolder(centerView).itemView.getTag();
                        ResItem curentItem = (itemList == null || position >= itemList.size()) ? null : (ResItem)itemList.get(position);
                        typeName = ThemeUtils.getWallpaperTypeName(context, curentItem);
                    }
                    String text = String.format(
                        context.getString(R.string.speech_text_wallpaper_current_checked),
                        typeName
                    );
                    ((WallpaperPreviewAdapter.PreviewViewHolder)previewList.getChildViewHolder(centerView)).setFocused(true, scrolling);
                    // 128 is AccessibilityEvent.TYPE_VIEW_HOVER_ENTER, sent so accessibility
                    // services pick up the newly centred item.
                    previewList.getChildViewHolder(centerView).itemView.sendAccessibilityEvent(128);
                    previewList.getChildViewHolder(centerView).itemView.setContentDescription(text);
                    ThemeUtils.disableAccessibilityClick(previewList.getChildViewHolder(centerView).itemView);
                }
                // A centre change during a slow tracked touch becomes a selection through
                // snapIfSlow.
                int centerPos = layoutManager.getCenterAdapterPosition();
                if (centerPos >= 0) {
                    snapIfSlow(centerPos);
                }
            } else if (nearest != null && force) {
                String text = String.format(
                    context.getString(R.string.speech_text_wallpaper_current_checked),
                    typeName
                );
                ((WallpaperPreviewAdapter.PreviewViewHolder)previewList.getChildViewHolder(centerView)).setFocused(true, scrolling);
                previewList.getChildViewHolder(centerView).itemView.sendAccessibilityEvent(128);
                previewList.getChildViewHolder(centerView).itemView.setContentDescription(text);
                ThemeUtils.disableAccessibilityClick(previewList.getChildViewHolder(centerView).itemView);
            }
        }

        public final void clearCenterItem() {
            if (centerView != null) {
                ((WallpaperPreviewAdapter.PreviewViewHolder)previewList.getChildViewHolder(centerView)).setFocused(false, scrolling);
                centerView = null;
            }
        }

        /**
         * Layout position of the centred child, or -1 when there is none.
         */
        public final int getCenterAdapterPosition() {
            if (centerView != null) {
                return previewList.getChildLayoutPosition(centerView);
            }
            return -1;
        }

        public final int getItemWidth() {
            return itemWidth;
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            super.onLayoutChildren(recycler, state);
            View firstChild = getChildAt(0);
            // Measured only while zero, so a later layout with other widths keeps the first value.
            if (itemWidth == 0 && firstChild != null) {
                itemWidth = getDecoratedMeasuredWidth(firstChild);
            }
            if (noSelection) {
                clearCenterItem();
            } else {
                updateCenterItem(true);
            }
        }

        @Override
        public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
            // Calls super and refreshes the centre only when the orientation is horizontal (0); otherwise returns 0
            // without calling super.
            if (getOrientation() == 0) {
                int scrollDelta = super.scrollHorizontallyBy(dx, recycler, state);
                if (noSelection) {
                    clearCenterItem();
                } else {
                    // force is false here, so focus and text change only when a different child
                    // becomes nearest.
                    updateCenterItem(false);
                }
                return scrollDelta;
            }
            return 0;
        }
    }
}
