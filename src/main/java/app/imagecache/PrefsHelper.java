/*
 * Static helpers that read and write values in two SharedPreferences files, the app's main prefs
 * file and "self_upgrade", each opened in private mode through getPrefs on every call. Writes go
 * through putPref, which picks the editor method from the value's runtime type and applies
 * asynchronously. Reads call the matching typed getter with either the caller's default or a fixed
 * one. Each named helper binds one file and one key, so a key must always be written and read with
 * the same type.
 */
package app.imagecache;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.moodcube.MoodCubeApplication;

public abstract class PrefsHelper {
    private static final String TAG = "SPProxy";
    /**
     * Read once when the class is initialised, so the application instance must already exist at
     * that point.
     */
    public static final Context appContext = MoodCubeApplication.getInstance().getApplicationContext();

    public static int defaultIndex = 0;
    public static int fallbackIndex = 1;

    public static SharedPreferences getPrefs(String name) {
        try {
            // Android throws IllegalStateException here while credential-protected storage is
            // still locked, such as before the first unlock after boot.
            return appContext.getSharedPreferences(name, Context.MODE_PRIVATE);
        } catch (IllegalStateException e) {
            PelsaLiaLog.error(TAG, "SharedPreferences IllegalStateException", e);
            // The fallback opens a file of the same name in device-protected storage. That is a
            // separate file, so values written there are not visible through the normal file, and
            // the reverse holds too.
            return appContext.createDeviceProtectedStorageContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        }
    }

    public static void removePref(String prefName, String key) {
        // The removal is applied asynchronously, like putPref. Reading the key afterwards returns
        // the caller's default.
        getPrefs(prefName).edit().remove(key).apply();
    }

    /**
     * Only these five types keep their type. Any other value is stored as its toString(), so
     * reading it back with getInt and similar getters throws ClassCastException. A null value
     * throws NullPointerException. apply() writes asynchronously.
     */
    public static void putPref(String prefName, String key, Object value) {
        SharedPreferences.Editor edit = getPrefs(prefName).edit();
        if (value instanceof String) {
            edit.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            edit.putBoolean(key, ((Boolean) value).booleanValue());
        } else if (value instanceof Long) {
            edit.putLong(key, ((Long) value).longValue());
        } else if (value instanceof Float) {
            edit.putFloat(key, ((Float) value).floatValue());
        } else if (value instanceof Integer) {
            edit.putInt(key, ((Integer) value).intValue());
        } else {
            edit.putString(key, value.toString());
        }
        edit.apply();
    }

    public static int getInt(String prefName, String key, int defaultValue) {
        // The default is returned only when the key is absent. A key stored with another type
        // throws ClassCastException instead.
        return getPrefs(prefName).getInt(key, defaultValue);
    }

    public static boolean getBoolean(String prefName, String key, boolean defaultValue) {
        return getPrefs(prefName).getBoolean(key, defaultValue);
    }

    public static long getLong(String prefName, String key, long defaultValue) {
        return getPrefs(prefName).getLong(key, defaultValue);
    }

    public static String getString(String prefName, String key, String defaultValue) {
        return getPrefs(prefName).getString(key, defaultValue);
    }


    public static String getWallpaperCacheList() {
        // A null default means no list has been stored yet.
        return getString("com.vivo.moodcube.prefs", "wallpaper_cache_pre_local_list", null);
    }

    public static void setWallpaperCacheList(String value) {
        putPref("com.vivo.moodcube.prefs", "wallpaper_cache_pre_local_list", value);
    }

    public static void setSimpleColorfulIcon(boolean value) {
        // The boolean is boxed to Boolean and stored with putBoolean.
        putPref("com.vivo.moodcube.prefs", "simple_colorful_icon", value);
    }

    public static int getDoubleDialogGuideFlag(int defaultValue) {
        // setDoubleDialogGuideFlag writes this key as an Integer, so this getInt read matches.
        return getInt("self_upgrade", "double_dialog_guide_flag", defaultValue);
    }

    public static void setDoubleDialogGuideFlag(int value) {
        putPref("self_upgrade", "double_dialog_guide_flag", value);
    }

    public static void setIconSizeTips(int value) {
        putPref("com.vivo.moodcube.prefs", "icon_size_tips", value);
    }

    public static void setIconSmallSizeTips(int value) {
        putPref("com.vivo.moodcube.prefs", "icon_small_size_tips", value);
    }

    public static void setNewThemeGuideFlag(int value) {
        putPref("com.vivo.moodcube.prefs", "new_theme_guide_flag", value);
    }

    public static String getLastReportDate() {
        // Returns "-1" when no report date has been stored, and the other two report-date getters
        // use the same default.
        return getString("com.vivo.moodcube.prefs", "last_report_date", "-1");
    }

    public static void setLastReportDate(String value) {
        putPref("com.vivo.moodcube.prefs", "last_report_date", value);
    }

    public static String getLastReportDateOfficial() {
        return getString("com.vivo.moodcube.prefs", "last_report_date_for_official_pelsalia", "-1");
    }

    public static void setLastReportDateOfficial(String value) {
        putPref("com.vivo.moodcube.prefs", "last_report_date_for_official_pelsalia", value);
    }

    public static String getLastReportDateWallpaper() {
        return getString("com.vivo.moodcube.prefs", "last_report_date_for_wallpaper_pelsalia", "-1");
    }

    public static void setLastReportDateWallpaper(String value) {
        putPref("com.vivo.moodcube.prefs", "last_report_date_for_wallpaper_pelsalia", value);
    }

    public static void setPromptWindowShowCheckBox(boolean value) {
        putPref("com.vivo.moodcube.prefs", "prompt_window_show_checkBox", value);
    }

    public static void setSelfUpgradeStrategy(int value) {
        putPref("self_upgrade", "self_upgrade_after_first_start_need_do_strategy", value);
    }

    public static String getSelfUpgradeApkInfo(String val) {
        return getString("self_upgrade", "self_upgrade_apk_info", val);
    }

    public static void setSelfUpgradeApkInfo(String value) {
        putPref("self_upgrade", "self_upgrade_apk_info", value);
    }

    public static long getSelfUpgradeLastCheckTime(long defaultValue) {
        return getLong("self_upgrade", "self_upgrade_last_check_time", defaultValue);
    }

    public static void setSelfUpgradeLastCheckTime(long time) {
        // The long is boxed to Long and stored with putLong, which matches the getLong read in
        // getSelfUpgradeLastCheckTime.
        putPref("self_upgrade", "self_upgrade_last_check_time", time);
    }

    public static boolean getSelfUpgradeLastIsByUser(boolean defaultValue) {
        return getBoolean("self_upgrade", "self_upgrade_last_is_by_user", defaultValue);
    }

    public static void setSelfUpgradeLastIsByUser(boolean value) {
        putPref("self_upgrade", "self_upgrade_last_is_by_user", value);
    }

    public static int getSelfUpgradeWlanAuto(int defaultValue) {
        return getInt("self_upgrade", "self_upgrade_wlan_auto", defaultValue);
    }

    public static boolean isPrefSwitchWallpaper() {
        return getBoolean("com.vivo.moodcube.prefs", "pref_switch_wallpaper", true);
    }

    public static void setPrefSwitchWallpaper(boolean value) {
        putPref("com.vivo.moodcube.prefs", "pref_switch_wallpaper", value);
    }

    public static boolean isWallpaperAbsorbSelect() {
        return getBoolean("com.vivo.moodcube.prefs", "wallpaper_absorb_select", false);
    }

    public static void setWallpaperAbsorbSelect(boolean value) {
        putPref("com.vivo.moodcube.prefs", "wallpaper_absorb_select", value);
    }

    public static boolean isPrefWallpaperStyle() {
        return getBoolean("com.vivo.moodcube.prefs", "pref_wallpaper_style", true);
    }

    public static void setPrefWallpaperStyle(boolean value) {
        putPref("com.vivo.moodcube.prefs", "pref_wallpaper_style", value);
    }

    public static boolean isFlipIconSizeBubbleTip() {
        return getBoolean("com.vivo.moodcube.prefs", "flip_deform_panel_icon_size_bubble_tip", true);
    }

    public static boolean isFlipWallpaperStyleTip() {
        return getBoolean("com.vivo.moodcube.prefs", "flip_deform_panel_behavior_wallpaper_style_tip", true);
    }

    public static boolean isFlipBubbleTip() {
        // Unlike the other flip tips, this one defaults to false, so it reads true only after
        // something writes true.
        return getBoolean("com.vivo.moodcube.prefs", "flip_deform_panel_bubble_tip", false);
    }

    public static boolean isPromptWindowShowCheckBox() {
        return getBoolean("com.vivo.moodcube.prefs", "prompt_window_show_checkBox", true);
    }

    public static void clearFlipWallpaperStyleTip() {
        // Writes false instead of removing the key, so the getter's default of true no longer
        // applies afterwards.
        putPref("com.vivo.moodcube.prefs", "flip_deform_panel_behavior_wallpaper_style_tip", Boolean.FALSE);
    }

    public static void clearFlipIconSizeBubbleTip() {
        putPref("com.vivo.moodcube.prefs", "flip_deform_panel_icon_size_bubble_tip", Boolean.FALSE);
    }

    public static void clearFlipBubbleTip() {
        putPref("com.vivo.moodcube.prefs", "flip_deform_panel_bubble_tip", Boolean.FALSE);
    }

    public static void clearSelfUpgradeApkInfo() {
        // Removes the key instead of writing a value, so getSelfUpgradeApkInfo falls back to the
        // caller's default again.
        removePref("self_upgrade", "self_upgrade_apk_info");
    }

    public static int getWidgetAutoDownload(int defaultValue) {
        // Reads from the main file, unlike getDoubleDialogGuideFlag and getSelfUpgradeWlanAuto,
        // which read from self_upgrade.
        return getInt("com.vivo.moodcube.prefs", "sp_widget_auto_downld", defaultValue);
    }

    public static boolean consumeFlipWallpaperBubbleTip() {
        // Returns true the first time, while the key is absent, and then stores false, so later
        // calls return false. apply updates the in-memory copy before the disk write, so an
        // immediate second call already sees false.
        boolean tip = getBoolean("com.vivo.moodcube.prefs", "flip_wallpaper_bubble_tip", true);
        if (tip) {
            putPref("com.vivo.moodcube.prefs", "flip_wallpaper_bubble_tip", Boolean.FALSE);
        }
        return tip;
    }
}
