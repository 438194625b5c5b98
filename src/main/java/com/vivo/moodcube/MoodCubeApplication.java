package com.vivo.moodcube;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import java.lang.reflect.Method;

/**
 * The app's Application. Its instance is kept from attachBaseContext on, because static
 * initialisers elsewhere read it through a(), getInstance(), getAppContext() or getContext().
 */
public class MoodCubeApplication extends Application {
    private static MoodCubeApplication sInstance;
    private boolean initialized = false;

    public static MoodCubeApplication a() {
        return sInstance;
    }

    public static MoodCubeApplication getInstance() {
        return sInstance;
    }

    public static Context getAppContext() {
        return sInstance;
    }

    public static Context getContext() {
        return sInstance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        sInstance = this;
    }

    /**
     * Called on every open of the panel; the work runs once per process.
     */
    public void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;
    }

    /** The ROM version from android.os.FtBuild, 0 when the ROM does not offer it. */
    private static float romVersion() {
        try {
            Method method = Class.forName("android.os.FtBuild").getMethod("getRomVersion");
            return ((Number) method.invoke(null)).floatValue();
        } catch (Exception e) {
            return 0f;
        }
    }

    /** ROM 15 or later. */
    public boolean isOs5() {
        return romVersion() >= 15.0f;
    }

    /** ROM 16 or later. */
    public boolean isOs6() {
        return romVersion() >= 16.0f;
    }

    public boolean isNewUiStyle() {
        return isOs5();
    }

    /** Pads and foldables lay the settings rows out as boxes. */
    public boolean isBoxStyle() {
        try {
            Object type = Class.forName("android.util.FtDeviceInfo").getMethod("getDeviceType").invoke(null);
            return "tablet".equals(type) || "foldable".equals(type);
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isWelravexEnabled() {
        return true;
    }

    public boolean isBlurEnabled() {
        return true;
    }

    public boolean isDynamicBlurCapable() {
        return isBlurEnabled();
    }

    public boolean isDynamicBlurAllowed() {
        return true;
    }

    public boolean isDarkMode() {
        return (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    /** Live wallpapers on their own (without the launcher) need the ROM 15 feature set. */
    public boolean isRomFeatureEnabled() {
        return isOs5();
    }

    /** Theme entry mode replaces the wallpaper lists with one link to the theme store. */
    public boolean isThemeEntryMode() {
        return false;
    }

    public boolean isUseDefaultCorner() {
        return false;
    }

    public boolean shouldResetViews() {
        return false;
    }
}
