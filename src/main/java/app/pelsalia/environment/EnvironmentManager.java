/*
 * Lazily created singleton that mirrors several system settings into boolean fields, preloads
 * numbered style drawables into four arrays, and exits through WindowViewHelper when locale, font
 * or forced-RTL settings change. initialize posts one runnable to the main handler. That runnable
 * parses the theme, loads the drawables, reads the settings and registers the observer, records
 * whether system blur is installed, registers the broadcast receiver and reads the prefs flag, in
 * that order. The settings observer picks a branch by substring of the changed URI and reloads
 * only the matching field. updateRealtimeBlurActive combines blurAllowed with one of two switches,
 * so it gives false until initialize's runnable has set blurAllowed.
 */
package app.pelsalia.environment;

import app.imagecache.MainHandler;
import app.imagecache.PelsaLiaLog;
import app.imagecache.PrefsHelper;
import app.imagecache.Utilities;
import app.theme.ThemeUtils;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.BaseBundle;
import android.provider.Settings;

import com.vivo.moodcube.MoodCubeApplication;
import com.vivo.moodcube.ui.welravex.WelravexContainerView;
import com.vivo.moodcube.ui.welravex.IconStyleDeformPanel;

import pelsalia.ipc.WindowViewHelper;

public final class EnvironmentManager {
    /**
     * Both switches start true and are overwritten by registerSettingsObservers; when the key is
     * absent the read also defaults to 1, so they stay true.
     */
    public boolean enhancedDynamicEnabled = true;
    public boolean realtimeBlurEnabled = true;
    /**
     * Written only by updateRealtimeBlurActive, which also returns it.
     */
    public boolean realtimeBlurActive = false;
    /**
     * Set during initialize from Utilities.isSystemBlurInstalled; while it is false,
     * realtimeBlurActive can only come out false.
     */
    public boolean blurAllowed = false;
    /**
     * Copy of the prefs flag read by readDynamicState; resetDynamicState clears this field at once
     * and the stored pref later.
     */
    public boolean dynamicReady = false;
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    public static volatile EnvironmentManager instance;
    public boolean userExperienceEnabled = false;
    /**
     * Each array length is the number of style_<kind>_N resources loadStyleDrawables looks up, N
     * from 0 to length-1. A name with no resource gives id 0, and getDrawable throws for id 0, so
     * every index must exist.
     */
    public Drawable[] styleMonoDrawables = new Drawable[120];
    public Drawable[] styleBlurDrawables = new Drawable[120];
    public Drawable[] styleWeatherDrawables = new Drawable[300];
    public Drawable[] styleLightDrawables = new Drawable[120];
    /**
     * Runs on the main handler; one observer is registered for all five keys, so onChange tells
     * them apart by the key text that ends each settings URI.
     */
    public final ContentObserver settingsObserver = new ContentObserver(MainHandler.getHandler()) {
        @Override // android.database.ContentObserver
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange);
            String lastPathSegment = uri.toString();
            if (lastPathSegment == null) {
                return;
            }
            ContentResolver contentResolver = MoodCubeApplication.getInstance().getContentResolver();
            // None of the five keys contains another, so each change matches one branch and the
            // order of the tests does not change the result.
            if (lastPathSegment.contains("enhanced_dynamic_effects")) {
                applyEnhancedDynamicEffects(EnvironmentManager.this, contentResolver);
            } else if (lastPathSegment.contains("realtime_blur_state")) {
                applyRealtimeBlurState(EnvironmentManager.this, contentResolver);
            } else if (lastPathSegment.contains("theme_icons_style_explore")) {
                // No field caches the icon style; the current value is read through
                // IconStyleDeformPanel and pushed straight into the panel.
                WindowViewHelper.getInstance(MoodCubeApplication.getInstance()).getPanelView().getIconStyleDeformPanel().setIconStyleValue(IconStyleDeformPanel.getIconStyleValue());
            } else if (lastPathSegment.contains("user_experience_improve_plan")) {
                applyUserExperienceSetting(EnvironmentManager.this, contentResolver);
            } else if (lastPathSegment.contains("debug.force_rtl")) {
                // A change to the forced-RTL global setting exits through WindowViewHelper instead
                // of updating a field, passing the key as the argument.
                WindowViewHelper.getInstance(MoodCubeApplication.getInstance()).exitPelsaLia("debug.force_rtl");
            }
        }
    };
    /**
     * Receives the three actions added in registerLocaleReceiver; each one leads to the same exit
     * as a forced-RTL change.
     */
    public BroadcastReceiver localeChangeReceiver = new BroadcastReceiver() {
        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // Comparing constant-first keeps a null action from throwing; such an intent matches
            // none of the three.
            if ("android.intent.action.LOCALE_CHANGED".equals(intent.getAction()) || "android.intent.action.FONT_CONFIG_CHANGED".equals(intent.getAction()) || "com.android.settings.font_size_changed".equals(intent.getAction())) {
                PelsaLiaLog.debug("PelsaLiaEnvironmentManager", "mLocaleChangeReceiver intent.getAction() =" + intent.getAction());
                WindowViewHelper.getInstance(MoodCubeApplication.getInstance()).exitPelsaLia("ACTION_LOCALE_CHANGED");
            }
        }
    };

    public final void loadRealtimeBlurSetting(ContentResolver contentResolver) {
        // An absent key reads as 1, so the switch counts as on; any stored value other than 1,
        // such as 0 or 2, reads as off.
        this.realtimeBlurEnabled = Settings.System.getInt(contentResolver, "realtime_blur_state", 1) == 1;
        PelsaLiaLog.debug("PelsaLiaEnvironmentManager", "mSettingRealTimeBlurEnabled: " + this.realtimeBlurEnabled);
    }

    public final void loadEnhancedDynamicSetting(ContentResolver contentResolver) {
        // Same rule as the blur switch: absent means on, only 1 means on when present.
        this.enhancedDynamicEnabled = Settings.System.getInt(contentResolver, "enhanced_dynamic_effects", 1) == 1;
        PelsaLiaLog.debug("PelsaLiaEnvironmentManager", "loadEnhanceDynamicConfig: " + this.enhancedDynamicEnabled);
    }

    public final void loadUserExperienceSetting(ContentResolver contentResolver) {
        // Unlike the two switches above this one defaults to 0, so an absent key means off.
        this.userExperienceEnabled = Settings.System.getInt(contentResolver, "user_experience_improve_plan", 0) == 1;
        PelsaLiaLog.debug("PelsaLiaEnvironmentManager", "mUserExperienceSwitch: " + this.userExperienceEnabled);
    }

    /**
     * Fills all four arrays synchronously, 660 lookups in total (120 + 120 + 300 + 120), then asks
     * the wallpaper panel to redraw its grid. If the panel does not exist yet, the arrays are
     * still filled and no refresh happens.
     */
    public final void loadStyleDrawables() {
        long currentTimeMillis = System.currentTimeMillis();
        for (int i = 0; i < this.styleMonoDrawables.length; i++) {
            this.styleMonoDrawables[i] = MoodCubeApplication.getInstance().getDrawable(MoodCubeApplication.getInstance().getResources().getIdentifier("style_mono_" + i, "drawable", MoodCubeApplication.getInstance().getPackageName()));
        }
        for (int i2 = 0; i2 < this.styleBlurDrawables.length; i2++) {
            this.styleBlurDrawables[i2] = MoodCubeApplication.getInstance().getDrawable(MoodCubeApplication.getInstance().getResources().getIdentifier("style_blur_" + i2, "drawable", MoodCubeApplication.getInstance().getPackageName()));
        }
        for (int i3 = 0; i3 < this.styleWeatherDrawables.length; i3++) {
            this.styleWeatherDrawables[i3] = MoodCubeApplication.getInstance().getDrawable(MoodCubeApplication.getInstance().getResources().getIdentifier("style_weather_" + i3, "drawable", MoodCubeApplication.getInstance().getPackageName()));
        }
        for (int i4 = 0; i4 < this.styleLightDrawables.length; i4++) {
            this.styleLightDrawables[i4] = MoodCubeApplication.getInstance().getDrawable(MoodCubeApplication.getInstance().getResources().getIdentifier("style_light_" + i4, "drawable", MoodCubeApplication.getInstance().getPackageName()));
        }
        PelsaLiaLog.debug("FrameImageView", "initStyleDrawable loadTime =" + (System.currentTimeMillis() - currentTimeMillis));
        WelravexContainerView panelView = WindowViewHelper.getInstance(MoodCubeApplication.getInstance()).getPanelView();
        // During initialize the panel view or its wallpaper panel may not exist yet; the refresh
        // is skipped then.
        if (panelView == null || panelView.getWallPaperDeformPanel() == null) {
            return;
        }
        panelView.getWallPaperDeformPanel().refreshGrid();
    }

    /**
     * The first unsynchronized read avoids locking once the instance exists; the second read
     * inside the lock stops two racing threads from each building one.
     */
    public static EnvironmentManager getInstance() {
        if (instance == null) {
            synchronized (EnvironmentManager.class) {
                if (instance == null) {
                    instance = new EnvironmentManager();
                }
            }
        }
        return instance;
    }

    /**
     * The getters return the arrays themselves, not copies, so callers see the loaded drawables
     * and any writes they make land in the shared cache.
     */
    public Drawable[] getStyleWeatherDrawables() {
        return this.styleWeatherDrawables;
    }

    public Drawable[] getStyleBlurDrawables() {
        return this.styleBlurDrawables;
    }

    public Drawable[] getStyleLightDrawables() {
        return this.styleLightDrawables;
    }

    public Drawable[] getStyleMonoDrawables() {
        return this.styleMonoDrawables;
    }

    /**
     * Called last in initialize's runnable; before that, and after resetDynamicState, dynamicReady
     * is false.
     */
    public final void readDynamicState() {
        this.dynamicReady = PrefsHelper.isFlipBubbleTip();
    }

    /**
     * Static forwarders that take the instance explicitly; the observer and initialize's runnable
     * call through them.
     */
    public static void applyEnhancedDynamicEffects(EnvironmentManager environmentManager, ContentResolver contentResolver) {
        environmentManager.loadEnhancedDynamicSetting(contentResolver);
    }

    public static void applyRealtimeBlurState(EnvironmentManager environmentManager, ContentResolver contentResolver) {
        environmentManager.loadRealtimeBlurSetting(contentResolver);
    }

    public static void applyUserExperienceSetting(EnvironmentManager environmentManager, ContentResolver contentResolver) {
        environmentManager.loadUserExperienceSetting(contentResolver);
    }

    /**
     * Returns the value it stored, so the call can be used as an expression.
     */
    public static boolean setBlurAllowed(EnvironmentManager environmentManager, boolean z) {
        environmentManager.blurAllowed = z;
        return z;
    }

    public static void registerLocaleReceiverOf(EnvironmentManager environmentManager) {
        environmentManager.registerLocaleReceiver();
    }

    public static void initStyleDrawables(EnvironmentManager environmentManager) {
        environmentManager.loadStyleDrawables();
    }

    public static void refreshDynamicState(EnvironmentManager environmentManager) {
        environmentManager.readDynamicState();
    }

    /**
     * The field is cleared on the caller's thread, but the stored pref is cleared only when the
     * main handler runs the posted task. Until then, a readDynamicState call would read the old
     * pref back as true.
     */
    public void resetDynamicState() {
        this.dynamicReady = false;
        MainHandler.getHandler().post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                PrefsHelper.clearFlipBubbleTip();
            }
        });
    }

    /**
     * Each load runs before its register call, so the field holds the current value before any
     * onChange can arrive. theme_icons_style_explore has no field to load, and debug.force_rtl is
     * read from Settings.Global rather than Settings.System. Descendant notifications are
     * requested for all five.
     */
    public void registerSettingsObservers() {
        ContentResolver contentResolver = MoodCubeApplication.getInstance().getContentResolver();
        Uri uriFor = Settings.System.getUriFor("enhanced_dynamic_effects");
        loadEnhancedDynamicSetting(contentResolver);
        contentResolver.registerContentObserver(uriFor, true, this.settingsObserver);
        Uri uriFor2 = Settings.System.getUriFor("realtime_blur_state");
        loadRealtimeBlurSetting(contentResolver);
        contentResolver.registerContentObserver(uriFor2, true, this.settingsObserver);
        contentResolver.registerContentObserver(Settings.System.getUriFor("theme_icons_style_explore"), true, this.settingsObserver);
        loadUserExperienceSetting(contentResolver);
        contentResolver.registerContentObserver(Settings.System.getUriFor("user_experience_improve_plan"), true, this.settingsObserver);
        contentResolver.registerContentObserver(Settings.Global.getUriFor("debug.force_rtl"), true, this.settingsObserver);
    }

    /**
     * Returns before any work is done; until the posted runnable runs, the fields keep their
     * declared defaults and the drawable arrays hold nulls.
     */
    public void initialize() {
        MainHandler.getHandler().post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                ThemeUtils.parseOriginOsTheme();
                EnvironmentManager.initStyleDrawables(EnvironmentManager.this);
                EnvironmentManager.this.registerSettingsObservers();
                // Runs after the settings are loaded, so updateRealtimeBlurActive returns false
                // until this line has run, whatever the switches say.
                EnvironmentManager.setBlurAllowed(EnvironmentManager.this, Utilities.isSystemBlurInstalled());
                EnvironmentManager.registerLocaleReceiverOf(EnvironmentManager.this);
                EnvironmentManager.refreshDynamicState(EnvironmentManager.this);
            }
        });
    }

    /**
     * When the settings app advertises a realtime-blur switch, that switch gates blur; otherwise
     * the enhanced dynamic effects switch is used. Example: blurAllowed true, realtimeBlurEnabled
     * false, enhancedDynamicEnabled true gives false when the switch is supported and true when it
     * is not. Each call repeats the package metadata lookup.
     */
    public boolean updateRealtimeBlurActive() {
        if (isRealtimeBlurSwitchSupported()) {
            this.realtimeBlurActive = (this.blurAllowed && this.realtimeBlurEnabled) ? true : false;
        } else {
            this.realtimeBlurActive = (this.blurAllowed && this.enhancedDynamicEnabled) ? true : false;
        }
        return this.realtimeBlurActive;
    }

    /**
     * The overload with flags value 2 is used only when Utilities.isSupportWallpaperBlur returns
     * true; otherwise the receiver is registered without flags.
     */
    public final void registerLocaleReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.LOCALE_CHANGED");
        intentFilter.addAction("android.intent.action.FONT_CONFIG_CHANGED");
        intentFilter.addAction("com.android.settings.font_size_changed");
        if (Utilities.isSupportWallpaperBlur()) {
            MoodCubeApplication.getInstance().registerReceiver(this.localeChangeReceiver, intentFilter, 2);
        } else {
            MoodCubeApplication.getInstance().registerReceiver(this.localeChangeReceiver, intentFilter);
        }
    }

    public boolean isDynamicReady() {
        return this.dynamicReady;
    }

    public boolean isUserExperienceEnabled() {
        return this.userExperienceEnabled;
    }

    /**
     * Reads the boolean realtime_blur_switch_support from the settings app's manifest metadata on
     * every call, with no caching. A missing package, absent metadata or a missing key all give
     * false, and any exception is logged and also gives false.
     */
    public static boolean isRealtimeBlurSwitchSupported() {
        boolean z = false;
        try {
            ApplicationInfo applicationInfo = MoodCubeApplication.getInstance().getPackageManager().getApplicationInfo("com.android.settings", 128);
            if (applicationInfo != null) {
                BaseBundle bundle = applicationInfo.metaData;
                if (bundle != null) {
                    z = bundle.getBoolean("realtime_blur_switch_support", false);
                    PelsaLiaLog.debug("PelsaLiaEnvironmentManager", "getMetaData realtime_blur_switch_support: " + z);
                }
            }
        } catch (Exception e) {
            PelsaLiaLog.logException("PelsaLiaEnvironmentManager", "isSupportRealtimeBlurSwitch", e);
        }
        PelsaLiaLog.debug("PelsaLiaEnvironmentManager", "isSupportRealtimeBlurSwitch: " + z);
        return z;
    }

    /**
     * Does nothing while the application instance is null; a failure to unregister is logged
     * rather than thrown. Only the settings observer is removed here.
     */
    public void unregisterSettingsObservers() {
        if (MoodCubeApplication.getInstance() == null) {
            return;
        }
        try {
            MoodCubeApplication.getInstance().getContentResolver().unregisterContentObserver(this.settingsObserver);
            PelsaLiaLog.debug("PelsaLiaEnvironmentManager", "unRegisterReceiver success!");
        } catch (Exception e) {
            PelsaLiaLog.error("PelsaLiaEnvironmentManager", "unRegisterReceiver fail !" + e);
        }
    }
}
