/*
 * Reads the night-mode system setting through the application instance's ContentResolver. The
 * value 1 means on; any other value, or any failure to read, means off. refreshNightMode stores
 * the result in the static nightModeEnabled flag that isNightModeEnabled returns. queryNightMode
 * reads the setting fresh and leaves the flag alone. The dialog methods call a public
 * setNightMode(int) on any object by reflection and only log when the method is absent or fails.
 */
package ui.nightmode;

import app.imagecache.PelsaLiaLog;

import android.content.ContentResolver;
import android.provider.Settings;

import com.vivo.moodcube.MoodCubeApplication;

import java.lang.reflect.Method;

/**
 * 夜间模式状态的读取与设置工具
 */
public abstract class NightModeHelper {
    /**
     * Starts false and changes only when refreshNightMode runs.
     */
    public static boolean nightModeEnabled;

    public static void refreshNightMode() {
        boolean enabled = false;
        try {
            ContentResolver cr = MoodCubeApplication.getInstance().getContentResolver();
            // getInt without a default throws SettingNotFoundException when the setting is
            // missing. The catch logs it and leaves enabled false.
            if (Settings.System.getInt(cr, "vivo_nightmode_used") == 1) {
                enabled = true;
            }
        } catch (Exception e) {
            PelsaLiaLog.logException("NightModeHelper", e.getMessage(), e);
        }
        // Assigned after the try, so a failed read resets the flag to false instead of keeping an
        // earlier true.
        nightModeEnabled = enabled;
        PelsaLiaLog.debug("NightModeHelper", "isNightModel: " + enabled);
    }

    public static boolean queryNightMode() {
        boolean isNightMode = false;
        try {
            ContentResolver cr = MoodCubeApplication.getInstance().getContentResolver();
            // A missing setting throws here, before the debug log, so the method returns false.
            int nightMode = Settings.System.getInt(cr, "vivo_nightmode_used");
            PelsaLiaLog.debug("NightModeHelper", "night mode " + nightMode);
            isNightMode = (nightMode == 1); // 1：夜间模式开启
        } catch (Exception e) {
            PelsaLiaLog.logException("NightModeHelper", e.getMessage(), e);
        }
        return isNightMode;
    }

    public static boolean isNightModeEnabled() {
        return nightModeEnabled;
    }

    public static void disableNightMode(Object dialog) {
        setNightModeValue(dialog, 0);
    }

    /**
     * getMethod finds public methods, inherited ones included, on the runtime class. A missing
     * method and any other failure are only logged, so callers get no signal. A null dialog throws
     * inside the try and is logged as a generic exception.
     */
    public static void setNightModeValue(Object dialog, int nightMode) {
        try {
            Method setNightMode = dialog.getClass().getMethod("setNightMode", int.class);
            setNightMode.invoke(dialog, nightMode);
        } catch (NoSuchMethodException e) {
            PelsaLiaLog.debug("NightModeHelper", "No such method exception.");
        } catch (Exception e) {
            PelsaLiaLog.debug("NightModeHelper", "exception.");
        }
    }

    public static void resetNightMode(Object dialog) {
        // Passes 0 exactly like disableNightMode, so the two behave the same.
        setNightModeValue(dialog, 0);
    }
}
