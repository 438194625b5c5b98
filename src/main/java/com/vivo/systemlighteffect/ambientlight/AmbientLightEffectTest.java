/*
 * BaseLightEffect subclass holding only a Paint, null colors, positions 0, 0.7 and 1, and a radius
 * of 350; it adds no behaviour.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;
import android.graphics.Paint;

import effect.BaseLightEffect;

public class AmbientLightEffectTest extends BaseLightEffect {
    public int[] colors = null;
    public float[] positions = new float[]{0.0f, 0.7f, 1.0f};
    public Paint paint = new Paint();
    public float defaultRadius = 350;

    public AmbientLightEffectTest(Context context){
        super(context);
    }
}
