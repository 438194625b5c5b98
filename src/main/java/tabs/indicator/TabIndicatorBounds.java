/*
 * Computes a tab indicator's horizontal span and applies it to a Drawable. When the layout is not
 * full-width and the view is a TabView, the span is centred on the tab with width max(scaled
 * content width, the floor derived from 24). Otherwise the span is the whole tab view. The apply
 * methods feed left and right through ValueInterpolator with a fraction and keep the drawable's
 * current top and bottom.
 */
package tabs.indicator;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.torviria.core.utils.u_2;

import interpolation.ValueInterpolator;

public class TabIndicatorBounds {

    /**
     * Passed through u_2.a to get the floor that content width is compared against.
     */
    private static final int MIN_INDICATOR_WIDTH = 24;

    public static RectF getBounds(TabLayoutInternal tabLayout, View tabView) {
        // An offset of -1 is handed on unchanged to getScaledContentWidth.
        return getBoundsWithOffset(tabLayout, tabView, -1.0F);
    }

    public static RectF getBoundsWithOffset(TabLayoutInternal tabLayout, View tabView, float amountWithOffset) {
        if (tabView == null) {
            // A null tab gives an all-zero RectF, so left and right are interpolated toward 0.
            return new RectF();
        }

        if (!tabLayout.isFullWidthIndicator() && tabView instanceof TabLayoutInternal.TabView) {
            TabLayoutInternal.TabView tab = (TabLayoutInternal.TabView) tabView;
            return computeBounds(tab, MIN_INDICATOR_WIDTH, amountWithOffset);
        }

        return new RectF(tabView.getLeft(), tabView.getTop(), tabView.getRight(), tabView.getBottom());
    }

    public static RectF computeBounds(TabLayoutInternal.TabView tab, int minWidthDp, float amountWithOffset) {
        // Centred on the tab, never narrower than minWidthDp.
        int contentWidth = tab.getScaledContentWidth(amountWithOffset);
        int tabHeight = tab.getContentHeight();
        int minWidthPx = u_2.a(minWidthDp);
        int tabWidth = contentWidth < minWidthPx ? minWidthPx : contentWidth;
        // Integer halves are used throughout. For example, left 100 and right 301 give centre 200,
        // and width 50 then spans 175 to 225; an odd width loses one pixel.
        int left = (tab.getLeft() + tab.getRight()) / 2;
        int top = (tab.getTop() + tab.getBottom()) / 2;
        int left1 = left - tabWidth / 2;
        int top1 = top - tabHeight / 2;
        int right = left + tabWidth / 2;
        int bottom = top + tabHeight / 2;
        return new RectF(left1, top1, right, bottom);
    }

    public void applyBounds(TabLayoutInternal tabLayout, int animStartX, int animEndX, View endTab, float fraction,
                            Drawable indicator) {
        RectF bounds = getBounds(tabLayout, endTab);
        // The float bounds are truncated to int. animStartX is paired with the left edge and
        // animEndX with the right edge.
        int left = ValueInterpolator.interpolate(animStartX, (int) bounds.left, fraction);
        int right = ValueInterpolator.interpolate(animEndX, (int) bounds.right, fraction);
        indicator.setBounds(left, indicator.getBounds().top, right, indicator.getBounds().bottom);
    }

    public void applyBoundsBetween(TabLayoutInternal tabLayout, View startTab, View endTab, float fraction,
                                   Drawable indicator, float offset) {
        // Both tabs use the same offset, so their content widths are scaled alike.
        RectF startBounds = getBoundsWithOffset(tabLayout, startTab, offset);
        RectF endBounds = getBoundsWithOffset(tabLayout, endTab, offset);
        int left = ValueInterpolator.interpolate((int) startBounds.left, (int) endBounds.left, fraction);
        int right = ValueInterpolator.interpolate((int) startBounds.right, (int) endBounds.right, fraction);
        indicator.setBounds(left, indicator.getBounds().top, right, indicator.getBounds().bottom);
    }

    public void applyViewBounds(TabLayoutInternal tabLayout, View tabView, Drawable image) {
        RectF bounds = getBounds(tabLayout, tabView);
        // Only the horizontal span changes; the image keeps its current top and bottom.
        image.setBounds((int) bounds.left, image.getBounds().top, (int) bounds.right, image.getBounds().bottom);
    }

}
