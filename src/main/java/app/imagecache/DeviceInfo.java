/*
 * Lazily reads app version data, the package name, a system model property and a device type
 * string, and caches each one in a public static field so the platform is queried only until a
 * usable value arrives. Each getter checks its cached field first. Version and name lookups go
 * through the package manager, model lookups go through SystemPropertyReader, and the device type
 * is read through reflection. Failures are swallowed and leave the cache empty, so a later call
 * tries again.
 */
package app.imagecache;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.vivo.moodcube.MoodCubeApplication;

import java.lang.reflect.Method;

import sysprop.SystemPropertyReader;

public abstract class DeviceInfo {
    /**
     * versionCode
     */
    public static int versionCode;

    /**
     * versionName
     */
    public static String versionName = "";

    /**
     * packageName
     */
    public static String packageName = "";

    /**
     * 设备类型
     */
    public static String deviceType = "";

    /**
     * 设备型号缓存
     */
    public static String deviceName;

    /**
     * deviceModel
     */
    public static String deviceModel;

    /**
     *  版本code
     */
    public static int getVersionCode() {
        // A value of zero or below counts as not yet loaded, so a failed lookup returns 0 and is
        // retried on the next call.
        if (versionCode > 0) {
            return versionCode;
        }
        Context context = MoodCubeApplication.getAppContext();
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
                    0);
            versionCode = pi.versionCode;
        } catch (Exception e) {
            // do nothing
        }
        return versionCode;
    }


    /**
     *  版本名称
     */
    public static String getVersionName() {
        if (!TextUtils.isEmpty(versionName)) {
            return versionName;
        }
        Context context = MoodCubeApplication.getAppContext();
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            // A null or empty versionName leaves the cache empty, so the lookup repeats on later
            // calls.
            versionName = pi.versionName;
        } catch (Exception e) {
            // do nothing
        }
        return versionName;
    }

    /**
     *  包名
     */
    public static String getPackageName() {
        if (TextUtils.isEmpty(packageName)) {
            packageName = MoodCubeApplication.getAppContext().getPackageName();
        }
        return packageName;
    }

    /**
     * 手机型号
     */
    public static String getDeviceName() {
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = (String) SystemPropertyReader.get("ro.product" + ".model.bbk","unknown");
        }
        return deviceName;
    }


    /**
     * 手机型号
     */
    public static String getDeviceModel() {
        if (TextUtils.isEmpty(deviceModel)) {
            deviceModel = (String)SystemPropertyReader.get("ro.product.model.bbk","unknown" );
        }
        return deviceModel;
    }

    /**
     *
     * @return 是否是flip设备
     */
    public static boolean isFlipDevice() {
        // The reflective lookup runs only while the cache is empty. After an exception or a
        // non-String result the field stays empty, so the lookup repeats on every call.
        if(TextUtils.isEmpty(deviceType)){
            try {
                Class<?> clazz = Class.forName("android.util.FtDeviceInfo");
                Method method = clazz.getMethod("getDeviceType");
                Object object = method.invoke(clazz);
                if (object instanceof String) {
                    deviceType = String.valueOf(object);
                }
            } catch (Exception e) {
                PelsaLiaLog.error("Utils", "isVivoFlipDevice ex："+e.getMessage());
                deviceType = "";/*如果出现异常就直接制为空*/
            }
        }
        // The comparison is case-sensitive and does not fail on a null cached value.
        return "flip".equals(deviceType);


    }

}
