/*
 * Loading placeholder built on a collapsible layout. After inflation it fills its width with
 * placeholder images. toggle starts a pulse animation and attachContent hands the real content to
 * that animation. The loader field is the shared state: isExpanded is true from toggle until
 * attachContent clears it.
 */
package com.vivo.moodcube.ui.welravex.wallpaper;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vivo.moodcube.R;

import app.wallpaper.ui.CollapsibleLayout;
import app.wallpaper.ui.PulseAnimator;

public class PreviewListViewLoadingView extends CollapsibleLayout {
    public PulseAnimator loader;

    public PreviewListViewLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isExpanded() {
        return loader != null;
    }

    @Override
    public void toggle() {
        // Repeated calls while a loader exists do nothing, so only one animation runs at a time.
        if (loader == null) {
            loader = new PulseAnimator(this);
            loader.begin();
        }
    }

    @Override
    public void attachContent(View content) {
        // Without a prior toggle the content is ignored.
        if (loader != null) {
            loader.setTargetView(content);
            loader = null;
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        Context context = getContext();
        Resources res = context.getResources();
        int containerWidth = res.getDimensionPixelSize(R.dimen.wallpaper_preview_panel_width);
        int itemWidth = res.getDimensionPixelSize(R.dimen.welravex_wallpaper_preview_item_image_width);
        int itemHeight = res.getDimensionPixelSize(R.dimen.welravex_wallpaper_preview_item_image_height);
        int itemRawWidth = res.getDimensionPixelSize(R.dimen.welravex_wallpaper_preview_item_width);
        // Half the spare raw width goes on each side, e.g. raw 300 and image 260 give 20, so each
        // placeholder spans its full raw width.
        int gap = (itemRawWidth - itemWidth) / 2;

        // 按剩余宽度填充占位图
        for (; containerWidth > itemRawWidth; containerWidth -= itemRawWidth) {
            // Runs once per raw width that strictly fits: a width of 1000 and a raw width of 300
            // give 3 placeholders (1000, 700 and 400 pass, 100 stops), while exactly 600 gives
            // only 1.
            final ImageView iv = new ImageView(context);
            iv.setImageResource(R.drawable.welravex_wallpaper_preview_item_placeholder);
            iv.setBackgroundResource(R.drawable.welravex_wallpaper_preview_item_bg);
            iv.setClipToOutline(true);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(itemWidth, itemHeight);
            params.setMargins(gap, 0, gap, 0);
            addView(iv, params);
        }

    }
}
