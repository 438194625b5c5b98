/*
 * Connects a ViewGroup to a ScrollBar and forwards release, offset, touch, reset, scroll-change
 * and scroll-enable calls to it, each one doing nothing when no bar is held. The held bar comes
 * from casting the inherited host in the constructor, while createBehavior builds a fresh bar over
 * a view group through ScrollableViewAdapter. The adapter is the bar's view of the content: it
 * reads offsets, extents and ranges from a VCustomScrollView host, returns 0 for any other group,
 * and passes scroll and overlay requests back to the host.
 */
package ui.themed;

import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;

import com.torviria.widget.dialog.VCustomScrollView;

import scroller.ScrollBar;
import scroller.ScrollBarBuilder;
import scroller.ScrollListener;

public class ScrollBehaviorHolder extends ViewGroupBehavior {
    /**
     * Stays null when the host cast fails; every forwarding method below checks for null first and
     * then does nothing, with onTouch returning false.
     */
    public ScrollBar behavior;

    public ScrollBehaviorHolder(ViewGroup viewGroup) {
        super(viewGroup);
        this.behavior = null;
        try {
            // A ClassCastException or any other Throwable from this cast is swallowed, leaving
            // behavior null.
            this.behavior = (ScrollBar)host;
        }
        catch (Throwable unused) {
        }
    }

    @Override
    public Object getBehavior() {
        return this.behavior;
    }

    @Override
    public Object createBehavior(ViewGroup viewGroup) {
        try {
            // Zero padding, with an adapter over the same view group as the scroll target;
            // auto-hide and drag are switched off and scrolling on. Any Throwable while building
            // yields null instead of a bar.
            ScrollBar scrollBar = new ScrollBarBuilder(viewGroup).setPadding(0, 0, 0, 0).setScrollTarget(new ScrollableViewAdapter(viewGroup)).build();
            scrollBar.setAutoHideEnabled(false);
            scrollBar.setScrollEnabled(true);
            scrollBar.setDragEnabled(false);
            return scrollBar;
        }
        catch (Throwable unused) {
            return null;
        }
    }

    @Override
    public void release() {
        ScrollBar scrollBar = this.behavior;
        if (scrollBar != null) {
            scrollBar.release();
        }
    }

    @Override
    public void setOffset(float f) {
        ScrollBar scrollBar = this.behavior;
        if (scrollBar != null) {
            scrollBar.setOffset(f);
        }
    }

    @Override
    public boolean onTouch(MotionEvent motionEvent) {
        ScrollBar scrollBar = this.behavior;
        if (scrollBar != null) {
            return scrollBar.onTouch(motionEvent);
        }
        return false;
    }

    @Override
    public void reset() {
        ScrollBar scrollBar = this.behavior;
        if (scrollBar != null) {
            scrollBar.reset();
        }
    }

    @Override
    public void onScrollChanged(int i, int i2, int i3, int i4) {
        ScrollBar scrollBar = this.behavior;
        if (scrollBar != null) {
            // Only the second and fourth arguments reach the bar; the first and third are dropped.
            scrollBar.onScrollChanged(i2, i4);
        }
    }

    @Override
    public void setScrollEnabled(boolean z) {
        ScrollBar scrollBar = this.behavior;
        if (scrollBar != null) {
            scrollBar.setScrollEnabled(z);
        }
    }

    /**
     * Each metric getter returns the host's own value when it is a VCustomScrollView and 0
     * otherwise, so a plain ViewGroup looks to the bar as if it had no offset, extent or range.
     */
    public static class ScrollableViewAdapter implements ScrollBar.ScrollTarget {
        public final ViewGroup host;

        @Override
        public void setScrollListener(ScrollListener listener) {
        }

        public ScrollableViewAdapter(ViewGroup viewGroup) {
            this.host = viewGroup;
        }

        @Override
        public int getScrollAxis() {
            return -1;
        }

        @Override
        public void postAction(Runnable runnable) {
        }

        @Override
        public int getVerticalScrollOffset2() {
            ViewGroup viewGroup = this.host;
            if (viewGroup instanceof VCustomScrollView) {
                return ((VCustomScrollView)viewGroup).getVerticalScrollOffset();
            }
            return 0;
        }

        @Override
        public int getVerticalScrollExtent2() {
            ViewGroup viewGroup = this.host;
            if (viewGroup instanceof VCustomScrollView) {
                return ((VCustomScrollView)viewGroup).getVerticalScrollExtent();
            }
            return 0;
        }

        @Override
        public int getHorizontalScrollOffset2() {
            ViewGroup viewGroup = this.host;
            if (viewGroup instanceof VCustomScrollView) {
                return ((VCustomScrollView)viewGroup).getHorizontalScrollOffset();
            }
            return 0;
        }

        @Override
        public int getHorizontalScrollExtent() {
            ViewGroup viewGroup = this.host;
            if (viewGroup instanceof VCustomScrollView) {
                return ((VCustomScrollView)viewGroup).getHorizontalScrollOExtent();
            }
            return 0;
        }

        @Override
        public int getVerticalScrollRange2() {
            ViewGroup viewGroup = this.host;
            if (viewGroup instanceof VCustomScrollView) {
                return ((VCustomScrollView)viewGroup).getVerticalScrollRange();
            }
            return 0;
        }

        @Override
        public void scrollVerticalTo(int i) {
            ViewGroup viewGroup = this.host;
            // Only a VCustomScrollView host is moved here; for any other host the request is
            // ignored, unlike scrollBy below.
            if (viewGroup instanceof VCustomScrollView) {
                ((VCustomScrollView)viewGroup).b(i);
            }
        }

        @Override
        public CharSequence getTitle() {
            return null;
        }

        @Override
        public int getHorizontalScrollRange2() {
            ViewGroup viewGroup = this.host;
            if (viewGroup instanceof VCustomScrollView) {
                return ((VCustomScrollView)viewGroup).getHorizontalScrollRange();
            }
            return 0;
        }

        @Override
        public void scrollBy(int i, int i2) {
            // Goes to the host's own scrollBy for any ViewGroup type, without the
            // VCustomScrollView check the other methods use.
            host.scrollBy(i, i2);
        }

        @Override
        public ViewGroupOverlay getOverlay() {
            return host.getOverlay();
        }
    }
}
