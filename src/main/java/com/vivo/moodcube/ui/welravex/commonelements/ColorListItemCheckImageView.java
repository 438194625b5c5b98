/*
 * Check ring drawn as an anti-aliased stroked circle over the image content. show and hide play
 * scale (0.86 ↔ 1) and alpha (0 ↔ 1) together over 180 ms. Each animator set is built once, on
 * first use, and then reused. Each direction cancels a running opposite set before it starts. When
 * the hide set ends, the view is set INVISIBLE and its scale and alpha are reset, so it is ready
 * for a later non-animated show.
 */
package com.vivo.moodcube.ui.welravex.commonelements;

import app.imagecache.Utilities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.PathInterpolator;

import anim.SimpleAnimatorListener;

import com.vivo.moodcube.R;

import toolbar.BaseImageView;

public class ColorListItemCheckImageView extends BaseImageView {
    public Paint paint;
    public int checkSize;
    public int strokeWidth;
    public int radius;
    public int color;
    public PathInterpolator interpolator;
    public AnimatorSet showAnimator;
    public AnimatorSet hideAnimator;

    public ColorListItemCheckImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        checkSize = getResources().getDimensionPixelOffset(R.dimen.color_check_width_height);
        strokeWidth = getResources().getDimensionPixelOffset(R.dimen.color_check_stroke_width);
        // Centre of the ring, so that the stroke's outer edge touches the view's top-left. For
        // example, checkSize 40 and strokeWidth 4 give a centre of 22 and a circle radius of 20.
        // The stroke then spans radii 18–22 and reaches from 0 to 44.
        radius = (checkSize + strokeWidth) / 2;
        color = getResources().getColor(R.color.common_elements_check_circle_color);
        if (Utilities.isSdkAtLeast(21)) {
            // On lower SDKs the interpolator stays null, and the animator sets keep their default
            // timing.
            interpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1f);
        }
    }

    public ColorListItemCheckImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void hide() {
        // A running show is cancelled first, so that the two sets do not drive scale and alpha at
        // the same time.
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel();
        }
        if (Utilities.isSdkAtLeast(11)) {
            if (hideAnimator == null) {
                ObjectAnimator animatorX = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, 0.86f);
                ObjectAnimator animatorY = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, 0.86f);
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 1.0F, 0.0F);
                hideAnimator = new AnimatorSet();
                hideAnimator.setDuration(180);
                if (interpolator != null) {
                    hideAnimator.setInterpolator(interpolator);
                }
                hideAnimator.playTogether(animatorX,
                        animatorY, alphaAnimator);
                // After the fade, the view is hidden and restored to scale 1 and alpha 1. Without
                // this, a later setVisibility(VISIBLE) would show an invisible, shrunken ring.
                hideAnimator.addListener(new SimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation, boolean isReverse) {
                        setVisibility(INVISIBLE);
                        resetViewScale(ColorListItemCheckImageView.this);
                        applyAlpha(ColorListItemCheckImageView.this, 1.0F);
                    }
                });
            }
            hideAnimator.start();
        }
    }

    public void show() {
        // The hide set is cancelled before setVisibility(VISIBLE), so the view ends visible even
        // if the hide set's end handling runs.
        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.cancel();
        }
        // Alpha is set to 0 before the view turns visible, so the ring does not flash at full
        // opacity before the first animation frame.
        setCurrentAlpha(0.0f);
        setVisibility(VISIBLE);
        if (Utilities.isSdkAtLeast(11)) {
            // Unlike the hide set, this one has no end listener. Its end values already leave
            // scale 1 and alpha 1.
            if (showAnimator == null) {
                ObjectAnimator animatorX = ObjectAnimator.ofFloat(this, "scaleX", 0.86f, 1.0f);
                ObjectAnimator animatorY = ObjectAnimator.ofFloat(this, "scaleY", 0.86f, 1.0f);
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 0.0f, 1.0F);
                showAnimator = new AnimatorSet();
                showAnimator.setDuration(180);
                if (interpolator != null) {
                    showAnimator.setInterpolator(interpolator);
                }
                showAnimator.playTogether(animatorX, animatorY, alphaAnimator);
            }
            showAnimator.start();
        }
    }

    public static void resetViewScale(ColorListItemCheckImageView view) {
        view.resetScale();
    }

    public final void resetScale() {
        setScaleX(1.0f);
        setScaleY(1.0f);
    }

    public static void applyAlpha(ColorListItemCheckImageView view, float alpha) {
        view.setCurrentAlpha(alpha);
    }

    private void setCurrentAlpha(float alpha) {
        setAlpha(alpha);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        // Drawn after super, so the ring sits above the image. The paint is reconfigured on every
        // draw.
        canvas.drawCircle(radius, radius, checkSize / 2.0f, paint);
    }

}
