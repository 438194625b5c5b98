/*
 * Manages ambient light layers keyed by integer effect id, driving their creation, sizing, showing
 * and hiding through the base light effect's node, animation and render calls.
 * addCircleAmbientEffect creates type 1 layers and addRoundRectAmbientEffect creates type 2. After
 * that, the setters configure layers by id; any call other than the two add methods does nothing
 * for an id with no layer. showAmbientEffect attaches a layer's node and either renders at once or
 * starts its appear animation. hideAmbientLightEffect either detaches the node or runs the hide
 * animation, and each animation starter deactivates and removes the other layer animation first.
 * When the ambient_debug_key setting is 1, several calls replace the given values with debug
 * settings.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;
import android.os.Trace;

import anim.LayerAnimation;
import config.FeatureSupport;
import config.SettingsHelper;
import effect.BaseLightEffect;
import listener.EffectListener;
import app.imagecache.PelsaLiaLog;
import app.imagecache.DensityUtils;

import java.util.HashMap;

public class AmbientLightEffect extends BaseLightEffect {
    /**
     * Maps effect id to AmbientLightLayer, cast on each lookup. Only the two add methods insert,
     * one layer per new id, and nothing in this class removes entries.
     */
    public HashMap effects = new HashMap<Integer, AmbientLightLayer>(2);

    public Context context;

    public AmbientLightEffect(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Returns null for any argument.
     */
    public static EffectListener getPlaceholder(AmbientLightEffect ale) {
              return null;
    }

    /**
     * Requests a new frame; the appear animation's end listener calls this so the final state is
     * drawn.
     */
    public static void onAppearFinished(AmbientLightEffect ale) {
        ale.requestRender();
    }

    /**
     * Creates a type 1 layer for a new id or reuses the existing one. An id already held by a
     * layer of another type is logged and left unchanged.
     */
    public void addCircleAmbientEffect(int effectId, float radius, float centerX, float centerY) {
        PelsaLiaLog.debug("AmbientLightEffect", "addCircleAmbientEffect effectId = " + effectId
                + ", radius = " + radius + ", x = " + centerX + ", y = " + centerY);
        Trace.beginSection("AmbientLightEffect.addCircleAmbientEffect");
        AmbientLightLayer layer = (AmbientLightLayer) effects.get(effectId);
        if (layer == null) {
            layer = new AmbientLightLayer(1, context);
            layer.setEffectId(effectId);
            effects.put(effectId, layer);
            // The new node starts hidden. onAttached runs right away only when this effect is
            // already attached, as shown by the base class's attached flag.
            layer.getNode().setVisible(false);
            layer.initialize();
            if (attached) {
                layer.onAttached();
            }
        } else if (layer.getType() != 1) {
            PelsaLiaLog.error("AmbientLightEffect", "addCircleAmbientEffect effectId is not circle");
            // This early return must close the trace section too, because beginSection and
            // endSection have to pair on the same thread.
            Trace.endSection();
            return;
        }

        layer.setRadius(radius);
        layer.getNode().setPosition(centerX, centerY);

        // 调试代码
        if (SettingsHelper.getInt(context, "ambient_debug_key", 0) == 1) {
            layer.setHdrRatio(SettingsHelper.getFloat(context, "ambient_debug_hdr_key", 1.0f));
            layer.setAnimationDuration(SettingsHelper.getInt(context, "ambient_debug_animation_duration_radius_key", 200));
            radius += DensityUtils.dpToPx(SettingsHelper.getInt(context, "ambient_debug_circle_d_key", 0));
            layer.setRadius(radius);
            layer.setBlurRadius(SettingsHelper.getInt(context, "ambient_debug_radius_key", 100));
        }

        // The node is detached here; showAmbientEffect is the call that adds it back.
        removeNode(layer.getNode());
        Trace.endSection();
    }

    /**
     * Same flow as the circle case, but for type 2. The center and x/y go to setRectPosition, and
     * radiusX/radiusY set the corner rounding.
     */
    public void addRoundRectAmbientEffect(int effectId, float effectWidth, float effectHeight, float centerX, float centerY, float x, float y, float radiusX, float radiusY) {
        PelsaLiaLog.debug("AmbientLightEffect", "addRoundRectAmbientEffect effectId = " + effectId
                + ", effectWidth = " + effectWidth + ", effectHeight = " + effectHeight
                + ", centerX = " + centerX + ", centerY = " + centerY + ", posX =" + x
                + ", posY = " + y + ", roundX = " + radiusX + ", roundY = " + radiusY);
        Trace.beginSection("AmbientLightEffect.addRoundRectAmbientEffect");
        AmbientLightLayer layer = (AmbientLightLayer) effects.get(effectId);
        if (layer == null) {
            layer = new AmbientLightLayer(2, context);
            layer.setEffectId(effectId);
            effects.put(effectId, layer);
            layer.initialize();
            if (attached) {
                layer.onAttached();
            }
            // Unlike the circle path, the node is hidden after initialize and onAttached rather
            // than before them.
            layer.getNode().setVisible(false);
        } else if (layer.getType() != 2) {
            PelsaLiaLog.error("AmbientLightEffect", "addRoundRectAmbientEffect effectId is not rect");
            Trace.endSection();
            return;
        }
        layer.setSize(effectWidth, effectHeight);
        layer.setCornerRadius(radiusX, radiusY);
        layer.setRectPosition(centerX, centerY, x, y);

        // 调试代码
        if (SettingsHelper.getInt(context, "ambient_debug_key", 0) == 1) {
            layer.setHdrRatio(SettingsHelper.getFloat(context, "ambient_debug_hdr_key", 1.0f));
            layer.setAnimationDuration(SettingsHelper.getInt(context, "ambient_debug_animation_duration_radius_key", 200));
            // Width and height each grow by their own debug dp offset before the size is applied
            // again.
            effectWidth += DensityUtils.dpToPx(SettingsHelper.getInt(context, "ambient_debug_react_width_d_radius_key", 0));
            effectHeight += DensityUtils.dpToPx(SettingsHelper.getInt(context, "ambient_debug_react_height_d_radius_key", 0));
            layer.setSize(effectWidth, effectHeight);
            layer.setBlurRadius(SettingsHelper.getInt(context, "ambient_debug_radius_key", 100));
        }
        removeNode(layer.getNode());
        Trace.endSection();
    }

    /**
     * A duration of 0 detaches the node and renders at once; otherwise the hide animation detaches
     * it when it ends. An HDR ratio above 1.0 is reset in both cases, right after the hide starts.
     */
    public void hideAmbientLightEffect(int effectId, AmbientLightLayer.AnimationEndListener listener) {
        PelsaLiaLog.debug("AmbientLightEffect", "hideAmbientLightEffect effectId = " + effectId);
        Trace.beginSection("AmbientLightEffect.hideAmbientLightEffect");
        AmbientLightLayer layer = (AmbientLightLayer) effects.get(effectId);
        if (layer != null) {
            if (layer.getAnimationDuration() == 0) {
                removeNode(layer.getNode());
                requestRender();
            } else {
                startHideAnimation(layer, listener);
            }
            float hdrRatio = layer.getHdrRatio();
            if (hdrRatio > 1.0f) {
                layer.resetHdr();
            }
        }
        Trace.endSection();
    }

    /**
     * Stops and removes the appear animation first so the two cannot run together, then queues the
     * hide animation under the layer's effect id. The end listener calls listener unconditionally,
     * so listener must not be null here. It then detaches the node and drops the hide animation.
     */
    public final void startHideAnimation(final AmbientLightLayer layer, final AmbientLightLayer.AnimationEndListener listener) {
        final LayerAnimation hideAnimation = layer.getHideAnimation();
        LayerAnimation appearAnimation = layer.getAppearAnimation();
        PelsaLiaLog.debug("AmbientLightEffect", "effectId:" + layer.getEffectId() + " hideAnimation remove appearAnimation:" + appearAnimation.hashCode());
        appearAnimation.active = false;
        removeAnimation(layer.getEffectId(), appearAnimation);
        layer.getHdrRatio();
        hideAnimation.active = true;
        addAnimation(layer.getEffectId(), hideAnimation);
        layer.setHideAnimationListener(new AmbientLightLayer.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                listener.onAnimationEnd();
                removeNode(layer.getNode());
                PelsaLiaLog.debug("AmbientLightEffect", "effectId:" + layer.getEffectId() + " hideAnimation onAnimationEnd remove hideAnimation:" + hideAnimation.hashCode());
                removeAnimation(layer.getEffectId(), hideAnimation);
            }
        });
        startAnimations(layer.getEffectId());
    }

    /**
     * In debug mode the given duration is replaced by the debug setting, 200 when unset. A
     * duration of 0 makes show and hide skip their animations.
     */
    public void setAnimationDuration(int effectId, int animationDuration) {
        PelsaLiaLog.debug("AmbientLightEffect", "setAnimationDuration effectId = " + effectId
                + ", duration = " + animationDuration);
        AmbientLightLayer layer = (AmbientLightLayer) effects.get(effectId);
        if (layer != null) {
            layer.setAnimationDuration(animationDuration);
        }

        // 调试代码
        if (layer != null && SettingsHelper.getInt(context, "ambient_debug_key", 0) == 1) {
            layer.setAnimationDuration(SettingsHelper.getInt(context, "ambient_debug_animation_duration_radius_key", 200));
        }
    }

    public void setEffectIntensity(int effectId, float effectIntensity) {
        AmbientLightLayer layer = (AmbientLightLayer) effects.get(effectId);
        if (layer != null) {
            layer.setIntensity(effectIntensity);
        }
    }

    /**
     * In debug mode the given radius is replaced by the debug setting, 100 when unset.
     */
    public void setBlurRadius(int effectId, float effectBlurRadius) {
        AmbientLightLayer layer = (AmbientLightLayer) effects.get(effectId);
        if (layer != null) {
            PelsaLiaLog.debug("AmbientLightEffect", "setBlurRadius effectId = " + effectId
                    + ", blurRadius = " + effectBlurRadius);
            layer.setBlurRadius(effectBlurRadius);
        }

        // 调试代码
        if (layer != null && SettingsHelper.getInt(context, "ambient_debug_key", 0) == 1) {
            layer.setBlurRadius(SettingsHelper.getInt(context, "ambient_debug_radius_key", 100));
        }
    }

    public void setEffectColors(int effectId, int[] colors, float[] positions, float[] alphas) {
        AmbientLightLayer layer = (AmbientLightLayer) effects.get(effectId);
        if (layer != null) {
            layer.setColors(colors, positions, alphas);
        }
    }

    /**
     * Returns early when the feature check reports ambient light as unsupported. The node is
     * removed and re-added on every call, so showing an already shown layer starts it over from
     * prepareShow. A duration of 0 requests a single frame; any other duration runs the appear
     * animation.
     */
    public void showAmbientEffect(int effectId) {
        if (!FeatureSupport.isAmbientLightSupported(context)) {
            PelsaLiaLog.debug("AmbientLightEffect", "showAmbientEffect effectId = " + effectId + " is not support ambient light");
            return;
        }
        PelsaLiaLog.debug("AmbientLightEffect", "showAmbientEffect effectId = " + effectId);
        Trace.beginSection("AmbientLightEffect.showAmbientEffect");
        AmbientLightLayer layer = (AmbientLightLayer) effects.get(effectId);
        if (layer != null) {
            removeNode(layer.getNode());
            addNode(layer.getNode());
            layer.prepareShow();
            if (layer.getAnimationDuration() == 0) {
                requestRender();
            } else {
                layer.getHdrRatio();
                startAppearAnimation(layer);
            }
        }
        Trace.endSection();
    }

    /**
     * Mirror of startHideAnimation. The end listener resets an HDR ratio above 1.0 and then
     * requests a frame.
     */
    public final void startAppearAnimation(final AmbientLightLayer layer) {
        layer.prepareAppearAnimation();
        LayerAnimation appearAnimation = layer.getAppearAnimation();
        layer.setAppearAnimationListener(new AmbientLightLayer.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                PelsaLiaLog.debug("AmbientLightEffect", "startAppearAnimation onAnimationEnd effectId:" + layer.getEffectId()
                        + "; hdrRatio = " + layer.getHdrRatio());
                float hdrRatio = layer.getHdrRatio();
                if (hdrRatio > 1.0f) {
                    layer.resetHdr();
                    getPlaceholder(AmbientLightEffect.this);
                }
                onAppearFinished(AmbientLightEffect.this);
            }
        });
        // The appear animation is activated and the hide animation removed before startAnimations,
        // so only the appear animation is active for this id when they run.
        appearAnimation.active = true;
        addAnimation(layer.getEffectId(), appearAnimation);
        PelsaLiaLog.debug("AmbientLightEffect", "effectId:" + layer.getEffectId() + " startAppearAnimation remove hideAnimation:" + layer.getHideAnimation().hashCode());
        layer.getHideAnimation().active = false;
        removeAnimation(layer.getEffectId(), layer.getHideAnimation());
        startAnimations(layer.getEffectId());
    }

    /**
     * Each type applies the new size and then positions itself differently: types 1 and 4 move the
     * node and type 3 sets the layer center. Type 2 passes half the width and height as the
     * offset, so a 200x100 rect gives setRectPosition 100 and 50. Other types change nothing, yet
     * a frame is still requested.
     */
    public void updateAmbientLightSizeAndPosition(int effectId, float effectWidth, float effectHeight,
                                                  float centerX, float centerY) {
        PelsaLiaLog.debug("AmbientLightEffect", "updateAmbientLightSizeAndPosition" + effectId + ",effectWidth=" + effectWidth
                + ",effectHeight=" + effectHeight + ",centerX=" + centerX + ",centerY=" + centerY);
        AmbientLightLayer layer = (AmbientLightLayer) effects.get(effectId);
        if (layer != null) {
            int type = layer.getType();
            switch (type) {
                case 1:
                    layer.setSize(effectWidth, effectHeight);
                    layer.getNode().setPosition(centerX, centerY);
                    break;
                case 2:
                    layer.setSize(effectWidth, effectHeight);
                    layer.setRectPosition(centerX, centerY, effectWidth / 2.0f, effectHeight / 2.0f);
                    break;
                case 3:
                    layer.setSize(effectWidth, effectHeight);
                    layer.setCenter(centerX, centerY);
                    break;
                case 4:
                    layer.setSize(effectWidth, effectHeight);
                    layer.getNode().setPosition(centerX, centerY);
                    break;
                default:
                    break;
            }
            requestRender();
        }
    }

    /**
     * Only types 1 and 4 take the new size, radius and position; every other type is left
     * unchanged, though a frame is still requested.
     */
    public void updateAmbientLightSizeRadiusAndPosition(int effectId, float effectWidth, float effectHeight,
                                                        float radius, float centerX, float centerY) {
        PelsaLiaLog.debug("AmbientLightEffect", "updateAmbientLightSizeAndPosition" + effectId + ",effectWidth=" + effectWidth
                + ",effectHeight=" + effectHeight + ",centerX=" + centerX + ",centerY=" + centerY);
        AmbientLightLayer layer = (AmbientLightLayer) effects.get(effectId);
        if (layer != null) {
            int type = layer.getType();
            switch (type) {
                case 1:
                case 4:
                    layer.setSize(effectWidth, effectHeight);
                    layer.setRadius(radius);
                    layer.getNode().setPosition(centerX, centerY);
                    break;
                case 2:
                case 3:
                default:
                    break;
            }
            requestRender();
        }
    }

    /**
     * Defers to the base class, then only logs the four values.
     */
    @Override
    public void onSurfaceSizeChanged(int i, int i1, int i2, int i3) {
        super.onSurfaceSizeChanged(i, i1, i2, i3);
        PelsaLiaLog.debug("AmbientLightEffect", "onSizeChanged:" + i + " h" + i1 + "oldw " + i2 + " oldh" + i3);
    }
}
