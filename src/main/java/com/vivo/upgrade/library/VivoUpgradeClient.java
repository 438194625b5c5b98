package com.vivo.upgrade.library;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.vivo.upgrade.library.callback.OnCheckUpgradeListener;
import com.vivo.upgrade.library.callback.OnDownloadListener;
import com.vivo.upgrade.library.callback.OnInstallListener;
import com.vivo.upgrade.library.common.log.Logger;
import com.vivo.upgrade.library.data.Identifier;

/**
 * The app's entry to the upgrade library: check, download, cancel and install the app's own
 * package. Downloads take the full package.
 */
public final class VivoUpgradeClient {
    private VivoUpgradeClient() {
    }

    public static void init(Context context, Identifier identifier) {
        boolean isSystemApp = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        UpgradeManager.getInstance().init(context, isSystemApp, identifier);
    }

    /**
     * Debug mode also writes the library's debug and info lines.
     */
    public static void setDebugMode(boolean debug) {
        Logger.debugMode = debug;
    }

    public static void checkUpgrade(OnCheckUpgradeListener listener) {
        UpgradeManager.getInstance().checkUpgrade(listener);
    }

    public static void downloadApk(OnDownloadListener listener) {
        UpgradeManager.getInstance().downloadApk(listener, false);
    }

    public static boolean cancelDownload() {
        return UpgradeManager.getInstance().cancelDownload();
    }

    public static void installApk(OnInstallListener listener) {
        UpgradeManager.getInstance().installApk(listener);
    }
}
