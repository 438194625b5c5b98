/*
 * Draws layer 0 as a base and fades layer 1 over it, with an alpha that moves between 0 and 0xff.
 * toggle and restart set the start and end alphas and a duration, then mark the animation as
 * starting. The next draw stamps the start time, and each later draw interpolates the alphas
 * linearly from elapsed time, invalidating itself until the fraction reaches 1. In overlay mode
 * layer 0 also fades, using the second alpha after restart or the third after toggle. toggle can
 * reverse a fade mid-flight and reuses the elapsed time so the fade retraces its path.
 */
package app.wallpaper.deform;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.SystemClock;

public class CrossFadeDrawable extends LayerDrawable implements Drawable.Callback {
    static final int ANIMATION_STATE_STARTING = 0;
    static final int ANIMATION_STATE_NONE = 2;
    static final int ANIMATION_STATE_RUNNING = 1;
    private int animationState = ANIMATION_STATE_NONE;
    private int endAlpha;
    private int currentAlpha = 0;
    /**
     * In overlay mode the base layer's alpha stops at this floor, because the second and third
     * alphas end at 0xff - minAlpha and layer 0 is drawn at 0xff minus them. With animation off,
     * layer 0 is drawn at exactly this alpha.
     */
    private int minAlpha = 0x1a;
    private int startAlpha;
    private int currentSecondAlpha;
    private int currentThirdAlpha;
    private int startThirdAlpha;
    private int endThirdAlpha;
    private int totalDuration;
    private int duration;
    private int startSecondAlpha;
    private int endSecondAlpha;
    private long startTime;
    private boolean reversed;
    private boolean secondPhase;
    private boolean overlay;
    private boolean animate = true;

    private Drawable[] drawables;

    public CrossFadeDrawable(Drawable[] layers) {
        super(layers);
        this.drawables = layers;
    }

    /**
     * If the previous fade has run its full duration, this starts a fresh fade toward the other
     * end. Otherwise it flips direction in place. When reversing, the elapsed time becomes the new
     * duration: 300 ms into a 1000 ms fade-in, the fade-out runs 300 ms from the current alpha.
     * Flipping forward again gets totalDuration minus the elapsed time.
     */
    public void toggle(int animeDuration) {
        // Captured before secondPhase is cleared, so a toggle that follows restart continues from
        // the second alpha rather than the third.
        int layerZeroOffset = secondPhase ? currentSecondAlpha : currentThirdAlpha;
        secondPhase = false;
        long clockTime = SystemClock.uptimeMillis();
        // startTime is still the first-frame stamp of the previous fade, so this tests whether
        // that fade has finished.
        if (clockTime - startTime > duration) {
            // endAlpha 0 means layer 1 was last faded out, or nothing has run yet, so fade it in.
            // Otherwise fade it out, and move the third alpha from 0xff - minAlpha back to 0.
            if (endAlpha == 0) {
                startAlpha = 0;
                endAlpha = 0xff;
                currentAlpha = 0;
                reversed = false;
            } else {
                startAlpha = 0xff;
                endAlpha = 0;
                currentAlpha = 0xff;
                startThirdAlpha = 0xff - minAlpha;
                endThirdAlpha = 0;
                currentThirdAlpha = 0xff - minAlpha;
                reversed = true;
            }

            // totalDuration keeps the full length so a later forward flip can work out the time
            // left.
            totalDuration = duration = animeDuration;
            animationState = ANIMATION_STATE_STARTING;
            invalidateSelf();
            return;
        }
        reversed = !reversed;
        startAlpha = currentAlpha;
        endAlpha = reversed ? 0 : 0xff;
        // The third alpha resumes from the captured offset. Reversing sends it to 0; going forward
        // sends it to 0xff - minAlpha.
        startThirdAlpha = currentThirdAlpha = layerZeroOffset;
        endThirdAlpha = reversed ? 0 : 0xff - minAlpha;
        duration = (int) (reversed ? clockTime - startTime : (totalDuration - (clockTime - startTime)));
        animationState = ANIMATION_STATE_STARTING;
    }

    public void setOverlay(boolean overlay) {
        this.overlay = overlay;
    }

    public void setAnimate(boolean animate) {
        this.animate = animate;
    }

    /**
     * Starts a forward fade of layer 1 from 0 to 0xff. In overlay mode it also takes the base
     * layer from opaque toward minAlpha through the second alpha. It ignores any fade in progress.
     */
    public void restart(int animeDuration) {
        secondPhase = true;
        startAlpha = 0;
        endAlpha = 0xff;
        currentAlpha = 0;
        startSecondAlpha = 0;
        endSecondAlpha = 0xff - minAlpha;
        currentSecondAlpha = 0;
        totalDuration = duration = animeDuration;
        reversed = false;
        animationState = ANIMATION_STATE_STARTING;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        boolean done = true;
        // STARTING only stamps the start time and leaves done false, so the animating branch draws
        // the preset start alphas and requests another frame.
        switch (animationState) {
            case ANIMATION_STATE_STARTING:
                startTime = SystemClock.uptimeMillis();
                done = false;
                animationState = ANIMATION_STATE_RUNNING;
                break;

            case ANIMATION_STATE_RUNNING:
                if (startTime >= 0) {
                    // This fraction is clamped to 1 below. For example, 250 ms into a 500 ms fade
                    // from 0 to 0xff gives 0.5, and currentAlpha becomes (int) 127.5 = 127.
                    float normalized = (float) (SystemClock.uptimeMillis() - startTime) / duration;
                    done = normalized >= 1.0f;
                    normalized = Math.min(normalized, 1.0f);
                    currentAlpha = (int) (startAlpha + normalized * (endAlpha - startAlpha));
                    currentSecondAlpha = (int) (startSecondAlpha + normalized * (endSecondAlpha - startSecondAlpha));
                    currentThirdAlpha = (int) (startThirdAlpha + normalized * (endThirdAlpha - startThirdAlpha));
                    break;
                }
                break;
        }

        int currentAlpha = this.currentAlpha;
        int currentSecondAlpha = this.currentSecondAlpha;
        int currentThirdAlpha = this.currentThirdAlpha;

        Drawable d;
        boolean overlay = this.overlay;

        if (done) {
            // If we're done, just draw the appropriate drawable[s] and return
            if (!overlay || currentAlpha == 0) {
                drawables[0].draw(canvas);
            }

            if (currentAlpha == 0) {
                return;
            }

            // A finished fade lands exactly on endAlpha, which is 0 or 0xff, so these checks cover
            // each resting state of layer 1.
            if (currentAlpha == 0xff) {
                drawables[0].draw(canvas);
                drawables[1].draw(canvas);
            }

        } else {
            d = drawables[0];
            if (animate) {
                if (overlay) {
                    if (secondPhase) {
                        d.setAlpha(0xff - currentSecondAlpha);
                    } else {
                        d.setAlpha(0xff - currentThirdAlpha);
                    }
                }
                d.draw(canvas);

                // Layer 1 is drawn at the interpolated alpha and then set back to 0xff.
                if (currentAlpha > 0) {
                    d = drawables[1];

                    d.setAlpha(currentAlpha);
                    d.draw(canvas);
                    d.setAlpha(0xFF);

                }

                if (!done) {
                    invalidateSelf();
                }
            } else {
                // With animation off, the base layer is pinned at minAlpha, both layers draw
                // without interpolation, and no further frame is requested.
                d.setAlpha(minAlpha);
                drawables[0].draw(canvas);
                drawables[1].draw(canvas);
            }
        }
    }
}
