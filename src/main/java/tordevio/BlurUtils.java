/*
 * Applies blur, material, vibrancy, rounded-outline and shadow effects to views and text paints,
 * mostly by calling View and TextPaint methods through reflection. The layout-level entry points
 * check isOs6: on OS6 they call applyMaterialBlur with a type code, and otherwise they build a
 * BlurParams and pass it to h_2.C. On both paths a boolean result reaches a BlurCallback or the
 * layout's own result handler. Reflected Method objects are kept in static fields, looked up on
 * first use and reused after that. Every vibrancy helper first checks isBlurSupported, which
 * returns false, so those helpers return right away.
 */
package tordevio;

import app.imagecache.PelsaLiaLog;

import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Path;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewOutlineProvider;

import app.blur.BlurCallback;
import app.blur.BlurParams;
import app.pelsalia.util.ReflectUtils;
import ui.nightmode.NightModeHelper;

import com.torviria.core.utils.b_2;
import com.torviria.core.utils.c_2;
import com.torviria.core.utils.t_2;
import com.vivo.moodcube.MoodCubeApplication;
import com.vivo.moodcube.R;
import com.vivo.moodcube.ui.welravex.commonelements.BackgroundRoundAngleRelativeLayout;

import java.lang.reflect.Method;

public abstract class BlurUtils {
    private static final String TAG = "TordeVioUtils";
    /**
     * These reflected methods are cached statically and shared by all later calls. The ones found
     * through t_2 are looked up from the first view or paint passed in, and that lookup is then
     * reused for every other object.
     */
    public static Method clearVibrancyEffectMethod;
    public static Method setVibrancyEffectMethod;
    public static Method setVibrancyEffectOptLevelMethod;
    public static Method paintVibrancyEffectMethod;
    public static Method chooseMaterialBlurIterationMethod;
    /**
     * Public and mutable, and read on each pass through the type-1 branch of applyMaterialBlur, so
     * a new value applies from the next call. It is passed to h_2.M and written to the log.
     */
    public static  float sBlurRadius = 0.599f;
    /**
     * Read together with sBlurRadius in the same branch and passed to h_2.O, so a change here also
     * takes effect on the next call.
     */
    public static float sDarkPercent =0.118f;
    public static Method setMaterialMethod;
    public static Method setMaterialAlphaMethod;
    public static Method setMaterialScaleMethod;
    public static Method setBlurEffectCustomizedMethod;
    /**
     * The type selects the path: 0 goes to h_2.w, 2 goes to h_2.J, and any other value
     * (applyBlurMask passes 1) runs the reflective material setup below. When isOs6 is false
     * nothing runs and the callback is never called, which is why every caller in this class
     * checks isOs6 before calling. params is used only on the type-0 path, and the callers here
     * pass null.
     */
    public static void applyMaterialBlur(int type, View view, BlurParams params,
            int contentType, BlurCallback blurCallback) {
        if (MoodCubeApplication.getInstance().isOs6()) {
            // Every type path starts with blur iteration 1.
            chooseBlurIteration(view, 1);

            if (type == 0) {
                boolean isColumn = contentType == 0;
                // The callback goes straight to h_2.w, and this branch does not call
                // notifyCallback itself. With contentType 0, as all callers here pass it, isColumn
                // is true.
                com.torviria.core.utils.h_2.w(view, 4, params, isColumn, blurCallback);
            } else if (type == 2) {
                // The value returned by h_2.J is reported directly as the result. In night mode
                // the second argument is 59, otherwise it is 9.
                notifyCallback(blurCallback, com.torviria.core.utils.h_2.J(view,
                        NightModeHelper.isNightModeEnabled() ? 59 : 9,
                        contentType));
            } else {
                try {
                    // setMaterialBlur catches its own exceptions and its boolean is not checked. A
                    // failure inside it therefore does not stop the calls below and cannot by
                    // itself lead to a false result.
                    setMaterialBlur(view, -1, contentType);
                    // The arguments are a leading float, three groups of colour, float and int,
                    // and two trailing values, twelve in all. An exception here skips the
                    // remaining steps and goes to the catch.
                    ReflectUtils.invokeMethodInHierarchy(view, "setMaterialMaskFusion",
                            30f, Color.rgb(187, 187, 187), 0.99f, 9,
                            Color.rgb(32, 32, 32), 0.99f, 10,
                            Color.rgb(193, 193, 193), 0.62f, 11,
                            1f, 0);
                    com.torviria.core.utils.h_2.M(view, sBlurRadius);
                    setMaterialScale(view, 1f);
                    com.torviria.core.utils.h_2.O(view, sDarkPercent);
                    PelsaLiaLog.debug(TAG,
                            "Method setMaterialMaskFusion  -- sBlurRadius " + sBlurRadius
                                    + " sDarkPercent " + sDarkPercent);
                    // true is reported only after the fusion call, both h_2 calls and
                    // setMaterialScale have returned without throwing.
                    notifyCallback(blurCallback, true);
                    PelsaLiaLog.debug(TAG, "setMaterialMaskFusion success");
                } catch (Exception e) {
                    PelsaLiaLog.error(TAG, "invoke setMaterialMaskFusion error " + e.getMessage());
                    notifyCallback(blurCallback, false);
                }
            }
        }
    }

    /**
     * A null callback is allowed, and the result is then dropped.
     */
    public static void notifyCallback(BlurCallback callback, boolean result) {
        if (callback != null) {
            callback.onBlurResult(result);
        }
    }

    /**
     * Does nothing unless on OS6 with a non-null view. Errors from the invoke are logged and not
     * rethrown.
     */
    public static void chooseBlurIteration(View view, int iteration) {
        if (MoodCubeApplication.getInstance().isOs6() && view != null) {
            // The lookup uses the first view's class and is reused for later views of other
            // classes.
            if (chooseMaterialBlurIterationMethod == null) {
                chooseMaterialBlurIterationMethod = (t_2.g(view.getClass(), "chooseMaterialBlurIteration", new Class[]{int.class}));
                chooseMaterialBlurIterationMethod.setAccessible(true);
            }
            try {
                chooseMaterialBlurIterationMethod.invoke(view, iteration);
                PelsaLiaLog.debug(TAG, "chooseMaterialBlurIteration success");
            } catch (Exception e) {
                PelsaLiaLog.error(TAG, "chooseMaterialBlurIteration error:" + e.getMessage());
            }
        }
    }

    /**
     * Has no OS check. invokeMethodInHierarchy receives the value true, and any exception is
     * logged at error level and swallowed.
     */
    public static void setRtUpdateWhenPositionLost(View view) {
        try {
            ReflectUtils.invokeMethodInHierarchy(view,
                    "setMaterialClearFrameRtUpdateWhenPositionLost", true);
        } catch (Exception e) {
            PelsaLiaLog.error(TAG, "invoke setMaterialMaskFusion error " + e.getMessage());
        }
    }

    /**
     * Returns false if the lookup or the invoke throws, and otherwise returns the value produced
     * by the reflected setMaterial call.
     */
    public static boolean setMaterialBlur(View view, int blurSaturation, int blurIterations) {
        PelsaLiaLog.debug(TAG, "setMaterial");
        boolean isSuccess = false;
        try {
            // If the lookup throws, the field stays null and the next call tries the lookup again.
            if (setMaterialMethod == null) {
                Class<?> viewClass = Class.forName("android.view.View");
                // getDeclaredMethod on android.view.View finds the method declared there, and
                // invoking it on a subclass instance works as a normal virtual call.
                setMaterialMethod = viewClass.getDeclaredMethod("setMaterial", Integer.TYPE, Integer.TYPE);
                setMaterialMethod.setAccessible(true);
            }
            isSuccess = (boolean) setMaterialMethod.invoke(view, blurSaturation, blurIterations);
            PelsaLiaLog.debug(TAG, "setMaterial success");
        } catch (Exception e) {
            PelsaLiaLog.warn(TAG, "setMaterial exception, ", e);
        }
        return isSuccess;
    }

    /**
     * Uses the same lazy-lookup pattern as setMaterialBlur, with one float argument and no result.
     * Failures are logged at warn level.
     */
    public static void setMaterialScale(View view, float scale) {
        PelsaLiaLog.debug(TAG, "mSetMaterialScale");
        try {
            if (setMaterialScaleMethod == null) {
                Class<?> viewClass = Class.forName("android.view.View");
                setMaterialScaleMethod = viewClass.getDeclaredMethod("setMaterialScale",
                        Float.TYPE);
                setMaterialScaleMethod.setAccessible(true);
            }
            setMaterialScaleMethod.invoke(view, scale);
            PelsaLiaLog.debug(TAG, "mSetMaterialScale success");
        } catch (Exception e) {
            PelsaLiaLog.warn(TAG, "mSetMaterialScale exception, ", e);
        }
    }

    /**
     * Uses the same pattern as setMaterialScale, but calls setMaterialAlpha with the given alpha
     * and logs that value first.
     */
    public static void setMaterialAlpha(View view, float alpha) {
        PelsaLiaLog.debug(TAG, "mSetMaterialAlpha,alpha= " + alpha);
        try {
            if (setMaterialAlphaMethod == null) {
                Class<?> viewClass = Class.forName("android.view.View");
                setMaterialAlphaMethod = viewClass.getDeclaredMethod("setMaterialAlpha", Float.TYPE);
                setMaterialAlphaMethod.setAccessible(true);
            }
            setMaterialAlphaMethod.invoke(view, alpha);
            PelsaLiaLog.debug(TAG, "mSetMaterialAlpha success");
        } catch (Exception e) {
            PelsaLiaLog.warn(TAG, "mSetMaterialAlpha exception, ", e);
        }
    }

    /**
     * Passes the radius to b_2.p only when isOs5 is true, and does nothing on any other system.
     */
    public static void applyCorner(View view, int i) {
        if (!MoodCubeApplication.getInstance().isOs5()) {
            return;
        }
        b_2.p(view, i);
    }

    /**
     * Gated on OS6, then delegates with showEdge fixed at true.
     */
    public static void applyVibrancy(View view, int displayCutoutHeight, int effectType) {
        if (!MoodCubeApplication.getInstance().isOs6()) {
            return;
        }
        applyVibrancyEffect(view, displayCutoutHeight, effectType, true);
    }

    /**
     * Invokes setVibrancyEffect(0, 1, effectType) and then applyBlurEffect. Because
     * isBlurSupported returns false, this returns before any lookup is made.
     */
    public static void applyVibrancyEffect(View view, int displayCutoutHeight,
            int effectType, boolean showEdge) {
        if ( !isBlurSupported()) {
            return;
        }
        if (setVibrancyEffectMethod == null) {
            setVibrancyEffectMethod = t_2.g(view.getClass(), "setVibrancyEffect", new Class[]{int.class, int.class, int.class});
            setVibrancyEffectMethod.setAccessible(true);
        }
        String TAG = "TordeVioUtils";
        // Reached only after the lookup above. A null result is logged rather than invoked.
        if (setVibrancyEffectMethod == null) {
            PelsaLiaLog.debug(TAG, "Method setVibrancyEffect is null");
        } else {
            try {
                setVibrancyEffectMethod.invoke(view, 0, 1, effectType);
                PelsaLiaLog.debug(TAG, "setVibrancyEffect success  - contentType " + effectType);
            } catch (Exception e) {
                PelsaLiaLog.debug(TAG, "invoke setVibrancyEffect error " + e.getMessage());
            }
        }
        // Runs even when the setVibrancyEffect call above failed, since that failure is only
        // logged.
        applyBlurEffect(view, displayCutoutHeight, showEdge);
    }

    /**
     * Not gated by isBlurSupported or by the OS check, so a direct call always attempts the
     * thirteen-argument setMaterialCustomized. Four fixed argument sets are chosen by whether
     * contentType is 0 and by night mode. For example, contentType 3 in day mode takes the last
     * set, which begins 0.8f, 0f, 0xe6e6e6.
     */
    public static void applyBlurEffect(View view, int contentType, boolean showEdge) {
        if (setBlurEffectCustomizedMethod == null) {
            setBlurEffectCustomizedMethod = (t_2.g(view.getClass(),
                    "setMaterialCustomized",
                    new Class[]{float.class, float.class, int.class, float.class, int.class, int.class, float.class,
                                        int.class, int.class, float.class, int.class, float.class, int.class}));
            setBlurEffectCustomizedMethod.setAccessible(true);
        }
        String TAG = "TordeVioUtils";
        // A null lookup result is logged and no invoke is attempted.
        if (setBlurEffectCustomizedMethod == null) {
            PelsaLiaLog.debug(TAG, "Method setBlurEffectCustomized is null");
        } else {
            try {
                // Preset material parameters, picked by trans type and night mode
                if (contentType == 0) {
                    if (NightModeHelper.isNightModeEnabled()) {
                        setBlurEffectCustomizedMethod.invoke(view, 0.8f, 0f,
                                0x101010,
                                0.97f, 0x1, 0xb6b6b6,
                                1f, 0x4, 0xffffff,
                                0.6f, 0x4, 0.8f, 0x0);
                    } else {
                        setBlurEffectCustomizedMethod.invoke(view, 0.8f, 0f, 0xe6e6e6,
                                0.97f, 0x0, 0x444444,
                                0.58f, 0x4, 0x666666,
                                0.6f, 0x3, 1f, 0x0);
                    }
                } else {
                    // Any non-zero contentType lands here. The night set differs from the
                    // contentType-0 night set in its fourth, seventh, ninth and tenth arguments.
                    if (NightModeHelper.isNightModeEnabled()) {
                        setBlurEffectCustomizedMethod.invoke(view, 0.8f, 0f,
                                0x101010,
                                0.9f, 0x1, 0xb6b6b6,
                                0.6f, 0x4, 0xb2b2b2,
                                1.0f, 0x4, 0.8f, 0x0);
                    } else {
                        setBlurEffectCustomizedMethod.invoke(view, 0.8f, 0f, 0xe6e6e6,
                                0.97f, 0x0, 0x555555,
                                0.35f, 0x4, 0x666666,
                                0.5f, 0x3, 1f, 0x0);
                    }
                }
                // Logged only when the chosen invoke returned without throwing. Failures are
                // logged at debug level by the catch.
                PelsaLiaLog.debug(TAG, "setBlurEffectCustomized success " + "transType " + contentType);
            } catch (Exception e) {
                PelsaLiaLog.debug(TAG, "invoke setMaterial error " + e.getMessage());
            }
        }
    }

    /**
     * Requires isBlurSupported, OS6 and a non-null paint, then invokes the paint's
     * setVibrancyEffect(true), with the lookup based on the first paint's class.
     */
    public static void applyPaintVibrancy(TextPaint paint) {
        if (!isBlurSupported()) {
            return;
        }
        if (MoodCubeApplication.getInstance().isOs6()) {
            if (paint == null) {
                return;
            }
            if (paintVibrancyEffectMethod == null) {
                paintVibrancyEffectMethod = (t_2.g(paint.getClass(),
                        "setVibrancyEffect",
                        new Class[]{boolean.class}));
                paintVibrancyEffectMethod.setAccessible(true);
            }
            String TAG = "TordeVioUtils";
            try {
                paintVibrancyEffectMethod.invoke(paint, true);
                PelsaLiaLog.debug(TAG, "paint setVibrancyEffect  success  - contentType ");
            } catch (Exception e) {
                PelsaLiaLog.debug(TAG, "invoke paint setVibrancyEffect error " + e.getMessage());
            }
        }
    }

    /**
     * Requires isBlurSupported, OS6 and a non-null view, then invokes setVibrancyEffectOptLevel
     * with the fixed level 4.
     */
    public static void setVibrancyOptLevel(View view) {
        if ( !isBlurSupported()) {
            return;
        }
        if (MoodCubeApplication.getInstance().isOs6()) {
            if (view == null) {
                return;
            }
            if (setVibrancyEffectOptLevelMethod == null) {
                setVibrancyEffectOptLevelMethod = (t_2.g(view.getClass(),
                        "setVibrancyEffectOptLevel",
                        new Class[]{int.class}));
                setVibrancyEffectOptLevelMethod.setAccessible(true);
            }
            String TAG = "TordeVioUtils";
            try {
                setVibrancyEffectOptLevelMethod.invoke(view, 4);
                PelsaLiaLog.debug(TAG, "setVibrancyEffectOptLevel success");
            } catch (Exception e) {
                PelsaLiaLog.debug(TAG, "setVibrancyEffectOptLevel error:" + e.getMessage());
            }
        }
    }

    /**
     * The two h_2 calls run on any system, but setOs5Shadow, called after them, returns early
     * unless isOs5 is true.
     */
    public static void setupOs5Shadow(View view, int mMaskRadius) {
        com.torviria.core.utils.h_2.R(view, true);
        com.torviria.core.utils.h_2.s(view, mMaskRadius);
        setOs5Shadow(view, mMaskRadius);
    }

    /**
     * Passes the radius to b_2.p, as applyCorner does, and then sets up the light source and
     * shadow colour.
     */
    public static void setOs5Shadow(View view, int mMaskRadius) {
        if (!MoodCubeApplication.getInstance().isOs5()) {
            return;
        }
        b_2.p(view, mMaskRadius);
        String tag = "TordeVioUtils";
        PelsaLiaLog.debug(tag, "setOs5Shadow - conner: " + mMaskRadius);
        try {
            Class<?> viewClass = Class.forName("android.view.View");
            // getMethod finds only public methods. If either lookup throws, the catch below logs
            // it and nothing is posted.
            Method lightSourceGeometry = viewClass.getMethod("setLightSourceGeometry", float.class, float.class, float.class, float.class);
            if (lightSourceGeometry != null) {
                lightSourceGeometry.setAccessible(true);
            }
            Method lightSourceAlpha = viewClass.getMethod("setLightSourceAlpha", float.class, float.class);
            if (lightSourceAlpha != null) {
                lightSourceAlpha.setAccessible(true);
            }
            // The invocations are posted to the view's message queue, so they run later on the UI
            // thread instead of during this call.
            view.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        float zero = 0.0f;
                        float lightY = -600.0f;
                        // The geometry is set to (0, -600, 2500, 2000) and the light-source alpha
                        // to (0, 0.1).
                        lightSourceGeometry.invoke(view, zero, lightY, 2500.0f, 2000.0f);
                        lightSourceAlpha.invoke(view, zero, 0.1f);
                        // The spot shadow colour comes from a colour resource, and invalidate()
                        // makes the view redraw with the new light and shadow.
                        view.setOutlineSpotShadowColor(MoodCubeApplication.getInstance().getColor(R.color.welravex_bg_dark_mask_bg_color));
                        view.invalidate();
                    } catch (Exception e) {
                        PelsaLiaLog.debug(tag, "refreshLightSource failed: ", e);
                    }
                }
            });
        } catch (Exception e) {
            PelsaLiaLog.error(tag, "onViewAttachedToWindow: ", e);
        }

    }

    // Vibrancy effects are switched off
    public static boolean isBlurSupported() {
        // Because of this constant, applyVibrancyEffect, applyPaintVibrancy, setVibrancyOptLevel
        // and clearVibrancy return before doing any work.
        return false;
    }

    /**
     * Requires isBlurSupported, OS6 and a non-null view. It calls h_2.a before the reflective
     * clearVibrancyEffect call.
     */
    public static void clearVibrancy(View view) {
        if ( !isBlurSupported()) {
            return;
        }
        if (MoodCubeApplication.getInstance().isOs6()) {
            if (view == null) {
                return;
            }
            com.torviria.core.utils.h_2.a(view);
            if (clearVibrancyEffectMethod == null) {
                clearVibrancyEffectMethod = t_2.f(view, "clearVibrancyEffect", new Class[]{});
            }
            String TAG = "TordeVioUtils";
            try {
                // A null argument array makes this a call with no arguments.
                clearVibrancyEffectMethod.invoke(view, (Object[]) null);
                PelsaLiaLog.debug(TAG, "clearVibrancyEffect success");
            } catch (Exception e) {
                PelsaLiaLog.debug(TAG, "clearVibrancyEffect error:" + e.getMessage());
            }
        }
    }

    /**
     * On OS6 this uses applyMaterialBlur type 1, the reflective material path. Otherwise it builds
     * BlurParams whose values depend on night mode: blur height 26 at night and 60 by day, tint
     * 0.02 or 0.26, setColor 11 or 2, and corner radius 0.12 or 0.15.
     */
    public static void applyBlurMask(View view, BlurCallback callback) {
        if (MoodCubeApplication.getInstance().isOs6()) {
            applyMaterialBlur(1, view, null, 0, result -> notifyCallbackResult(callback, result));
        } else {
            BlurParams blurParams = new BlurParams();
            blurParams.setContentType(0);
            blurParams.setRadius(0.925f);
            blurParams.setBlurHeight(NightModeHelper.isNightModeEnabled() ? 26f : 60f).setGravity(0)
                    .setShape(view.getContext().getColor(NightModeHelper.isNightModeEnabled() ? R.color.welravex_bg_dark_mask_bg_color : R.color.welravex_bg_mask_color_2))
                    .setTint(NightModeHelper.isNightModeEnabled() ? 0.02f : 0.26f).setTopMargin(0)
                    .setBottomMargin(view.getContext().getColor(NightModeHelper.isNightModeEnabled() ? R.color.welravex_bg_dark_mask_bg_color : R.color.welravex_bg_mask_color_2))
                    .setColor(NightModeHelper.isNightModeEnabled() ? 11 : 2).setCornerRadius(NightModeHelper.isNightModeEnabled() ? 0.12f : 0.15f)
                    .setStrength(1f).setMask(0);
            // h_2.C reports through its own callback, and the lambda forwards that result
            // unchanged to the caller's callback.
            com.torviria.core.utils.h_2.C(view, blurParams,
                    isBlurSucc -> notifyCallbackResultAlt(callback, isBlurSucc));
        }
    }

    /**
     * Only forwards to notifyCallback. It is the target of the OS6 lambda in applyBlurMask.
     */
    public static void notifyCallbackResult(BlurCallback callback, boolean isSuccess) {
        notifyCallback(callback, isSuccess);
    }

    /**
     * Only forwards to notifyCallback. It is the target of the h_2.C lambda in applyBlurMask.
     */
    public static void notifyCallbackResultAlt(BlurCallback callback, boolean isBlurSucc) {
        notifyCallback(callback, isBlurSucc);
    }

    /**
     * The result goes to the layout's own handlers and not to any caller callback. On OS6, type 0
     * with contentType 0 takes the h_2.w path with isColumn true.
     */
    public static void applyBlurWithBackground(BackgroundRoundAngleRelativeLayout layout, boolean isPreset) {
        if (MoodCubeApplication.getInstance().isOs6()) {
            applyMaterialBlur(0, layout, null, 0, callback -> {
                onOs6BlurResult(isPreset, layout, callback);
            });
        } else {
            // Unlike applyBlurMask, tint 0.86, blur height 50 and corner radius 0.15 stay the same
            // in night mode. Only the two colour resources and setColor (1 at night, 2 by day)
            // change.
            BlurParams blurParams = new BlurParams();
            blurParams.setContentType(0);
            blurParams.setRadius(0.601f);
            blurParams.setBlurHeight(50f).setGravity(0)
                    .setShape(layout.getContext().getColor(NightModeHelper.isNightModeEnabled() ? R.color.welravex_bg_dark_mask_color_1 : R.color.welravex_bg_mask_color_1))
                    .setTint(0.86f).setTopMargin(0)
                    .setBottomMargin(layout.getContext().getColor(NightModeHelper.isNightModeEnabled() ? R.color.welravex_bg_dark_mask_color_2 : R.color.welravex_bg_mask_color_2))
                    .setColor(NightModeHelper.isNightModeEnabled() ? 1 : 2).setCornerRadius(0.15f)
                    .setStrength(1f).setMask(0);
            com.torviria.core.utils.h_2.C(layout, blurParams, result -> {
                onNormalBlurResultWithBg(isPreset, layout, result);
            });
        }
    }

    /**
     * On success, a preset layout also has its background colour set to transparent before it is
     * marked successful. On failure it is marked unsuccessful and updateBackground is then called.
     */
    public static void onOs6BlurResult(boolean isPreset, BackgroundRoundAngleRelativeLayout layout, boolean isBlurSucc) {
        PelsaLiaLog.debug(TAG, "Os6 isBlurSuccess " + isBlurSucc);
        if (isBlurSucc) {
            if (isPreset) {
                layout.setBackgroundColor(Color.TRANSPARENT);
            }
            layout.setBlurSuccess(true);
        } else {
            layout.setBlurSuccess(false);
            layout.updateBackground();
        }
    }

    /**
     * Has the same outcome as onOs6BlurResult, but on failure updateBackground is called before
     * setBlurSuccess(false).
     */
    public static void onNormalBlurResultWithBg(boolean isPreset, BackgroundRoundAngleRelativeLayout layout, boolean isBlurSucc) {
        PelsaLiaLog.debug(TAG, "getNormalContentView setBlurEffectCustomized " + isBlurSucc);
        if (isBlurSucc) {
            if (isPreset) {
                layout.setBackgroundColor(Color.TRANSPARENT);
            }
            layout.setBlurSuccess(true);
        } else {
            layout.updateBackground();
            layout.setBlurSuccess(false);
        }
    }

    /**
     * Both paths report to the caller's callback. On OS6 a successful result first triggers
     * setRtUpdateWhenPositionLost. The non-OS6 path uses contentType 2 and picks setColor with
     * queryNightMode, while the colour resources use isNightModeEnabled.
     */
    public static void applyBlurToLayout(BackgroundRoundAngleRelativeLayout layout, BlurCallback callback) {
        if (MoodCubeApplication.getInstance().isOs6()) {
            applyMaterialBlur(0, layout, null, 0,
                    blurCallback -> onPreviewBlurResult(layout, callback, blurCallback));
        } else {
            BlurParams blurParams = new BlurParams();
            blurParams.setContentType(2);
            blurParams.setRadius(0.601f);
            blurParams.setBlurHeight(50f).setGravity(0)
                    .setShape(layout.getContext().getColor(NightModeHelper.isNightModeEnabled() ? R.color.welravex_bg_dark_mask_color_1 : R.color.welravex_bg_mask_color_1))
                    .setTint(0.86f).setTopMargin(0)
                    .setBottomMargin(
                            layout.getContext().getColor(NightModeHelper.isNightModeEnabled() ? R.color.welravex_bg_dark_mask_color_2
                            : R.color.welravex_bg_mask_color_2))
                    .setColor(NightModeHelper.queryNightMode() ? 1 : 2).setCornerRadius(0.15f)
                    .setStrength(1f).setMask(0);
            com.torviria.core.utils.h_2.C(layout, blurParams,
                    blurNormalCallback -> onNormalBlurResult(callback, blurNormalCallback));
        }
    }

    /**
     * The extra layout call runs only on success and before the callback, so the callback sees the
     * layout already updated.
     */
    public static void onPreviewBlurResult(BackgroundRoundAngleRelativeLayout layout, BlurCallback callback, boolean isSuccess) {
        PelsaLiaLog.debug(TAG, "os6 preview customized setBlurEffectCustomized " + isSuccess);
        if (isSuccess) {
            setRtUpdateWhenPositionLost(layout);
        }
        notifyCallback(callback, isSuccess);
    }

    /**
     * Logs and forwards. It differs from onOs6NormalBlurResult and notifyNormalBlurResult only in
     * its log text.
     */
    public static void onNormalBlurResult(BlurCallback callback, boolean isSuccess) {
        PelsaLiaLog.debug(TAG, "getNormalContentView setBlurEffectCustomized " + isSuccess);
        notifyCallback(callback, isSuccess);
    }

    /**
     * Logs with an OS6 prefix and forwards the result unchanged.
     */
    public static void onOs6NormalBlurResult(BlurCallback callback, boolean isSuccess) {
        PelsaLiaLog.debug(TAG, "Os6 getNormalContentView setBlurEffectCustomized " + isSuccess);
        notifyCallback(callback, isSuccess);
    }

    /**
     * Logs and forwards. It is the target of the non-OS6 lambda in applyBlurOs6.
     */
    public static void notifyNormalBlurResult(BlurCallback callback, boolean isSuccess) {
        PelsaLiaLog.debug(TAG, "getNormalContentView setBlurEffectCustomized " + isSuccess);
        notifyCallback(callback, isSuccess);
    }

    /**
     * Runs on both kinds of system. The non-OS6 parameters match applyBlurToLayout's, except that
     * setGravity is not called and setColor uses isNightModeEnabled.
     */
    public static void applyBlurOs6(BackgroundRoundAngleRelativeLayout layout, BlurCallback callback) {
        if (MoodCubeApplication.getInstance().isOs6()) {
            applyMaterialBlur(0, layout, null, 0,
                    blurCallback -> onOs6NormalBlurResult(callback, blurCallback));
        } else {
            BlurParams blurParams = new BlurParams();
            blurParams.setContentType(2);
            blurParams.setRadius(0.601f);
            blurParams.setBlurHeight(50f)
                    .setShape(layout.getContext().getColor(NightModeHelper.isNightModeEnabled() ? R.color.welravex_bg_dark_mask_color_1 : R.color.welravex_bg_mask_color_1))
                    .setTint(0.86f).setTopMargin(0)
                    .setBottomMargin(
                            layout.getContext().getColor(NightModeHelper.isNightModeEnabled() ? R.color.welravex_bg_dark_mask_color_2
                            : R.color.welravex_bg_mask_color_2))
                    .setColor(NightModeHelper.isNightModeEnabled() ? 1 : 2).setCornerRadius(0.15f)
                    .setStrength(1f).setMask(0);
            com.torviria.core.utils.h_2.C(layout, blurParams,
                    blurNormalCallback -> notifyNormalBlurResult(callback, blurNormalCallback));
        }
    }

    /**
     * Accepts any View. The outline provider is asked for the outline again whenever the platform
     * needs it, so it always uses the view's current width and height.
     */
    public static void setRoundCorner(View recyclerView, final int radiusPx) {
        recyclerView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                try {
                    // Looks up through t_2.f a six-argument setRoundRect on the Outline: four
                    // ints, a float radius and a boolean. When found, it is called with the full
                    // view bounds, the radius and true.
                    Method G2 = t_2.f(outline, "setRoundRect", new Class[]{int.class, int.class, int.class, int.class, float.class, boolean.class});
                    if (G2 != null) {
                        G2.invoke(outline, 0, 0, view.getWidth(), view.getHeight(), (float) radiusPx, true);
                    } else {
                        // When that method is not found, the b_2.m() value is logged and a path is
                        // built by c_2.a from the radius, two zero offsets, the view size and four
                        // true flags.
                        PelsaLiaLog.error(TAG, "setG2Corner isSystemG2Support: " + b_2.m());
                        Path path = new c_2().a((float) radiusPx, 0.0f, 0.0f, view.getWidth(), view.getHeight(), true, true, true, true);
                        // An empty path falls back to the standard five-argument
                        // Outline.setRoundRect with the same bounds and radius.
                        if (!path.isEmpty()) {
                            outline.setPath(path);
                        } else {
                            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), (float) radiusPx);
                        }
                    }
                } catch (Exception e) {
                    // Any exception also falls back to the standard rounded rectangle, so the
                    // outline still gets a shape.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), (float) radiusPx);
                    PelsaLiaLog.error(TAG, "setG2Corner e: ", e);
                }
                // Runs after every branch, so the outline alpha is always 0.99.
                outline.setAlpha(0.99f);
            }
        });
        // Clips the view's drawing to the outline produced by the provider above.
        recyclerView.setClipToOutline(true);
    }

}
