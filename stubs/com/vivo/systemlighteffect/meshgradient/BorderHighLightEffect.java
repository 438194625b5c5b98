// Stand-in for the system light-effect library's border highlight: keeps the border's size, corner, stroke and colour stops, and draws it as a rounded-rect stroke while it is on.
package com.vivo.systemlighteffect.meshgradient;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import effect.BaseLightEffect;

public class BorderHighLightEffect extends BaseLightEffect {
    private final BorderNode node = new BorderNode();
    private boolean enabled;
    private boolean antiAlias = true;
    private int width;
    private int height;
    private float offsetX;
    private float offsetY;
    private float cornerRadius;
    private int color;
    private int strokeWidth = 1;
    private int insetX;
    private int insetY;
    private float shiftX;
    private float shiftY;
    private int[] colors;
    private float[] positions;

    public BorderHighLightEffect(Context context) {
        super(context);
    }

    /**
     * Turns the border on (added to the scene) or off (removed).
     */
    public void o(boolean enabled) {
        this.enabled = enabled;
        if (enabled) {
            addNode(node);
        } else {
            removeNode(node);
        }
        requestRender();
    }

    /**
     * Colour stops along the border, from its start to its end edge.
     */
    public void c0(int[] colors, float[] positions) {
        this.colors = colors;
        this.positions = positions;
        requestRender();
    }

    public void e0(boolean antiAlias) {
        this.antiAlias = antiAlias;
        requestRender();
    }

    /**
     * Moves the highlight (the colour gradient) along the border by (shiftX, shiftY).
     */
    public void f0(float shiftX, float shiftY) {
        this.shiftX = shiftX;
        this.shiftY = shiftY;
        requestRender();
    }

    /**
     * Base colour (used without colour stops), stroke width and insets of the border.
     */
    public void g0(int color, int strokeWidth, int insetX, int insetY) {
        this.color = color;
        this.strokeWidth = strokeWidth;
        this.insetX = insetX;
        this.insetY = insetY;
        requestRender();
    }

    public void h0(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        requestRender();
    }

    public void i0(int width, int height, float offsetX, float offsetY) {
        this.width = width;
        this.height = height;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        requestRender();
    }

    private final class BorderNode extends BaseLightEffect.Node {
        private final RectF rect = new RectF();

        @Override
        public void draw(Canvas canvas, Paint hostPaint) {
            if (!enabled || width <= 0 || height <= 0) {
                return;
            }
            Paint paint = new Paint(hostPaint);
            paint.setAntiAlias(antiAlias);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(Math.max(1, strokeWidth));
            rect.set(offsetX + insetX, offsetY + insetY, offsetX + width - insetX, offsetY + height - insetY);
            if (colors != null && colors.length >= 2) {
                float[] stops = positions != null && positions.length == colors.length ? positions : null;
                paint.setShader(new LinearGradient(rect.left + shiftX, rect.top + shiftY,
                        rect.right + shiftX, rect.bottom + shiftY, colors, stops,
                        Shader.TileMode.CLAMP));
            } else {
                paint.setColor(color);
                paint.setAlpha(Math.round(hostPaint.getAlpha() * (color >>> 24) / 255f));
            }
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        }
    }
}
