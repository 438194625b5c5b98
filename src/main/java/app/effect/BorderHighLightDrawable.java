/*
 * Drives one BorderHighLightEffect for one view in the same pattern as AmbientLightDrawable.
 * create stores the view weakly, build() runs attach through applyToView, and each chained setter
 * forwards its arguments to one effect method through withEffect. Unlike the ambient version,
 * attach has no device support check and withEffect drops calls without logging. reset and copy
 * call the effect's o with false and true.
 */
package app.effect;

import android.view.View;

import support.SpringSwitch;
import drawable.IndicatorDrawable;

import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;

import java.lang.ref.WeakReference;
import java.util.function.Consumer;

/**
 * @Description 边框高光效果
 */
public class BorderHighLightDrawable extends BaseEffectDrawable {
    public static void disableEffect(BorderHighLightEffect effect) {
        effect.o(false);
    }

    public static void setColors(int[] intensities, float[] radius, BorderHighLightEffect effect) {
        effect.c0(intensities, radius);
    }

    public static void setAntiAlias(boolean color, BorderHighLightEffect effect) {
        effect.e0(color);
    }

    public static void setSpeed(float density, float mPixelScalar, BorderHighLightEffect effect) {
        effect.f0(density, mPixelScalar);
    }

    public static void setRect(int color, int stroke, int density, int y, BorderHighLightEffect effect) {
        effect.g0(color, stroke, density, y);
    }

    /**
     * Passes the two ints followed by two zero floats to i0; size() reaches it with its width and
     * height.
     */
    public static void setWidth(int mBorderWidth, int mBorderVelocity, BorderHighLightEffect target) {
        target.i0(mBorderWidth, mBorderVelocity, 0f, 0f);
    }

    public static void setRadius(float borderColor, BorderHighLightEffect radius) {
        radius.h0(borderColor);
    }

    public static void enableEffect(BorderHighLightEffect effect) {
        effect.o(true);
    }

    /**
     * Skips the consumer without logging when effectRef is null, when SpringSwitch is off, or when
     * the effect was collected.
     */
    public final void withEffect(Consumer<BorderHighLightEffect> consumer){
        if (this.effectRef != null && SpringSwitch.getInstance().isEnabled()) {
            BorderHighLightEffect effect = effectRef.get();
            if (effect != null) {
                consumer.accept(effect);
            }
        }
    }

    public final void invalidateView() {
        View view = viewRef.get();
        if (view != null) {
            view.postInvalidate();
        }
    }

    public final void invalidateViewAt(long val) {
        View view = viewRef.get();
        if (view != null) {
            view.postInvalidate();
        }
    }

    /**
     * Runs once, guarded by effectRef. The effect is built, bound to a new IndicatorDrawable
     * delegate, stored weakly, and then given both invalidate methods through n and r.
     */
    public final void attach(View view) {
        if (this.effectRef == null) {
            BorderHighLightEffect effect = new BorderHighLightEffect(view.getContext());
            this.delegate = new IndicatorDrawable();
            delegate.bind(effect);
            this.effectRef = new WeakReference<BorderHighLightEffect>(effect);
            effect.n(this::invalidateView);
            effect.r(this::invalidateViewAt);
        }
    }
    /**
     * Null until build() attaches; because the reference is weak, a collected effect makes later
     * setters do nothing.
     */
    public WeakReference<BorderHighLightEffect> effectRef;
    public BorderHighLightDrawable() {
    }

    /**
     * Stores the view only; call build() before the other setters, or their values are dropped.
     */
    public static BorderHighLightDrawable create(View mRefView) {
        BorderHighLightDrawable sInstance = new BorderHighLightDrawable();
        sInstance.viewRef = new WeakReference<>(mRefView);
        return sInstance;
    }

    @Override
    public BorderHighLightDrawable linearGradient(int color, int fromColor, int radius, int startRadius) {
        withEffect(effect -> BorderHighLightDrawable.setRect(color, fromColor, radius, startRadius, effect));
        return this;
    }

    @Override
    public  BorderHighLightDrawable setAntiAlias(boolean smooth) {
        withEffect(effect -> BorderHighLightDrawable.setAntiAlias(smooth, effect));
        return this;
    }

    /**
     * Calls o(false) through disableEffect; copy() makes the matching o(true) call.
     */
    @Override
    public  BorderHighLightDrawable reset() {
        withEffect(effect -> BorderHighLightDrawable.disableEffect(effect));
        return this;
    }

    @Override
    public  BorderHighLightDrawable colorStops(int[] colors, float[] positions) {
        withEffect(effect -> BorderHighLightDrawable.setColors(colors, positions, effect));
        return this;
    }

    @Override
    public  BorderHighLightDrawable size(int width, int height) {
        withEffect(effect -> BorderHighLightDrawable.setWidth(width, height, effect));
        return this;
    }

    @Override
    public  BorderHighLightDrawable copy() {
        withEffect(effect -> BorderHighLightDrawable.enableEffect(effect));
        return this;
    }

    @Override
    public  BorderHighLightDrawable translate(float scaleLw, float scaleLv) {
        withEffect(effect -> BorderHighLightDrawable.setSpeed(scaleLw, scaleLv, effect));
        return this;
    }

    @Override
    public  BorderHighLightDrawable blurRadius(float chromaRadius) {
        withEffect(effect -> BorderHighLightDrawable.setRadius(chromaRadius, effect));
        return this;
    }

    /**
     * The attach step; it has to come first in a chain, since every other setter needs effectRef.
     */
    @Override
    public  BorderHighLightDrawable build() {
        applyToView(this::attach);
        return this;
    }
}
