// Stand-in for the vendor UI kit's material-blur helper: keeps each view's blur settings; there is no blur renderer, so every request reports that no blur took effect.
package com.torviria.core.utils;

import android.content.Context;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

import app.blur.BlurCallback;

public final class h_2 {
    private static final Map<View, Material> MATERIALS = new WeakHashMap<>();

    private h_2() {
    }

    /**
     * One view's material settings, as last requested.
     */
    private static final class Material {
        Object params;
        int type = -1;
        boolean enabled;
        float alpha = 1f;
        float radius;
        float dark;
        int corner;
        boolean shadow;
    }

    private static Material of(View view) {
        synchronized (MATERIALS) {
            return MATERIALS.computeIfAbsent(view, v -> new Material());
        }
    }

    /**
     * Clears the view's material.
     */
    public static void a(View view) {
        synchronized (MATERIALS) {
            MATERIALS.remove(view);
        }
    }

    /**
     * Turns the view's material blur of the given type on or off.
     */
    public static void B(View view, int type, boolean column, boolean enable, boolean globalTheme, boolean dark,
            int level, BlurCallback callback) {
        Material m = of(view);
        m.type = type;
        m.enabled = enable;
        report(callback);
    }

    /**
     * Applies custom blur settings to the view.
     */
    public static void C(View view, Object params, BlurCallback callback) {
        Material m = of(view);
        m.params = params;
        m.enabled = true;
        report(callback);
    }

    /**
     * Whether the system can blur at all.
     */
    public static boolean e() {
        return false;
    }

    /**
     * Applies a preset material type; true if the blur took effect.
     */
    public static boolean J(View view, int materialType, int contentType) {
        Material m = of(view);
        m.type = materialType;
        m.enabled = true;
        return false;
    }

    /**
     * The material's alpha, e.g. one frame of a fade.
     */
    public static void L(View view, float alpha) {
        of(view).alpha = alpha;
    }

    public static void M(View view, float radius) {
        of(view).radius = radius;
    }

    public static void O(View view, float darkPercent) {
        of(view).dark = darkPercent;
    }

    /**
     * Whether the view's blur casts the material shadow.
     */
    public static void R(View view, boolean shadow) {
        of(view).shadow = shadow;
    }

    /**
     * Whether blur is allowed for this context's windows.
     */
    public static boolean o(Context context) {
        return e();
    }

    /**
     * The material's corner radius in pixels.
     */
    public static void s(View view, int corner) {
        of(view).corner = corner;
    }

    /**
     * Applies a blur of the given type with the caller's settings.
     */
    public static void w(View view, int type, Object params, boolean column, BlurCallback callback) {
        Material m = of(view);
        m.type = type;
        m.params = params;
        m.enabled = true;
        report(callback);
    }

    private static void report(BlurCallback callback) {
        if (callback != null) {
            callback.onBlurResult(false);
        }
    }

    private static boolean followWindow;

    /**
     * Tablet mode: the context's smallest screen width is 600 dp or more.
     */
    public static boolean d(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * Whether materials follow their window's blur setting; kept for later requests.
     */
    public static void G(boolean follow) {
        followWindow = follow;
    }
}
