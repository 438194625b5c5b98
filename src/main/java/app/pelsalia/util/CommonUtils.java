/*
 * Static helpers used by the upgrade and launcher code. They read battery level and charging state
 * from the sticky battery broadcast, check network and screen state, measure storage and volume
 * state, read the app's own version, check permissions, and look up or set the default home
 * through PackageManager. No method keeps state; several take the application instance from
 * MoodCubeApplication instead of a passed context. Several methods catch failures and return a
 * fallback such as -1, 0, an empty string, true or MEDIA_REMOVED.
 */
package app.pelsalia.util;

import app.imagecache.PelsaLiaLog;
import app.imagecache.Utilities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StatFs;
import android.os.SystemClock;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import com.vivo.moodcube.MoodCubeApplication;

import java.util.List;
import java.util.Random;

import app.imagecache.MainHandler;
import system.SystemServices;

public abstract class CommonUtils {

    private static final String TAG = "Launcher.CommonUtils";

    /**
     * False for a null or empty name; otherwise compares with the package that currently resolves
     * the home intent.
     */
    public static boolean isDefaultHome(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        return packageName.equals(getDefaultHomePackage());
    }

    /**
     * Resolves a MAIN/DEFAULT/HOME intent with MATCH_DEFAULT_ONLY and returns the package of the
     * activity the system picks.
     */
    public static String getDefaultHomePackage() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = SystemServices.getPackageManager().resolveActivity(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return info.activityInfo.packageName;
    }

    /**
     * Passing a null receiver returns the current sticky battery intent without registering
     * anything. The result is a percentage: level 45 with scale 50 gives 4500 / 50 = 90. It is -1
     * when no battery intent is available.
     */
    public static int getBatteryLevel(Context context) {
        final IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatus;
        if (Utilities.isSdkAtLeast(Build.VERSION_CODES.O)) {
            batteryStatus = context.getApplicationContext().registerReceiver(
                    null, filter, Context.RECEIVER_EXPORTED);
        } else {
            batteryStatus = context.getApplicationContext().registerReceiver(null, filter);
        }
        if (batteryStatus == null) {
            return -1;
        }

        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        return (level * 100) / scale;
    }

    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * The range includes both ends: min 10 and max 20 give nextInt(11), which is 0..10, shifted to
     * 10..20. When max <= min, min is returned. Each call makes a new Random seeded from
     * elapsedRealtime.
     */
    public static int randomInRange(int min, int max) {
        Random random = new Random(SystemClock.elapsedRealtime());
        if (max <= min) {
            return min;
        }
        return random.nextInt((max - min) + 1) + min;
    }

    /**
     * Returns the free bytes on external storage minus a reserve of 40 blocks. For example, a
     * block size of 4096 with 1000 free blocks gives 4096 * 960 = 3,932,160. The result is
     * negative when fewer than 40 blocks are free, and -1 on any exception.
     */
    public static long getSdcardAvailableSize() {
        try {
            StatFs stat = new StatFs(getExternalStoragePath());
            long blockSize = stat.getBlockSize(); // unit: B
            final long safeMemory = 40;
            long size = blockSize * (stat.getAvailableBlocks() - safeMemory);

            PelsaLiaLog.debug(TAG, "getSdcardAvailableSize: BlockSize: " + blockSize +
                    "kb,safe memory: " + safeMemory * blockSize + "kb");
            return size;
        } catch (Exception e) {
            PelsaLiaLog.error(TAG,
                    "There occured an error in getSdcardAvailableSize(" + e.toString() + ")");
        }

        return -1;
    }

    /**
     * Reads versionCode of this app's own package; returns 0 if the lookup fails.
     */
    public static int getVersionCode() {
        int versionCode = 0;
        Context context = MoodCubeApplication.getInstance();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            if (info != null) {
                versionCode = info.versionCode;
            }
        } catch (Exception e) {
            PelsaLiaLog.error(TAG, "getVersionCode e:" + e);
        }

        return versionCode;
    }

    /**
     * With true, returns the version code as decimal text, so 125 becomes "125"; otherwise returns
     * the version name. Returns an empty string on failure.
     */
    public static String getVersionString(boolean withVersionCode) {
        String versionName = "";
        Context context = MoodCubeApplication.getInstance();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            if (info != null) {
                if (withVersionCode) {
                    versionName = "" + info.versionCode;
                } else {
                    versionName = info.versionName;
                }
            }
        } catch (Exception e) {
            PelsaLiaLog.error(TAG, "getVersionStr e:" + e);
        }

        return versionName;
    }

    /**
     * Calls StorageManager.getVolumeState by reflection. Any failure, or an SDK below GINGERBREAD,
     * yields MEDIA_REMOVED.
     */
    public static String getVolumeState(Context context, String path) {
        if (Utilities.isSdkAtLeast(Build.VERSION_CODES.GINGERBREAD)) {
            StorageManager storageManager = (StorageManager) context.getApplicationContext()
                    .getSystemService(Context.STORAGE_SERVICE);
            try {
                return (String) ReflectUtils.invokeDeclaredMethod(
                        storageManager, "getVolumeState", path);
            } catch (Exception e) {
                return Environment.MEDIA_REMOVED;
            }
        } else {
            return Environment.MEDIA_REMOVED;
        }
    }

    /**
     * True only if every permission is granted to packageName; the loop stops at the first denied
     * one. An empty array gives true. An exception, including one from a null array, is logged and
     * also yields true.
     */
    public static boolean hasPermissions(String packageName, String[] permissions) {
        Context context = MoodCubeApplication.getInstance();
        try {
            final PackageManager pm = context.getPackageManager();
            Boolean permission = true;
            for (int i = 0; i < permissions.length; i++) {
                if (pm.checkPermission(permissions[i], packageName)
                        != PackageManager.PERMISSION_GRANTED) {
                    permission = false;
                    return permission;
                }
            }
            return permission;
        } catch (Exception e) {
            PelsaLiaLog.error(TAG, "hasPermissionByPackageName", e);
        }

        return true;
    }

    /**
     * Counts both CHARGING and FULL as charging; false when no battery intent is available.
     */
    public static boolean isCharging(Context context) {
        final IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatus;
        if (Utilities.isSdkAtLeast(Build.VERSION_CODES.O)) {
            batteryStatus = context.getApplicationContext().registerReceiver(
                    null, filter, Context.RECEIVER_EXPORTED);
        } else {
            batteryStatus = context.getApplicationContext().registerReceiver(null, filter);
        }
        if (batteryStatus == null) {
            return false;
        }
        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

        return status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL;
    }

    /**
     * Low unless the level is above minLevel, or above 20 while charging. With minLevel 30: level
     * 25 while charging is not low, level 25 unplugged is low, and level 15 while charging is low.
     * An unknown level of -1 counts as low whenever minLevel is -1 or more.
     */
    public static boolean isBatteryLow(Context context, int minLevel) {
        int batteryLevel = getBatteryLevel(context);
        return !(batteryLevel > minLevel ||
                (batteryLevel > 20 && isCharging(context)));
    }

    /**
     * Connected only when an active network exists and its state is CONNECTED; a missing
     * ConnectivityManager gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean isConnected = false;
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr != null) {
            NetworkInfo info = connMgr.getActiveNetworkInfo();
            isConnected = info != null && info.getState() == NetworkInfo.State.CONNECTED;
        }

        return isConnected;
    }

    public static boolean isScreenOff(Context context) {
        return !isScreenOn(context);
    }

    /**
     * Uses isInteractive from KITKAT_WATCH on. Below that it reports off, so isScreenOff returns
     * true there.
     */
    public static boolean isScreenOn(Context context) {
        PowerManager pm = (PowerManager) context.getApplicationContext().
                getSystemService(Context.POWER_SERVICE);
        if (Utilities.isSdkAtLeast(Build.VERSION_CODES.KITKAT_WATCH)) {
            return pm.isInteractive();
        } else {
            return false;
        }
    }

    public static boolean isSdcardMounted(Context context) {
        // the volume state is queried but not consulted
        getVolumeState(context, getExternalStoragePath());
        return true;
    }

    /**
     * Clears the preferred activities of every package that has a home activity. It then makes
     * componentName the preferred home, with the set array holding each home activity the query
     * found.
     */
    public static void setDefaultHome(final Context context, final ComponentName componentName) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.GET_INTENT_FILTERS);
        int size = list.size();
        ComponentName[] componentNameArray = new ComponentName[size];
        PelsaLiaLog.debug(TAG, "size: " + size);
        for (int i = 0; i < size; i++) {
            ActivityInfo activityInfo = list.get(i).activityInfo;
            packageManager.clearPackagePreferredActivities(activityInfo.packageName);
            componentNameArray[i] = new ComponentName(activityInfo.packageName, activityInfo.name);
            PelsaLiaLog.debug(TAG, "Home Launcher : " + activityInfo.packageName);
        }
        final IntentFilter home_filter = new IntentFilter(Intent.ACTION_MAIN);
        home_filter.addCategory(Intent.CATEGORY_DEFAULT);
        home_filter.addCategory(Intent.CATEGORY_HOME);
        packageManager.addPreferredActivity(home_filter, IntentFilter.MATCH_CATEGORY_EMPTY,
                componentNameArray, componentName);

        PelsaLiaLog.debug(TAG, "set default home : " + componentName);
        // verify the default home after a short delay and retry once if it did not stick
        MainHandler.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The retry applies only when the target is in the same package as EMPTY_ACTIVITY
                // and this app's package is still not the default home.
                if (EmptyActivityHolder.EMPTY_ACTIVITY.getPackageName().equals(componentName.
                        getPackageName())) {
                    if (!isDefaultHome(context.getPackageName())) {
                        PelsaLiaLog.debug(TAG, "set default home failed!");
                        packageManager.addPreferredActivity(home_filter, IntentFilter.MATCH_CATEGORY_EMPTY,
                                componentNameArray, componentName);
                    }
                }
                // The broadcast goes only to receivers that hold the given permission. It carries
                // type 1 and the new home's package and class names.
                Intent updateDefaultAppIntent = new Intent("vivo.intent.action.update_defaultapp");
                updateDefaultAppIntent.putExtra("type", 1);
                updateDefaultAppIntent.putExtra("packageName", componentName.getPackageName());
                updateDefaultAppIntent.putExtra("activityName", componentName.getClassName());
                context.sendBroadcast(updateDefaultAppIntent,
                        "com.vivo.permissionmanager.activity.defaultapp.set");
            }
        }, 100);
    }

    /**
     * Returns false for a null argument or for any exception from startActivity, such as when no
     * activity matches; returns true once the start call returns.
     */
    public static boolean startActivitySafely(Context context, Intent intent) {
        if (context == null || intent == null) {
            PelsaLiaLog.debug(TAG, "startActivitySafety failed,context==null||intent==null");
            return false;
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            PelsaLiaLog.debug(TAG,
                    "startActivitySafety failed,e.getMessage() = " + e.getMessage());
            return false;
        }
    }
}
