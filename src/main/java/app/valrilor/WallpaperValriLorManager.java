/*
 * Wraps a shared ThemeIconManager with static getters and setters for the system color, color
 * wheel, corner level and fillet, icon colors and Material color info. Reads catch any exception
 * from the manager, log it, and fall back to a Settings.System value, an app resource or a
 * sentinel such as -1, 0 or an array of fifteen zeros. Writes catch exceptions the same way and
 * report false. getSystemColor builds on getSystemColorMode and getSystemColorWheel, and sets the
 * shared static isBlackColor flag as a side effect. The two Material model builders parse the same
 * JSON string from the manager into a MaterialColorModel, which applySystemColorWheel can later
 * send back.
 */
package app.valrilor;

import monet.ColorStyle;
import app.imagecache.CornerRadiusManager;
import app.imagecache.PelsaLiaLog;
import app.imagecache.Utilities;
import app.imagecache.ViewUtils;
import ui.nightmode.NightModeHelper;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.Settings;
import android.text.TextUtils;

import com.torviria.core.utils.VThemeIconUtils;
import com.vivo.framework.themeicon.ThemeIconManager;
import com.vivo.moodcube.MoodCubeApplication;
import com.vivo.moodcube.R;
import com.vivo.moodcube.ui.welravex.colorstyle.MaterialColorModel;
import com.vivo.moodcube.ui.welravex.colorstyle.SVGSystemDrawable;

import androidx.core.content.ContextCompat;

import org.json.JSONObject;

import vivo.app.themeicon.SystemColorWheelListener;
import vivo.app.themeicon.SystemFilletListener;

/**
 * Holds only static members around the shared manager; the abstract modifier stops direct
 * instantiation.
 */
public abstract class WallpaperValriLorManager {
    /**
     * Created once when the class is first loaded and shared by every method here. Each call into
     * it sits in a try block, so any exception it throws becomes a logged fallback value.
     */
    public static ThemeIconManager themeIconManager = ThemeIconManager.getInstance();
    /**
     * Chooses between a resource color and one entry of the system color wheel, based on the
     * current color mode. With mode 0 it returns the themed default_system_color. With any other
     * mode it reads the wheel and uses index 2, so a wheel with fewer than three entries leaves
     * the result at 0.
     */
    public static int getSystemColor() {
        int colorValue = 0;
        if (getSystemColorMode() == 0) {
            colorValue = ContextCompat.getColor(MoodCubeApplication.getInstance(),
                    ViewUtils.getSystemColorRes(MoodCubeApplication.getInstance(), R.color.default_system_color));
        } else {
            int[] colors = getSystemColorWheel();
            if (colors != null && colors.length > 2) {
                colorValue = colors[2];
                // Updated only on this path, so in mode 0 or with a short wheel the flag keeps
                // whatever an earlier call stored.
                isBlackColor = SVGSystemDrawable.isBlackColor(colorValue);
                if (isBlackColor && NightModeHelper.queryNightMode()){
                    colorValue =  colors[1];//黑色颜色但是在夜间模式下，则取colors[1]
                }
            }
        }
        return colorValue;
    }

    /**
     * Public static state written by getSystemColor. Readers see the black test of the last wheel
     * color that call examined, or false before any such call.
     */
    public static boolean isBlackColor =false;
    /**
     * Reads the fillet level from the manager and falls back to the theme_custom_fillet_level
     * setting when the manager throws. If the setting is also missing, the initial 1 stays. A -1
     * from either source is mapped to 1, so the result is never -1: a stored -1 returns 1 and a
     * stored 3 returns 3.
     */
    public static int getSystemCorner() {
        int level =1;//the default level value
        try {
            level = themeIconManager.getSystemFilletLevel();
        } catch (Exception e) {
            PelsaLiaLog.error(WallpaperValriLorManager.class.getSimpleName(), "setCornerForSytem error ", e);
            try {
                level = Settings.System.getInt(MoodCubeApplication.getInstance().getContentResolver(), "theme_custom_fillet_level");
            } catch (Settings.SettingNotFoundException e1) {
                PelsaLiaLog.error(WallpaperValriLorManager.class.getSimpleName(),
                        "Settings.SettingNotFoundException " + e);
            }
        }
        PelsaLiaLog.debug("dxd====", "level:" + level);
        return level != -1 ? level : 1;
    }
    /**
     * Returns the icon background color, or -1 when the manager throws. As an ARGB int, -1 is also
     * opaque white (0xFFFFFFFF), so the caller gets the same value in both cases.
     */
    public static int getIconBackColor() {
        int colorValue = -1;
        try {
            colorValue = themeIconManager.getIconBackColor();
        } catch (Exception e) {
            PelsaLiaLog.error(WallpaperValriLorManager.class.getSimpleName(), "getIconColorMode error ", e);
        }
        return colorValue;
    }

    /**
     * Follows the same pattern as the color getters: -1 stands for a failed read of the icon color
     * mode.
     */
    public static int getIconColorMode() {
        int colorMode = -1;
        try {
            colorMode = themeIconManager.getIconColorMode();
        } catch (Exception e) {
            PelsaLiaLog.error(WallpaperValriLorManager.class.getSimpleName(), "getIconColorMode error ", e);
        }
        return colorMode;
    }

    /**
     * Returns the icon foreground color, with -1 when the manager throws.
     */
    public static int getIconForeColor() {
        int colorValue = -1;
        try {
            colorValue = themeIconManager.getIconForeColor();
        } catch (Exception e) {
            PelsaLiaLog.error(WallpaperValriLorManager.class.getSimpleName(), "getIconForeColor error ", e);
        }
        return colorValue;
    }


    /**
     * Returns the icon main color, with -1 when the manager throws.
     */
    public static int getIconMainColor() {
        int colorValue = -1;
        try {
            colorValue = themeIconManager.getIconMainColor();
        } catch (Exception e) {
            PelsaLiaLog.error(WallpaperValriLorManager.class.getSimpleName(), "getIconMainColor error ", e);
        }
        return colorValue;
    }

    /**
     * Returns a two-element array holding the primary and secondary system colors. Both reads
     * share one try, so if either manager call throws, both are read again from the
     * theme_custom_primary_color and theme_custom_secondary_color settings.
     */
    public static int[] getSystemColors() {
        int[] colors = new int[2];
        int primary = -1;
        int secondary = -1;
        try {
            primary = themeIconManager.getSystemPrimaryColor();
            secondary = themeIconManager.getSystemSecondaryColor();
        } catch (Exception e) {
            PelsaLiaLog.error(WallpaperValriLorManager.class.getSimpleName(), "Exception " + e);
            // If the primary setting is missing, the secondary one is not read and secondary stays
            // at -1. If only the secondary one is missing, primary keeps the value just read.
            try {
                primary = Settings.System.getInt(MoodCubeApplication.getInstance().getContentResolver(), "theme_custom_primary_color");
                secondary = Settings.System.getInt(MoodCubeApplication.getInstance().getContentResolver(), "theme_custom_secondary_color");
            } catch (Settings.SettingNotFoundException e1) {
                PelsaLiaLog.error(WallpaperValriLorManager.class.getSimpleName(), "Settings.SettingNotFoundException " + e);
            }
        }
        // Only primary gets a default: a -1 here from any path becomes the themed
        // default_system_color, while secondary may still be returned as -1.
        if (primary == -1) {
            primary = MoodCubeApplication.getInstance().getResources()
                    .getColor(ViewUtils.getSystemColorRes(MoodCubeApplication.getInstance(), R.color.default_system_color));
        }
        colors[0] = primary;
        colors[1] = secondary;
        return colors;
    }

    /**
     * Returns the system color mode from the manager, mapping -1 to 0. When the manager throws,
     * the theme_custom_system_color_mode setting is returned as read, without that mapping. If the
     * setting is missing too, 0 is returned.
     */
    public static int getSystemColorMode() {
        int colorMode =0;
        try {
            colorMode = themeIconManager.getSystemColorMode();

         } catch (Exception e) {
            PelsaLiaLog.error(WallpaperValriLorManager.class.getSimpleName(), "getSystemColorMode error ", e);
            try {
                 return Settings.System.getInt(MoodCubeApplication.getInstance().getContentResolver(), "theme_custom_system_color_mode");
            } catch (Settings.SettingNotFoundException e1) {
                PelsaLiaLog.error(WallpaperValriLorManager.class.getSimpleName(), "Settings.SettingNotFoundException " + e);
            }
         }
        return colorMode != -1 ? colorMode : 0;
    }

    /**
     * Returns the manager's color wheel array as given. Only an exception substitutes the
     * fifteen-zero array, so whatever array the manager returns reaches the caller unchanged, and
     * callers such as getSystemColor check its length.
     */
    public static int[] getSystemColorWheel() {
        int[] colors = null;
        try {
            colors = themeIconManager.getSystemColorWheelIntArray();
        } catch (Exception e) {
            PelsaLiaLog.warn(WallpaperValriLorManager.class.getSimpleName(), "getSystemColorWheelIntArray", e);
            colors = new int[15];//异常时返回15个0值的颜色，避免返回null
        }
        return colors;
    }
    /**
     * Resolves the system fillet radius. The app's default-corner flag overrides everything,
     * including a value just read from the manager. Otherwise a -1 from the manager, or a failed
     * read, is replaced by the common_elements_corner_level_value_2 dimension in pixels.
     */
    public static int getSystemFillet() {
        int fillet = -1;
        try {
            fillet = themeIconManager.getSystemFillet();
        } catch (Exception e) {
            PelsaLiaLog.warn(WallpaperValriLorManager.class.getSimpleName(), "getSystemPrimaryColor", e);
        }
        if (MoodCubeApplication.getInstance().isUseDefaultCorner()) {
            fillet = CornerRadiusManager.getInstance().getDefaultCornerRadius();
        }else {
            if (fillet == -1) {
                fillet = MoodCubeApplication.getInstance().getResources()
                        .getDimensionPixelOffset(R.dimen.common_elements_corner_level_value_2);
            }
        }
        return fillet;
    }

    /**
     * Builds a selected MaterialColorModel from the manager's JSON color info, but only when
     * colorSourceIndex is 2 or 3 and wallpaper blur is supported. In every other case, and when
     * the info is null or empty, it returns null. Any exception while reading or parsing,
     * including bad JSON or a bad palette string, is logged and also yields null. primaryColor and
     * secondary pass into the model unchanged.
     */
    public static MaterialColorModel getSystemMaterialModel(int primaryColor, int secondary, int colorSourceIndex) {
        MaterialColorModel model = null;
        if (colorSourceIndex == 2 || colorSourceIndex == 3) {
            String systemMYColorInfo = "";
            int systemPalette = 0;
            if(Utilities.isSupportWallpaperBlur()){
                try
                {
                    systemMYColorInfo = themeIconManager.getSystemMYColorInfo();
                    if (!TextUtils.isEmpty(systemMYColorInfo)) {
                        JSONObject jSONObject = new JSONObject(systemMYColorInfo);
                        int colorIndex = -1;
                        if (jSONObject.has("android.theme.customization.color_index")) {
                            colorIndex = jSONObject.getInt("android.theme.customization.color_index");
                        }
                        String colorSource = "preset";
                        if (jSONObject.has("android.theme.customization.color_source")) {
                            colorSource = jSONObject.getString("android.theme.customization.color_source");
                        }
                        // Normalizes the source name. A preset source, which is also the default
                        // when the key is absent, becomes os_color_basic without a color index and
                        // os_color_google with one. Any other source becomes
                        // google_color_wallpaper, and a missing index becomes 1. For example,
                        // preset with color_index 4 gives os_color_google and index 4, while a
                        // non-preset source with no index gives google_color_wallpaper and index
                        // 1.
                        if (colorSource.equals("preset")) {
                            colorSource = colorIndex == -1 ? "os_color_basic" : "os_color_google";
                        } else {
                            if (colorIndex == -1) {
                                colorIndex = 1;
                            }
                            colorSource = "google_color_wallpaper";
                        }
                        if (jSONObject.has("android.theme.customization.system_palette")) {
                            String string = jSONObject.getString("android.theme.customization.system_palette");
                            //壁纸取色时系统返回"0"则不解析
                            if(colorSource.equals("google_color_wallpaper") && "0".equals(string)){
                                PelsaLiaLog.warn("WallpaperValriLorManager", "getSystemMaterialModel systemStr" + string);
                            }else{
                                // A palette string without a leading "#" gets one added before
                                // parsing, so "ff3366" and "#ff3366" give the same color. When the
                                // key is absent or skipped above, systemPalette stays 0.
                                systemPalette = Color.parseColor(string.startsWith("#") ? string : ("#" + string));
                            }
                        }
                        // The theme style defaults to TONAL_SPOT's name when the JSON has no
                        // theme_style entry. A value that is present is passed on without checking
                        // it against ColorStyle.
                        String themeStyle = ColorStyle.TONAL_SPOT.toString();
                        if (jSONObject.has("android.theme.customization.theme_style")) {
                            themeStyle = jSONObject.getString("android.theme.customization.theme_style");
                        }
                        MaterialColorModel materialColorModel = new MaterialColorModel(colorSource, primaryColor, secondary, systemPalette, colorIndex, themeStyle,null);
                        materialColorModel.setSelect(true);
                        model = materialColorModel;
                    }
                }catch (Exception e) {
                    PelsaLiaLog.warn("WallpaperValriLorManager", "getSystemMYColorInfo:" + e);
                }
            }
            // Logged even when the model is null, showing the raw info string ("" if it was never
            // fetched) and the parsed palette.
            PelsaLiaLog.debug("WallpaperValriLorManager", "getSystemMYColorInfo content:" + systemMYColorInfo + ", systemPalette =" + systemPalette);
        }
        return model;
    }

    /**
     * Same parsing as getSystemMaterialModel, plus the vcode index on the model.
     */
    public static MaterialColorModel getSystemMaterialModelForVcode(int primaryColor, int secondary, int colorSourceIndex, int vcodeIndex) {
        // Returns null in exactly the same cases as getSystemMaterialModel, and vcodeIndex is
        // simply dropped whenever no model is built.
        MaterialColorModel model = null;
        if (colorSourceIndex == 2 || colorSourceIndex == 3) {
            String systemMYColorInfo = "";
            int systemPalette = 0;
            if(Utilities.isSupportWallpaperBlur()){
                try
                {
                    systemMYColorInfo = themeIconManager.getSystemMYColorInfo();
                    if (!TextUtils.isEmpty(systemMYColorInfo)) {
                        JSONObject jSONObject = new JSONObject(systemMYColorInfo);
                        int colorIndex = -1;
                        if (jSONObject.has("android.theme.customization.color_index")) {
                            colorIndex = jSONObject.getInt("android.theme.customization.color_index");
                        }
                        String colorSource = "preset";
                        if (jSONObject.has("android.theme.customization.color_source")) {
                            colorSource = jSONObject.getString("android.theme.customization.color_source");
                        }
                        if (colorSource.equals("preset")) {
                            colorSource = colorIndex == -1 ? "os_color_basic" : "os_color_google";
                        } else {
                            if (colorIndex == -1) {
                                colorIndex = 1;
                            }
                            colorSource = "google_color_wallpaper";
                        }
                        if (jSONObject.has("android.theme.customization.system_palette")) {
                            String string = jSONObject.getString("android.theme.customization.system_palette");
                            //壁纸取色时系统返回"0"则不解析
                            if(colorSource.equals("google_color_wallpaper") && "0".equals(string)){
                                PelsaLiaLog.warn("WallpaperValriLorManager", "getSystemMaterialModelForVcode systemStr" + string);
                            }else{
                                // Other palette strings go through Color.parseColor; if it throws,
                                // the whole model is dropped and null is returned.
                                systemPalette = Color.parseColor(string.startsWith("#") ? string : ("#" + string));
                            }
                        }
                        String themeStyle = ColorStyle.TONAL_SPOT.toString();
                        if (jSONObject.has("android.theme.customization.theme_style")) {
                            themeStyle = jSONObject.getString("android.theme.customization.theme_style");
                        }
                        // The only step not in getSystemMaterialModel: vcodeIndex is stored after
                        // setSelect, on the same model that is returned.
                        MaterialColorModel indexForVcode = new MaterialColorModel(colorSource, primaryColor, secondary, systemPalette, colorIndex, themeStyle,null);
                        indexForVcode.setSelect(true);
                        indexForVcode.setIndexForVcode(vcodeIndex);
                        model = indexForVcode;
                    }
                }catch (Exception e) {
                    PelsaLiaLog.warn("WallpaperValriLorManager", "getSystemMYColorInfo:" + e);
                }
            }
            PelsaLiaLog.debug("WallpaperValriLorManager", "getSystemMYColorInfo content:" + systemMYColorInfo + ", systemPalette =" + systemPalette);
        }
        return model;
}

    /**
     * Asks the manager for shades derived from primaryColor. As with the color wheel, only an
     * exception yields the fifteen-zero array.
     */
    public static int[] getSystemShades(int primaryColor) {
        int[] shades = null;
        try {
            shades = themeIconManager.getSystemShadesByPrimaryColor(primaryColor);
        } catch (Exception e) {
            PelsaLiaLog.warn(WallpaperValriLorManager.class.getSimpleName(), "getSystemShadesByPrimaryColor", e);
            shades = new int[15];//异常时返回15个0值的颜色，避免返回null
        }
        return shades;
    }
    
    /**
     * Hands the bitmap to the manager to derive icon colors. The result is the manager's success
     * flag, or false when the call throws.
     */
    public static boolean pickIconColor(Bitmap bitmap) {
        boolean paickColorForIcon = false;
        try {
            paickColorForIcon =  themeIconManager.pickColorForIcon(bitmap);
        } catch (Exception e) {
            PelsaLiaLog.error(WallpaperValriLorManager.class.getSimpleName(), "Exception " + e);
        }
        return paickColorForIcon;
    }

    /**
     * Works like pickIconColor but for system colors, and also logs the outcome at debug level.
     */
    public static boolean pickSystemColor(Bitmap bitmap) {
        boolean pickColorForSystem = false;
        try {
            pickColorForSystem =  themeIconManager.pickColorForSystem(bitmap);
        } catch (Exception e) {
            PelsaLiaLog.error(WallpaperValriLorManager.class.getSimpleName(), "Exception " + e);
        }
        PelsaLiaLog.debug(WallpaperValriLorManager.class.getSimpleName(),
                "pickColorForSystem success :" + pickColorForSystem);
        return pickColorForSystem;
    }

    /**
     * Registers the fillet listener through VThemeIconUtils and the color wheel listener on the
     * manager. Both calls share one try, so if the first throws, the second listener is not
     * registered. The failure is only logged and the caller is not told.
     */
    public static void registerSystemListeners(SystemFilletListener filletListener, SystemColorWheelListener changeListener) {
        try {
            VThemeIconUtils.A(null, null, filletListener);
            themeIconManager.registerSystemColorWheelChangeListener(changeListener);
        } catch (Exception e) {
            PelsaLiaLog.warn(WallpaperValriLorManager.class.getSimpleName(), "registerSystemListener", e);
        }
    }

    /**
     * Writes the primary and secondary system colors through the manager. Returns false if the
     * manager throws or reports failure.
     */
    public static boolean setSystemColor(int primaryColor, int secondary) {
        boolean colorForSystem = false;
        try {
            colorForSystem =  themeIconManager.setColorForSystem(primaryColor, secondary);
        } catch (Exception e) {
            PelsaLiaLog.error(WallpaperValriLorManager.class.getSimpleName(), "setColorForSystem error " + e);
        }
        PelsaLiaLog.debug(WallpaperValriLorManager.class.getSimpleName(),
                "setColorForSystem success :" + colorForSystem);
        return colorForSystem;
    }

    /**
     * Sends every color field of the model to the manager in one call. When wallpaper blur is
     * unsupported or the model is null, nothing is sent and true is returned, so true does not
     * mean a write happened. False comes only from the manager's result or an exception.
     */
    public static boolean applySystemColorWheel(MaterialColorModel materialColorModel) {
        boolean isSupported = Utilities.isSupportWallpaperBlur();
        boolean isSuccess = true;
        if(isSupported && materialColorModel != null){
            try {
                isSuccess =
                        themeIconManager.setColorWheelForSystemMY(materialColorModel.getFifteenColors(),
                                materialColorModel.getPrimaryColor(), materialColorModel.getSecondaryColor(),
                                materialColorModel.getAccentColor(), materialColorModel.getSystemPalette(), materialColorModel.getColorIndex(),
                                materialColorModel.getThemeStyle(), materialColorModel.getColorSource(), materialColorModel.getColorBoth());
            } catch (Exception e2) {
                isSuccess = false;
                PelsaLiaLog.warn("WallpaperValriLorManager", "setColorWheelForSystemMY:", e2);
            }
            PelsaLiaLog.debug("WallpaperValriLorManager", "setColorWheelForSystemMY materialColorModel =" + materialColorModel.getPrimaryColor());
        }
        return  isSuccess;
    }

    /**
     * Logs the requested level and radius with the current configuration, then writes them as the
     * system fillet.
     */
    public static boolean setSystemCorner(int level, int cornerRadius) {
        PelsaLiaLog.debug(WallpaperValriLorManager.class.getSimpleName(),
                "setCornerForSystem level :" + level + " value: " + cornerRadius + " config: "
                        + MoodCubeApplication.getInstance().getBaseContext().getResources().getConfiguration());
        // Level 1 always sends a radius of -1, whatever was passed: setSystemCorner(1, 24) calls
        // setFilletForSystem(1, -1). Other levels send cornerRadius unchanged. Level 1 is also the
        // value getSystemCorner falls back to.
        if (level == 1) {
            cornerRadius = -1;
        }
        boolean isFillet = false;
        try {
            isFillet = themeIconManager.setFilletForSystem(level, cornerRadius);
        } catch (Exception e) {
            PelsaLiaLog.error(WallpaperValriLorManager.class.getSimpleName(), "setCornerForSystem error ",
                    e);
        }
        PelsaLiaLog.debug(WallpaperValriLorManager.class.getSimpleName(),
                "setCornerForSystem success :" + isFillet);
        return isFillet;
    }

    /**
     * Passes the three icon colors and both boolean flags straight to the manager, returning false
     * on an exception. The log line prints backColor, mainColor and foreColor in a different order
     * from the parameters.
     */
    public static boolean setIconColor(int backColor, int foreColor, int mainColor, boolean from_sb, boolean from_do) {
        PelsaLiaLog.debug(WallpaperValriLorManager.class.getSimpleName(),
                "setIconColor....backColor = " + backColor + "mainColor = " + mainColor + "forecolor" + foreColor );
        boolean isSuccess = false;
        try {
            isSuccess = themeIconManager.setColorForIcon(backColor, foreColor, mainColor, from_sb, from_do);
        } catch (Exception e) {
            PelsaLiaLog.error(WallpaperValriLorManager.class.getSimpleName(), "setColorForIcon error ", e);
        }

        return isSuccess;
    }

    /**
     * Writes the icon color mode through the manager, with false on an exception.
     */
    public static boolean setIconColorMode(int mode) {
        boolean isSuccess = false;
        try {
            PelsaLiaLog.debug(WallpaperValriLorManager.class.getSimpleName(),
                    "setIconColorMode : " + mode);

            isSuccess = themeIconManager.setColorModeForIcon(mode);
        } catch (Exception e) {
            PelsaLiaLog.error(WallpaperValriLorManager.class.getSimpleName(), "setColorModeForIcon error ", e);
        }
        return isSuccess;
    }

    /**
     * Skips the write when the mode already matches getSystemColorMode, which itself goes through
     * the settings and -1 fallbacks. For example, with a current mode of 0, setSystemColorMode(0)
     * returns true without calling the manager, while setSystemColorMode(1) returns the manager's
     * result, or false if it throws.
     */
    public static boolean setSystemColorMode(int mode) {
        if (mode == getSystemColorMode()) {
            return true;
        }
        boolean isSuccess = false;
        try {
            isSuccess = themeIconManager.setColorModeForSystem(mode);
        } catch (Exception e) {
            PelsaLiaLog.error(WallpaperValriLorManager.class.getSimpleName(), "setSystemColorMode error ", e);

        }
        PelsaLiaLog.debug(WallpaperValriLorManager.class.getSimpleName(),
                "setSystemColorMode succeed: " + isSuccess + ", mode =" + mode);
        return isSuccess;
    }

}
