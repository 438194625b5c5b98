/*
 * Gives a view a press effect by fading its alpha. attachPressAnimation builds two animators once
 * per view and installs a touch listener. That listener passes every event to onTouchAnimate,
 * which starts the fade-out on press and the fade-back on release, cancel or an outside touch.
 */
package app.imagecache;

import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.PathInterpolator;

public abstract class TouchAlphaAnimator {
    public static final PathInterpolator INTERPOLATOR = new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);


    /**
     * Returns false so the touch is not consumed and the view's own click and press handling still
     * runs. An animator that is already running is not restarted, so a repeated event does not
     * jump it back to its start.
     */
    public static boolean onTouchAnimate(ObjectAnimator alphaOutAnimator,
                                          ObjectAnimator alphaIdleAnimator,
                                          View btn,
                                          MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!alphaOutAnimator.isRunning()) {
                    alphaOutAnimator.start();
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                if (!alphaIdleAnimator.isRunning()) {
                    alphaIdleAnimator.start();
                }
                break;
        }
        return false;
    }

    public static void attachPressAnimation(View btn) {
        if (btn == null) {
            return;
        }

        // The two 250 ms animators mirror each other: press takes alpha from 1 to 0.3 and release
        // brings it back to 1, both using the shared path interpolator.
        ObjectAnimator alphaOutAnimator = ObjectAnimator.ofFloat(btn, "alpha", new float[]{1, 0.3F});
        alphaOutAnimator.setDuration(250);
        alphaOutAnimator.setInterpolator(INTERPOLATOR);
        ObjectAnimator alphaIdleAnimator = ObjectAnimator.ofFloat(btn, "alpha", new float[]{0.3F, 1});
        alphaIdleAnimator.setDuration(250);
        alphaIdleAnimator.setInterpolator(INTERPOLATOR);
        // This replaces any touch listener already set on the view.
        btn.setOnTouchListener((v, event) -> TouchAlphaAnimator.onTouchAnimate(alphaOutAnimator, alphaIdleAnimator, v, event));
    }

}
