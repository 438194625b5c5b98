// Stand-in for the light-effect library's host drawable: draws a bound light effect within its bounds, with its alpha and colour filter.
package drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import effect.BaseLightEffect;

public class IndicatorDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BaseLightEffect effect;

    public void bind(BaseLightEffect effect) {
        this.effect = effect;
        effect.attached = true;
        Rect bounds = getBounds();
        effect.onSurfaceSizeChanged(bounds.width(), bounds.height(), 0, 0);
    }

    @Override
    public void draw(Canvas canvas) {
        if (effect == null) {
            return;
        }
        int save = canvas.save();
        canvas.translate(getBounds().left, getBounds().top);
        effect.draw(canvas, paint);
        canvas.restoreToCount(save);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        if (effect != null) {
            effect.onSurfaceSizeChanged(bounds.width(), bounds.height(), effect.surfaceWidth, effect.surfaceHeight);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
