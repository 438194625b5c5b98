/*
 * Pulses a view's alpha between 1.0 and 0.4 in 650 ms halves. It can hand over to a target view
 * that then fades from 0.4 to 1.0 in 167 ms. begin starts the loop, and each onAnimationEnd flips
 * direction and starts the next half while active is set. Once a target is set, the switch happens
 * after the next fade-out half. Each half creates a new ValueAnimator with this object as both
 * listeners, and the final branch of onAnimationEnd restores full alpha and resets the phase
 * state.
 */
package app.wallpaper.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

public class PulseAnimator implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {

    public final View view;
    /**
     * Replaced on every half-cycle, so stop cancels only the most recent animator.
     */
    public ValueAnimator animator;
    public boolean active = false;
    public boolean reverse = false;
    public boolean secondPhase = false;
    public View targetView;

    /**
     * Cubic Bezier control points (0.33, 0) and (0.67, 1) give a symmetric ease-in-out curve.
     */
    public static final Interpolator INTERPOLATOR = new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);

    public PulseAnimator(View view) {
        this.view = view;
    }

    public void stop() {
        active = false;
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    public final void hideView(View v) {
        if (v.getVisibility() != View.GONE) {
            v.setVisibility(View.GONE);
        }
    }

    public final void showView(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            v.setVisibility(View.VISIBLE);
        }
    }

    public final void startPulse() {
        // reverse false fades 1.0 to 0.4, and reverse true fades 0.4 to 1.0.
        if (reverse) {
            animator = ValueAnimator.ofFloat(0.4f, 1.0f);
        } else {
            animator = ValueAnimator.ofFloat(1.0f, 0.4f);
        }
        animator.setDuration(650L);
        animator.setInterpolator(INTERPOLATOR);
        animator.addUpdateListener(this);
        animator.addListener(this);
        animator.start();
    }

    public final void startShortPulse() {
        animator = ValueAnimator.ofFloat(0.4f, 1.0f);
        animator.setDuration(167L);
        animator.setInterpolator(INTERPOLATOR);
        animator.addUpdateListener(this);
        animator.addListener(this);
        animator.start();
    }

    /**
     * The target is made visible at alpha 0 right away and stays invisible until the short pulse
     * drives its alpha.
     */
    public void setTargetView(View target) {
        targetView = target;
        showView(targetView);
        targetView.setAlpha(0.0f);
    }

    public void begin() {
        // If an animator is running, cancel also triggers onAnimationEnd with active false. That
        // restores alpha and clears targetView and the phase flags before the new cycle starts.
        stop();
        active = true;
        reverse = false;
        showView(view);
        // The first half animates from 1.0, so the first update moves the alpha from 0 straight up
        // to about 1.0.
        view.setAlpha(0.0f);
        startPulse();
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Trace: begin leaves reverse false, so the first end sets reverse true. With a target
        // set, the short pulse starts and view is hidden at alpha 1; without one, the 0.4 to 1.0
        // half follows.
        if (active && !secondPhase) {
            reverse = !reverse;
            // Switch to the target view once a fade-out half of the pulse has finished
            if (targetView != null && reverse) {
                secondPhase = true;
                startShortPulse();
                hideView(view);
                view.setAlpha(1.0f);
            } else {
                startPulse();
            }
        } else {
            // Reached after the short pulse or after stop. Whichever view ends up shown is left
            // fully opaque.
            if (targetView != null) {
                targetView.setAlpha(1.0f);
                showView(targetView);
            } else {
                view.setAlpha(1.0f);
                showView(view);
            }
            reverse = false;
            secondPhase = false;
            targetView = null;
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        // During the second phase the animated value drives the target's alpha instead of the
        // pulsing view's.
        if (secondPhase && targetView != null) {
            targetView.setAlpha(value);
        } else {
            view.setAlpha(value);
        }
    }
}
