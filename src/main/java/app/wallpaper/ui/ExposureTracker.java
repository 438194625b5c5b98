/*
 * Records which list items have been completely visible in a RecyclerView and reports their ids as
 * one joined string. While the tracker is enabled, scroll callbacks and enable() add the
 * completely visible positions to pendingPositions. flushPendingPositions later maps those
 * positions to ids through the items snapshot. setItems flushes before replacing the snapshot, so
 * positions resolve against the list that was on screen when they were seen. consumeExposedIds
 * flushes, returns the joined ids and clears them.
 */
package app.wallpaper.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.moodcube.ui.welravex.wallpaper.bean.ResItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ExposureTracker extends RecyclerView.OnScrollListener {

    public final RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;

    // Positions seen on screen, not yet resolved to item ids
    public final HashSet pendingPositions = new HashSet();
    /**
     * Being a set, it holds each id once between consumeExposedIds calls, however often the item
     * scrolls into view.
     */
    public final HashSet exposedIds = new HashSet();

    public List items;
    public int scrollState = RecyclerView.SCROLL_STATE_IDLE;
    public boolean enabled = false;
    public String pageName = "";

    public ExposureTracker(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(this);
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    /**
     * Records the items visible right now on every call, even when the tracker is already enabled.
     */
    public void enable() {
        if (!enabled) {
            enabled = true;
        }
        addVisiblePositions();
    }

    public void disable() {
        if (enabled) {
            enabled = false;
        }
    }

    /**
     * A null list is ignored and keeps the old snapshot. The copy means later changes to the
     * caller's list do not shift the position-to-id mapping.
     */
    public void setItems(List items) {
        if (items == null) {
            return;
        }
        flushPendingPositions();
        this.items = new ArrayList(items);
    }

    /**
     * The key is stored boxed as an Integer, and flushPendingPositions reads it back as an index
     * into items.
     */
    public int positionToKey(int position) {
        return position;
    }

    /**
     * Returns null when nothing has been exposed, including when items was never set, because
     * pending positions then stay unresolved.
     */
    public String consumeExposedIds() {
        flushPendingPositions();
        if (exposedIds.isEmpty()) {
            return null;
        }
        String ids = WallpaperStats.joinIds(exposedIds);
        exposedIds.clear();
        return ids;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        this.scrollState = newState;
        if (enabled && newState == RecyclerView.SCROLL_STATE_IDLE) {
            addVisiblePositions();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Only frames scrolled while dragging are recorded; fling frames are skipped, and the
        // final view is picked up when the state returns to idle.
        if (enabled && scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
            addVisiblePositions();
        }
    }

    public final void addVisiblePositions() {
        // Cached after the first LinearLayoutManager is found; any other layout manager makes
        // every call record nothing.
        if (layoutManager == null) {
            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            if (!(lm instanceof LinearLayoutManager)) {
                return;
            }
            layoutManager = (LinearLayoutManager) lm;
        }
        int first = layoutManager.findFirstCompletelyVisibleItemPosition();
        int last = layoutManager.findLastCompletelyVisibleItemPosition();
        // RecyclerView reports -1 when no item is completely visible, so nothing is added.
        if (first < 0 || last < 0 || first > last) {
            return;
        }
        for (int i = first; i <= last; i++) {
            pendingPositions.add(positionToKey(i));
        }
    }

    public final void flushPendingPositions() {
        // If items is still null, the pending positions are kept for a later flush instead of
        // being dropped.
        if (pendingPositions.isEmpty() || items == null) {
            return;
        }
        int count = items.size();
        for (Object obj : pendingPositions) {
            int pos = ((Integer) obj).intValue();
            // Positions outside the current list are discarded but still cleared; for example,
            // position 7 with 5 items yields no id.
            if (pos >= 0 && pos < count) {
                exposedIds.add(WallpaperStats.wallpaperId((ResItem) items.get(pos)));
            }
        }
        pendingPositions.clear();
    }
}
