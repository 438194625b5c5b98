package compat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Reads colours, colour lists and drawables from resources with the context's theme.
 */
public final class ColorStateUtils {
    private ColorStateUtils() {
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static ColorStateList getColorStateList(Context context, int colorRes) {
        return ContextCompat.getColorStateList(context, colorRes);
    }

    public static Drawable getDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }

    /** A seek bar or switch thumb. */
    public static Drawable getThumbDrawable(Context context, int drawableRes) {
        return getDrawable(context, drawableRes);
    }

    /** A drawable whose look may follow the view's state (selector). */
    public static Drawable getStateDrawable(Context context, int drawableRes) {
        return getDrawable(context, drawableRes);
    }
}
