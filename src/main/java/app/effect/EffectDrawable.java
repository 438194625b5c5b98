/*
 * Adapts an EffectApi to the Android Drawable contract. create builds the drawable and runs
 * attach, which stores whatever BaseEffectDrawable.create returns for the type. After that, every
 * builder method forwards to effect and returns this so calls can be chained. draw, getOpacity,
 * setAlpha, setColorFilter and bounds changes map onto drawTo, effectOpacity, setOpacity,
 * applyColorFilter and updateBounds, and the value each effect call returns is discarded.
 */
package app.effect;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

public class EffectDrawable extends Drawable {

    /**
     * Set only by attach; every method dereferences it, so a drawable built with the bare
     * constructor throws until attach runs.
     */
    public EffectApi effect;

    /**
     * attach has already run when this returns, so effect is non-null.
     */
    public static EffectDrawable create(View decorView, int type) {
        EffectDrawable drawable = new EffectDrawable();
        drawable.attach(decorView, type);
        return drawable;
    }

    /**
     * Forwards to empty, which attaches in the ambient implementation; call it, or build for the
     * border one, before the other setters.
     */
    public EffectDrawable empty() {
        effect.empty();
        return this;
    }

    public EffectDrawable build() {
        effect.build();
        return this;
    }

    public EffectDrawable shadow(int color, float active, float width, float spacing, float radius, float translateX, float translateY, float translateZ, float blurRadius) {
        effect.shadow(color, active, width, spacing, radius, translateX, translateY, translateZ, blurRadius);
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        effect.drawTo(canvas);
    }

    public EffectDrawable setOutline(boolean enabled, int type) {
        effect.setOutline(enabled, type);
        return this;
    }

    public EffectDrawable radius(int type) {
        effect.radius(type);
        return this;
    }

    public EffectDrawable reset() {
        effect.reset();
        return this;
    }

    @Override
    public int getOpacity() {
        return effect.effectOpacity();
    }

    /**
     * Overwrites effect with the result of BaseEffectDrawable.create for type and decorView.
     */
    public void attach(View decorView, int type) {
        effect = BaseEffectDrawable.create(type, decorView);
    }

    public EffectDrawable scale(int effectWidth, int effectHeight) {
        effect.scale(effectWidth, effectHeight);
        return this;
    }

    public EffectDrawable blur(int intensity, float blurRadius) {
        effect.blur(intensity, blurRadius);
        return this;
    }

    public EffectDrawable sweepGradient(int type, int[] colors, float[] startPositions, float[] endPositions) {
        effect.sweepGradient(type, colors, startPositions, endPositions);
        return this;
    }

    public EffectDrawable colorStops(int[] intArray, float[] intArray2) {
        effect.colorStops(intArray, intArray2);
        return this;
    }

    public EffectDrawable setAntiAlias(boolean smooth) {
        effect.setAntiAlias(smooth);
        return this;
    }

    public EffectDrawable translate(float scaleLw, float scaleLv) {
        effect.translate(scaleLw, scaleLv);
        return this;
    }

    public EffectDrawable linearGradient(int color, int fromColor, int radius, int startRadius) {
        effect.linearGradient(color, fromColor, radius, startRadius);
        return this;
    }

    public EffectDrawable roundRect(int color, float active, float width, float spacing, float radius) {
        effect.roundRect(color, active, width, spacing, radius);
        return this;
    }

    /**
     * super runs first, so the Drawable records its bounds before the effect receives the same
     * Rect.
     */
    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        effect.updateBounds(bounds);
    }

    public EffectDrawable size(int lightEffectWidth, int lightEffectHeight) {
        effect.size(lightEffectWidth, lightEffectHeight);
        return this;
    }

    public EffectDrawable blurRadius(float chromaRadius) {
        effect.blurRadius(chromaRadius);
        return this;
    }

    public EffectDrawable withColor(int alpha) {
        effect.withColor(alpha);
        return this;
    }

    public EffectDrawable copy() {
        effect.copy();
        return this;
    }

    /**
     * The Drawable alpha reaches setOpacity unchanged.
     */
    @Override
    public void setAlpha(int alpha) {
        effect.setOpacity(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        effect.applyColorFilter(colorFilter);
    }
}
