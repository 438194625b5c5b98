/*
 * Reads device and ROM details through reflection on hidden framework classes and caches them in
 * static fields. Each getter returns its cached value when present; otherwise it queries the
 * framework and falls back to Build values or fixed defaults when the hidden API is absent.
 * getOsName tries the build class before a system property. Nothing is synchronized, so concurrent
 * first calls may each compute the value.
 */
package com.vivo.upgrade.library.install;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.upgrade.library.common.log.Logger;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * 系统工具类
 */
public class SystemUtils {
    private static String buildNumber;
    private static String osName;
    /**
     * -2 marks "not read yet" and -1 marks a failed read, so the framework is queried at most
     * once.
     */
    private static float romVersion = -2;
    private static String deviceType;
    private static String supportedAbis;

    /**
     * Uses the one-argument get; a null or empty value, or any reflection failure, yields
     * defaultValue.
     */
    public static String getSystemProperty(String key, String defaultValue) {
        String value = null;
        try {
            Class clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", new Class[]{String.class});
            value = (String)get.invoke((Object)null, new Object[]{key});
        } catch (Exception e) {
            Logger.error(e);
        }

        if(value == null || value.length() == 0) {
            value = defaultValue;
        }

        return value;
    }

    /**
     * Returns the cached type, else the framework's value, else a guess from screen size.
     */
    public static String getDeviceType(Context context) {
        if (!TextUtils.isEmpty(deviceType)) {
            return deviceType;
        }
        try {
            Class deviceInfoClass = Class.forName("android.util.FtDeviceInfo");
            Method m = deviceInfoClass.getDeclaredMethod("getDeviceType", new Class[0]);
            m.setAccessible(true);
            deviceType = (String) m.invoke((Object) null, new Object[0]);
        } catch (Exception e) {
            Logger.debug("SystemUtils", "getDeviceType is not rom ");
        }

        if (TextUtils.isEmpty(deviceType)) {
            // 15 is SCREENLAYOUT_SIZE_MASK and 3 is SCREENLAYOUT_SIZE_LARGE, so large and
            // extra-large screens count as tablets; a null context counts as a phone.
            if (context != null && (context.getResources().getConfiguration().screenLayout & 15) >= 3) {
                deviceType = "apu(nv-tablet)";
            } else {
                deviceType = "phone";
            }
        }

        return deviceType;
    }

    public static String getSupportedAbis() {
        if (!TextUtils.isEmpty(supportedAbis)) {
            return supportedAbis;
        }
        // Produces text like "[arm64-v8a, armeabi-v7a]".
        supportedAbis = Arrays.toString(Build.SUPPORTED_ABIS);
        return supportedAbis;
    }

    /**
     * Stays null when reflection fails, so the next call tries again.
     */
    public static String getBuildNumber() {
        if (TextUtils.isEmpty(buildNumber)) {
            try {
                Class version = Class.forName("android.os.SystemProperties");
                Method op = version.getDeclaredMethod("get", new Class[]{String.class, String.class});
                op.setAccessible(true);
                // When the network-entry property is "yes", the network-access version is used,
                // falling back to Build.DISPLAY.
                if ("yes".equals(op.invoke((Object) null, new Object[]{"ro.vivo.net.entry", "no"}))) {
                    buildNumber = (String) op.invoke((Object) null, new Object[]{"ro.build.netaccess.version", Build.DISPLAY});
                } else {
                    String ngVersion = (String) op.invoke((Object) null, new Object[]{"ro.vivo.op.entry", "no"});
                    // If the operator entry neither contains nor equals the operator markers, the
                    // build version is derived from the product version and customization;
                    // otherwise the operator version property is used.
                    if ((TextUtils.isEmpty(ngVersion) || !ngVersion.contains("CMCC_RW")) && !"CMCC".equals(ngVersion)) {
                        ngVersion = (String) op.invoke((Object) null, new Object[]{"ro.build.version.bbk", Build.DISPLAY});
                        String customVersion = (String) op.invoke((Object) null, new Object[]{"ro.product.customize.bbk", "N"});
                        // Suffixes are inserted only into versions containing an underscore; for
                        // example, customization "CN-DX" turns "AB12_X_1.0" into "AB12-DX_X_1.0",
                        // while one model under "CN-YD" gets a model-name swap instead.
                        if (ngVersion.indexOf("_") >= 0) {
                            if ("CN-YD".equals(customVersion)) {
                                String modelVersion = (String) op.invoke((Object) null, new Object[]{"ro.vivo.product.model", "unknown"});
                                if ("PD1421".equals(modelVersion)) {
                                    ngVersion = ngVersion.replaceFirst("PD1421D", "PD1421L");
                                } else {
                                    ngVersion = ngVersion.replaceFirst("_", "-YD_");
                                }
                            } else if ("CN-DX".equals(customVersion)) {
                                ngVersion = ngVersion.replaceFirst("_", "-DX_");
                            } else if ("CN-YD-A".equals(customVersion)) {
                                ngVersion = ngVersion.replaceFirst("_", "-YD-A_");
                            } else if ("CN-YD-B".equals(customVersion)) {
                                ngVersion = ngVersion.replaceFirst("_", "-YD-B_");
                            }
                        }

                        buildNumber = ngVersion;
                    } else {
                        buildNumber = (String) op.invoke((Object) null, new Object[]{"ro.vivo.op.entry.version", Build.DISPLAY});
                    }
                }
            } catch (Exception e) {
                Logger.error("SystemUtils", "getBuildNumber error ");
            }
        }

        return buildNumber;
    }

    public static float getRomVersion() {
        if (romVersion != -2) {
            return romVersion;
        }
        try {
            Class buildClass = Class.forName("android.os.FtBuild");
            Method m = buildClass.getMethod("getRomVersion", new Class[0]);
            // The Float result is unboxed; any Throwable, including a missing class, caches -1.0
            // so the lookup is not retried.
            romVersion = ((Float)m.invoke(null, new Object[0]));
        } catch (Throwable e) {
            Logger.error("SystemUtils", "getRomVersion", e);
            romVersion = -1.0F;
        }
        return romVersion;
    }


    public static String getOsName() {
        if (!TextUtils.isEmpty(osName)) {
            return osName;
        }

        // Tries the build class first and uses the system property only when it gives nothing.
        osName = getOsVersionAboveArdQ();
        if (TextUtils.isEmpty(osName)) {
            osName = getOsVersionBelowArdQ();
        }

        // The default name is returned but not cached, so later calls retry both lookups.
        String name = osName;
        //若获取失败，取默认值
        if (TextUtils.isEmpty(name)) {
            Logger.info("SystemUtils", "obtainOsName: defaultValue");
            name = "Funtouch";
        }

        return name;
    }

    private static String getOsVersionBelowArdQ() {
        String osName = null;
        try {
            Class clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getDeclaredMethod("get", new Class[]{String.class, String.class});
            get.setAccessible(true);
            // The empty default makes a missing property look empty, which getOsName treats as not
            // found.
            osName = (String) get.invoke(null, new Object[]{"ro.vivo.os.name", ""});
        } catch (Exception e) {
            Logger.info("SystemUtils", "getOsVersionBelowArdQ error :" + e);
        }

        return osName;
    }

    private static String getOsVersionAboveArdQ() {
        try {
            Class clazz = Class.forName("android.os.FtBuild");
            Method get = clazz.getMethod("getOsName", new Class[0]);
            String property = (String) get.invoke(null, new Object[0]);

            // An empty name returns null so getOsName falls back to the property.
            if (!TextUtils.isEmpty(property)) {
                return property;
            }
        } catch (Exception e) {
            Logger.info("SystemUtils", "getOsVersion error :" + e);
        }

        return null;
    }
}
