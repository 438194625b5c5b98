package graphics;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Tints drawables; wrap first so that the tint works on every API level.
 */
public final class DrawableTint {
    private DrawableTint() {
    }

    public static Drawable wrap(Drawable drawable) {
        return DrawableCompat.wrap(drawable);
    }

    public static void setTint(Drawable drawable, int color) {
        DrawableCompat.setTint(drawable, color);
    }

    public static void applyTintList(Drawable drawable, ColorStateList tintList) {
        DrawableCompat.setTintList(drawable, tintList);
    }
}
