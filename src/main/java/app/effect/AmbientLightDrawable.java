/*
 * Drives one AmbientLightEffect for one view through chained setters. create stores the view
 * weakly, and empty() then runs attach through applyToView. attach builds the effect only when
 * AmbientLightSupport.isSupported, binds it to a new IndicatorDrawable delegate, and passes its
 * two invalidate methods to the effect's n and r. Every setter goes through withEffect, so calls
 * made before attach, with the spring switch off, or after the effect was collected do nothing.
 * Each static helper hands its arguments unchanged to one effect method; withColor shows an effect
 * id, and radius hides one with a ListenerAdapter callback.
 */
package app.effect;

import android.view.View;

import app.imagecache.PelsaLiaLog;
import support.SpringSwitch;
import drawable.IndicatorDrawable;
import app.platform.AmbientLightSupport;
import app.platform.ViewEffectFlags;

import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;

import java.lang.ref.WeakReference;
import java.util.function.Consumer;

/**
 * @Description 环境光效果
 */
public class AmbientLightDrawable extends BaseEffectDrawable {
    /**
     * Null until attach succeeds, and that null check is also what stops attach from running
     * twice; weak, so the effect can be collected while this drawable lives.
     */
    public WeakReference<AmbientLightEffect> effectRef;

    public AmbientLightDrawable() {
    }

    public static void setColor(int color, float x, float y, float radius, AmbientLightEffect effect) {
        effect.addCircleAmbientEffect(color, x, y, radius);
    }

    public static void setColorFull(int color, float x, float y, float radius, float blurRadius, float strength, float chroma, float weight, float sigma, AmbientLightEffect effect) {
        effect.addRoundRectAmbientEffect(color, x, y, radius, blurRadius, strength, chroma, weight, sigma);
    }

    public static void setEnabled(boolean enable, int id, AmbientLightEffect effect) {
        effect.B(enable, id);
    }

    public static void applyBlurRadius(int effectId, float blurRadius, AmbientLightEffect effect) {
        effect.setBlurRadius(effectId, blurRadius);
    }

    public static void applyAnimationDuration(int effectId, int duration, AmbientLightEffect effect) {
        effect.setAnimationDuration(effectId, duration);
    }

    public static void setIntensity(int color, float density, AmbientLightEffect effect) {
        effect.setEffectIntensity(color, density);
    }

    public static void setGradient(int color, int[] radius, float[] offsetX, float[] offsetY, AmbientLightEffect effect) {
        effect.setEffectColors(color, radius, offsetX, offsetY);
    }

    /**
     * Applies the view flags only when the effect's u() returns true, passing its t() value with
     * the fixed 2 and 1; ListenerAdapter.refreshView clears the same 2 and 1 pair.
     */
    public static void refreshView(AmbientLightEffect instance, View view) {
        if (instance.u()) {
            ViewEffectFlags.apply(view, instance.t(), 2, 1);
        }
    }

    public static void setPosition(int id, float strength, float offsetY, float width, float height, AmbientLightEffect effect) {
        effect.updateAmbientLightSizeAndPosition(id, strength, offsetY, width, height);
    }

    public static void setOffset(int color, float x, float y, float radius, float blurRadius, float strength, AmbientLightEffect effect) {
        effect.updateAmbientLightSizeRadiusAndPosition(color, x, y, radius, blurRadius, strength);
    }

    public AmbientLightDrawable setColor(int color, float x, float y, float radius) {
        withEffect(effect -> setColor(color, x, y, radius, effect));
        return this;
    }

    /**
     * Runs the consumer only when effectRef is set, SpringSwitch reports enabled and the weak
     * referent is still alive. The debug line is logged when either of the first two checks fails,
     * while a collected effect is skipped without logging.
     */
    public final void withEffect(Consumer<AmbientLightEffect> consumer) {
        if (this.effectRef != null && SpringSwitch.getInstance().isEnabled()) {
            AmbientLightEffect effect = effectRef.get();
            if (effect != null) {
                consumer.accept(effect);
            }
        } else {
            PelsaLiaLog.debug("AmbientLightDrawable", "ifAmbientLightEffectNotNUll: mMultipleAmbientEffectRef is null");
        }
    }

    /**
     * Passed to the effect's n in attach; postInvalidate queues a redraw instead of drawing now,
     * and a view that was already collected is skipped.
     */
    public final void invalidateView() {
        View view = viewRef.get();
        if (view != null) {
            view.postInvalidate();
        }
    }

    /**
     * Passed to the effect's r in attach; posts the same redraw as invalidateView for any val.
     */
    public final void invalidateViewAt(long val) {
        View view = viewRef.get();
        if (view != null) {
            view.postInvalidate();
        }
    }

    /**
     * Only stores the view; no effect exists until empty() runs attach, so setters chained before
     * that call are dropped.
     */
    public static AmbientLightDrawable create(View view) {
        AmbientLightDrawable instance = new AmbientLightDrawable();
        instance.viewRef = new WeakReference<View>(view);
        return instance;
    }

    /**
     * Returns at once if effectRef is already set. The delegate is bound before effectRef is
     * stored, and the callbacks are handed over last. On an unsupported device effectRef stays
     * null, so every later withEffect call only logs.
     */
    public final void attach(View view) {
        if (this.effectRef == null) {
            if (AmbientLightSupport.isSupported(view.getContext())) {
                AmbientLightEffect ambientLightEffect = new AmbientLightEffect(view.getContext());
                delegate = new IndicatorDrawable();
                delegate.bind(ambientLightEffect);
                effectRef = new WeakReference<AmbientLightEffect>(ambientLightEffect);
                ambientLightEffect.n(this::invalidateView);
                ambientLightEffect.r(this::invalidateViewAt);
            } else {
                PelsaLiaLog.info("AmbientLightDrawable", "addAmbientLight: 当前环境不支持环境光");
            }
        }
    }

    /**
     * Hands the hide request for id a new ListenerAdapter; when its a() runs, it clears the view
     * flags that showEffect set.
     */
    public final void setListener(int id, AmbientLightEffect ambientLightEffect) {
        ambientLightEffect.hideAmbientLightEffect(id, new ListenerAdapter(this, ambientLightEffect));
    }

    /**
     * Gated twice: AmbientLightSupport.isEnabled must hold before withEffect applies its own
     * checks, and only then is B called.
     */
    @Override
    public  AmbientLightDrawable setOutline(boolean enable, int id) {
        if (AmbientLightSupport.isEnabled()) {
            withEffect(effect -> AmbientLightDrawable.setEnabled(enable, id, effect));
        }
        return this;
    }

    @Override
    public  AmbientLightDrawable shadow(int color, float active, float width, float spacing, float radius, float translateX, float translateY, float translateZ, float blurRadius) {
        withEffect(effect -> AmbientLightDrawable.setColorFull(
                color, active, width, spacing, radius, translateX, translateY, translateZ, blurRadius, effect));
        return this;
    }

    /**
     * The five arguments reach updateAmbientLightSizeAndPosition in the same order they arrive
     * here.
     */
    @Override
    public  AmbientLightDrawable roundRect(int color, float active, float width, float spacing, float radius) {
        withEffect(effect -> AmbientLightDrawable.setPosition(
                color, active, width, spacing, radius, effect));
        return this;
    }

    @Override
    public  AmbientLightDrawable sweepGradient(int type, int[] colors, float[] startPositions, float[] endPositions) {
        withEffect(effect -> AmbientLightDrawable.setGradient(
                type, colors, startPositions, endPositions, effect));
        return this;
    }

    @Override
    public  AmbientLightDrawable blur(int intensity, float blurRadius) {
        withEffect(effect -> AmbientLightDrawable.setIntensity(
                intensity, blurRadius, effect));
        return this;
    }

    public AmbientLightDrawable setAlpha(int color, float x) {
        withEffect(effect -> AmbientLightDrawable.applyBlurRadius(
                color, x, effect));
        return this;
    }

    public AmbientLightDrawable setOffset(int color, float x, float y, float radius, float blurRadius, float strength) {
        withEffect(effect -> AmbientLightDrawable.setOffset(color, x, y, radius, blurRadius, strength, effect));
        return this;
    }

    /**
     * The attach step for this drawable; chain it before the other setters, since they need
     * effectRef.
     */
    @Override
    public  AmbientLightDrawable empty() {
        applyToView(this::attach);
        return this;
    }

    @Override
    public  AmbientLightDrawable scale(int effectWidth, int effectHeight) {
        withEffect(effect -> AmbientLightDrawable.applyAnimationDuration(effectWidth, effectHeight, effect));
        return this;
    }

    /**
     * Requests hiding of effect id type through setListener.
     */
    @Override
    public  AmbientLightDrawable radius(int type) {
        withEffect(effect -> setListener(type, effect));
        return this;
    }

    @Override
    public  AmbientLightDrawable withColor(int alpha) {
        // showEffect runs inside withEffect, so it needs an attached, live effect.
        withEffect(effect -> AmbientLightDrawable.this.showEffect(alpha, effect));
        return this;
    }

    public final void showEffect(int effectId, AmbientLightEffect effect) {
        // View flags are updated before showAmbientEffect receives effectId.
        applyToView(view -> refreshView(effect, view));
        effect.showAmbientEffect(effectId);
    }
}
