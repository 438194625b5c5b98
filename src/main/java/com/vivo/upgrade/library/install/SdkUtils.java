/*
 * Static helpers that the upgrade flow uses for files, network checks, APK checks and request
 * parameters. Each put method adds device or OS fields to the caller's map and returns that same
 * map, so the calls can be chained. Identifier values come from UpgradeManager's mIdentifierInter;
 * when it is null, the field is left out and only a log line is written. File checks depend on
 * whether the configured download path lies on external storage, and in that case the storage must
 * also be mounted.
 */
package com.vivo.upgrade.library.install;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.upgrade.library.UpgradeManager;
import com.vivo.upgrade.library.common.SdkConfig;
import com.vivo.upgrade.library.common.log.Logger;
import com.vivo.upgrade.library.data.IIdentifierInter;

import java.io.File;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.Map;

public class SdkUtils {

    /**
     * Null or empty paths are ignored, and the boolean returned by delete is discarded.
     */
    public static void deleteFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) return;

        File apkFile = new File(filePath);
        if (isFileAvailable(apkFile)) {
            Logger.d("FileHelperUtils", "deleteFile:", filePath);
            apkFile.delete();
        }
    }

    /**
     * osName is added only when FileHelper.isAndroidQ holds; osVersion is always added, as the
     * string form of the ROM version.
     */
    public static Map putOsInfo(Map params) {
        if (FileHelper.isAndroidQ()) {
            params.put("osName", SystemUtils.getOsName());
        }
        params.put("osVersion", String.valueOf(SystemUtils.getRomVersion()));
        return params;
    }

    /**
     * A null VAID becomes an empty string so the key is still present; the key is left out only
     * when mIdentifierInter is missing.
     */
    public static Map putVaid(Map params, String key) {
        if (null != UpgradeManager.getInstance().mIdentifierInter) {
            String vaid = UpgradeManager.getInstance().mIdentifierInter.getVaid();
            if (vaid == null) vaid = "";
            params.put(key, vaid);
        } else {
            Logger.d("DeviceIdentifierUtil", "mIdentifierInter is null!");
        }
        return params;
    }

    /**
     * Same rules as putVaid, applied to the GUID.
     */
    public static Map putGuid(Map params, String key) {
        if (null != UpgradeManager.getInstance().mIdentifierInter) {
            String guid = UpgradeManager.getInstance().mIdentifierInter.getGuid();
            if (guid == null) guid = "";
            params.put(key, guid);
        } else {
            Logger.d("DeviceIdentifierUtil", "mIdentifierInter is null!");
        }
        return params;
    }

    /**
     * A plain prefix test. With an external root of /storage/emulated/0, a download path of
     * /storage/emulated/0/Download/a.apk counts as external.
     */
    public static boolean isDownloadOnExternal() {
        String path = SdkConfig.getDownloadPath();
        String externalPath = Environment.getExternalStorageDirectory().getPath();
        if (path.startsWith(externalPath)) {
            return true;
        }
        return false;
    }

    /**
     * For external downloads, unmounted storage makes the file count as unavailable whatever
     * exists would report.
     */
    public static boolean isFileAvailable(File file) {
        if (isDownloadOnExternal()) {
            return isExternalStorageMounted() && file.exists();
        }
        return file.exists();
    }

    /**
     * connType stays -1 for a null context, for no active network, or for a network that is not
     * CONNECTED. Any real type counts as connected, including TYPE_MOBILE, which is 0.
     */
    public static boolean isNetworkConnected(Context context) {
        int connType = -1;
        if (context != null) {
            NetworkInfo netWorkInfo = getNetworkInfo(context);
            if ((netWorkInfo != null) && (netWorkInfo.getState() == NetworkInfo.State.CONNECTED)) {
                connType = netWorkInfo.getType();
            }
        }
        return connType != -1 ;
    }

    /**
     * Adds gaid, empty when null, and id_limited as the string form of getGaidLimited.
     */
    public static Map putGaid(Map params) {
        if (null != UpgradeManager.getInstance().mIdentifierInter) {
            String gaid = UpgradeManager.getInstance().mIdentifierInter.getGaid();
            if (gaid == null) gaid = "";
            params.put("gaid", gaid);
            params.put("id_limited", String.valueOf(UpgradeManager.getInstance().mIdentifierInter.getGaidLimited()));
        } else {
            Logger.d("DeviceIdentifierUtil", "mIdentifierInter is null!");
        }
        return params;
    }


    /**
     * True only when the archive parses, its package is installed on the device, and the archive's
     * version code is strictly higher: installed 100 against archive 101 gives true, while 101
     * against 101 gives false. For a package that is not installed, getPackageInfo throws
     * NameNotFoundException and the catch turns it into false; a null context also gives false.
     */
    public static boolean isApkSafe(Context context, String apkPath) {
        try {
            if (null != context) {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apkPath, 0);
                if (null == packageInfo) {
                    return false;
                }
                String apkPkgName = packageInfo.packageName;
                long apkVersion = packageInfo.getLongVersionCode();
                PackageManager pm = packageManager;
                PackageInfo appInfo = pm.getPackageInfo(apkPkgName, 0);
                long appVersion = appInfo.getLongVersionCode();
                Logger.d("isApkSafe", " apkPkgName:" + apkPkgName, " apkVersion:" + apkVersion, " appVersion :" + appVersion);
                if (appVersion < apkVersion) {
                    return true;
                }
            }
        } catch (Exception e) {
            Logger.d("isApkSafe : error --", e.getMessage());
            Logger.e(e);
        }
        return false;
    }

    /**
     * Returns null when there is no active network or the lookup throws, so callers must handle
     * null.
     */
    public static NetworkInfo getNetworkInfo(Context context) {
        NetworkInfo info = null;
        try {
            ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            info = conn.getActiveNetworkInfo();
        } catch (Exception e) {
            Logger.e("getConnectionInfo error. " + e.getMessage());
        }
        return info;
    }

    /**
     * The serial is added only when isAndroidQ is false, the device type is tablet and
     * mIdentifierInter is non-null. Its value is not defaulted, so it may be null.
     */
    public static Map putSn(Map params, Context context, String key) {
        if (!FileHelper.isAndroidQ()) {
            if ("tablet".equals(SystemUtils.getDeviceType(context))) {
                IIdentifierInter mIdentifierInter = UpgradeManager.getInstance().mIdentifierInter;
                if (null != mIdentifierInter) {
                    params.put(key, mIdentifierInter.getSn());
                }
            }
        }
        return params;
    }

    /**
     * Country code IN returns the map with no imei key. In every other case an imei key is
     * written: the value when DeviceUtils.isValidImei accepts it, otherwise an empty string.
     */
    public static Map putImei(Map params, Context context) {
        String countryCode = FileHelper.getCountryCode();
        if ("IN".equals(countryCode)) {
            return params;
        }
        String imei = "";
        if (FileHelper.isAndroidQ()) {
            imei = DeviceUtils.getImei(context);
            if (imei != null && imei.length() != 0) {
                String resultSHA256 = "";
                try {
                    // Each digest byte is masked to 0..255 and written as two hex digits. For
                    // example, 0x0A gives "a", which is padded to "0a", so the 32-byte SHA-256
                    // becomes 64 characters.
                    MessageDigest digest = MessageDigest.getInstance("SHA-256");
                    digest.update(imei.getBytes("UTF-8"));
                    byte hash[] = digest.digest();
                    if (hash != null) {
                        StringBuilder hex = new StringBuilder();
                        for (byte h : hash) {
                            int hh = h & 0xff;
                            String s = Integer.toHexString(hh);
                            if (s.length() == 1) {
                                hex.append("0");
                            }
                            hex.append(s);
                        }
                        resultSHA256 = hex.toString();
                    }
                } catch (Exception e) {
                    // If hashing fails, resultSHA256 stays empty and the value below is only the
                    // last raw character.
                    Logger.d("获取字符串SHA256值出错，" + " e={}", e);
                }
                // hashed value followed by the last character of the raw value
                imei = resultSHA256 + imei.charAt(imei.length() - 1);
            }
        } else {
            // Tablets outside the isAndroidQ branch send an empty imei and skip the validity
            // check.
            if ("tablet".equals(SystemUtils.getDeviceType(context))) {
                params.put("imei", "");
                return params;
            }
            IIdentifierInter mIdentifierInter = UpgradeManager.getInstance().mIdentifierInter;
            if (null != mIdentifierInter) {
                imei = mIdentifierInter.getImei();
            }
        }
        if (DeviceUtils.isValidImei(imei)) {
            params.put("imei", imei);
        } else {
            params.put("imei", "");
        }
        return params;
    }

    /**
     * Invokes StrictMode's static disableDeathOnFileUriExposure by reflection, with a null
     * receiver. If the method is absent or cannot be called, the exception is only logged.
     */
    public static void disableFileUriExposure() {
        try {
            Class cls = Class.forName("android.os.StrictMode");
            Method method = cls.getMethod("disableDeathOnFileUriExposure");
            method.invoke(null);
        } catch (Exception e) {
            Logger.e("Upgrade.PackageUtils", Log.getStackTraceString(e));
        }
    }

    /**
     * Any exception from the state query counts as not mounted.
     */
    public static boolean isExternalStorageMounted() {
        try {
            return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        } catch (Exception e) {
            Logger.e(e);
        }
        return false;
    }

}
