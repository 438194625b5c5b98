/*
 * Drives self-upgrade of the app: it decides when a download may start, hands downloads and
 * installs to the upgrade client, and schedules broadcast alarms that retry checks. All methods
 * share one SelfUpgradeInfo record stored as JSON in preferences. getSelfUpgradeInfo reads it,
 * saveSelfUpgradeInfo writes it, and each update reads, changes and writes back the whole record.
 * Status changes feed the download attempt count that checkDownloadCondition later uses to allow
 * or refuse downloads.
 */
package app.pelsalia.util;

import app.imagecache.PelsaLiaLog;
import app.imagecache.PrefsHelper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.vivo.moodcube.upgradeopen.SelfUpgradeInfo;
import com.vivo.upgrade.library.VivoUpgradeClient;
import com.vivo.upgrade.library.callback.OnDownloadListener;
import com.vivo.upgrade.library.callback.OnInstallListener;
import com.vivo.upgrade.library.data.AppUpgradeInfo;

import system.SystemServices;

import java.util.Calendar;

public abstract class SelfUpgradeUtils {

    public static abstract class SelfUpgradeConstants {
        public static String value;
        /** The extra of the download retry alarm that counts its tries. */
        public static final String RETRY_COUNT = "checkTimes";
    }

    /**
     * Rebuilds the same action, request code, flags and broadcast type as scheduleCheckAlarm.
     * Extras are not part of PendingIntent matching, so this cancels that alarm whatever retry
     * count it carried.
     */
    public static void cancelAlarm(Context context, String action) {
        Intent intent = new Intent(action);
        PendingIntent pi = createPendingIntent(context, 100 , intent,
                PendingIntent.FLAG_UPDATE_CURRENT, 1);
        SystemServices.getAlarmManager().cancel(pi);
    }

    /**
     * True only in the first ten minutes of the listed hours: 04:05 gives true, while 04:10 and
     * 03:05 give false.
     */
    public static boolean isCannotRequestInBackground() {
        boolean z = false;
        // Hours in which the first ten minutes are excluded from background requests
        int[] noUseTime = {0, 4, 5, 6 ,7};
        Calendar calendar = Calendar.getInstance();
        int nowHour = calendar.get(Calendar.HOUR_OF_DAY);
        long nowMinute = (long) calendar.get(Calendar.MINUTE);
        int i = 0;
        while (i < noUseTime.length) {
            if (((long) nowHour) != ((long) noUseTime[i]) || nowMinute >= 10) {
                i++;
            } else {
                z = true;
                PelsaLiaLog.debug("PelsaLia.SelfUpgradeUtils", "cannotRequestInBackground nowHour: " + nowHour + ", nowMinute: " + nowMinute + ", cannotRequest:" + z);
                return z;
            }
        }
        PelsaLiaLog.debug("PelsaLia.SelfUpgradeUtils", "cannotRequestInBackground nowHour: " + nowHour + ", nowMinute: " + nowMinute + ", cannotRequest:" + z);
        return z;
    }

    /**
     * With bCheckStorage set, only free storage above zero counts. Otherwise network, mounted
     * storage, free space and the battery rule must all pass. Then a stored record must exist with
     * status 100, 201 or 202, and with either fewer than ten attempts or a last attempt over a
     * week ago. Example: with the device checks passing, 12 attempts, the last 8 days ago, at
     * status 202 resets the record and returns true; 3 attempts at status 301 returns false.
     */
    public  static  boolean checkDownloadCondition(Context context, int upgradeType, boolean isResumeDownload, boolean bCheckStorage) {
        long size = CommonUtils.getSdcardAvailableSize();
        boolean isStroageEnough = size > 0 ? true : false;
        if (bCheckStorage) {
            return isStroageEnough;
        }
        boolean isNetSatisfied = isNetConditionSatisfied(context, upgradeType);
        boolean isSdcardMounted = CommonUtils.isSdcardMounted(context);
        boolean isConformToBatteryRule = !CommonUtils.isBatteryLow(context, 30);
        PelsaLiaLog.info("PelsaLia.SelfUpgradeUtils", "checkDownloadCondition -> isNetSatisfied: "
                + isNetSatisfied + " ,isSdcardMounted: " + isSdcardMounted + " ,isStroageEnough: "
                + isStroageEnough + " ,isConformToBatteryRule: " + isConformToBatteryRule +
                " ,isScreenOff: " + CommonUtils.isScreenOff(context) + " ,isResumeDownload: " + isResumeDownload);

        boolean result = false;
        if (isNetSatisfied && isSdcardMounted && isStroageEnough && isConformToBatteryRule) {
            result = true;
        }

        if (result) {
            SelfUpgradeInfo upgradeInfo = getSelfUpgradeInfo(context);
            long currentTime = System.currentTimeMillis();
            result = false;
            if (upgradeInfo != null) {
                int status = upgradeInfo.getApkStatus();
                int dlTimes = upgradeInfo.getDlTimes();
                long lastDlTime = upgradeInfo.getLastDlTime();
                PelsaLiaLog.info("PelsaLia.SelfUpgradeUtils", "status: " + status
                        + " , dlTimes: " + dlTimes + ", lastDlTime: " + lastDlTime);
                // Allowed below ten attempts, or once the last attempt is more than a week old
                if ((dlTimes < 10 || currentTime - lastDlTime > 604800000)
                        && (status == 100 || status == 202 || status == 201)) {
                    // Zeroing the count and time lets the next ten attempts through again; the
                    // reset is saved before this method returns true.
                    if (currentTime - lastDlTime > 604800000) {
                        resetDownloadRecord(context);
                    }
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * Uses type 3 (any connected network) for forced levels and type 1 (Wi-Fi only) otherwise, as
     * getUpgradeType does, but a null appInfo falls to 1. checkCondition is passed as false, so a
     * failed condition check schedules no retry alarm.
     */
    public static void checkAndStartDownload(Context context, AppUpgradeInfo appInfo, OnDownloadListener onDownloadListener) {
        int upgradeType = 1;
        if (appInfo != null && isForcedLevel(appInfo.getLevel())) {
            upgradeType = 3;
        }
        boolean isNetOk = isNetConditionSatisfied(context, upgradeType);
        PelsaLiaLog.info("PelsaLia.SelfUpgradeUtils", "isNetConditionSatisfied: " + isNetOk);
        if (isNetOk) {
            startDownload(context, upgradeType, onDownloadListener, false);
        } else {
            // With no suitable network, the upgrade client's download is cancelled.
            VivoUpgradeClient.cancelDownload();
        }
    }

    /**
     * When isVosSystem is false, the system setting power_save_type decides: 2 means low power,
     * and a missing setting reads as 1. Otherwise the PowerManager power-save state is used. A
     * null context gives false.
     */
    public static boolean isLowPowerMode(Context context) {
        if (context == null) {
            return false;
        }
        boolean isLowPowerMode = false;
        if (!isVosSystem()) {
            int powerMode = 1;
            try {
                powerMode = Settings.System.getInt(context.getContentResolver(), "power_save_type", 1);
                isLowPowerMode = powerMode == 2;
            } catch (Exception e) {
                isLowPowerMode = false;
                PelsaLiaLog.error("PelsaLia.SelfUpgradeUtils", "checkLowPowerMode : " + e.getMessage());
            }
        } else {
            PowerManager powerManager = SystemServices.getPowerManager();
            if (powerManager != null) {
                isLowPowerMode = powerManager.isPowerSaveMode();
            }
        }
        return isLowPowerMode;
    }

    /**
     * Any exception, such as a missing connectivity service, yields false. Example: on a connected
     * mobile network, type 1 gives false and type 3 gives true.
     */
    public static boolean isNetConditionSatisfied(Context context, int downloadType) {
        try {
            ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activyNetInfo = conn.getActiveNetworkInfo();
            // 1: Wi-Fi only, 2: mobile only, 3: any connected network
            boolean z = activyNetInfo != null && activyNetInfo.getState() == NetworkInfo.State.CONNECTED
                    && ((downloadType == 1 && activyNetInfo.getType() == 1)
                    || (downloadType == 2 && activyNetInfo.getType() == 0)
                    || downloadType == 3);
            return z;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * With no stored record nothing changes, since saveSelfUpgradeInfo ignores null.
     */
    public static void resetDownloadRecord(Context context) {
        SelfUpgradeInfo info = getSelfUpgradeInfo(context);
        if (info != null) {
            info.setLastDlTime(0);
            info.setDlTimes(0);
        }
        saveSelfUpgradeInfo(context, info);
    }

    /**
     * Removes the stored record, so later status, level and notify updates do nothing until
     * saveUpgradeInfo writes a new one.
     */
    public static void cancelAllChecks(Context context) {
        PrefsHelper.clearSelfUpgradeApkInfo();
        cancelAlarm(context, "com.bbk.updater.selfupgrade_download_check");
        cancelAlarm(context, "com.bbk.updater.selfupgrade_install_check");
    }

    /**
     * Request source 101 goes through checkDownloadCondition, unlike the 106 of requestDownload,
     * which downloads without any check.
     */
    public static void startDownload(Context context, int downloadType, OnDownloadListener onDownloadListener, boolean checkCondition) {
        handleDownloadRequest(context, downloadType, onDownloadListener, checkCondition, false, 101);
    }

    /**
     * Does nothing without a stored record. Otherwise it raises the notify count by one and stamps
     * the time, in a single save.
     */
    public static void updateNotifyCount(Context context) {
        SelfUpgradeInfo preInfo = getSelfUpgradeInfo(context);
        if (preInfo == null) {
            PelsaLiaLog.warn("PelsaLia.SelfUpgradeUtils", "updateSelfUpgradeAppInfoBeacuseNotify,but preInfo ==null");
            return;
        }
        int mNotifyCount = preInfo.getNotifyCount() + 1;
        preInfo.setNotifyCount(mNotifyCount);
        long lastNotifyTime = System.currentTimeMillis();
        preInfo.setLastNotifyTime(lastNotifyTime);
        PelsaLiaLog.debug("PelsaLia.SelfUpgradeUtils", "updateSelfUpgradeAppInfoBeacuseNotify, preInfo.getNewVername() = " + preInfo.getNewVername()
                + ";preInfo.getNewVerCode() = " + preInfo.getNewVerCode() + "count = " + mNotifyCount + ";lastNotifyTime = " + lastNotifyTime);
        saveSelfUpgradeInfo(context, preInfo);
    }

    /**
     * Source 106 downloads at once, without checks. Any other source downloads only if
     * checkDownloadCondition passes. If it fails and checkCondition is set, the download check
     * alarm is scheduled for try 1, which fires after 300 seconds.
     */
    public static void handleDownloadRequest(Context context, int downloadType, OnDownloadListener onDownloadListener, boolean checkCondition, boolean resumeDownload, int requestFrom) {
        if (requestFrom == 106) {
            // Cancelling the pending check first keeps a retry alarm from firing for a download
            // that has already started.
            cancelAlarm(context, "com.bbk.updater.selfupgrade_download_check");
            PelsaLiaLog.info("PelsaLia.SelfUpgradeUtils", "start download or resume download now");
            VivoUpgradeClient.downloadApk(onDownloadListener);
            // Moving to 201 from 100 or 202 counts one download attempt in updateApkStatus.
            updateApkStatus(context, 201);

        } else if (checkDownloadCondition(context, downloadType, resumeDownload, false)) {

            cancelAlarm(context, "com.bbk.updater.selfupgrade_download_check");
            PelsaLiaLog.info("PelsaLia.SelfUpgradeUtils", "start download or resume download now");
            VivoUpgradeClient.downloadApk(onDownloadListener);
            updateApkStatus(context, 201);

            return;
        } else if (checkCondition) {
            scheduleCheckAlarm(context, "com.bbk.updater.selfupgrade_download_check", 1);
        }
    }

    public static void requestDownload(Context context, final int downloadType, OnDownloadListener onDownloadListener, boolean checkCondition) {
        handleDownloadRequest(context, downloadType, onDownloadListener, checkCondition, false, 106);
    }

    /**
     * Returns null when nothing is stored or the JSON cannot be parsed; each caller in this class
     * treats null as no record.
     */
    public static SelfUpgradeInfo getSelfUpgradeInfo(Context context) {
        SelfUpgradeInfo data = null;
        String info = PrefsHelper.getSelfUpgradeApkInfo("");
        PelsaLiaLog.debug("PelsaLia.SelfUpgradeUtils", "getApkInfo,info = " + info);
        if (!TextUtils.isEmpty(info)) {
            try {
                data = (SelfUpgradeInfo) new Gson().fromJson(info, SelfUpgradeInfo.class);
            } catch (Exception e) {
                PelsaLiaLog.warn("PelsaLia.SelfUpgradeUtils", "getApkInfo,exception msg = " + e.getMessage());
            }
        }
        return data;
    }

    /**
     * Levels 3 and 8 give type 3; every other level gives type 1.
     */
    public static int getUpgradeType(int level) {
        return isForcedLevel(level) ? 3 : 1;
    }

    /**
     * Any installType other than 101 or 102 does nothing. The install check alarm is cancelled
     * before the installer starts, and status 301 is stored after it.
     */
    public static void installNow(final Context context, int installType, OnInstallListener onInstallListener, boolean checkCondition) {
        // 102 is the user's install, 101 an automatic one; both start the installer.
        if (installType == 102 || installType == 101) {
            PelsaLiaLog.info("PelsaLia.SelfUpgradeUtils", "installSelf now, installType = " + installType);
            cancelAlarm(context, "com.bbk.updater.selfupgrade_install_check");
            VivoUpgradeClient.installApk(onInstallListener);
            updateApkStatus(context, 301);
        }
    }

    public static void install(Context context, OnInstallListener onInstallListener, int installType, boolean checkCondition) {
        installNow(context, installType, onInstallListener, checkCondition);
    }

    /**
     * Includes both forced levels, 3 and 8, plus 6 and 7.
     */
    public static boolean isImportantLevel(int level) {
        return level == 6 || level == 7 || level == 3 || level == 8;
    }

    /**
     * Needs more than 24 hours between the stored last check and now, in either direction because
     * of Math.abs, and a time outside the blocked windows. Example: a last check 25 hours ago
     * gives false at 04:05 and true at 04:30. A last-check value of 0 always passes the 24-hour
     * test.
     */
    public static boolean needSelfCheck(Context context) {
        long lastTime = PrefsHelper.getSelfUpgradeLastCheckTime(0L);
        long currentTime = System.currentTimeMillis();
        PelsaLiaLog.debug("PelsaLia.SelfUpgradeUtils", "lastSelfCheckTime: " + lastTime + ", currentTime: " + currentTime);
        return Math.abs(currentTime - lastTime) > 86400000 && !isCannotRequestInBackground();
    }

    public static boolean isForcedLevel(int level) {
        return level == 3 || level == 8;
    }

    /**
     * Reads the OS name through a reflected static getOsName method; a missing class or method, or
     * any other failure, gives false.
     */
    public static boolean isVosSystem() {
        try {
            if ("vos".equals(Class.forName("android.os.FtBuild")
                    .getMethod("getOsName", (Class[]) null)
                    .invoke(null, (Object[]) null))) {
                return true;
            }
        } catch (Exception e) {
            PelsaLiaLog.info("PelsaLia.SelfUpgradeUtils", "isVos() " + e.getMessage());
        }
        return false;
    }

    public static PendingIntent createPendingIntent(Context context, int requestCode, Intent intent, int flags, int pendingParam) {
        if (pendingParam == 1) {
            // FLAG_IMMUTABLE is always added on top of the caller's flags.
            // Any pendingParam other than 2 yields a broadcast.
            return PendingIntent.getBroadcast(context, requestCode, intent, flags | PendingIntent.FLAG_IMMUTABLE);
        }
        if (pendingParam == 2) {
            return PendingIntent.getActivity(context, requestCode, intent, flags | PendingIntent.FLAG_IMMUTABLE);
        }
        return PendingIntent.getBroadcast(context, requestCode, intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Writes only when a record exists, appInfo is non-null and the level differs, so an unchanged
     * level costs no save.
     */
    public static void updateLevel(Context context, AppUpgradeInfo appInfo) {
        SelfUpgradeInfo preInfo = getSelfUpgradeInfo(context);
        if (!(preInfo == null || appInfo == null || preInfo.getLevel() == appInfo.getLevel())) {
            preInfo.setLevel(appInfo.getLevel());
            saveSelfUpgradeInfo(context, preInfo);
        }
    }

    /**
     * Does nothing without a record or when the status is unchanged. Only a move into 201 from 100
     * or 202 counts an attempt: 202 to 201 raises dlTimes from 4 to 5 and stamps lastDlTime with
     * now, while 301 to 201 changes only the status.
     */
    public static void updateApkStatus(Context context, int status) {
        SelfUpgradeInfo preInfo = getSelfUpgradeInfo(context);
        if (preInfo != null) {
            if (status != preInfo.getApkStatus()) {
                int preStatus = preInfo.getApkStatus();
                PelsaLiaLog.debug("PelsaLia.SelfUpgradeUtils", "preInfo: " + preInfo.toString());
                if (status == 201 && (preStatus == 100 || preStatus == 202)) {
                    preInfo.setDlTimes(preInfo.getDlTimes() + 1);
                    preInfo.setLastDlTime(System.currentTimeMillis());
                }
                preInfo.setApkStatus(status);
                saveSelfUpgradeInfo(context, preInfo);
            }
        }
    }

    /**
     * A null record is ignored. serializeNulls writes null fields as explicit JSON nulls, and
     * disableHtmlEscaping keeps characters such as < and & literal. If serialization throws,
     * nothing is written.
     */
    public static void saveSelfUpgradeInfo(Context context, SelfUpgradeInfo selfUpgradeInfo) {
        if (selfUpgradeInfo != null) {
            try {
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.serializeNulls();
                gsonBuilder.disableHtmlEscaping();
                PrefsHelper.setSelfUpgradeApkInfo(gsonBuilder.create().toJson(selfUpgradeInfo, SelfUpgradeInfo.class));
            } catch (Exception e) {
                PelsaLiaLog.error("PelsaLia.SelfUpgradeUtils", "save SelfUpgradeInfo", e);
            }
        }
    }

    /**
     * Starts a fresh record from appInfo, which must not be null. When the stored record has the
     * same version code, its attempt count, status, last download time, notify count and notify
     * time carry over. A new version code, or no stored record, leaves them at the fresh record's
     * defaults.
     */
    public  static void saveUpgradeInfo(Context context, AppUpgradeInfo appInfo) {
        SelfUpgradeInfo selfUpgradeInfo = getSelfUpgradeInfo(context);
        SelfUpgradeInfo mNewInfo = new SelfUpgradeInfo(appInfo.getLevel(), appInfo.getNewVerCode(), appInfo.getNewVerName(), appInfo.getApkSize());
        if (!(selfUpgradeInfo == null || selfUpgradeInfo.getNewVerCode() != mNewInfo.getNewVerCode())) {
            mNewInfo.setDlTimes(selfUpgradeInfo.getDlTimes());
            mNewInfo.setApkStatus(selfUpgradeInfo.getApkStatus());
            mNewInfo.setLastDlTime(selfUpgradeInfo.getLastDlTime());
            mNewInfo.setNotifyCount(selfUpgradeInfo.getNotifyCount());
            mNewInfo.setLastNotifyTime(selfUpgradeInfo.getLastNotifyTime());
        }
        saveSelfUpgradeInfo(context, mNewInfo);
        PelsaLiaLog.info("PelsaLia.SelfUpgradeUtils", "Self upgrade info: " + mNewInfo.toString());
    }

    public  static  void saveUpgradeInfoAndStatus(Context context, AppUpgradeInfo appInfo, int status) {
        // Saving first matters: updateApkStatus then compares against the status the saved record
        // carries, so reaching 201 counts an attempt only from a carried-over 100 or 202. A status
        // of zero or below stores the info alone.
        saveUpgradeInfo(context, appInfo);
        if (status > 0) {
            updateApkStatus(context, status);
        }
    }

    /**
     * The retry delay comes from the try number: 2 waits 600 s, 3 waits 1800 s, and any other
     * value, including 1, waits 300 s. Cancelling and then setting leaves a single pending alarm
     * per action. The try number travels in the RETRY_COUNT extra.
     */
    public static void scheduleCheckAlarm(Context context, String action, int checkTimes) {
        long time;
        PelsaLiaLog.info("PelsaLia.SelfUpgradeUtils", "Alarm times: " + checkTimes);

        if (checkTimes != 2) {
            if (checkTimes != 3) {
                time = 300;
            } else {
                time = 1800;
            }
        } else {
            time = 600;
        }

        long delayMillis = time * 1000;
        AlarmManager alarmManager = SystemServices.getAlarmManager();
        Intent intent = new Intent(action);
        intent.putExtra(SelfUpgradeConstants.RETRY_COUNT, checkTimes);
        PendingIntent pi = createPendingIntent(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT, 1);
        alarmManager.cancel(pi);
        // The trigger time is built from SystemClock.elapsedRealtime(), so changes to the wall
        // clock do not shift it.
        alarmManager.set(3, SystemClock.elapsedRealtime() + delayMillis, pi);
    }
}
