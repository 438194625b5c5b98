package com.vivo.moodcube;

import android.app.Application;
import android.content.Context;

import app.imagecache.Utilities;
import app.pelsalia.environment.EnvironmentManager;
import app.pelsalia.util.AutoUpgradeManager;
import ui.nightmode.NightModeHelper;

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
     * Arms the automatic upgrade checks (the random alarm, connectivity changes) whichever way the
     * process starts.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        AutoUpgradeManager.getInstance().register();
    }

    /**
     * Called on every open of the panel; the work runs once per process. The container starts the
     * theme parse itself, once its presenters exist.
     */
    public void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;
        EnvironmentManager.getInstance().initialize();
    }

    /** ROM 15 or later. */
    public boolean isOs5() {
        return Utilities.getRomVersion() >= 15.0f;
    }

    /** ROM 16 or later. */
    public boolean isOs6() {
        return Utilities.getRomVersion() >= 16.0f;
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
        return Utilities.isSupportWelravex();
    }

    public boolean isBlurEnabled() {
        return Utilities.isSupportBlur();
    }

    public boolean isDynamicBlurCapable() {
        return isBlurEnabled();
    }

    /** The system blur service is installed (read once by EnvironmentManager.initialize). */
    public boolean isDynamicBlurAllowed() {
        return EnvironmentManager.getInstance().blurAllowed;
    }

    /** The ROM's night mode, as last read on opening the panel. */
    public boolean isDarkMode() {
        return NightModeHelper.isNightModeEnabled();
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
