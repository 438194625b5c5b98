// Stand-in for the phone's carrier-config (VGC) SDK: answers file paths from Settings.Global entries "vgc_file_<key>".
package com.vivo.vgc;

import android.app.ActivityThread;
import android.app.Application;
import android.provider.Settings;

public final class VgcSdkManager {
    private static final VgcSdkManager INSTANCE = new VgcSdkManager();

    private VgcSdkManager() {
    }

    public static VgcSdkManager getInstance() {
        return INSTANCE;
    }

    /**
     * The path configured for key, or defaultValue when there is none.
     */
    public String getFile(String key, String defaultValue) {
        Application app = ActivityThread.currentApplication();
        String value = app == null ? null : Settings.Global.getString(app.getContentResolver(), "vgc_file_" + key);
        return value != null ? value : defaultValue;
    }
}
