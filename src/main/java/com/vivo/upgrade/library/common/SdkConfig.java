package com.vivo.upgrade.library.common;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import com.vivo.upgrade.library.install.FileHelper;

import java.io.File;

/**
 * Library-wide settings: where packages are downloaded, whether the app is a system app, and the
 * upgrade server. The server's address is the system setting upgrade_server_url (Settings.Global);
 * the check and report requests go to paths under it.
 */
public final class SdkConfig {
    /** The setting that holds the upgrade server's base URL, e.g. http://host:port. */
    public static final String SERVER_URL_SETTING = "upgrade_server_url";

    /** Overseas builds report events only when this is set. */
    public static boolean sIsReportBuried = false;

    private static String downloadPath;
    private static boolean systemApp;

    private SdkConfig() {
    }

    /**
     * Apps under scoped storage keep packages in their own files folder, others in the shared
     * Download folder.
     */
    public static void initDownloadPath(Context context) {
        File base = FileHelper.isScopedStorageEnabled(context) ? context.getFilesDir()
                : Environment.getExternalStorageDirectory();
        downloadPath = new File(base, "Download/upgrade").getPath();
    }

    public static void initAppType(boolean isSystemApp) {
        systemApp = isSystemApp;
    }

    public static String getDownloadPath() {
        return downloadPath;
    }

    /**
     * The download folder exists, or can be made, and is writable.
     */
    public static boolean isStorageOk() {
        if (downloadPath == null) {
            return false;
        }
        File dir = new File(downloadPath);
        return (dir.isDirectory() || dir.mkdirs()) && dir.canWrite();
    }

    /**
     * Before Android 7 the installer takes the file itself; later it needs a content URI.
     */
    public static boolean issForceUseFileAuthority() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
    }

    /**
     * The upgrade server's base URL without a trailing slash, or null when none is set.
     */
    public static String getServerUrl(Context context) {
        String url = Settings.Global.getString(context.getContentResolver(), SERVER_URL_SETTING);
        if (url == null || url.isEmpty()) {
            return null;
        }
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }
}
