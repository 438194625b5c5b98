/*
 * Drives a selector highlight that fades in and out by animating an integer alpha between 0 and
 * the drawable's maximum alpha. show records the start time and starts the enter fade, and hide
 * starts the exit fade, delayed by getStartDelay. Each animation frame writes alpha through the
 * OPACITY property, which stores the value and then calls refresh. draw and drawShape paint a
 * rectangle or a built path with that alpha. Animators are kept in one list, from which drawing,
 * cancelling and the exit end listener remove those no longer running.
 */
package ui.animation.selector;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;

import com.torviria.core.utils.c_2;
import com.torviria.core.utils.p_2;

import java.util.ArrayList;

public class OpacitySelectorAnimator extends BaseSelectorAnimator {
    /**
     * Animators drive alpha through this property, so every frame goes through writeAlpha, which
     * both stores the value and calls refresh.
     */
    public static final OpacityProperty OPACITY = new OpacityAlphaProperty("opacity");
    public static final PathInterpolator pressInterpolator = new PathInterpolator(0.33F, 0.0F, 0.67F, 1.0F);
    public static final PathInterpolator releaseInterpolator = new PathInterpolator(0.33F, 0.0F, 0.67F, 1.0F);
    

    /**
     * Attached only to exit animators; when one ends it marks the base state finished and prunes
     * animators that are no longer running.
     */
    public final AnimatorListenerAdapter animatorListener;
    /**
     * Enter and exit animators being tracked; entries leave this list through pruneFinished,
     * endAll or the start of a new enter animation.
     */
    public ArrayList<Animator> animators;
    public c_2 pathBuilder;
    

    public PathInterpolator enterInterpolator;
    public PathInterpolator exitInterpolator;
    public int alpha;
    public int enterDuration;
    public int exitDuration;
    public int customType;

    public OpacitySelectorAnimator(SelectorDrawableState selector, boolean b) {
        super(selector);
        alpha = 0;
        enterDuration = 0;
        exitDuration = 0;
        customType = 0;
        pathBuilder = new c_2();
        animators = new ArrayList<>();
        animatorListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animator) {
                finished = true;
                onAnimationFinished(OpacitySelectorAnimator.this);
            }
        };
    }

    public static void onAnimationFinished(final OpacitySelectorAnimator opacitySelectorAnimator) {
        opacitySelectorAnimator.pruneFinished();
    }

    public static int getAlpha(final OpacitySelectorAnimator opacitySelectorAnimator) {
        return opacitySelectorAnimator.alpha;
    }

    public static int setAlpha( final OpacitySelectorAnimator opacitySelectorAnimator, final int alpha) {
        opacitySelectorAnimator.alpha = alpha;
        return alpha;
    }

    public static void onOpacityUpdated(final OpacitySelectorAnimator opacitySelectorAnimator) {
        opacitySelectorAnimator.refresh();
    }

    public final void startEnterAnimation() {
        // Iterates over a copy because cancelling an exit animator fires onAnimationEnd, whose
        // pruning removes entries from animators while this loop would still be walking it.
        for (Animator animator : new ArrayList<>(animators)) {
            animator.cancel();
        }
        animators.clear();
        // Fades up from fully transparent; everything tracked was cancelled and cleared above, so
        // this becomes the only tracked animator.
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(this, OpacitySelectorAnimator.OPACITY, new int[] { 0, drawable.getMaxAlpha() });
        applyAnimatorConfig(objectAnimator, customType, enterDuration, enterInterpolator, true);
        objectAnimator.start();
        animators.add(objectAnimator);
    }

    public final void startExitAnimation() {
        // Starts from the maximum alpha rather than the current value, and unlike the enter path
        // it leaves running animators in place and appends beside them.
        final ObjectAnimator ofInt = ObjectAnimator.ofInt(this, OpacitySelectorAnimator.OPACITY, new int[] { drawable.getMaxAlpha(), 0 });
        applyAnimatorConfig(ofInt, customType, exitDuration, exitInterpolator, false);
        ofInt.addListener(this.animatorListener);
        ofInt.setStartDelay(this.getStartDelay());
        ofInt.start();
        this.animators.add(ofInt);
    }

    public final void stopAndReset() {
        resetState();
    }

    @Override
    public void draw(final Canvas canvas, final Paint paint) {
        // Dropping stopped animators on each draw keeps the list from growing across repeated show
        // and hide cycles.
        pruneFinished();
        drawBounds(canvas, paint);
    }

    @Override
    public void drawShape(Canvas canvas, Paint paint, int cornerType, boolean bl, boolean bl2, boolean bl3, boolean bl4) {
        pruneFinished();
        drawPathShape(canvas, paint, cornerType, bl, bl2, bl3, bl4);
    }

    @Override
    public void endAll() {
        // end jumps each animator to its final value and fires its end callbacks, which may prune
        // the list, hence the copy.
        for (Animator animator : new ArrayList<>(animators)) {
            animator.end();
        }
        animators.clear();
    }

    @Override
    public void reset() {
        stopAndReset();
    }

    /**
     * Delays the exit animation so that it starts at least 100 ms after the enter animation began.
     */
    public final long getStartDelay() {
        long DELAY = 100L;
        // Example: 30 ms after show the delay is 100 - 30 = 70 ms; a difference of 0 or less, or
        // of 100 or more, gives no delay.
        long diff = AnimationUtils.currentAnimationTimeMillis() - startTime;
        return diff <= 0L || diff >= DELAY ? 0L : DELAY - diff;
    }

    public final void drawBounds( Canvas canvas, Paint paint) {
        // Sets the alpha on the caller's paint, so the change stays on that paint after drawing.
        paint.setAlpha(alpha);
        canvas.drawRect(drawable.getBounds(), paint);
    }

    public final void drawPathShape( Canvas canvas,  Paint paint, int cornerType, boolean drawTopEdge, boolean drawBottomEdge, boolean drawLeftEdge, boolean drawRightEdge) {
        paint.setAlpha(this.alpha);
        // The four edge flags are passed on in the order received, together with the four edges of
        // the drawable's current bounds.
        final Path path = pathBuilder.a(cornerType, drawable.getBounds().left, drawable.getBounds().top, drawable.getBounds().right, drawable.getBounds().bottom, drawTopEdge, drawBottomEdge, drawLeftEdge, drawRightEdge);
        canvas.drawPath(path, paint);
    }

    public void show() {
        startTime = AnimationUtils.currentAnimationTimeMillis();
        startEnterAnimation();
    }

    public void hide() {
        startExitAnimation();
    }

    public final void refresh() {
        resetState();
    }

    public final void pruneFinished() {
        if (!animators.isEmpty()) {
            // Walks backwards so removing an element does not shift indexes that are still to be
            // visited.
            for (int i = animators.size() - 1; i >= 0; i--) {
                if (!animators.get(i).isRunning()) {
                    animators.remove(i);
                }
            }
        }
    }

    public void setCustomType(int customType1) {
        customType = customType1;
    }

    public void setEnterDuration( int duration) {
        enterDuration = duration;
    }

    public void setEnterInterpolator( PathInterpolator pathInterpolator) {
        enterInterpolator = pathInterpolator;
    }

    public void setExitDuration( int duration) {
        exitDuration = duration;
    }

    public void setExitInterpolator( PathInterpolator pathInterpolator) {
        exitInterpolator = pathInterpolator;
    }

    /**
     * get casts the target and returns its stored alpha boxed; setValue casts the target, stores
     * the new alpha and calls refresh so the change takes effect on each frame.
     */
    private static class OpacityAlphaProperty extends OpacityProperty {
        OpacityAlphaProperty( String property) {
            super(property);
        }

        public Integer readAlpha( OpacitySelectorAnimator opacitySelectorAnimator) {
            return getAlpha(opacitySelectorAnimator);
        }

        public void writeAlpha( OpacitySelectorAnimator opacitySelectorAnimator, int alpha) {
            setAlpha(opacitySelectorAnimator, alpha);
            onOpacityUpdated(opacitySelectorAnimator);
        }

        @Override
        public void setValue( Object object,  int alpha) {
            writeAlpha((OpacitySelectorAnimator)object, alpha);
        }

        @Override
        public Object get(final Object o) {
            return readAlpha((OpacitySelectorAnimator)o);
        }
    }

    /**
     * mode true, used for enter, gives 60 ms; false, used for exit, gives 300 ms.
     */
    public final void setDefaultDuration( ObjectAnimator objectAnimator, boolean bl) {
        if(bl){
            objectAnimator.setDuration(60L);
        }else{
            objectAnimator.setDuration(300L);
        }
    }

    /**
     * customType picks the duration: zero or less uses customDuration when it is positive and
     * otherwise the 60 or 300 ms default; 1 uses the default; 2 fixes 150 ms; any other positive
     * value only logs and leaves the animator's duration untouched. For example, customType 0 and
     * customDuration 0 on an exit fade give 300 ms. A non-null customInterpolator is used whenever
     * present; otherwise mode picks the press or release curve.
     */
    public final void applyAnimatorConfig( ObjectAnimator objectAnimator, int customType, int customDuration, 
                                     PathInterpolator customInterpolator, boolean mode) {
        p_2.h("VivoSelectorOpacity", "customType = " + customType + ";customDuration = " + customDuration + ";mode = " + mode);
        if (customType <= 0) {
            if (customDuration > 0) {
                objectAnimator.setDuration(customDuration);
            }
            else {
                setDefaultDuration(objectAnimator, mode);
            }
        }
        else if (customType != 1) {
            if (customType != 2) {
                p_2.h("VivoSelectorOpacity", "模块type传参错误");
            }
            else {
                objectAnimator.setDuration(150L);
            }
        }
        else {
            setDefaultDuration(objectAnimator, mode);
        }
        if (customInterpolator != null) {
            p_2.h("VivoSelectorOpacity", "customInterpolator");
            objectAnimator.setInterpolator(customInterpolator);
            return;
        }
        if (mode) {
            objectAnimator.setInterpolator(pressInterpolator);
        } else {
            objectAnimator.setInterpolator(releaseInterpolator);
        }
    }
}
