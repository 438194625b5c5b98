/*
 * A frame layout that holds one blur view and starts hidden, as does its blur child; callers set
 * blur strength as a clarity value and the corner radius through BlurViewHelper.
 */
package com.vivo.moodcube.ui.blur;

import android.content.Context;
import android.os.Binder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.blur.BlurView;
import com.vivo.moodcube.R;
import app.imagecache.Utilities;

public class TranslateBlurView extends FrameLayout {
    private BlurView blurView;
    private float clarity;
    private boolean needStopLiveWallpaper = false;

    public TranslateBlurView(Context context) {
        this(context, null);
    }

    public TranslateBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.GONE);
        blurView = new BlurBackgroundView(context);
        addView(blurView);
        // The initial ratio of 0.3 matches a clarity of 0.7, but the clarity field stays 0 until
        // setClarity succeeds.
        int radius = getResources().getDimensionPixelSize(R.dimen.translate_blur_radius);
        BlurViewHelper.setRadius(blurView, radius, 0.0f);
        BlurViewHelper.setBlurRatio(blurView, 0.3f);
        blurView.setVisibility(View.GONE);
    }

    public float getClarity() {
        return clarity;
    }


    public void setClarity(float clarity) {
        // Without system blur the call changes nothing, not even the stored value, so getClarity
        // keeps returning the previous clarity.
        if (!Utilities.isSystemBlurInstalled()) {
            return;
        }
        if (blurView == null) {
            return;
        }
        // clarity 限制在 [0, 1], 模糊程度取其补值
        if (clarity < 0) {
            clarity = 0;
        } else if (clarity > 1) {
            clarity = 1;
        }

        // The blur ratio is the complement of clarity: 0.25 gives a ratio of 0.75, and an input of
        // 1.5 is clamped to 1, giving 0.
        float m = 1 - clarity;
        BlurViewHelper.setBlurRatio(blurView, m);

        this.clarity = clarity;
    }

    /**
     * Same call as setRadius, taking a whole pixel value.
     */
    public void setCornerRadius(int radius) {
        if (blurView == null) {
            return;
        }
        BlurViewHelper.setRadius(blurView, radius, 0.0f);
    }

    public void setNeedStopLiveWallPaper(boolean needStopLiveWallpaper) {
        this.needStopLiveWallpaper = needStopLiveWallpaper;
    }

    private Binder liveWallpaperToken = new Binder();

    public void setRadius(float radius) {
        if (blurView == null) {
            return;
        }
        BlurViewHelper.setRadius(blurView, radius, 0.0f);
    }
}
