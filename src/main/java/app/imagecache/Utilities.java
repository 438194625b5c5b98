/*
 * Collects static helpers for OS and ROM version checks through FtBuild, display and
 * navigation-bar measurements, colors for VMoveBoolButton switches, and small string and color
 * helpers. Several results are cached in public static fields, where 0 or 0.0 means not loaded
 * yet. A lookup that itself yields that value is therefore repeated on the next call.
 * isSupportThemeCustom combines getOsName, getOsVersion and getFirstOsVersion, and
 * applyButtonColors draws on withAlpha together with the wallpaper color mode and night mode.
 * Several lookups take their Context from MoodCubeApplication.getInstance().
 */
package app.imagecache;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.FtBuild;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.components.switches.VMoveBoolButton;
import com.vivo.moodcube.MoodCubeApplication;
import com.vivo.moodcube.R;
import com.vivo.moodcube.changed.wallpaperchanged.PelsaLiaWallpaperManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.valrilor.WallpaperValriLorManager;
import androidx.appcompat.content.res.AppCompatResources;
import ui.blur.DynamicBlurSupport;
import ui.nightmode.NightModeHelper;

/**
 * theme utility class
 */
public abstract class Utilities {
    private static final String TAG = "Utilities";
    public static Float sDefaultSize = 11.0f;
    /**
     * Cache for getRomVersion, where 0.0 means not read yet.
     */
    public static Float sRomVersion = Float.valueOf(0.0f);
    /**
     * Cache for getFirstOsVersion. Empty means not read yet, and after the first call it is never
     * empty again.
     */
    public static String sFirstOsVersion = "";
    /**
     * Created lazily by getMainHandler.
     */
    public static Handler mainHandler;
    /**
     * Short side of the display in pixels, filled by initScreenSize. 0 means not measured yet.
     */
    public static int screenWidth = 0;
    /**
     * Long side of the display in pixels, filled by initScreenSize. 0 means not measured yet.
     */
    public static int screenHeight = 0;
    public static int sUnused = 0;
    /**
     * Cache for getNavKeyHeight. A device with a permanent menu key also leaves 0, so the lookup
     * repeats on each call there.
     */
    public static int navKeyHeight = 0;
    /**
     * Cache for getGestureBarHeight. A failed lookup leaves 0 and is retried on the next call.
     */
    public static int gestureBarHeight = 0;
    public static int sCachedValue = 0;

    /**
     * Appends each fragment's string form in order. A null fragment becomes "null", and no
     * arguments give an empty string.
     */
    public static String concatToString(Object... fragments) {
        StringBuilder sb = new StringBuilder();
        for (Object f : fragments) {
            sb.append(f);
        }
        return sb.toString();
    }

    /**
     * Scales only the alpha byte and keeps the RGB bits. For example, 0xFF336699 with 0.2 gives
     * alpha 255 * 0.2 = 51 (0x33), so the result is 0x33336699.
     */
    public static int withAlpha(int color, float alpha) {
        return ((Integer) (((int) (((float) Color.alpha(color)) * alpha)) << 24)).intValue() | (16777215 & color);
    }

    public static boolean isSdkAtLeast(int version) {
        return Build.VERSION.SDK_INT >= version;
    }

    /**
     * check is support or not to custom theme.
     * needs Funtouch os13 or later, first os version below 12 or unknown
     *
     * @return true is support
     */
    public static boolean isSupportThemeCustom() {
        // Any parsing error, such as a version string that is not a number, is caught below and
        // leaves the result false.
        boolean supported = false;
        try {
            boolean isSupportThemeCustom = false;
            String currentOsName = getOsName();
            String currentOsVersionStr = getOsVersion();
            Float currentOsVersionFloat;
            // Only the expected OS name gets a numeric version. Any other name leaves the version
            // null, and support stays false.
            if (currentOsName == null || currentOsVersionStr == null || !"Funtouch".equals(currentOsName)) {
                currentOsVersionFloat = null;
            } else {
                currentOsVersionFloat = Float.valueOf(currentOsVersionStr);
            }
            if (currentOsVersionFloat != null && currentOsVersionFloat.floatValue() >= 13.0f) {
                isSupportThemeCustom = true;
            }
            String firstOsVersionStr = getFirstOsVersion();
            PelsaLiaLog.debug(TAG, "firstOsVersion20. firstOsVersionStr: " + firstOsVersionStr + " isSupportThemeCustom: " + isSupportThemeCustom + " osName: " + currentOsName + " osVersion: " + currentOsVersionStr);
            // A current version of "13.0" with a first version of "11.1" or "unknown" is
            // supported, while a first version of "12" is not. getFirstOsVersion falls back to
            // "0", which counts as below 12.
            if (isSupportThemeCustom && firstOsVersionStr != null
                    && ("unknown".equals(firstOsVersionStr) || Float.valueOf(firstOsVersionStr).floatValue() < 12.0f)) {
                supported = true;
            }
        } catch (Exception e) {
            PelsaLiaLog.debug(TAG, "init os info error, " + e);
        }
        return supported;
    }

    /**
     * Reads FtBuild.getRomVersion and caches it. A reported 0.0 cannot be told apart from the
     * unset cache, so in that case it is read again on every call.
     */
    public static float getRomVersion() {
        if (sRomVersion.floatValue() == 0.0f) {
            sRomVersion = Float.valueOf(FtBuild.getRomVersion());
        }
        return sRomVersion.floatValue();
    }

    /**
     * Calls FtBuild.getOsName by reflection. If the class or method is missing it returns the
     * default name, but a null returned by the method is passed through.
     */
    public static String getOsName() {
        String currentOsName = "Funtouch";
        try {
            Class<?> c = Class.forName("android.os.FtBuild");
            currentOsName = (String) c.getDeclaredMethod("getOsName", new Class[0]).invoke(null, new Object[0]);
            PelsaLiaLog.debug(TAG, "getOsName: currentOsName " + currentOsName);
            return currentOsName;
        } catch (Exception e) {
            return currentOsName;
        }
    }

    /**
     * The phone runs the Jovi OS (by the OS name the ROM reports).
     */
    public static boolean isJoviOs() {
        // The literal is the receiver of equalsIgnoreCase, so a null name returns false instead of
        // throwing.
        return "Jovi".equalsIgnoreCase(getOsName());
    }

    /**
     * Uses the same reflection as getOsName but returns null on any failure. isSupportThemeCustom
     * treats null as unsupported.
     */
    public static String getOsVersion() {
        String currentOsVersion = null;
        try {
            Class<?> c = Class.forName("android.os.FtBuild");
            currentOsVersion = (String) c.getDeclaredMethod("getOsVersion", new Class[0]).invoke(null, new Object[0]);
            PelsaLiaLog.debug(TAG, "getOsVersion: currentOsVersion " + currentOsVersion);
            return currentOsVersion;
        } catch (Exception e) {
            return currentOsVersion;
        }
    }

    /**
     * Measures on first use. If no application instance exists yet, the value stays 0 and is
     * measured again on the next call.
     */
    public static int getScreenWidth() {
        if (screenWidth == 0) {
            initScreenSize();
        }
        return screenWidth;
    }

    public static int getScreenHeight() {
        if (screenHeight == 0) {
            initScreenSize();
        }
        return screenHeight;
    }

    /**
     * getRealMetrics reports the full display size including system bars, not the size of the
     * current window.
     */
    public static void initScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        Context context = MoodCubeApplication.getInstance();
        if (context != null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getRealMetrics(dm);
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
            PelsaLiaLog.debug(TAG, "screenWidth=" + screenWidth + ", creenHeight=" + screenHeight);
            // A landscape reading of 2400 x 1080 is stored as width 1080 and height 2400, so both
            // values are the same in either orientation.
            if (screenWidth > screenHeight) {
                // keep width as the shorter side
                int temp = screenWidth;
                screenWidth = screenHeight;
                screenHeight = temp;
            }
        }
    }

    /**
     * Loads FtBuild.getFirstOsVersion by reflection once. A null or empty result, or a reflection
     * failure, is stored as "0", and later calls return "0" without retrying.
     */
    public static String getFirstOsVersion() {
        Class<?> classz;
        if (sFirstOsVersion.equals("")) {
            try {
                classz = FtBuild.class;
                Method method = classz.getMethod("getFirstOsVersion", new Class[0]);
                sFirstOsVersion = (String) method.invoke(null, new Object[0]);
                PelsaLiaLog.debug(TAG, "getFirstOsVersion: sFirstOsVersion " + sFirstOsVersion);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                PelsaLiaLog.error(TAG, e.getMessage(), e);
            }
            if (TextUtils.isEmpty(sFirstOsVersion)) {
                sFirstOsVersion = "0";
                PelsaLiaLog.error(TAG, "getFirstOsVersion: sFirstOsVersion " + sFirstOsVersion);
            }
        }
        return sFirstOsVersion;
    }

    /**
     * Chooses six color lists for the switch: from theme color resources when getSystemColorMode
     * returns 0, otherwise from the system color wheel. A null button, or a wheel that
     * VThemeIconUtils.G rejects, returns without changing the button.
     */
    public static void applyButtonColors(VMoveBoolButton vMoveBoolButton) {
        int hasNavigator;
        ColorStateList textOnColor;
        ColorStateList ringColorStateList;
        ColorStateList thumbBeginColor;
        ColorStateList thumbEndColor;
        if (vMoveBoolButton == null) {
            PelsaLiaLog.warn(TAG, "setColorFromSystem vMoveBoolButton == null");
            return;
        }
        ColorStateList bgColorList;
        ColorStateList ringColorList;
        Context context = vMoveBoolButton.getContext();
        boolean isNightMode = NightModeHelper.isNightModeEnabled();
        int systemColorMode = WallpaperValriLorManager.getSystemColorMode();
        if (systemColorMode == 0) {
            if (isNightMode) {
                // hasNavigator holds the color resource id from ViewUtils.getSystemColorRes. That
                // id serves both as the text-on color list and, at 20% alpha, as the ring color.
                hasNavigator = ViewUtils.getSystemColorRes(MoodCubeApplication.getInstance(), R.color.ring_endColor_rom14_0_night);
                textOnColor = context.getColorStateList(hasNavigator);

                // ring alpha
                int normalColor = context.getColor(hasNavigator);
                // withAlpha at 0.2 turns the alpha of an opaque color from 255 into 51.
                ringColorStateList = ColorStateList.valueOf(withAlpha(normalColor, 0.2f));

                // 设置ring_color & bg_color 颜色选择器
                int res = DynamicBlurSupport.isEnhancedDynamicEnabled ? R.color.ring_beginColor_rom15_0_night : R.color.ring_beginColor_rom14_0_night;
                // With enhanced dynamic blur enabled, the night ring and background use the rom15
                // resources. The day branch has no such switch.
                ringColorList = context.getColorStateList(res);
                res = DynamicBlurSupport.isEnhancedDynamicEnabled ? R.color.bg_beginColor_rom15_0_night : R.color.bg_beginColor_rom14_0_night;
                bgColorList = context.getColorStateList(res);

                // 设置thumb_color thumb_color_end
                thumbBeginColor = AppCompatResources.getColorStateList(context, R.color.move_bool_btn_thumb_beginColor_night);
                thumbEndColor = AppCompatResources.getColorStateList(context, R.color.move_bool_btn_thumb_endColor_night);
            } else {
                hasNavigator = ViewUtils.getSystemColorRes(MoodCubeApplication.getInstance(), R.color.ring_endColor_rom14_0);
                textOnColor = context.getColorStateList(hasNavigator);
                // ring alpha
                int normalColor = context.getColor(hasNavigator);
                ringColorStateList = ColorStateList.valueOf(withAlpha(normalColor, 0.2f));

                // 设置ring_color & bg_color 颜色选择器
                ringColorList = context.getColorStateList(R.color.ring_beginColor_rom14_0);
                bgColorList = context.getColorStateList(R.color.bg_beginColor_rom14_0);

                // 设置thumb_color thumb_color_end
                thumbBeginColor = AppCompatResources.getColorStateList(context, R.color.move_bool_btn_thumb_beginColor);
                thumbEndColor = AppCompatResources.getColorStateList(context, R.color.move_bool_btn_thumb_endColor);
            }
        } else {
            int[] colors = WallpaperValriLorManager.getSystemColorWheel();
            // Night mode uses wheel entries 1, 6 and 7, and day mode uses 2, 10 and 11, so this
            // indexing needs at least 12 entries.
            if (VThemeIconUtils.G(colors)) {
                if (isNightMode) {
                    //end color
                    textOnColor = ColorStateList.valueOf(colors[1]);
                    ringColorStateList = ColorStateList.valueOf(withAlpha(colors[1], 0.2f));

                    // begin color
                    if (vMoveBoolButton.isChecked()) {
                        // Only the night wheel branch depends on the checked state, and only as it
                        // is at this call. An unchecked switch falls back to the night resource
                        // colors.
                        ringColorList = ColorStateList.valueOf(colors[7]);
                        bgColorList = ColorStateList.valueOf(colors[6]);
                    } else {
                        int res;
                        if (DynamicBlurSupport.isEnhancedDynamicEnabled) {
                            res = R.color.ring_beginColor_rom15_0_night;
                        } else {
                            res = R.color.ring_beginColor_rom14_0_night;
                        }
                        ringColorList = context.getColorStateList(res);
                        if (DynamicBlurSupport.isEnhancedDynamicEnabled) {
                            res = R.color.bg_beginColor_rom15_0_night;
                        } else {
                            res = R.color.bg_beginColor_rom14_0_night;
                        }
                        bgColorList = context.getColorStateList(res);
                    }
                    thumbBeginColor = AppCompatResources.getColorStateList(context, R.color.move_bool_btn_thumb_beginColor_night);
                    thumbEndColor = AppCompatResources.getColorStateList(context, R.color.move_bool_btn_thumb_endColor_night);
                } else {
                    // end color
                    textOnColor = ColorStateList.valueOf(colors[2]);
                    ringColorStateList = ColorStateList.valueOf(withAlpha(colors[2], 0.2f));
                    // begin color
                    ringColorList = ColorStateList.valueOf(colors[10]);
                    bgColorList = ColorStateList.valueOf(colors[11]);

                    thumbBeginColor = AppCompatResources.getColorStateList(context, R.color.move_bool_btn_thumb_beginColor);
                    thumbEndColor = AppCompatResources.getColorStateList(context, R.color.move_bool_btn_thumb_endColor);
                }
            } else {
                PelsaLiaLog.warn(TAG, "setColorFromSystem return");
                return;
            }
        }
        PelsaLiaLog.warn(TAG, "setColorFromSystem isNightMode =" + isNightMode + ", mode =" + systemColorMode);
        vMoveBoolButton.t0(bgColorList, ringColorStateList, ringColorList, textOnColor, thumbBeginColor, thumbEndColor);
    }

    /**
     * getApplicationInfo throws for a package that is not installed, which is reported as false.
     */
    public static boolean isSystemBlurInstalled() {
        try {
            ApplicationInfo info = MoodCubeApplication.getInstance().getPackageManager().getApplicationInfo("com.vivo.systemblur.server", 0);
            return info != null;
        } catch (PackageManager.NameNotFoundException ignored) {
            return false;
        }
    }

    public static boolean isSupportWelravex() {
        return true;
    }

    public static boolean isSupportBlur() {
        return true;
    }

    public static boolean isSupportColorMode() {
        return true;
    }

    public static boolean isSupportWallpaperBlur() {
        return true;
    }

    /**
     * Reads the platform dimen navigation_bar_height. A device with a permanent menu key, or one
     * without that resource, keeps 0.
     */
    public static int getNavKeyHeight() {
        if (navKeyHeight == 0) {
            Context context = MoodCubeApplication.getInstance();
            boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
            int resourcesId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourcesId > 0 && !hasMenuKey) {
                navKeyHeight = context.getResources().getDimensionPixelSize(resourcesId);
            }
        }
        PelsaLiaLog.debug(TAG, "mNavKeyHeight: " + navKeyHeight);
        return navKeyHeight;
    }

    /**
     * Calls FtDeviceInfo.getGestureBarHeight(Context) by reflection. Any failure keeps 0 and is
     * logged.
     */
    public static int getGestureBarHeight() {
        if (gestureBarHeight == 0) {
            Context mContext = MoodCubeApplication.getInstance();
            try {
                Class<?> c = Class.forName("android.util.FtDeviceInfo");
                gestureBarHeight = (Integer) c.getDeclaredMethod("getGestureBarHeight", new Class[]{Context.class}).invoke(c, new Object[]{mContext});
            } catch (Exception e) {
                PelsaLiaLog.debug(TAG, "get gesture bar height e = " + e.toString());
            } finally {
                PelsaLiaLog.info(TAG, "get gesture bar height, mGestureBarHeight = " + gestureBarHeight);
            }
        }
        return gestureBarHeight;
    }

    /**
     * The two heights are cached separately, so a change of navigation mode needs no cache reset.
     */
    public static int getBottomBarHeight() {
        if (isGestureNavigation()) {
            return getNavKeyHeight();
        }
        return getGestureBarHeight();
    }

    public static boolean isGestureNavigation() {
        // True only when the secure setting navigation_gesture_on reads 0. An absent setting
        // counts as 1 and gives false, while a missing application instance gives true.
        return (MoodCubeApplication.getInstance() != null ? Settings.Secure.getInt(MoodCubeApplication.getInstance().getContentResolver(), "navigation_gesture_on", 1) : 0) == 0;
    }

    /**
     * Created on first call and bound to the main looper, so work posted to it runs on the UI
     * thread. Later calls reuse the same Handler.
     */
    public static Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * Dark means a dark-color wallpaper that is not marked for light text, or any wallpaper that
     * is forced dark.
     */
    public static boolean isWallpaperDark() {
        if (PelsaLiaWallpaperManager.getInstance().isDarkColorWallpaper() && !PelsaLiaWallpaperManager.getInstance().isLightTextWallpaper()) {
            return true;
        }
        if (PelsaLiaWallpaperManager.getInstance().isForceDarkWallpaper()) {
            return true;
        }
        return false;
    }

    /**
     * Reads a boolean meta-data flag from another package's manifest. A missing package, missing
     * meta-data or any exception gives false.
     */
    public static boolean isDeleteImagePermission() {
        boolean delete = false;
        try {
            ApplicationInfo appInfo = MoodCubeApplication.getInstance().getPackageManager().getApplicationInfo("com.vivo.welravex", PackageManager.GET_META_DATA);
            if (!(appInfo == null || appInfo.metaData == null)) {
                delete = appInfo.metaData.getBoolean("com.vivo.welravex.deleteImagePermission", false);
            }
        } catch (Exception e) {
            PelsaLiaLog.error(TAG, "isDeleteImagePermission", e);
        }
        PelsaLiaLog.debug(TAG, "isDeleteImagePermission: " + delete);
        return delete;
    }

    public static boolean isRtl(Resources resources) {
        // 1 is View.LAYOUT_DIRECTION_RTL.
        return resources.getConfiguration().getLayoutDirection() == 1;
    }

    public static boolean isBlankString(String str) {
        // trim drops leading and trailing characters up to the space code, so "  \t" counts as
        // blank.
        return str == null || str.length() == 0 || str.trim().isEmpty();
    }

    /**
     * Multiplies by 10 and truncates toward zero: "2.5" gives 25, "0.37" gives 3 and "-1.25" gives
     * -12. A string that is not a number is caught and gives 0.
     */
    public static int parseScaledInt(String str) {
        int anInt = 0;
        PelsaLiaLog.debug(TAG, "strToInt str" + str);
        try {
            float percent = Float.parseFloat(str);
            anInt = (int) (10.0f * percent);
        } catch (NumberFormatException e) {
            PelsaLiaLog.debug(TAG, "strToInt e =" + e.toString());
        }

        return anInt;
    }
}
