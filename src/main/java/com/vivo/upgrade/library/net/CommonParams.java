/*
 * Builds a fresh mutable map of the parameters shared by check and report requests, which callers
 * extend with their own keys; the installed version is looked up from PackageManager on each build
 * call.
 */
package com.vivo.upgrade.library.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.vivo.upgrade.library.common.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters every request carries: the package asked about and its installed version, and
 * the device.
 */
public class CommonParams {
    private final Context context;
    private final String packageName;

    public CommonParams(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    public Map<String, String> build() {
        Map<String, String> params = new HashMap<>();
        params.put("pkgName", packageName);
        // A package that is not installed is still reported, with verCode 0 and an empty verName,
        // because the lookup failure is caught and only logged.
        long versionCode = 0;
        String versionName = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            versionCode = info.getLongVersionCode();
            versionName = info.versionName;
        } catch (Exception e) {
            Logger.w("CommonParams", "package not installed: " + packageName);
        }
        params.put("verCode", String.valueOf(versionCode));
        // versionName can be null in the package data, so it is sent as an empty string.
        params.put("verName", versionName == null ? "" : versionName);
        params.put("model", Build.MODEL);
        params.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
        return params;
    }
}
