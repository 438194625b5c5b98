// Stand-in for the light-effect library's feature check: ambient light needs ROM 15 or later.
package config;

import android.content.Context;
import android.os.FtBuild;

public final class FeatureSupport {
    private FeatureSupport() {
    }

    public static boolean isAmbientLightSupported(Context context) {
        return context != null && FtBuild.getRomVersion() >= 15.0f;
    }
}
