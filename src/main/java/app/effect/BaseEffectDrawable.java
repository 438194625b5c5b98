/*
 * Forwards drawing, alpha, color filter, bounds and opacity to an optional IndicatorDrawable
 * delegate, and implements EffectApi. The static create returns an AmbientLightDrawable for effect
 * 0, a BorderHighLightDrawable for effect 1, and a plain instance otherwise. With no delegate,
 * draw, alpha and filter do nothing and opacity reports PixelFormat.UNKNOWN. applyToView runs a
 * callback on the weakly held view only while that view is still alive and the SpringSwitch
 * singleton reports enabled.
 */
package app.effect;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import drawable.IndicatorDrawable;

import support.SpringSwitch;
import app.imagecache.PelsaLiaLog;

import java.lang.ref.WeakReference;
import java.util.function.Consumer;

public class BaseEffectDrawable extends Drawable implements EffectApi {

    /**
     * Held weakly, so this drawable does not keep the view alive. Once the reference is cleared,
     * applyToView skips the callback without logging.
     */
    public WeakReference<View> viewRef;
    /**
     * Receives every draw, alpha, color filter and bounds change. While it is null, those calls do
     * nothing.
     */
    public IndicatorDrawable delegate;

    /**
     * For example, create(1, view) gives BorderHighLightDrawable.create(view), and create(5, view)
     * gives a bare instance with no view and no delegate.
     */
    public static EffectApi create(int effect, View view) {
        return effect == 0
                ? AmbientLightDrawable.create(view)
                : effect == 1
                ? BorderHighLightDrawable.create(view)
                : new BaseEffectDrawable();
    }

    /**
     * In this class every chained setter returns null rather than an instance, so a caller holding
     * a base instance cannot chain calls on the result.
     */
    @Override
    public BorderHighLightDrawable linearGradient(int colorStart, int colorEnd, int angle, int stop) {
        return null;
    }

    @Override
    public AmbientLightDrawable setOutline(boolean enabled, int level) {
        return null;
    }

    @Override
    public void applyColorFilter(ColorFilter colorFilter) {
        // Goes through setColorFilter so that the delegate null check applies here too.
        setColorFilter(colorFilter);
    }

    @Override
    public AmbientLightDrawable shadow(int radius, float offsetX, float offsetY, float spread, float color, float x, float y, float width, float height) {
        return null;
    }

    @Override
    public void draw(Canvas canvas) {
        if (delegate != null) {
            delegate.draw(canvas);
        }
    }

    @Override
    public AmbientLightDrawable roundRect(int width, float height, float x, float y, float radius) {
        return null;
    }

    @Override
    public AmbientLightDrawable sweepGradient(int mode, int[] colors, float[] positions, float[] stops) {
        return null;
    }

    @Override
    public AmbientLightDrawable blur(int mode, float radius) {
        return null;
    }

    @Override
    public int getOpacity() {
        return delegate != null ? delegate.getOpacity() : PixelFormat.UNKNOWN;
    }

    @Override
    public BorderHighLightDrawable setAntiAlias(boolean isAntiAlias) {
        return null;
    }

    @Override
    public BorderHighLightDrawable reset() {
        return null;
    }

    @Override
    public BorderHighLightDrawable colorStops(int[] stops, float[] colors) {
        return null;
    }

    @Override
    public BorderHighLightDrawable size(int scaleX, int scaleY) {
        return null;
    }

    @Override
    public AmbientLightDrawable empty() {
        return null;
    }

    @Override
    public AmbientLightDrawable scale(int scaleX, int scaleY) {
        return null;
    }

    @Override
    public AmbientLightDrawable radius(int width) {
        return null;
    }

    @Override
    public BorderHighLightDrawable copy() {
        return null;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        // Copies the new rectangle onto the delegate so that it draws in the same area as this
        // drawable.
        super.onBoundsChange(bounds);
        if (delegate != null) {
            delegate.setBounds(bounds);
        }
    }

    @Override
    public void updateBounds(Rect bounds) {
        // Calls onBoundsChange directly instead of setBounds, so the delegate moves but this
        // drawable's own getBounds() is not updated.
        onBoundsChange(bounds);
    }

    @Override
    public AmbientLightDrawable withColor(int color) {
        return null;
    }

    @Override
    public void setOpacity(int alpha) {
        // The value is an alpha from 0 to 255, as Drawable.setAlpha takes. It is not a PixelFormat
        // constant.
        setAlpha(alpha);
    }

    @Override
    public void setAlpha(int alpha) {
        if (delegate != null) {
            delegate.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (delegate != null) {
            delegate.setColorFilter(colorFilter);
        }
    }

    @Override
    public int effectOpacity() {
        // Returns a PixelFormat constant from getOpacity, not an alpha value.
        return getOpacity();
    }

    @Override
    public BorderHighLightDrawable translate(float x, float y) {
        return null;
    }

    @Override
    public BorderHighLightDrawable blurRadius(float value) {
        return null;
    }

    @Override
    public void drawTo(Canvas canvas) {
        draw(canvas);
    }

    @Override
    public BorderHighLightDrawable build() {
        return null;
    }

    public void applyToView(Consumer<View> consumer) {
        // The else branch runs both when viewRef is null and when the switch is off, and it logs
        // the same message in either case.
        if (viewRef != null && SpringSwitch.getInstance().isEnabled()) {
            View view = viewRef.get();
            if (view != null) {
                consumer.accept(view);
            }
        } else {
            PelsaLiaLog.debug("BaseEffectDrawable", "ifViewNotNUll: mViewRef is null");
        }
    }
}
