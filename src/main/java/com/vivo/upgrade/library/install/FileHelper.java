package com.vivo.upgrade.library.install;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.upgrade.library.UpgradeManager;
import com.vivo.upgrade.library.common.SdkConfig;
import com.vivo.upgrade.library.common.log.Logger;
import com.vivo.upgrade.library.data.ICountryCode;

import java.io.File;

/**
 * Where downloaded packages live and how they are checked, and the facts about the system that
 * decide how the library stores, installs and reports.
 */
public final class FileHelper {
    private FileHelper() {
    }

    /**
     * The package file of a download: <download folder>/<package>.apk, or .patch for a patch.
     */
    public static String getApkFilePath(Context context, String packageName, boolean isPatch) {
        if (SdkConfig.getDownloadPath() == null) {
            SdkConfig.initDownloadPath(context);
        }
        return new File(SdkConfig.getDownloadPath(), packageName + (isPatch ? ".patch" : ".apk")).getPath();
    }

    /**
     * The file exists and its MD5 is the expected one; an empty expectation never matches.
     */
    public static boolean verifyMd5(String filePath, String md5) {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(md5)) {
            return false;
        }
        File file = new File(filePath);
        if (!file.isFile()) {
            return false;
        }
        String actual = JsonUtils.getFileMd5(file);
        return actual != null && actual.equalsIgnoreCase(md5);
    }

    public static boolean isOverseas() {
        return "yes".equals(SystemUtils.getSystemProperty("ro.vivo.product.overseas", "no"));
    }

    /**
     * The app sees only its own files (Android 10 and later, targeting it).
     */
    public static boolean isScopedStorageEnabled(Context context) {
        return isAndroidQ() && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q;
    }

    public static boolean isAndroidQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * ROM 14 and later bring the multi-threaded (v3) patcher.
     */
    public static boolean isPatcherV3() {
        return SystemUtils.getRomVersion() >= 14f;
    }

    /**
     * The ROM's installer finds the install folder itself from ROM 14 on; older ones are told.
     */
    public static boolean supportsInstallDir() {
        return SystemUtils.getRomVersion() >= 14f;
    }

    /**
     * Makes room for a new copy of the file: its folder exists and no old copy is left.
     */
    public static void prepareFile(Context context, File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            Logger.w("FileHelper", "cannot make " + parent);
        }
        if (file.exists() && !file.delete()) {
            Logger.w("FileHelper", "cannot delete " + file);
        }
    }

    /**
     * The app's own country code where it gives one, else the region the system reports.
     */
    public static String getCountryCode() {
        ICountryCode countryCode = UpgradeManager.getInstance().getCountryCode();
        if (countryCode != null && !TextUtils.isEmpty(countryCode.getCountryCode())) {
            return countryCode.getCountryCode();
        }
        return getRegionCode();
    }

    public static String getRegionCode() {
        return SystemUtils.getSystemProperty("ro.product.country.region", "CN");
    }

    public static void logRegisterJoin() {
        Logger.d("FileHelper", "app store install service: register join");
    }
}
