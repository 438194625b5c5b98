// Stand-in for the light-effect library's layer animation: a ValueAnimator over one value that reports each frame and its end.
package anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

public class LayerAnimation {
    public interface Listener {
        void onUpdate(float value);

        void onEnd();
    }

    /**
     * Set by the owning effect while the animation belongs to the running set.
     */
    public boolean active;

    private final ValueAnimator animator;
    private boolean cancelled;
    private Runnable frameCallback;

    /**
     * onEnd is called only when the animation runs to its end, not after cancel.
     */
    public LayerAnimation(float from, float to, final Listener listener) {
        animator = ValueAnimator.ofFloat(from, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                listener.onUpdate((Float) animation.getAnimatedValue());
                if (frameCallback != null) {
                    frameCallback.run();
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    listener.onEnd();
                }
            }
        });
    }

    /**
     * Run after each frame's update, e.g. to redraw the effect that plays this animation.
     */
    public void setFrameCallback(Runnable callback) {
        frameCallback = callback;
    }

    public void setDuration(long duration) {
        animator.setDuration(duration);
    }

    public long getCurrentPlayTime() {
        return animator.getCurrentPlayTime();
    }

    public void start() {
        cancelled = false;
        animator.start();
    }

    public void cancel() {
        animator.cancel();
    }
}
