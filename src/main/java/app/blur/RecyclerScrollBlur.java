/*
 * Turns the position of a RecyclerView's first and last items, relative to a top view and a bottom
 * view, into top and bottom blur percentages between 0 and 1, and reports them to a BlurListener.
 * onScrolled turns the measured distances into percentages itself. applyNestedBlur refreshes the
 * distances and passes them, with a scroll delta, to ScrollBlurCalc.calculateScrollBlur. Both
 * methods keep topDistance, bottomDistance, topPercent and bottomPercent in fields, so each call
 * starts from the values the previous call left. nestedScroll chooses whether distances come from
 * window coordinates (true) or from toolbar height, scroll offset and child bottoms (false).
 */
package app.blur;

import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.d0_2;
import com.torviria.core.utils.p_2;
import com.torviria.core.utils.s_2;
import com.torviria.core.utils.u_2;
import com.torviria.core.utils.v_2;
import com.torviria.core.utils.y_2;

import viewtags.ViewTagIds;

public class RecyclerScrollBlur {

    /**
     * Computed once at class load by s_2.a(12f). topRange and DEFAULT_TOP_RANGE take this same
     * value.
     */
    public static final int DEFAULT_TWELVE_DP = s_2.a(12f);

    public RecyclerView.LayoutManager layoutManager;
    public float topRange = DEFAULT_TWELVE_DP;
    public static final int DEFAULT_TOP_RANGE = DEFAULT_TWELVE_DP;

    public static final int DEFAULT_BOTTOM_RANGE = s_2.a(12f);

    /**
     * Width of the band in which a distance maps to a partial percentage. Distances from 0 to
     * blurRange give values from 1 down to 0, negative distances give 1, and larger distances give
     * 0.
     */
    public float blurRange = u_2.a(6);
    // When set, blur percentages are reported as either 0 or 1
    public final boolean isSupported = v_2.m(v_2.b());
    public float topDistance = 0;
    public float bottomDistance = 0;
    /**
     * Start values: no top blur and full bottom blur, until a first update overwrites them.
     */
    public float topPercent = 0;
    public float bottomPercent = 1;

    /**
     * Last value of computeVerticalScrollOffset. Only onScrolled sets it, and only when topView is
     * non-null.
     */
    public int scrollOffset;

    public DisplayMetrics displayMetrics = new DisplayMetrics();

    public boolean nestedScroll = false;

    /**
     * Returns without notifying anyone when recyclerView or listener is null. In nested mode, with
     * items present and the d0_2.K check passing, topDistance becomes the first child's window y
     * plus its decoration inset height, minus the bottom edge of topView. Unlike onScrolled, it
     * does not turn that distance into topPercent here. topView is dereferenced on that path, so
     * it must be non-null when nestedScroll is set.
     */
    public void applyNestedBlur(RecyclerView recyclerView,
                                int toolbarHeight, int systemBarHeight,
                                View topView, View bottomView, float scrollY,
                                BlurListener listener) {
        if (recyclerView == null || listener == null) {
            p_2.d("VRecycleViewScrollBlur", "recyclerView is null");
            return;
        }
        // Fetched only while the field is null. After that the stored manager is used, even if the
        // RecyclerView is later given another one.
        if (layoutManager == null) {
            layoutManager = recyclerView.getLayoutManager();
        }
        if (nestedScroll) {
            if (recyclerView.getAdapter() == null) {
                topPercent = 0;
            } else {
                if (recyclerView.getAdapter().getItemCount() > 0 && d0_2.K(recyclerView)) {
                    View firstChild = findFirstChild(recyclerView);
                    if (firstChild != null) {
                        int[] firstChildLocation = new int[2];
                        firstChild.getLocationInWindow(firstChildLocation);
                        int firstChildBottom = firstChildLocation[1] + getItemDecorationInsets(recyclerView, firstChild).height();
                        int[] topViewLocation = new int[2];
                        topView.getLocationInWindow(topViewLocation);
                        int topViewBottom = topViewLocation[1] + topView.getMeasuredHeight();
                        topDistance = firstChildBottom - topViewBottom;
                    } else {
                        topPercent = 1;
                    }
                } else {
                    topPercent = 0;
                }
            }
        }

        // An empty or missing adapter ends the call here: both stored percentages are reset and 0
        // is reported for both sides. This check runs after the nested block, so topDistance may
        // already have been updated.
        if (recyclerView.getAdapter() == null || recyclerView.getAdapter().getItemCount() == 0) {
            topPercent = 0;
            bottomPercent = 0;
            listener.onTopBlur(0);
            listener.onBottomBlur(bottomPercent);
            return;
        }
        if (bottomView != null) {
            // Passes 0 as systemBarHeight and true as fromNestedBlur. In nested mode this clamps
            // bottomDistance at 0. In plain mode bottomDistance only moves while the last child
            // ends above bottomView's top.
            updateBottomPercent(0, recyclerView, bottomView, true);
        }
        // topDistance and bottomDistance are boxed to Float here. The percentages are passed by
        // value, so the results reach only the listener, and the fields keep the values set above.
        ScrollBlurCalc.calculateScrollBlur(nestedScroll, topDistance, bottomDistance, scrollY, blurRange, topPercent, bottomPercent, listener);
    }

    /**
     * Does nothing unless recyclerView is non-null. A null listener still lets the fields update
     * but skips reporting. The top side is handled only when topView is given, the bottom side
     * only when bottomView is given, and each side gets its own listener call.
     */
    public void onScrolled(RecyclerView recyclerView,
                           int toolbarHeight, int systemBarHeight,
                           View topView, View bottomView,
                           BlurListener listener) {
        if (recyclerView == null) {
            p_2.d("VRecycleViewScrollBlur", "recyclerView is null");
            return;
        }
        if (layoutManager == null) {
            layoutManager = recyclerView.getLayoutManager();
        }

        if (topView != null) {
            scrollOffset = recyclerView.computeVerticalScrollOffset();
            if (p_2.b) {
                p_2.b("VRecycleViewScrollBlur", "Scroll offset：" + scrollOffset);
            }
            if (recyclerView.getAdapter() == null) {
                topPercent = 0;
            } else {
                if (recyclerView.getAdapter().getItemCount() > 0 && d0_2.K(recyclerView)) {
                    if (nestedScroll) {
                        View firstChild = findFirstChild(recyclerView);
                        if (firstChild != null) {
                            int[] firstChildLocation = new int[2];
                            firstChild.getLocationInWindow(firstChildLocation);
                            int firstChildBottom = firstChildLocation[1] + getItemDecorationInsets(recyclerView, firstChild).height();
                            int[] topViewLocation = new int[2];
                            topView.getLocationInWindow(topViewLocation);
                            int topViewBottom = topViewLocation[1] + topView.getMeasuredHeight();
                            topDistance = firstChildBottom - topViewBottom;

                            updateTopPercent();
                        } else {
                            topPercent = 1;
                        }
                    } else {
                        // Plain mode: the gap is toolbarHeight minus how far the list has
                        // scrolled. For example, toolbarHeight 100 and scrollOffset 95 give
                        // topDistance 5, which lies inside the blur band when blurRange is at
                        // least 5.
                        topDistance = toolbarHeight - scrollOffset;
                        updateTopPercent();
                    }
                } else {
                    // With no items, or when the d0_2.K check fails, the top shows no blur.
                    topPercent = 0;
                }
            }
            if (listener != null) {
                // Caps the value at 1. With isSupported set, any value below 1, such as 0.67, is
                // then reported as 0.
                topPercent = Math.min(topPercent, 1);
                if (isSupported) {
                    topPercent = topPercent < 1 ? 0 : 1;
                }
                listener.onTopBlur(topPercent);
            }
        }
        if (bottomView != null) {
            // Passes 0 as systemBarHeight, so bottomPosition equals the last child's bottom.
            // Passing false as fromNestedBlur lets bottomDistance go negative, which reads as full
            // blur.
            updateBottomPercent(0, recyclerView, bottomView, false);
            if (listener != null) {
                bottomPercent = Math.min(bottomPercent, 1);
                if (isSupported) {
                    bottomPercent = bottomPercent < 1 ? 0 : 1;
                }
                listener.onBottomBlur(bottomPercent);
            }
        }
    }

    /**
     * Maps topDistance linearly onto the band and rounds to two decimals. With blurRange 18 and
     * topDistance 6, (18 - 6) / 18 * 100 = 66.67, which rounds to 67 and gives 0.67. A distance of
     * 0 gives 1, and a distance equal to blurRange gives 0.
     */
    public final void updateTopPercent() {
        if (0 <= topDistance && topDistance <= blurRange) {
            double value = (blurRange - topDistance) / blurRange * 100d;
            topPercent = (float) (Math.round(value) / 100d);
            if (p_2.b) {
                p_2.b("VRecycleViewScrollBlur", "The distance between RecyclerView and topView is 0-6dp, topPercent:" + topPercent);
            }
        } else if (topDistance < 0) {
            topPercent = 1f;
        } else {
            topPercent = 0f;
        }
    }

    /**
     * Leaves all state unchanged if layoutManager is null. If layoutManager.findViewByPosition(lastPosition)
     * returns null, the bottom reads 1.
     */
    public final void updateBottomPercent(int systemBarHeight, RecyclerView recyclerView, View bottomView, boolean fromNestedBlur) {
        if (layoutManager == null) {
            p_2.b("VRecycleViewScrollBlur", "LayoutManager is null");
            return;
        }

        // An empty list shows no bottom blur, and bottomDistance keeps its previous value.
        if (recyclerView.getAdapter() == null || recyclerView.getAdapter().getItemCount() == 0) {
            bottomPercent = 0;
            return;
        }

        int lastPosition = recyclerView.getAdapter().getItemCount() - 1;
        int lastChildBottom = 0;
        // getTop() is relative to bottomView's parent and is read only in plain mode. Nested mode
        // uses window coordinates instead.
        int bottomViewTop = bottomView.getTop();
        View lastChild = layoutManager.findViewByPosition(lastPosition);
        int bottomViewBottom = 0;
        // Stays -1 in nested mode, where it is not read.
        int bottomPosition = -1;

        if (nestedScroll) {
            if (lastChild == null) {
                bottomPercent = 1;
                return;
            }
            int[] lastChildLocation = new int[2];
            lastChild.getLocationInWindow(lastChildLocation);
            // Nested mode: the last child's bottom edge in window coordinates.
            lastChildBottom = lastChildLocation[1] + lastChild.getHeight();

            int[] bottomViewLocation = new int[2];
            bottomView.getLocationInWindow(bottomViewLocation);
            // bottomViewBottom holds the window y of bottomView's top edge, so the distance is the
            // gap between the last item's bottom and bottomView's top.
            bottomViewBottom = bottomViewLocation[1];
        } else {
            if (lastChild == null) {
                bottomPercent = 1;
                return;
            }
            // Plain mode: the last child's bottom within the RecyclerView, minus systemBarHeight.
            // Both callers here pass 0 for systemBarHeight.
            bottomPosition = lastChild.getBottom() - systemBarHeight;
            if (p_2.b) {
                p_2.b("VRecycleViewScrollBlur", "bottomPosition:" + bottomPosition
                        + ", lastChild.getBottom():" + lastChild.getBottom() + ", toolbarHeight:" + systemBarHeight);
            }
        }

        // From applyNestedBlur, the nested distance is clamped at 0, and the plain distance
        // changes only when the last item ends above bottomView's top; otherwise the previous
        // bottomDistance is kept. From onScrolled, both branches assign directly, so negative
        // distances are allowed.
        if (fromNestedBlur) {
            if (nestedScroll) {
                bottomDistance = Math.max(bottomViewBottom - lastChildBottom, 0);
            } else if (bottomPosition < bottomViewTop) {
                bottomDistance = bottomViewTop - bottomPosition;
            }
        } else if (nestedScroll) {
            bottomDistance = bottomViewBottom - lastChildBottom;
        } else {
            bottomDistance = bottomViewTop - bottomPosition;
        }

        // Uses the same two-decimal mapping as updateTopPercent. For example, blurRange 18 and
        // bottomDistance 9 give round(50.0) / 100 = 0.5. A negative distance means the last item
        // reaches past bottomView and reads as 1.
        if (0 <= bottomDistance && bottomDistance <= blurRange) {
            double value = (blurRange - bottomDistance) / blurRange * 100d;
            bottomPercent = (float) (Math.round(value) / 100d);
            if (p_2.b) {
                p_2.b("VRecycleViewScrollBlur", "The distance between RecyclerView and bottomView is 0-12dp, bottomPercent:" + bottomPercent);
            }
        } else if (bottomDistance < 0) {
            bottomPercent = 1f;
        } else {
            bottomPercent = 0f;
        }

        if (p_2.b) {
            p_2.b("VRecycleViewScrollBlur", "calculateNestedScroll: " +
                    "lastChildBottom:" + lastChildBottom + ", " +
                    "bottomViewTop:" + bottomViewBottom + ", bottomDistance = " + bottomDistance
                    + ", bottomPercent=" + bottomPercent);
        }
    }

    /**
     * Tries layoutManager.findViewByPosition(0) first and falls back to the first attached child. Returns null when
     * there is no layoutManager.
     */
    public final View findFirstChild(RecyclerView recyclerView) {
        if (layoutManager == null) {
            p_2.b("VRecycleViewScrollBlur", "RecyclerView.LayoutManager is null");
            return null;
        }
        View firstChild = layoutManager.findViewByPosition(0);
        // Position 0 is not attached once it has scrolled away. In that case child 0 is the first
        // attached view, which may belong to a later adapter position.
        if ((firstChild == null) && (recyclerView != null)) {
            firstChild = recyclerView.getChildAt(0);
        }
        return firstChild;
    }

    /**
     * Returns an empty Rect unless the RecyclerView has at least one decoration, the child carries
     * RecyclerView.LayoutParams, and the y_2.m result for ViewTagIds.itemDecorationEnabled is
     * true. Callers add rect.height(), which is the bottom offset minus the top offset, to the
     * first child's window y. For example, offsets with top 4 and bottom 10 add 6.
     */
    public final Rect getItemDecorationInsets(RecyclerView recyclerView, View child) {
        Rect rect = new Rect();
        if (child == null || recyclerView == null) {
            return rect;
        }
        int decorItemCount = recyclerView.getItemDecorationCount();
        if (decorItemCount <= 0) {
            return rect;
        }
        if (!(child.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
            return rect;
        }
        boolean needDecorSet = y_2.m(d0_2.t(recyclerView,
                ViewTagIds.itemDecorationEnabled),
                false);
        if (!needDecorSet) {
            return rect;
        }
        // Index decorItemCount - 1 is the most recently added decoration; earlier decorations are
        // not consulted.
        RecyclerView.ItemDecoration decor = recyclerView.getItemDecorationAt(decorItemCount - 1);
        decor.getItemOffsets(rect, ((RecyclerView.LayoutParams) child.getLayoutParams()).getViewLayoutPosition(), recyclerView);
        return rect;
    }
}
