// Stand-in for the vendor UI kit's tab touch helper: drags the tab strip, lets it stretch past its ends with resistance and springs it back on release.
package tablayout;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.OvershootInterpolator;

/**
 * Keeps the state of one gesture, shared by both touch methods. downX and lastX are set on
 * ACTION_DOWN and dragging is set while intercepting. The VelocityTracker lives from the first
 * handled event until ACTION_UP or ACTION_CANCEL.
 */
public class TabTouchHelper {
    /**
     * Past either end, the strip moves 0.4 pixel for each pixel the finger moves, so a 50-pixel
     * pull shifts it by 20 pixels.
     */
    private static final float OVERSCROLL_RESISTANCE = 0.4f;

    private final TabLayoutBase tabLayout;
    private final int touchSlop;
    private VelocityTracker velocityTracker;
    private float downX;
    private float lastX;
    private boolean dragging;

    public TabTouchHelper(TabLayoutBase tabLayout, Context context) {
        this.tabLayout = tabLayout;
        // The slop is scaled to screen density, in pixels.
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Takes over the gesture once it moves sideways by more than the touch slop.
     */
    public boolean interceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                lastX = downX;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance from the down point counts. Resetting lastX means the
                // first handled move does not jump by the slop distance.
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    lastX = ev.getX();
                }
                break;
            default:
                // Up, cancel and any other action end the drag state.
                dragging = false;
                break;
        }
        return dragging;
    }

    public void handleTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                lastX = downX;
                // Stops a running spring-back so the finger takes over from where the strip now
                // is.
                tabLayout.animate().cancel();
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left gives a positive dx, which scrolls toward the end.
                float dx = lastX - ev.getX();
                lastX = ev.getX();
                drag(dx);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Units of 1000 give pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getXVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                // A strip that is still stretched springs back instead of flinging. Only an
                // unstretched strip on ACTION_UP flings, with the velocity negated because a
                // leftward finger scrolls forward.
                if (tabLayout.getTranslationX() != 0) {
                    tabLayout.animate().translationX(0).setInterpolator(new OvershootInterpolator(1.0f))
                            .setDuration(tabLayout.getScrollDuration()).start();
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    tabLayout.fling((int) -velocity);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Scrolls by dx; past either end the whole strip moves instead, by a part of dx.
     */
    private void drag(float dx) {
        View content = tabLayout.getChildAt(0);
        // Content wider than the inner width can scroll by the difference. For example, content
        // 1200, width 1000 and padding 20 and 20 give 1200 - 960 = 240, and narrower content gives
        // 0.
        int maxScroll = content == null ? 0
                : Math.max(0, content.getWidth() - (tabLayout.getWidth() - tabLayout.getPaddingLeft() - tabLayout.getPaddingRight()));
        float translation = tabLayout.getTranslationX();
        int scroll = tabLayout.getScrollX();
        // At scroll 0, a finger moving 30 pixels right gives dx = -30, which counts as pulling at
        // the start, so the translation becomes 0 - (-30 * 0.4) = 12.
        boolean pullingStart = dx < 0 && scroll <= 0;
        boolean pullingEnd = dx > 0 && scroll >= maxScroll;
        if (translation != 0 || pullingStart || pullingEnd) {
            float next = translation - dx * OVERSCROLL_RESISTANCE;
            // Pushing back toward the rest position stops at 0, and scrolling takes over again.
            if (translation > 0 && next < 0 || translation < 0 && next > 0) {
                next = 0;
            }
            tabLayout.setTranslationX(next);
        } else {
            // The cast drops the fraction of dx, so moves of less than one pixel do not scroll.
            tabLayout.scrollBy((int) dx, 0);
        }
    }
}
