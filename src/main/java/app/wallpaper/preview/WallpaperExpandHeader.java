/*
 * A placeholder header filled with stacked images, shown while the list loads. Its expanded state
 * is simply whether it holds a PulseAnimator. toggle creates and begins one animator, and
 * attachContent hands the content view to it and drops it, so isExpanded turns false again and a
 * later toggle can start another.
 */
package app.wallpaper.preview;

import app.imagecache.Utilities;
import app.wallpaper.ui.CollapsibleLayout;
import app.wallpaper.ui.PulseAnimator;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vivo.moodcube.R;

public class WallpaperExpandHeader extends CollapsibleLayout {
    public PulseAnimator expandHelper;

    public WallpaperExpandHeader(Context context, int height, int interval) {
        super(context);
        setOrientation(1);
        setGravity(1);
        addImageViews(context, height, interval);
    }

    @Override
    public boolean isExpanded() {
        // True only between toggle and the next attachContent.
        return this.expandHelper != null;
    }

    @Override
    public void toggle() {
        // Repeated toggles while an animator is held are ignored.
        if (this.expandHelper == null) {
            this.expandHelper = new PulseAnimator(this);
            this.expandHelper.begin();
        }
    }

    @Override
    public void attachContent(View view) {
        if (this.expandHelper != null) {
            this.expandHelper.setTargetView(view);
            // The animator is dropped after the handoff, so attachContent has effect only once per
            // toggle.
            this.expandHelper = null;
        }
    }

    // Fills the given height with placeholder images separated by the interval
    public final void addImageViews(Context context, int height, int interval) {
        Resources resources = context.getResources();
        int dimensionPixelSize = resources.getDimensionPixelSize(R.dimen.welravex_wallpaper_expand_behavior_image_width);
        int dimensionPixelSize2 = resources.getDimensionPixelSize(R.dimen.welravex_wallpaper_expand_behavior_image_height);
        boolean first = true;
        // Images are added while the remaining height exceeds one image height; the first image
        // takes the interval above and below, later ones only below. For example, with height
        // 1000, image height 200 and interval 20, the remaining height goes 1000, 760, 540, 320,
        // 100, giving four images.
        while (height > dimensionPixelSize2) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(R.drawable.welravex_wallpaper_expand_behavior_placeholder);
            imageView.setBackgroundResource(R.drawable.wallpaper_detail_list_item_bg);
            if (Utilities.isSdkAtLeast(21)) {
                // Clipping to the outline makes the image follow the shape of its background.
                imageView.setClipToOutline(true);
            }
            ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(dimensionPixelSize, dimensionPixelSize2);
            if (first) {
                marginLayoutParams.setMargins(0, interval, 0, interval);
                first = false;
            } else {
                marginLayoutParams.setMargins(0, 0, 0, interval);
            }
            addView(imageView, marginLayoutParams);
            height -= marginLayoutParams.topMargin + dimensionPixelSize2 + marginLayoutParams.bottomMargin;
        }
    }
}
