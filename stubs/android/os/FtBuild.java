// Stand-in for the phone ROM's build-info class android.os.FtBuild: reads the OS name and versions from system properties, with a ROM 15 phone's values as defaults.
package android.os;

public final class FtBuild {
    private FtBuild() {
    }

    /**
     * The OS name the app checks for its theme-custom support ("Funtouch"); "vos" is the other
     * name the app knows.
     */
    public static String getOsName() {
        return SystemProperties.get("ro.vivo.os.name", "Funtouch");
    }

    /**
     * The OS version string, e.g. "15.0". The app parses it as a float and compares it with 15;
     * it is the same property the app reads itself when this class is missing.
     */
    public static String getOsVersion() {
        return SystemProperties.get("ro.vivo.os.version", "15.0");
    }

    /**
     * The ROM version as a number, parsed from the OS version; 0 when that is not a number.
     */
    public static float getRomVersion() {
        try {
            return Float.parseFloat(getOsVersion());
        } catch (NumberFormatException e) {
            return 0.0f;
        }
    }

    /**
     * The OS version the phone shipped with; defaults to the current one (a phone that was never
     * upgraded).
     */
    public static String getFirstOsVersion() {
        return SystemProperties.get("ro.vivo.os.first.version", getOsVersion());
    }
}
