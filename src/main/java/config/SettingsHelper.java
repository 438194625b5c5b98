package config;

import android.content.Context;
import android.provider.Settings;

/**
 * Reads values from Settings.System, falling back to the default when the key is absent.
 */
public final class SettingsHelper {
    private SettingsHelper() {
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return Settings.System.getInt(context.getContentResolver(), key, defaultValue);
    }

    public static float getFloat(Context context, String key, float defaultValue) {
        return Settings.System.getFloat(context.getContentResolver(), key, defaultValue);
    }
}
