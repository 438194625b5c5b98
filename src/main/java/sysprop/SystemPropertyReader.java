package sysprop;

import android.os.SystemProperties;

/**
 * Reads system properties, read fresh on every call.
 */
public final class SystemPropertyReader {
    private SystemPropertyReader() {
    }

    /** The property's value, or defaultValue when it is unset or cannot be read. */
    public static String get(String key, String defaultValue) {
        try {
            return SystemProperties.get(key, defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}
