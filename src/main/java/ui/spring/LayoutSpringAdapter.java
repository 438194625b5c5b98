/*
 * Turns the integer dp value into pixels and builds SpringParams from it, copying width, column
 * count, gutter, margin and type from the given config.
 */
package ui.spring;

import android.content.res.Resources;

import com.torviria.core.utils.PixelUtils;

import responsive.layout.ResponsiveDebugLog;
import responsive.layout.SpringParams;
import springconfig.SpringConfig;

public class LayoutSpringAdapter implements SpringAdapter {
    @Override // ui.spring.SpringAdapter
    public SpringParams computeLayout(int i, SpringConfig springConfig) {
        float f = Resources.getSystem().getDisplayMetrics().density;
        // Debug log of the screen density, the raw dp value, its pixel size and the config's
        // margin, gutter and column count.
        ResponsiveDebugLog.logDebug("SpringLayoutAdapter", f + ",value=" + i + "," + PixelUtils.dpToPx((float) i) + ",getMargin=" + springConfig.getMargin() + ",getGutter=" + springConfig.getGutter() + ",getColumn=" + springConfig.getColumn() + "," + springConfig.getMargin());
        // The same pixel value fills both the first and the third constructor argument.
        return new SpringParams(PixelUtils.dpToPx((float) i), springConfig.getWidth(), PixelUtils.dpToPx((float) i), springConfig.getColumn(), springConfig.getGutter(), springConfig.getMargin(), springConfig.getType());
    }
}
