/*
 * Static helpers for theme and wallpaper decisions. They read and write system settings flags that
 * record whether the behavior-wallpaper permission dialogs were accepted, and they check package
 * metadata, sensors and OS version to decide which features are supported. They also find the
 * theme directory on disk. Path lookup runs from getThemePath to getRootPath, which asks the
 * platform's theme class and trims the answer at a style directory. If that gives nothing,
 * getDefaultThemePath probes an ordered list of directories for launcher/icon_mask.png. rootPath,
 * osVersion and romVersionValue are static caches filled on first lookup and shared by every
 * caller, and isOriginOsTheme reports false until parseOriginOsTheme has filled originOsTheme.
 */
package app.theme;

import app.imagecache.PelsaLiaLog;
import app.imagecache.FileSizeUtils;
import app.imagecache.UserHandleReflection;
import app.imagecache.Utilities;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import app.wallpaper.ui.ReflectionUnit;
import sysprop.SystemPropertyReader;
import ui.nightmode.NightModeHelper;
import ui.themed.ThemeDialogBuilder;

import com.vivo.moodcube.MoodCubeApplication;
import com.vivo.moodcube.R;
import com.vivo.moodcube.ui.welravex.wallpaper.bean.ResItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public abstract class ThemeUtils {
    private static final String TAG = "Launcher.ThemeUtils";
    /**
     * Relative file name that parseOriginOsTheme appends to the getThemePath result.
     */
    public static String iconSizeConfigPath = "launcher/iconsize.xml";
    /**
     * Stays 0 until parseOriginOsTheme reads a number from the theme XML; only the value 1 makes
     * isOriginOsTheme return true.
     */
    public static int originOsTheme;
    /**
     * Cache written by both getRootPath and getDefaultThemePath; the static block starts it as
     * empty, and any non-empty value makes both methods return it without probing again.
     */
    public static String rootPath;
    /**
     * Marker that getRootPath cuts the reflective theme path at; the value is set in the static
     * block.
     */
    public static String styleDir;
    public static String xxxhdpiStyleDir;
    /**
     * Time of the last click accepted by isFastClick; it is read and written only under the class
     * lock.
     */
    public static long lastClickTime;
    /**
     * Cached OS version text; empty means it has not been resolved yet.
     */
    public static String osVersion = "";
    /**
     * Parsed ROM version; 0 means not parsed yet, which makes isSystemRom15OrAbove parse on its
     * next call.
     */
    public static float romVersionValue;

    /**
     * Replaces any accessibility delegate already on the view, so screen readers get a node with
     * no click action, not clickable and with no class name; a null view is ignored.
     */
    public static void disableAccessibilityClick(View view) {
        if (view == null) {
            return;
        }
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override // android.view.View.AccessibilityDelegate
            public void onInitializeAccessibilityNodeInfo(View view2, AccessibilityNodeInfo accessibilityNodeInfo) {
                super.onInitializeAccessibilityNodeInfo(view2, accessibilityNodeInfo);
                accessibilityNodeInfo.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                accessibilityNodeInfo.setClickable(false);
                accessibilityNodeInfo.setClassName(null);
            }
        });
    }

    /**
     * Empties the text of each accessibility event that a descendant sends up through this view
     * before passing it on to the parent; it replaces any earlier delegate.
     */
    public static void clearAccessibilityEventText(View view) {
        if (view == null) {
            return;
        }
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override // android.view.View.AccessibilityDelegate
            public boolean onRequestSendAccessibilityEvent(ViewGroup viewGroup, View view2, AccessibilityEvent accessibilityEvent) {
                accessibilityEvent.getText().clear();
                return super.onRequestSendAccessibilityEvent(viewGroup, view2, accessibilityEvent);
            }
        });
    }

    /**
     * Sets to 1 the flag that isBehaviorHeightPermissionGranted reads; any exception, such as a
     * refused settings write, is swallowed, so the flag can stay unset without warning.
     */
    public static void grantBehaviorHeightPermission() {
        try {
            Settings.System.putInt(MoodCubeApplication.getContext().getContentResolver(), "behavior_height_dialog_state", 1);
            PelsaLiaLog.debug(TAG, "grantBehaviorWallpaperHeightPermission");
        } catch (Exception unused) {
        }
    }

    /**
     * Sets the flag that isBehaviorSkylightPermissionGranted checks; write failures are swallowed.
     */
    public static void grantBehaviorSkylightPermission() {
        try {
            Settings.System.putInt(MoodCubeApplication.getContext().getContentResolver(), "behavior_skylight_permission_dialog_state", 1);
        } catch (Exception unused) {
        }
    }

    /**
     * Sets the flag that isBehaviorStepPermissionGranted checks; write failures are swallowed.
     */
    public static void grantBehaviorStepPermission() {
        try {
            Settings.System.putInt(MoodCubeApplication.getContext().getContentResolver(), "behavior_step_dialog_state", 1);
        } catch (Exception unused) {
        }
    }

    public static boolean isWallpaperSupportHeight(Context context, String str) {
        try {
            // 128 is PackageManager.GET_META_DATA; a missing package, a null metaData bundle or an
            // absent key all end in false.
            Bundle bundle = context.getPackageManager().getApplicationInfo(str, 128).metaData;
            if (bundle.containsKey("behavior_height_support")) {
                boolean z = bundle.getBoolean("behavior_height_support");
                PelsaLiaLog.debug(TAG, "behavior_height_support: " + z);
                return z;
            }
        } catch (Exception e) {
            PelsaLiaLog.error(TAG, "[isWallpaperSupportHeight] read author fail:" + e.toString());
        }
        PelsaLiaLog.debug(TAG, "behavior_height_support: false");
        return false;
    }

    /**
     * Reads the assistant package's meta-data and returns true only when the version equals
     * exactly 1, so a stored 2 gives false; a missing package, bundle or key also gives false.
     */
    public static boolean isJoviHeightSupported(Context context) {
        boolean z = false;
        try {
            Bundle bundle = context.getPackageManager().getApplicationInfo("com.vivo.assistant", 128).metaData;
            if (bundle.containsKey("jovi_height_support_version")) {
                if (bundle.getInt("jovi_height_support_version") == 1) {
                    z = true;
                }
                return z;
            }
        } catch (Exception e) {
            PelsaLiaLog.error(TAG, "[isWallpaperSupportHeight] read author fail:" + e.toString());
        }
        return false;
    }

    /**
     * Unset means the default 0, so false; a stored 1 gives true. If reading the setting throws,
     * the method returns true and a failed read counts as granted.
     */
    public static boolean isBehaviorHeightPermissionGranted() {
        try {
            ContentResolver contentResolver = MoodCubeApplication.getContext().getContentResolver();
            boolean z = true;
            if (Settings.System.getInt(contentResolver, "behavior_height_dialog_state", 0) != 1) {
                z = false;
            }
            PelsaLiaLog.debug(TAG, "isBehaviorWallpaperHeightPermissionGrant" + z);
            return z;
        } catch (Exception unused) {
            return true;
        }
    }

    /**
     * True only when the stored flag is 1; a read failure counts as granted, as in the height
     * check.
     */
    public static boolean isBehaviorStepPermissionGranted() {
        try {
            return Settings.System.getInt(MoodCubeApplication.getContext().getContentResolver(), "behavior_step_dialog_state", 0) == 1;
        } catch (Exception unused) {
            return true;
        }
    }

    /**
     * Same rule as the step check: 1 means granted, absent means not, and a read failure means
     * granted.
     */
    public static boolean isBehaviorSkylightPermissionGranted() {
        try {
            return Settings.System.getInt(MoodCubeApplication.getContext().getContentResolver(), "behavior_skylight_permission_dialog_state", 0) == 1;
        } catch (Exception unused) {
            return true;
        }
    }

    public static boolean isSpecialLockTheme() {
        // When the setting can't be read, getLockScreenThemeId gives 14, so this returns false.
        return getLockScreenThemeId() == 21;
    }

    public static boolean isSupportHeightSensor(Context context) {
        // Scans every sensor the device reports; an empty list leaves the result false, and the
        // loop keeps going after a match.
        List<Sensor> sensorList = ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).getSensorList(Sensor.TYPE_ALL);
        PelsaLiaLog.debug(TAG, "isSupportElevation sensorList: " + sensorList.size());
        boolean z = false;
        for (Sensor sensor : sensorList) {
            // vendor-specific height sensor type
            if (sensor.getType() == 66588) {
                z = true;
            }
        }
        PelsaLiaLog.debug(TAG, "isSupportHeightSensor: " + z);
        return z;
    }

    public static boolean isOriginOsTheme() {
        PelsaLiaLog.debug(TAG, "isOriginOsTheme sOriginOsTheme:" + originOsTheme);
        return originOsTheme == 1;
    }

    /**
     * Parses the version only once, while the cache is 0. For example "15.0" gives 15.0 and true,
     * "14.5" gives false, and unparsable text falls back to 4.5, which is false.
     */
    public static boolean isSystemRom15OrAbove() {
        if (romVersionValue == 0.0f) {
            try {
                romVersionValue = Float.parseFloat(getOsVersion("4.5"));
            } catch (NumberFormatException e) {
                PelsaLiaLog.error(TAG, "isSystemRom15Version: " + e.getMessage());
                romVersionValue = 4.5f;
            }
            PelsaLiaLog.debug(TAG, "osVersion: " + romVersionValue);
        }
        return Float.compare(romVersionValue, 15.0f) >= 0;
    }

    public static boolean isNotWholeTheme() {
        String str;
        // With night mode on, the setting is never read and the answer is true.
        if (!NightModeHelper.isNightModeEnabled()) {
            String string = Settings.System.getString(MoodCubeApplication.getContext().getContentResolver(), "theme_style");
            StringBuilder sb = new StringBuilder();
            sb.append("themeStyle:");
            if (TextUtils.isEmpty(string)) {
                str = "null";
            } else {
                str = string;
            }
            sb.append(str);
            PelsaLiaLog.debug(TAG, sb.toString());
            // The answer is false only when theme_style is exactly "whole"; a missing or empty
            // setting gives true.
            return true ^ "whole".equals(string);
        }
        return true;
    }

    // Reports a click within 800 ms of the last accepted one as a fast click.
    public static boolean isFastClick() {
        boolean z;
        synchronized (ThemeUtils.class) {
            z = false;
            long currentTimeMillis = System.currentTimeMillis();
            // A fast click leaves lastClickTime alone, so the window counts from the last accepted
            // click: clicks at 0, 500 and 900 ms are accepted, fast and accepted. abs also treats
            // a backward clock jump of under 800 ms as fast.
            if (Math.abs(currentTimeMillis - lastClickTime) < 800) {
                z = true;
            } else {
                lastClickTime = currentTimeMillis;
            }
        }
        return z;
    }

    /**
     * Always 1, so every style lookup in this class probes style/1/.
     */
    public static int getIconStyle() {
        return 1;
    }

    /**
     * Maps resItem.category 2 to the live, 9 to the static and 13 to the behavior speech label;
     * any other category, or a null argument, gives null.
     */
    public static String getWallpaperTypeName(Context context, ResItem resItem) {
        if (context == null || resItem == null) {
            return null;
        }
        int i = resItem.category;
        if (i == 2) {
            return context.getString(R.string.speech_text_live_wallpaper);
        }
        if (i != 9) {
            if (i != 13) {
                return null;
            }
            return context.getString(R.string.speech_text_behavior_wallpaper);
        }
        return context.getString(R.string.speech_text_static_wallpaper);
    }

    /**
     * The cached value wins; otherwise it tries the platform build class's getOsVersion
     * reflectively, then getRomVersion. The argument is only a default for that last fallback, and
     * once a value is cached, later defaults are ignored.
     */
    public static String getOsVersion(String str) {
        if (TextUtils.isEmpty(osVersion)) {
            try {
                Class<?> findClass = ReflectionUnit.findClass("android.os.FtBuild");
                if (findClass != null) {
                    Method accessibleMethod = ReflectionUnit.getAccessibleMethod(findClass, "getOsVersion");
                    if (accessibleMethod != null) {
                        osVersion = String.valueOf(ReflectionUnit.invokeMethod(accessibleMethod, findClass));
                    }
                }
            } catch (Exception e) {
                PelsaLiaLog.error(TAG, "getOsVersion error :" + e.getMessage());
            }
            if (TextUtils.isEmpty(osVersion)) {
                osVersion = getRomVersion(str);
            }
        }
        return osVersion;
    }

    /**
     * Not cached, unlike getOsVersion. If reflection gives an empty result or throws, it reads the
     * ro.vivo.os.version system property, with str as the default.
     */
    public static String getRomVersion(String str) {
        String str2 = null;
        try {
            Class<?> findClass = ReflectionUnit.findClass("android.os.FtBuild");
            if (findClass != null) {
                Method accessibleMethod = ReflectionUnit.getAccessibleMethod(findClass, "getRomVersion");
                if (accessibleMethod != null) {
                    str2 = String.valueOf(ReflectionUnit.invokeMethod(accessibleMethod, findClass));
                }
            }
        } catch (Exception e) {
            PelsaLiaLog.error(TAG, "error :" + e.getMessage());
        }
        if (TextUtils.isEmpty(str2)) {
            str2 = ReflectionUnit.getSystemProperty("ro.vivo.os.version", str);
        }
        return str2;
    }

    public static void parseOriginOsTheme() {
        // The file sits under the resolved theme path, so the result depends on getThemePath and
        // the rootPath cache.
        File file = new File(getThemePath() + iconSizeConfigPath);
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            SAXParser newSAXParser = SAXParserFactory.newInstance().newSAXParser();
            ThemeXmlHandler themeXmlHandler = new ThemeXmlHandler();
            newSAXParser.parse(inputStream, themeXmlHandler);
            HashMap<String, String> result = themeXmlHandler.getResult();
            if (result != null) {
                String str = result.get("originostheme");
                // A parsed file without the key resets the flag to 0; text that is not a number
                // leaves the earlier value in place.
                if (str == null) {
                    originOsTheme = 0;
                    PelsaLiaLog.debug(TAG, "originOsTheme is 0");
                } else {
                    try {
                        originOsTheme = Integer.parseInt(str);
                    } catch (NumberFormatException e) {
                        PelsaLiaLog.error(TAG, "originOsTheme NumberFormatException:" + e);
                    }
                    PelsaLiaLog.debug(TAG, "originOsTheme ** originOsTheme :" + originOsTheme);
                }
            }
        } catch (SAXException unused) {
            PelsaLiaLog.warn(TAG, "sax exception");
        } catch (IOException unused2) {
            PelsaLiaLog.warn(TAG, "io exception");
        } catch (ParserConfigurationException unused3) {
            PelsaLiaLog.warn(TAG, "parser exception");
        } catch (Exception unused4) {
            PelsaLiaLog.warn(TAG, "exception");
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e2) {
                    PelsaLiaLog.errorWithThrowable(TAG, "InputStream close error ", e2);
                }
            }
        }
    }

    public static String getNewLockWallpaperName(String str) {
        String str2 = null;
        try {
            ApplicationInfo applicationInfo = MoodCubeApplication.getContext().getPackageManager().getApplicationInfo(str, 128);
            // The name is returned only when "wallpaper_can_not_launcher_only" is absent (default
            // -1) and "wallpaper_for_newlock" is positive. A missing name key gives "", and null
            // metaData or any exception gives null.
            if (applicationInfo != null && applicationInfo.metaData.getInt("wallpaper_can_not_launcher_only", -1) == -1 && applicationInfo.metaData.getInt("wallpaper_for_newlock", 0) > 0) {
                str2 = applicationInfo.metaData.getString("wallpaper_name_for_newlock", "");
            }
        } catch (Exception unused) {
        }
        return str2;
    }

    public static int getLockScreenThemeId() {
        try {
            // 14 is the result both when the setting is unset and when reading it throws.
            return Settings.System.getInt(MoodCubeApplication.getContext().getApplicationContext().getContentResolver(), "lock_screen_theme_id", 14);
        } catch (Exception unused) {
            return 14;
        }
    }

    public static String getRootPath() {
        if (!TextUtils.isEmpty(rootPath)) {
            return rootPath;
        }
        try {
            // The platform theme class is created reflectively and asked for its theme path; any
            // failure is logged and the current cache is returned.
            Class<?> cls = Class.forName("com.vivo.content.VivoTheme");
            Object instance = cls.newInstance();
            String[] strArr = null;
            rootPath = (String) cls.getDeclaredMethod("getThemePath", null).invoke(instance, null);
            if (!TextUtils.isEmpty(rootPath)) {
                // The path is cut at the first style marker and keeps only the part before it. For
                // example "/data/theme/style_xxxhdpi/3/" splits on "style_xxxhdpi/" into
                // "/data/theme/".
                if (rootPath.contains(xxxhdpiStyleDir)) {
                    strArr = rootPath.split(xxxhdpiStyleDir);
                } else if (rootPath.contains(styleDir)) {
                    strArr = rootPath.split(styleDir);
                }
                if (strArr != null && strArr.length > 0) {
                    rootPath = strArr[0];
                }
                // A path that starts with the marker splits with an empty first part, which leaves
                // the root empty and is logged here.
                if (TextUtils.isEmpty(rootPath)) {
                    PelsaLiaLog.debug(TAG, "getRootPathByVivoTheme paths " + strArr);
                }
                PelsaLiaLog.debug(TAG, " getRootPathByVivoTheme " + rootPath);
                return rootPath;
            }
            PelsaLiaLog.debug(TAG, "getRootPathByVivoTheme is null");
            PelsaLiaLog.debug(TAG, " getRootPathByVivoTheme " + rootPath);
        } catch (Exception e) {
            PelsaLiaLog.errorWithThrowable(TAG, "getRootPathByVivoTheme:", e);
        }
        return rootPath;
    }

    public static String getThemePath() {
        // An empty root from the reflective lookup falls through to the default directory probing.
        String rootPath2 = getRootPath();
        if (TextUtils.isEmpty(rootPath2)) {
            rootPath2 = getDefaultThemePath();
        }
        int iconStyle = getIconStyle();
        String str = rootPath2 + "style/" + iconStyle + "/";
        // The style/<iconStyle>/ subdirectory is used only if it holds launcher/icon_mask.png. For
        // example "/data/bbkcore/theme/" becomes "/data/bbkcore/theme/style/1/" when that file
        // exists.
        if (new File(str + "launcher/icon_mask.png").exists()) {
            rootPath2 = str;
        }
        PelsaLiaLog.debug(TAG, "getThemePath:" + rootPath2 + ",iconStyle:" + iconStyle);
        return rootPath2;
    }

    public static String getDefaultThemePath() {
        // Probes only while the cache is empty; otherwise it returns the cached root. When probing
        // runs, every branch ends with a non-null path.
        if (TextUtils.isEmpty(rootPath)) {
            String str = (String) SystemPropertyReader.get("persist.sys.theme.color", "unknown");
            int iconStyle = getIconStyle();
            String str2 = null;
            // First choice on custom-theme builds: the local theme directory, if findStylePath
            // finds an icon mask there; a null result lets the probing go on.
            if (Utilities.isSupportThemeCustom() && new File("/data/bbkcore/theme/style").exists()) {
                String findStylePath = findStylePath("/system/etc/custom/localtheme/", iconStyle, str);
                rootPath = findStylePath;
                if (findStylePath != null) {
                    return findStylePath;
                }
            }
            // User 0 uses the base theme directory, and any other user uses a per-user
            // subdirectory, such as "/data/bbkcore/theme/10/" for user 10; the same split applies
            // to the color-specific custom directory.
            if (UserHandleReflection.getMyUserId() == 0) {
                if (!"unknown".equals(str) && !TextUtils.isEmpty(str)) {
                    str2 = "oem/etc/theme/custom/" + str + "/";
                }
                rootPath = "/data/bbkcore/theme/";
            } else {
                if (!"unknown".equals(str) && !TextUtils.isEmpty(str)) {
                    str2 = "oem/etc/theme/custom/" + str + "/" + UserHandleReflection.getMyUserId() + "/";
                }
                rootPath = "/data/bbkcore/theme/" + UserHandleReflection.getMyUserId() + "/";
            }
            String str3 = rootPath + "launcher/icon_mask.png";
            // When the user directory has no icon mask, the fallbacks are tried in order: the
            // color-specific custom directory, then the local theme if a content/config.xml
            // exists, otherwise the oem, local-style and system theme directories.
            if (!new File(str3).exists()) {
                if (str2 != null && new File(str2 + "/launcher/icon_mask.png").exists()) {
                    rootPath = str2;
                } else if (Utilities.isSupportThemeCustom() && new File(rootPath + "content/config.xml").exists()) {
                    String findStylePath2 = findStylePath("/system/etc/custom/localtheme/", iconStyle, str);
                    rootPath = findStylePath2;
                    if (findStylePath2 == null) {
                        rootPath = "/oem/etc/theme/";
                    }
                } else {
                    rootPath = "/oem/etc/theme/";
                    String str4 = rootPath + "launcher/icon_mask.png";
                    if (!new File(str4).exists()) {
                        rootPath = "/system/etc/custom/localtheme/";
                        String str5 = rootPath + "style/" + iconStyle + "/launcher/icon_mask.png";
                        if (!new File(str5).exists()) {
                            rootPath = "/system/etc/theme/";
                        }
                    }
                }
            }
        }
        return rootPath;
    }

    /**
     * Returns the base directory str, not the subdirectory, when style/<i>/ or custom/<str2>/
     * holds launcher/icon_mask.png, and null otherwise. For example
     * ("/system/etc/custom/localtheme/", 1, "red") checks style/1/ first and then custom/red/.
     */
    public static String findStylePath(String str, int i, String str2) {
        String str3 = str + "style/" + i + "/";
        if (new File(str3 + "launcher/icon_mask.png").exists()) {
            return str;
        }
        if (str2 != null) {
            String str4 = str + "custom/" + str2 + "/";
            if (new File(str4 + "launcher/icon_mask.png").exists()) {
                return str;
            }
            return null;
        }
        return null;
    }

    public static void showTipsDialog(Context context, final DialogInterface.OnClickListener onClickListener, String str, String str2, String str3) {
        // A null context or listener shows nothing and only logs an error.
        if (context != null && onClickListener != null) {
            Dialog dialog = new ThemeDialogBuilder(context, -2).setTitle(str).setMessage(str2).setCancelable(false).setPositiveButton(str3, new DialogInterface.OnClickListener() {
                @Override // android.content.DialogInterface.OnClickListener
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The listener always gets 0 for the positive button and 1 for the ignore
                    // button, not the platform's button constants.
                    onClickListener.onClick(dialogInterface, 0);
                }
            }).setNegativeButton(R.string.ignore_hint, new DialogInterface.OnClickListener() {
                @Override // android.content.DialogInterface.OnClickListener
                public void onClick(DialogInterface dialogInterface, int i) {
                    onClickListener.onClick(dialogInterface, 1);
                }
            }).create();
            try {
                // The overlay window type lets the dialog show without an activity; if setting the
                // type or showing fails, the error is logged and no dialog appears.
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                dialog.show();
                return;
            } catch (Exception e) {
                PelsaLiaLog.error(TAG, "showTipsWallpaperDialog dialog.show() error: " + e.getMessage());
                return;
            }
        }
        PelsaLiaLog.error(TAG, "showTipsWallpaperDialog error");
    }

    static {
        // Runs at class load, before any method can read rootPath or the style markers.
        String str = "";
        rootPath = str;
        xxxhdpiStyleDir = "style_xxxhdpi/";
        styleDir = "style/";
    }

    public static String formatSizeText(String str) {
        String str2 = "";
        if (TextUtils.isEmpty(str)) {
            return str2;
        }
        // A digits-only string is treated as a byte count and formatted by FileSizeUtils; if that
        // throws, the text becomes "".
        if (TextUtils.isDigitsOnly(str)) {
            try {
                Context context = MoodCubeApplication.getContext();
                str = FileSizeUtils.getFileSizeText(context, Long.parseLong(str));
            } catch (Exception unused) {
                str = str2;
            }
        }
        // One trailing "B" or "b" is removed, so "1.5MB" becomes "1.5M", and text without one is
        // returned unchanged.
        if (str.endsWith("B") || str.endsWith("b")) {
            str2 = str.substring(0, str.length() - 1);
        } else {
            str2 = str;
        }
        return str2;
    }
}
