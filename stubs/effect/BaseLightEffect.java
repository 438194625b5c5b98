// Stand-in for the system light-effect library's renderer base: keeps a scene of nodes and per-effect-id animations, asks its host to redraw, and draws the visible nodes on a canvas.
package effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import anim.LayerAnimation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.LongConsumer;

public class BaseLightEffect {
    /**
     * One drawable element of the scene, placed at (x, y). The base node draws nothing.
     */
    public static class Node {
        public float x;
        public float y;
        public boolean visible = true;
        public int effectId;
        public float alpha = 1.0f;

        public void setVisible(boolean visible) {
            this.visible = visible;
        }

        public void setPosition(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public void draw(Canvas canvas, Paint paint) {
        }
    }

    private static final AtomicInteger NEXT_LAYER_ID = new AtomicInteger(1);

    /**
     * True once a drawable hosts this effect (see drawable.IndicatorDrawable.bind).
     */
    public boolean attached;
    public int surfaceWidth;
    public int surfaceHeight;

    private final int layerId = NEXT_LAYER_ID.getAndIncrement();
    private final List<Node> scene = new ArrayList<>();
    private final SparseArray<List<LayerAnimation>> animations = new SparseArray<>();
    private final SparseBooleanArray disabledIds = new SparseBooleanArray();
    private Runnable invalidateCallback;
    private LongConsumer frameCallback;

    public BaseLightEffect(Context context) {
    }

    /**
     * Sets the callback that redraws the host when the scene changes.
     */
    public void n(Runnable callback) {
        invalidateCallback = callback;
    }

    /**
     * Sets the callback told of each animation frame, with the animation's play time in ms.
     */
    public void r(LongConsumer callback) {
        frameCallback = callback;
    }

    /**
     * Switches the drawing of one effect id's nodes on or off.
     */
    public void B(boolean enabled, int effectId) {
        if (enabled) {
            disabledIds.delete(effectId);
        } else {
            disabledIds.put(effectId, true);
        }
        requestRender();
    }

    /**
     * Whether a drawable hosts this effect, so that its host view can be flagged.
     */
    public boolean u() {
        return attached;
    }

    /**
     * This effect's layer id, unique in the process.
     */
    public int t() {
        return layerId;
    }

    public void addNode(Node node) {
        if (!scene.contains(node)) {
            scene.add(node);
        }
    }

    public void removeNode(Node node) {
        scene.remove(node);
    }

    public void requestRender() {
        if (invalidateCallback != null) {
            invalidateCallback.run();
        }
    }

    public void addAnimation(int effectId, final LayerAnimation animation) {
        animation.setFrameCallback(() -> onAnimationFrame(animation));
        List<LayerAnimation> list = animations.get(effectId);
        if (list == null) {
            list = new ArrayList<>();
            animations.put(effectId, list);
        }
        if (!list.contains(animation)) {
            list.add(animation);
        }
    }

    /**
     * Removes the animation and stops it if it runs.
     */
    public void removeAnimation(int effectId, LayerAnimation animation) {
        List<LayerAnimation> list = animations.get(effectId);
        if (list != null) {
            list.remove(animation);
        }
        animation.setFrameCallback(null);
        animation.cancel();
    }

    public void startAnimations(int effectId) {
        List<LayerAnimation> list = animations.get(effectId);
        if (list == null) {
            return;
        }
        for (LayerAnimation animation : new ArrayList<>(list)) {
            if (animation.active) {
                animation.start();
            }
        }
    }

    /**
     * Run on each frame of an added animation: tells the frame callback, or else redraws.
     */
    private void onAnimationFrame(LayerAnimation animation) {
        if (frameCallback != null) {
            frameCallback.accept(animation.getCurrentPlayTime());
        } else {
            requestRender();
        }
    }

    public void onSurfaceSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        surfaceWidth = width;
        surfaceHeight = height;
        requestRender();
    }

    public void draw(Canvas canvas, Paint paint) {
        for (Node node : new ArrayList<>(scene)) {
            if (node.visible && !disabledIds.get(node.effectId)) {
                node.draw(canvas, paint);
            }
        }
    }
}
