/*
 * Resolves theme color attributes and blends an overlay color over a background, optionally
 * scaling the overlay's alpha first. compositeViewColors chains the steps: it resolves two
 * attributes from a View, scales the overlay's alpha and composites the overlay over the
 * background.
 */
package app.color;

import themeattr.ThemeAttrs;
import colorutil.ColorOps;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

public abstract class ThemeColorUtils {
    /**
     * Returns the resolved TypedValue's raw data, or defaultValue when resolveAttr returns null.
     */
    public static int getColorOrDefault(Context target, int attrId, int defaultValue) {
        TypedValue typedValue = ThemeAttrs.resolveAttr(target, attrId);
        return typedValue != null ? typedValue.data : defaultValue;
    }

    public static int getColorByName(Context context, int attrId, String colorName) {
        return ThemeAttrs.resolveColorByName(context, attrId, colorName);
    }

    public static int getViewColor(View view, int attrId) {
        return ThemeAttrs.resolveViewColor(view, attrId);
    }

    public static int getViewColorOrDefault(View view, int attrResId, int defaultValue) {
        int result = getColorOrDefault(view.getContext(), attrResId, defaultValue);
        return result;
    }

    /**
     * Passes the arguments to ColorOps.composite in reverse order, overlay first.
     */
    public static int composite(int background, int overlay) {
        int result = ColorOps.composite(overlay, background);
        return result;
    }

    public static int withAlpha(int background, int overlay, float alphaFactor) {
        // Scales the overlay's own alpha. For example, factor 0.5 on alpha 255 gives round(127.5)
        // = 128.
        int alpha = Math.round(alphaFactor * Color.alpha(overlay));
        int withAlpha = ColorOps.withAlpha(overlay, alpha);
        int composite = composite(background, withAlpha);
        return composite;
    }

    public static int compositeViewColors(View target, int backgroundAttrId, int overlayAttrId, float alphaFactor) {
        int backgroundColor = getViewColor(target, backgroundAttrId);
        int overlayColor = getViewColor(target, overlayAttrId);
        int withAlpha = withAlpha(backgroundColor, overlayColor, alphaFactor);
        return withAlpha;
    }
}
