/*
 * Adapts NestedScrollLayout to the NestedScrollingParent2 and NestedScrollingParent3 callbacks.
 * Untyped legacy callbacks forward to the typed ones with type 0, ViewCompat.TYPE_TOUCH. A nested
 * scroll is accepted only along the axis matching getOrientation(). When the nested scroll stops
 * with a nonzero f, r is set and a spring-back is started through o. Pre-flings are consumed while
 * f is nonzero or r is set.
 */
package spring.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.NestedScrollingParent3;

import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import app.imagecache.PelsaLiaLog;

public abstract class NestedSpringLayout extends NestedScrollLayout implements NestedScrollingParent2, NestedScrollingParent3 {
    public NestedSpringLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public int getNestedScrollAxes() {
        // The axes come from d rather than from the superclass.
        return d.getNestedScrollAxes();
    }

    @Override
    public void onNestedScrollAccepted(View view, View view2, int i, int i2) {
        // super gets the untyped form; the type reaches only the helper.
        super.onNestedScrollAccepted(view, view2, i);
        PelsaLiaLog.debug("NestedScrollLayout", "onNestedScrollAccepted");
        d.onNestedScrollAccepted(view, view2, i, i2);
        // The target is kept in c until onStopNestedScroll sets it back to null.
        this.c = view2;
    }

    @Override
    public void onStopNestedScroll(View view, int i) {
        PelsaLiaLog.debug("NestedScrollLayout", "onStopNestedScroll, mMoveDistance = " + this.f);
        d.onStopNestedScroll(view, i);
        // For example, f = 37.6 is truncated to 37 and passed to o.I for orientation 1 or to o.H
        // otherwise. A zero f skips this block and leaves r unchanged.
        float f2 = this.f;
        if (f2 != 0.0f) {
            this.r = true;
            if (getOrientation() == 1) {
                o.I((int) f2, 0, 0);
            } else {
                o.H((int) f2, 0, 0);
            }
            postInvalidateOnAnimation();
        }
        this.c = null;
    }

    @Override
    public void onNestedPreScroll(View view, int i, int i2, int[] iArr, int i3) {
        // The scroll type i3 is dropped; w receives only the deltas and the consumed array.
        w(i, i2, iArr);
    }

    @Override
    public void onNestedScroll(View view, int i, int i2, int i3, int i4, int i5, int[] iArr) {
        // Only touch steps (type 0) reach the superclass, and non-touch steps are ignored. The
        // consumed array is never written here.
        if (i5 == 0) {
            super.onNestedScroll(view, i, i2, i3, i4);
        }
    }

    @Override
    public void onNestedScroll(View view, int i, int i2, int i3, int i4, int i5) {
        // Passes the field N as the consumed array when the version-2 callback arrives.
        onNestedScroll(view, i, i2, i3, i4, i5, this.N);
    }

    @Override
    public boolean onStartNestedScroll(View view, View view2, int i, int i2) {
        PelsaLiaLog.debug("NestedScrollLayout", "onStartNestedScroll2");
        // Bits 2 and 1 are ViewCompat.SCROLL_AXIS_VERTICAL and SCROLL_AXIS_HORIZONTAL. The scroll
        // type i2 is ignored.
        if (getOrientation() == 1) {
            return (i & 2) != 0;
        }
        return (i & 1) != 0;
    }

    @Override
    public void onLayout(boolean z, int i, int i2, int i3, int i4) {
        super.onLayout(z, i, i2, i3, i4);
    }

    @Override
    public void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        PelsaLiaLog.debug("NestedScrollLayout", "onNestedPreFling, velocityX = " + velocityX + ", velocityY = " + velocityY + ", moveDistance = " + this.f);
        // Returning true consumes the fling, which happens whenever f is nonzero or r is set.
        // Otherwise the child always keeps the fling. v(velocityX, velocityY) runs only if the flag for that
        // direction allows it, and a zero velocity passes both checks.
        if (this.f == 0.0f && !this.r) {
            if (getOrientation() == 1) {
                // For example, with orientation 1, f at 0, r false and t false, a velocityY of
                // -1200 returns false without calling v.
                if (!this.t && velocityY < 0.0f) {
                    return false;
                }
                if (!this.u && velocityY > 0.0f) {
                    return false;
                }
            } else {
                if (!this.w && velocityX < 0.0f) {
                    return false;
                }
                if (!this.v && velocityX > 0.0f) {
                    return false;
                }
            }
            v(velocityX, velocityY);
            return false;
        }
        return true;
    }

    /**
     * The untyped overloads below all pass type 0, so legacy callers follow the touch paths above.
     */
    @Override
    public void onNestedPreScroll(View view, int i, int i2, int[] iArr) {
        onNestedPreScroll(view, i, i2, iArr, 0);
    }

    @Override
    public void onNestedScroll(View view, int i, int i2, int i3, int i4) {
        onNestedScroll(view, i, i2, i3, i4, 0);
    }

    @Override
    public void onNestedScrollAccepted(View view, View view2, int i) {
        onNestedScrollAccepted(view, view2, i, 0);
    }

    @Override
    public boolean onStartNestedScroll(View view, View view2, int i) {
        return onStartNestedScroll(view, view2, i, 0);
    }

    @Override
    public void onStopNestedScroll(View view) {
        onStopNestedScroll(view, 0);
    }
}
