package anim;

import android.animation.Animator;
import android.animation.ValueAnimator;

/**
 * Empty adapter for both animator listener interfaces. Callers override the hook they need: the
 * start, end, cancel and update callbacks are each offered under the short names (onStart, onEnd,
 * onCancel, onUpdate) and the long names (onAnimStart, onAnimEnd, onAnimCancel, onAnimUpdate).
 */
public abstract class SimpleAnimatorListener implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {

    @Override
    public void onAnimationStart(Animator animation) {
        onStart(animation);
        onAnimStart(animation);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        onEnd(animation);
        onAnimEnd(animation);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        onCancel(animation);
        onAnimCancel(animation);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        onUpdate(animation);
        onAnimUpdate(animation);
    }

    public void onStart(Animator animation) {
    }

    public void onEnd(Animator animation) {
    }

    public void onCancel(Animator animation) {
    }

    public void onUpdate(ValueAnimator animation) {
    }

    public void onAnimStart(Animator animation) {
    }

    public void onAnimEnd(Animator animation) {
    }

    public void onAnimCancel(Animator animation) {
    }

    public void onAnimUpdate(ValueAnimator animation) {
    }
}
