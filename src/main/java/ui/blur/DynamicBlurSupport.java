/*
 * Decides whether blurred dynamic effects may be used and caches the answer in the static
 * isEnhancedDynamicEnabled flag, which only updateDynamicBlurSupport assigns. That method first
 * requires the application to report the capability and permission. It then reads one of two
 * system settings, chosen by whether the environment supports a real-time blur switch. Finally it
 * lets a theme blur restriction veto the result.
 */
package ui.blur;

import app.imagecache.PelsaLiaLog;
import app.pelsalia.environment.EnvironmentManager;
import app.pelsalia.theme.ThemeStateHelper;

import android.content.ContentResolver;
import android.provider.Settings;

import com.vivo.moodcube.MoodCubeApplication;

/**
 * 判断是否支持动效模糊
 */
public abstract class DynamicBlurSupport {
    private static final String TAG = "SupportDynamicBlurHelper";

    /**
     * 标记是否支持动效模糊
     */
    public static boolean isEnhancedDynamicEnabled;

    /**
     * 检测增强动效是否开启
     */
    public static boolean isEnhancedDynamicEnabled(ContentResolver contentResolver) {
        boolean mCheckEnhanceDynamicEnabled = false;
        try {
            // The setting counts as on only when it equals exactly 1; a missing setting or any
            // read failure is logged and treated as off.
            mCheckEnhanceDynamicEnabled = Settings.System.getInt(contentResolver, "enhanced_dynamic_effects") == 1;
        } catch (Exception e) {
            PelsaLiaLog.error(TAG, e.getMessage(), e);
        }
        PelsaLiaLog.debug(TAG, "mCheckEnhanceDynamicEnabled: " + mCheckEnhanceDynamicEnabled);
        return mCheckEnhanceDynamicEnabled;
    }

    /**
     * 检测实时模糊开关
     */
    public static boolean isRealTimeBlurEnabled(ContentResolver contentResolver) {
        boolean mRealTimeBlurEnabled = false;
        try {
            // Same rule as the enhanced-effects check: exactly 1 means on, while any other value
            // or an error means off.
            mRealTimeBlurEnabled = Settings.System.getInt(contentResolver, "realtime_blur_state") == 1;
        } catch (Exception e) {
            PelsaLiaLog.error(TAG, e.getMessage(), e);
        }
        PelsaLiaLog.debug(TAG, "mRealTimeBlurEnabled: " + mRealTimeBlurEnabled);
        return mRealTimeBlurEnabled;
    }

    /**
     * 刷新动效模糊的支持情况
     */
    public static void updateDynamicBlurSupport() {
        if (MoodCubeApplication.getInstance().isDynamicBlurCapable() && MoodCubeApplication.getInstance().isDynamicBlurAllowed()) {
            EnvironmentManager.getInstance();
            if (EnvironmentManager.isRealtimeBlurSwitchSupported()) {
                isEnhancedDynamicEnabled = isRealTimeBlurEnabled(MoodCubeApplication.getInstance().getContentResolver());
            } else {
                isEnhancedDynamicEnabled = isEnhancedDynamicEnabled(MoodCubeApplication.getInstance().getContentResolver());
            }

            // A blur restriction from the theme state forces the flag false even when the chosen
            // setting is on.
            isEnhancedDynamicEnabled = isEnhancedDynamicEnabled && !ThemeStateHelper.getInstance(MoodCubeApplication.getInstance()).isBlurRestricted();
        } else {
            // Without capability or permission, neither system setting is read.
            isEnhancedDynamicEnabled = false;
        }

        PelsaLiaLog.debug(TAG, "isSupportDynamicBlur: " + isEnhancedDynamicEnabled);
    }
}
