/*
 * Declares the full builder surface for both effect kinds behind EffectDrawable. Methods returning
 * AmbientLightDrawable configure the ambient light, and those returning BorderHighLightDrawable
 * configure the border highlight. The void and int methods carry the Drawable callbacks for color
 * filter, bounds, alpha, opacity and drawing.
 */
package app.effect;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;

public interface EffectApi {
    BorderHighLightDrawable linearGradient(int color, int fromColor, int radius, int startRadius);

    AmbientLightDrawable setOutline(boolean enabled, int color);

    void applyColorFilter(ColorFilter colorFilter);

    AmbientLightDrawable shadow(int color, float active, float width, float spacing, float radius, float translateX, float translateY, float translateZ, float blurRadius);

    AmbientLightDrawable roundRect(int color, float active, float width, float spacing, float radius);

    AmbientLightDrawable sweepGradient(int type, int[] colors, float[] startPositions, float[] endPositions);

    AmbientLightDrawable blur(int intensity, float blurRadius);

    BorderHighLightDrawable setAntiAlias(boolean smooth);

    BorderHighLightDrawable reset();

    BorderHighLightDrawable colorStops(int[] colors, float[] positions);

    BorderHighLightDrawable size(int lightEffectWidth, int lightEffectHeight);

    /**
     * empty and build are the attach steps of the two shown implementations; other builder calls
     * have no effect before the matching one runs.
     */
    AmbientLightDrawable empty();

    AmbientLightDrawable scale(int effectWidth, int effectHeight);

    AmbientLightDrawable radius(int type);

    BorderHighLightDrawable copy();

    void updateBounds(Rect rect);

    AmbientLightDrawable withColor(int alpha);

    void setOpacity(int alpha);

    BorderHighLightDrawable translate(float scaleLw, float scaleLv);

    /**
     * Backs EffectDrawable.getOpacity.
     */
    int effectOpacity();

    BorderHighLightDrawable blurRadius(float chromaRadius);

    void drawTo(Canvas paint);

    BorderHighLightDrawable build();
}
