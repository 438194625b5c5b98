// Stand-in for the system light-effect library's ambient-light layer: keeps one glow's shape, colours and animations, and draws it as a blurred circle or rounded rect.
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import anim.LayerAnimation;
import effect.BaseLightEffect;

/**
 * Type 1 is a circle around the node position, type 2 a rounded rect, types 3 and 4 a rect and a
 * circle around the centre set by setCenter or the node position. The appear animation fades the
 * glow in, the hide animation fades it out; each calls its listener at its end.
 */
public class AmbientLightLayer {
    public interface AnimationEndListener {
        void onAnimationEnd();
    }

    private final int type;
    private final GlowNode node = new GlowNode();
    private int effectId;
    private float radius;
    private float width;
    private float height;
    private float cornerRadiusX;
    private float cornerRadiusY;
    private float rectOffsetX;
    private float rectOffsetY;
    private float blurRadius;
    private float intensity = 1.0f;
    private float hdrRatio = 1.0f;
    private int animationDuration;
    private int[] colors;
    private float[] positions;
    private float[] alphas;
    private boolean attached;
    private LayerAnimation appearAnimation;
    private LayerAnimation hideAnimation;
    private AnimationEndListener appearListener;
    private AnimationEndListener hideListener;

    public AmbientLightLayer(int type, Context context) {
        this.type = type;
    }

    /**
     * Builds the two animations; durations follow setAnimationDuration.
     */
    public void initialize() {
        appearAnimation = new LayerAnimation(0.0f, 1.0f, new LayerAnimation.Listener() {
            @Override
            public void onUpdate(float value) {
                node.alpha = value;
            }

            @Override
            public void onEnd() {
                if (appearListener != null) {
                    appearListener.onAnimationEnd();
                }
            }
        });
        hideAnimation = new LayerAnimation(1.0f, 0.0f, new LayerAnimation.Listener() {
            @Override
            public void onUpdate(float value) {
                node.alpha = value;
            }

            @Override
            public void onEnd() {
                if (hideListener != null) {
                    hideListener.onAnimationEnd();
                }
            }
        });
        appearAnimation.setDuration(animationDuration);
        hideAnimation.setDuration(animationDuration);
    }

    /**
     * Called once the layer's effect has a host to draw in.
     */
    public void onAttached() {
        attached = true;
    }

    public int getType() {
        return type;
    }

    public int getEffectId() {
        return effectId;
    }

    public void setEffectId(int effectId) {
        this.effectId = effectId;
        node.effectId = effectId;
    }

    public BaseLightEffect.Node getNode() {
        return node;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public void setCornerRadius(float radiusX, float radiusY) {
        cornerRadiusX = radiusX;
        cornerRadiusY = radiusY;
    }

    /**
     * Places the node at (centerX, centerY) with the rect's top-left (offsetX, offsetY) before it.
     */
    public void setRectPosition(float centerX, float centerY, float offsetX, float offsetY) {
        node.setPosition(centerX, centerY);
        rectOffsetX = offsetX;
        rectOffsetY = offsetY;
    }

    /**
     * Centres the shape on (centerX, centerY).
     */
    public void setCenter(float centerX, float centerY) {
        node.setPosition(centerX, centerY);
        rectOffsetX = width / 2.0f;
        rectOffsetY = height / 2.0f;
    }

    public void setBlurRadius(float blurRadius) {
        this.blurRadius = blurRadius;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    public void setHdrRatio(float hdrRatio) {
        this.hdrRatio = hdrRatio;
    }

    public float getHdrRatio() {
        return hdrRatio;
    }

    public void resetHdr() {
        hdrRatio = 1.0f;
    }

    public int getAnimationDuration() {
        return animationDuration;
    }

    public void setAnimationDuration(int duration) {
        animationDuration = duration;
        if (appearAnimation != null) {
            appearAnimation.setDuration(duration);
            hideAnimation.setDuration(duration);
        }
    }

    public void setColors(int[] colors, float[] positions, float[] alphas) {
        this.colors = colors;
        this.positions = positions;
        this.alphas = alphas;
    }

    public LayerAnimation getAppearAnimation() {
        return appearAnimation;
    }

    public LayerAnimation getHideAnimation() {
        return hideAnimation;
    }

    public void setAppearAnimationListener(AnimationEndListener listener) {
        appearListener = listener;
    }

    public void setHideAnimationListener(AnimationEndListener listener) {
        hideListener = listener;
    }

    /**
     * Makes the glow visible at full strength, as shown without animation.
     */
    public void prepareShow() {
        node.setVisible(true);
        node.alpha = 1.0f;
    }

    /**
     * The appear animation starts from an invisible glow.
     */
    public void prepareAppearAnimation() {
        node.alpha = 0.0f;
    }

    /**
     * The layer's shape filled with its colours, each colour's alpha taken from alphas.
     */
    private final class GlowNode extends BaseLightEffect.Node {
        private final RectF rect = new RectF();

        @Override
        public void draw(Canvas canvas, Paint hostPaint) {
            if (colors == null || colors.length == 0) {
                return;
            }
            Paint paint = new Paint(hostPaint);
            paint.setStyle(Paint.Style.FILL);
            paint.setAlpha(Math.round(hostPaint.getAlpha() * Math.max(0.0f, Math.min(1.0f, alpha * intensity))));
            if (blurRadius > 0) {
                paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
            }
            boolean circle = type == 1 || type == 4;
            float r = circle ? (radius > 0 ? radius : Math.max(width, height) / 2.0f) : Math.max(width, height) / 2.0f;
            if (r <= 0) {
                return;
            }
            int[] shaded = new int[Math.max(2, colors.length)];
            for (int i = 0; i < shaded.length; i++) {
                int c = colors[Math.min(i, colors.length - 1)];
                float a = alphas != null && i < alphas.length ? alphas[i] : 1.0f;
                shaded[i] = (Math.round(((c >>> 24) & 0xff) * a) << 24) | (c & 0x00ffffff);
            }
            float[] stops = positions != null && positions.length == shaded.length ? positions : null;
            paint.setShader(new RadialGradient(x, y, r, shaded, stops, Shader.TileMode.CLAMP));
            if (circle) {
                canvas.drawCircle(x, y, r, paint);
            } else {
                rect.set(x - rectOffsetX, y - rectOffsetY, x - rectOffsetX + width, y - rectOffsetY + height);
                canvas.drawRoundRect(rect, cornerRadiusX, cornerRadiusY, paint);
            }
        }
    }
}
