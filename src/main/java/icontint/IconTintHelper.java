package icontint;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.ImageView;

import listitem.ListItemType;

/**
 * Puts a row's icon into an ImageView, tinted: with the colour of its kind when tinted
 * automatically, else with the given colour, and framed by a border when one is given.
 */
public final class IconTintHelper {
    private static final IconTintHelper INSTANCE = new IconTintHelper();

    private IconTintHelper() {
    }

    public static IconTintHelper getInstance() {
        return INSTANCE;
    }

    public void apply(ImageView view, StyleBuilder style) {
        if (view == null || style.iconRes == 0) {
            return;
        }
        Drawable icon = view.getContext().getDrawable(style.iconRes).mutate();
        int color = style.autoTint && style.style != null
                ? view.getContext().getColor(style.style.tintColorRes) : style.tintColor;
        icon.setTintList(ColorStateList.valueOf(color));
        if (style.borderWidth > 0) {
            GradientDrawable border = new GradientDrawable();
            border.setStroke(style.borderWidth, style.borderColor);
            icon = new LayerDrawable(new Drawable[]{border, icon});
        }
        view.setImageDrawable(icon);
    }

    public static class StyleBuilder {
        boolean autoTint;
        ListItemType style;
        int tintColor;
        int borderWidth;
        int borderColor;
        int iconRes;

        public StyleBuilder setAutoTint(boolean autoTint) {
            this.autoTint = autoTint;
            return this;
        }

        public StyleBuilder setStyle(ListItemType style) {
            this.style = style;
            return this;
        }

        public StyleBuilder setTintColor(int tintColor) {
            this.tintColor = tintColor;
            return this;
        }

        /**
         * A border of the given width in pixels (0 for none) and colour.
         */
        public StyleBuilder setBorder(int width, int color) {
            this.borderWidth = width;
            this.borderColor = color;
            return this;
        }

        public StyleBuilder setIconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }
    }
}
