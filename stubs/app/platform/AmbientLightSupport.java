// Stand-in for the light-effect platform check: ambient light is supported where the feature check allows it, and enabled unless the system property persist.sys.ambient_light.enable is false.
package app.platform;

import android.content.Context;
import android.os.SystemProperties;

import config.FeatureSupport;

public final class AmbientLightSupport {
    private AmbientLightSupport() {
    }

    public static boolean isSupported(Context context) {
        return FeatureSupport.isAmbientLightSupported(context);
    }

    public static boolean isEnabled() {
        return SystemProperties.getBoolean("persist.sys.ambient_light.enable", true);
    }
}
