/*
 * Runs the app's self-upgrade flow. A broadcast receiver handles alarm, install, download and
 * connectivity broadcasts and passes each one to UpgradeManager, RandomAlarmHelper or a check
 * posted on the main handler. register starts this: it posts a version comparison, swaps in a new
 * receiver and refreshes the random alarm. The class also builds two status-bar notifications, a
 * new-version reminder and a download-progress entry, each under its own fixed id. Stored
 * SelfUpgradeInfo decides whether a reminder may be shown. All state lives in one lazily created
 * instance.
 */
package app.pelsalia.util;

import app.imagecache.PelsaLiaLog;
import app.imagecache.Utilities;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.vivo.moodcube.MoodCubeApplication;
import com.vivo.moodcube.R;
import com.vivo.moodcube.upgradeopen.SelfUpgradeInfo;
import com.vivo.upgrade.library.data.AppUpgradeInfo;

import java.util.Locale;

import app.imagecache.MainHandler;
import system.SystemServices;

public final class AutoUpgradeManager {
    private static final String TAG = "PelsaLia.AutoUpgradeManager";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    public static volatile AutoUpgradeManager instance = null;
    /**
     * Fixed notification ids, so the reminder and the download notification each replace or cancel
     * only their own entry.
     */
    public static int REMIND_NOTIFICATION_ID = 1;
    public static int DOWNLOAD_NOTIFICATION_ID = 2;

    /**
     * The receiver currently registered; register replaces it and unregister uses it. It is not
     * cleared after unregistering.
     */
    public UpgradeReceiver receiver;

    public MoodCubeApplication app = MoodCubeApplication.getInstance();

    /**
     * Run through postCheck. It asks UpgradeManager for an automatic check only when a network is
     * connected and SelfUpgradeUtils says a self-check is due; otherwise it does nothing.
     */
    public Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            if (!CommonUtils.isNetworkConnected(app) ||
                    !SelfUpgradeUtils.needSelfCheck(app)) {
                return;
            }

            UpgradeManager.getInstance().autoCheckUpgrade();
        }
    };

    public static AutoUpgradeManager getInstance() {
        if (null == instance) {
            synchronized (AutoUpgradeManager.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                if (null == instance) {
                    instance = new AutoUpgradeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Removing pending posts of the same runnable first means repeated calls made before the main
     * thread runs collapse into a single check.
     */
    public final void postCheck() {
        MainHandler.getHandler().removeCallbacks(checkTask);
        MainHandler.getHandler().post(checkTask);
    }

    public enum DownloadState {
        DOWNLOADING,
        DOWNLOADED,
        DOWNLOADING_FAILED,
        DOWNLOADING_CANCEL;

        /**
         * Builds a new array on each call, so a caller may change it without affecting other
         * callers.
         */
        public static DownloadState[] all() {
            return new DownloadState[]{
                    DOWNLOADING,
                    DOWNLOADED,
                    DOWNLOADING_FAILED,
                    DOWNLOADING_CANCEL
            };
        }
    }

    /**
     * Shows, updates or removes the download notification for the given state. progress is a
     * fraction and is only read for DOWNLOADING. For example, 0.456 becomes (int) 45.6 = 45, shown
     * as "45%" and as 45 of 100 on the bar. A one-digit percent gets a leading space from the
     * width-2 format.
     */
    public void showDownloadNotification(float progress, DownloadState type) {
        String title = app.getResources().getString(R.string.downloading);
        String content = app.getResources().getString(R.string.click_to_look);
        PelsaLiaLog.debug(TAG, "type = " + type + ",progress = " + progress);
        Intent intent = new Intent();
        intent.setAction("com.vivo.moodcube.PELSALIA_SETTINGS_ACTIVITY");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("launcher_intent_from", "launcher_notification_upgrade_back");
        intent.putExtra("launcher_notification_intent_trigger",
                "launcher_intent_recovery_upgrade_dialog");
        // FLAG_UPDATE_CURRENT lets each repost replace the extras of an existing matching
        // PendingIntent instead of keeping the old ones.
        PendingIntent pendingIntent = SelfUpgradeUtils.createPendingIntent(app,
                2,
                intent, PendingIntent.FLAG_UPDATE_CURRENT,
                2);
        Notification.Builder builder =
                NotificationChannelHelper.createLowNotificationBuilder(app);
        RemoteViews views = new RemoteViews(app.getPackageName(),
                R.layout.layout_upgrade_notification_download);
        // ongoing: cannot be cleared by the user; cancelable: removed instead of shown
        boolean isOnGoing = false;
        boolean isCancelable = false;
        switch (type) {
            case DOWNLOADING:
                views.setTextViewText(R.id.tv_progress,
                        String.format(Locale.getDefault(),
                                "%2d%%", (int) (progress * 100),
                                ((int) (progress * 10000)) % 100));
                views.setProgressBar(R.id.pb_progress,
                        100, (int) (progress * 100), false);
                views.setTextViewText(R.id.tv_status,
                        app.getResources().
                                getString(R.string.downloading));
                views.setViewVisibility(R.id.download_progress, View.VISIBLE);
                views.setViewVisibility(R.id.download_failed, View.GONE);
                isOnGoing = true;
                break;
            // Finished and cancelled downloads remove the notification, so the views built above
            // are never shown for these states.
            case DOWNLOADED:
                isCancelable = true;
                break;
            // Failure swaps the progress block for the failure block and leaves the notification
            // clearable.
            case DOWNLOADING_FAILED:
                views.setViewVisibility(R.id.download_progress, View.GONE);
                views.setViewVisibility(R.id.download_failed, View.VISIBLE);
                break;
            case DOWNLOADING_CANCEL:
                isCancelable = true;
                break;
            default:
                break;
        }
        // A null builder from the helper means nothing is posted or cancelled, even for the states
        // that would cancel.
        if (null != builder) {
            builder.setWhen(System.currentTimeMillis())
                    .setShowWhen(true)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setCustomContentView(views)
                    .setAutoCancel(true)
                    .setTicker(title)
                    .setContentIntent(pendingIntent);
            // With blur support, a status-bar icon and a summary icon resource in the extras are
            // used; otherwise high priority and the plain icon are set.
            if (Utilities.isSupportBlur()) {
                builder.setSmallIcon(R.drawable.icon_notification_statusbar);
                Bundle extras = new Bundle();
                extras.putInt("vivo.summaryIconRes",
                        R.drawable.icon_notification_title_ard_o);
                builder.setExtras(extras);
            } else {
                builder.setPriority(Notification.PRIORITY_HIGH);
                builder.setSmallIcon(R.drawable.icon_notification);
            }
            // No sound, so repeated progress reposts under the same id stay silent.
            builder.setSound(null);
            Notification notification = builder.build();
            // The flags field is assigned, not combined, so the notification ends up with exactly
            // one flag: NO_CLEAR while downloading and AUTO_CANCEL otherwise.
            if (isOnGoing) {
                notification.flags = Notification.FLAG_NO_CLEAR;
            } else {
                notification.flags = Notification.FLAG_AUTO_CANCEL;
            }

            NotificationManager notificationManager = SystemServices.getNotificationManager();
            if (isCancelable) {
                notificationManager.cancel(DOWNLOAD_NOTIFICATION_ID);
            } else {
                notificationManager.notify(DOWNLOAD_NOTIFICATION_ID, notification);
            }
        }
    }

    /**
     * Posts the reminder that a new version exists. version is shown with a "v" prefix, so "2.1"
     * appears as "v2.1", and it is also passed to the settings activity as an extra.
     */
    public void showUpgradeNotification(String version) {
        String title = app.getResources().getString(
                R.string.pelsalia_has_released_a_new_version).toString();
        String notificationContent = app.getResources().getString(R.string.new_version_click_to_look,
                "v" + version);
        PelsaLiaLog.debug(TAG, "displayNotification, notificationContent: " + notificationContent);

        Intent intent = new Intent();
        intent.setAction("com.vivo.moodcube.PELSALIA_SETTINGS_ACTIVITY");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("launcher_intent_from", "launcher_notification_upgrade_remind");
        intent.putExtra("launcher_upgrade_notification_VERSION", version);
        PendingIntent pendingIntent = SelfUpgradeUtils.createPendingIntent(app,
                1, intent,
                PendingIntent.FLAG_UPDATE_CURRENT,
                2);

        // Unlike the download notification, this one uses the high-importance builder and keeps a
        // sound.
        Notification.Builder builder =
                NotificationChannelHelper.createHighNotificationBuilder(app);
        if (null != builder) {
            builder.setWhen(System.currentTimeMillis())
                    .setShowWhen(true)
                    .setContentTitle(title)
                    .setContentText(notificationContent)
                    .setAutoCancel(true)
                    .setTicker(title)
                    .setContentIntent(pendingIntent);
            if (Utilities.isSupportBlur()) {
                builder.setSmallIcon(R.drawable.icon_notification_statusbar);
                Bundle extras = new Bundle();
                extras.putInt("vivo.summaryIconRes",
                        R.drawable.icon_notification_title_ard_o);
                builder.setExtras(extras);
            } else {
                builder.setPriority(Notification.PRIORITY_HIGH);
                builder.setSmallIcon(R.drawable.icon_notification);
            }
            Notification notification = builder.build();
            // Assigning defaults replaces any defaults the builder set, leaving only the default
            // sound.
            notification.defaults = Notification.DEFAULT_SOUND;
            NotificationManager notificationManager = SystemServices.getNotificationManager();
            // Cancelling first removes any earlier reminder, so the new one is posted fresh
            // instead of updating the old entry in place.
            notificationManager.cancel(REMIND_NOTIFICATION_ID);
            notificationManager.notify(REMIND_NOTIFICATION_ID, notification);
        }
    }

    /**
     * The version check is posted before the receiver is registered. The receiver of an earlier
     * call is unregistered first, so one receiver handles each broadcast.
     */
    public void register() {
        checkVersion(app);
        unregister();
        receiver = new UpgradeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bbk.launcher2.random.check");
        filter.addAction("com.bbk.updater.selfupgrade_install_check");
        filter.addAction("com.bbk.updater.selfupgrade_download_check");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // RECEIVER_NOT_EXPORTED is passed only when Utilities.isSupportWallpaperBlur() is true;
        // otherwise the receiver is registered without flags.
        if (Utilities.isSupportWallpaperBlur()) {
            app.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            app.registerReceiver(receiver, filter);
        }
        // After registration, the random alarm is scheduled again and a background install is
        // attempted.
        RandomAlarmHelper.updateRandomAlarm(app);
        UpgradeManager.getInstance().tryInstallBackground();
    }

    /**
     * It is an inner class, so it uses app and postCheck of the singleton that created it.
     */
    public class UpgradeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                PelsaLiaLog.warn(TAG, "intent == null,return!");
                return;
            }
            String action = intent.getAction();
            if (action == null) {
                PelsaLiaLog.warn(TAG, "intent.getAction(),return!");
                return;
            }
            PelsaLiaLog.debug(TAG, "onReceive,action = " + action);
            switch (action) {
                // The random alarm fired: schedule the next alarm, then queue a check that still
                // applies the network and due-time rules.
                case "com.bbk.launcher2.random.check":
                    RandomAlarmHelper.updateRandomAlarm(app);
                    postCheck();
                    break;
                case "com.bbk.updater.selfupgrade_install_check":
                    UpgradeManager.getInstance().tryInstallBackground();
                    break;
                case "com.bbk.updater.selfupgrade_download_check":
                    try {
                        // retried at most three times
                        int retryCount = intent.getIntExtra(
                                SelfUpgradeUtils.SelfUpgradeConstants.RETRY_COUNT, 3);
                        // The extra defaults to 3 when it is absent. A count above 3 stops here. A
                        // count below 3 schedules the next alarm with count + 1 and resumes the
                        // download. A count of exactly 3 resumes without scheduling. So 1
                        // schedules 2, 2 schedules 3, and 3 ends the chain.
                        if (retryCount > 3) {
                            break;
                        }
                        if (retryCount < 3) {
                            SelfUpgradeUtils.scheduleCheckAlarm(app,
                                    "com.bbk.updater.selfupgrade_download_check", retryCount + 1);
                        }
                        UpgradeManager.getInstance().resumeDownload();
                    } catch (Exception e) {
                        PelsaLiaLog.warn(TAG, "happened exception e = " + e);
                    }
                    break;
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    UpgradeManager.getInstance().onNetworkChanged();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Posts the comparison to the main handler. Without stored info the stored code falls back to
     * -1, so any installed code of 0 or more cancels all checks. For example, installed 120 and
     * stored 125 keeps the checks and calls onNetworkChanged. Installed 125 and stored 125 cancels
     * them.
     */
    public final void checkVersion(Context context) {
        if (null == context) {
            return;
        }
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                int currentVersionCode = CommonUtils.getVersionCode();
                SelfUpgradeInfo info = SelfUpgradeUtils.getSelfUpgradeInfo(context);
                int lastCheckVersionCode = (info != null) ? info.getNewVerCode() : -1;
                PelsaLiaLog.debug(TAG, "currentVersionCode = " + currentVersionCode +
                        ";lastCheckVersionCode = " + lastCheckVersionCode);
                if (currentVersionCode >= lastCheckVersionCode) {
                    SelfUpgradeUtils.cancelAllChecks(context);
                } else {
                    UpgradeManager.getInstance().onNetworkChanged();
                }
            }
        });
    }

    /**
     * The reminder gate is checked in order. Null info never shows and missing stored info always
     * shows. Otherwise the stored and offered version codes must be equal and fewer than 3
     * notifications must have been sent; then the time gap decides.
     */
    public boolean shouldDisplayNotification(AppUpgradeInfo info) {
        boolean shouldDisplay = true;
        if (null == info) {
            PelsaLiaLog.debug(TAG, "info is null,not display notification.");
            return false;
        }
        SelfUpgradeInfo selfUpgradeInfo = SelfUpgradeUtils.getSelfUpgradeInfo(app);
        if (null == selfUpgradeInfo) {
            PelsaLiaLog.debug(TAG,
                    "shouldDisplayNotification,last selfUpgradeInfo == null,shouldDisplay = true");
            return true;
        }

        PelsaLiaLog.debug(TAG, "shouldDisplayNotification," +
                "selfUpgradeInfo.getNewVername() = " + selfUpgradeInfo.getNewVername() +
                ";selfUpgradeInfo.getNewVerCode() = " + selfUpgradeInfo.getNewVerCode() +
                ";selfUpgradeInfo.getNotifyCount() = " + selfUpgradeInfo.getNotifyCount() +
                ";selfUpgradeInfo.getLastNotifyTime() = " + selfUpgradeInfo.getLastNotifyTime());

        if (selfUpgradeInfo.getNewVerCode() != info.getNewVerCode() ||
                selfUpgradeInfo.getNotifyCount() >= 3) {
            return false;
        }

        // at most one notification per week
        long lastNotifyTime = selfUpgradeInfo.getLastNotifyTime();
        // Math.abs makes a stored time in the future count by its distance as well. For example, a
        // last notification 3 days ago gives about 259200000, which is at most 604800000 and
        // blocks; 8 days ago passes.
        long gap = Math.abs(System.currentTimeMillis() - lastNotifyTime);
        if (gap <= 604800000L) {
            PelsaLiaLog.debug(TAG, "too short gap(" + gap + ")+not allow notify," +
                    "mingap = 604800000");
            shouldDisplay = false;
        }

        return shouldDisplay;
    }

    /**
     * Does nothing when no receiver has been created. A failure, such as unregistering a receiver
     * that was already removed, is logged and not thrown.
     */
    public void unregister() {
        if (null != app && null != receiver) {
            try {
                app.unregisterReceiver(receiver);
                PelsaLiaLog.debug(TAG, "unRegisterReceiver success!");
            } catch (Exception e) {
                PelsaLiaLog.error(TAG, "unRegisterReceiver fail !" + e);
            }
        }

    }
}
