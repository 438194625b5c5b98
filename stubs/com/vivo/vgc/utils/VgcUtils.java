// Stand-in for the phone's carrier-config (VGC) SDK utilities: the config counts as activated when Settings.Global "vgc_activated" is 1.
package com.vivo.vgc.utils;

import android.app.ActivityThread;
import android.app.Application;
import android.provider.Settings;

public final class VgcUtils {
    private VgcUtils() {
    }

    public static boolean isVgcActivated() {
        Application app = ActivityThread.currentApplication();
        return app != null && Settings.Global.getInt(app.getContentResolver(), "vgc_activated", 0) == 1;
    }
}
