/*
 * Runs the app's own upgrade cycle through the upgrade client: checking for a new version,
 * downloading the APK and installing it. There are two paths. In the user path, checkUpgradeByUser
 * builds a dialog and sends results to mCheckUpgradeListenerByUser, and the dialog's buttons then
 * call downloadByUser and install with the ...ByUser listeners. In the automatic path,
 * autoCheckUpgrade, network changes and resumeDownload use mCheckUpgradeListener,
 * mDownloadListener and mInstallListener, and choose by upgrade level whether to notify, download
 * or install silently. Both paths share mUpgradeInfo, the dialog fields and the upgrade record
 * stored through SelfUpgradeUtils. Most follow-up work is posted to the shared MainHandler, so it
 * runs in posting order.
 */
package app.pelsalia.util;

import app.imagecache.PrefsHelper;
import app.imagecache.PelsaLiaLog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.torviria.widget.dialog.d_2;
import com.vivo.identifier.IdentifierManager;
import com.vivo.moodcube.MoodCubeApplication;
import com.vivo.moodcube.R;
import com.vivo.moodcube.upgradeopen.SelfUpgradeInfo;
import com.vivo.upgrade.library.VivoUpgradeClient;
import com.vivo.upgrade.library.callback.OnCheckUpgradeListener;
import com.vivo.upgrade.library.callback.OnDownloadListener;
import com.vivo.upgrade.library.callback.OnInstallListener;
import com.vivo.upgrade.library.data.AppUpgradeInfo;
import com.vivo.upgrade.library.data.Identifier;

import java.lang.ref.WeakReference;

import app.imagecache.MainHandler;

/**
 * Used as one instance per process, obtained through getInstance. Creating it registers the
 * upgrade client, so construction has a side effect.
 */
public final class UpgradeManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * before construction has finished.
     */
    public static volatile UpgradeManager sInstance;
    /**
     * Held weakly so the manager does not keep the caller's callback alive. get() can return null
     * after collection, which is why mCheckUpgradeListenerByUser null-checks the result.
     */
    public WeakReference mCallbackRef;
    /**
     * Set together with mUpgradeDialog in checkUpgradeByUser and replaced on every user check.
     * Both stay null until the first user check, and the user listeners and button handlers call
     * this view without a null check.
     */
    public UpgradeDialog mUpgradeDialogView;
    /**
     * The dialog built by mUpgradeDialogView. The handler message, downloadByUser and
     * mNetChangedRunnable test it for null before touching the dialog.
     */
    public d_2 mUpgradeDialog;
    /**
     * Last state sent to the download notification. Together with mLastProgress it lets
     * updateDownloadNotification skip redundant updates.
     */
    public AutoUpgradeManager.DownloadState mLastDownloadState;
    /**
     * Holds the context passed to checkUpgradeByUser, weakly, so an activity can still be
     * collected.
     */
    public WeakReference mContextRef = null;
    /**
     * A private copy made by copyUpgradeInfo from every check result whose info is non-null. It
     * feeds the dialog text, the level used on button clicks and the level-2 notification choice
     * in mDownloadListener.
     */
    public AppUpgradeInfo mUpgradeInfo = null;
    /**
     * Turned on only when the user sends a running download to the background, and turned off by
     * cancelDownload. While it is false, updateDownloadNotification does nothing.
     */
    public boolean mShowDownloadNotification = false;
    public float mLastProgress = 0.0f;
    /**
     * Supplies the GUID the upgrade client asks for. The value is looked up on each call with the
     * application context rather than cached.
     */
    public Identifier mIdentifier = new Identifier() {
        @Override
        public String getGuid() {
            String strGuId = IdentifierManager.getGUID(UpgradeManager.this.getAppContext());
            return strGuId;
        }
    };

    /**
     * Handler bound to the main looper, so dialog and Toast work posted here runs on the UI
     * thread. Message what=1 comes from checkUpgradeByUser when the device is offline and
     * isRecover is true. It reopens the dialog in the failed state so the user can retry.
     */
    public final Handler mMainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The message is ignored until a user check has built a dialog.
            if (msg.what == 1 && UpgradeManager.this.mUpgradeDialog != null) {
                // Text is refilled only when an earlier check left info. Otherwise the dialog
                // keeps whatever it already showed.
                if (UpgradeManager.this.mUpgradeInfo != null) {
                    UpgradeManager.this.mUpgradeDialogView.setVersion(UpgradeManager.this.mUpgradeInfo.getNewVerName());
                    UpgradeManager.this.mUpgradeDialogView.setAppSize(UpgradeManager.this.mUpgradeInfo.getApkSize());
                    UpgradeManager.this.mUpgradeDialogView.setContent(UpgradeManager.this.mUpgradeInfo.getUpdateContent());
                }
                // DOWNLOADING_FAILED makes the positive button call downloadByUser again, and the
                // negative button cancel and dismiss.
                UpgradeManager.this.mUpgradeDialogView.setState(UpgradeDialog.UpgradeState.DOWNLOADING_FAILED);
                UpgradeManager.this.mUpgradeDialog.show();
            }
        }
    };

    /**
     * Installs a downloaded APK silently only when the stored record exists, its level counts as
     * important and its status is 200. Status 200 is what the download-success and
     * dealCodeDownloaded paths store. Otherwise the run does nothing.
     */
    public final Runnable mTryInstallBackgroundRunnable = new Runnable() {
        @Override
        public void run() {
            SelfUpgradeInfo selfInfo = SelfUpgradeUtils.getSelfUpgradeInfo(UpgradeManager.this.getAppContext());
            PelsaLiaLog.debug("PelsaLia.UpgradeSDKManager", "mTryInstallBackgroundRunnable...selfUpgradeInfo = " + selfInfo);
            if (selfInfo != null && SelfUpgradeUtils.isImportantLevel(selfInfo.getLevel()) && selfInfo.getApkStatus() == 200) {
                // Uses the automatic install listener with 101 and true, the same arguments as the
                // other silent installs.
                SelfUpgradeUtils.install(UpgradeManager.this.getAppContext(), UpgradeManager.this.mInstallListener, 101, true);
            }
        }
    };

    /**
     * The positive button's action depends on the dialog's current state, so one button serves as
     * update, install, retry, background and free-space.
     */
    public final View.OnClickListener mPositiveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (UpgradeManager.this.mUpgradeDialogView.getState()) {
                case NORMAL:
                    PelsaLiaLog.debug("PelsaLia.UpgradeSDKManager", "onclick update now...");
                    // In NORMAL state the dialog was shown by mCheckUpgradeListenerByUser right
                    // after copyUpgradeInfo, so mUpgradeInfo holds that check's info.
                    UpgradeManager.this.downloadByUser(UpgradeManager.this.mUpgradeInfo.getLevel());
                    return;
                case DOWNLOADED:
                    PelsaLiaLog.debug("PelsaLia.UpgradeSDKManager", "onclick install now...");
                    // The install is posted while the dismiss runs at once, so the dialog closes
                    // before the install starts. The user install listener, 102 and false mark
                    // this as a user install, unlike the automatic 101 and true.
                    MainHandler.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            SelfUpgradeUtils.install(UpgradeManager.this.getAppContext(), UpgradeManager.this.mInstallListenerByUser, 102, false);
                        }
                    });
                    UpgradeManager.this.dismissUpgradeDialogSafely(UpgradeManager.this.mUpgradeDialog, "click install");
                    return;
                case DOWNLOADING_FAILED:
                    PelsaLiaLog.debug("PelsaLia.UpgradeSDKManager", "onclick retry download now...");
                    UpgradeManager.this.downloadByUser(UpgradeManager.this.mUpgradeInfo.getLevel());
                    return;
                // Turning the flag on sends later progress and results from
                // mDownloadListenerByUser to the notification instead of the dismissed dialog.
                case DOWNLOADING:
                    PelsaLiaLog.debug("PelsaLia.UpgradeSDKManager", "onclick background download now..");
                    UpgradeManager.this.dismissUpgradeDialogSafely(UpgradeManager.this.mUpgradeDialog, "click background update");
                    UpgradeManager.this.mShowDownloadNotification = true;
                    return;
                case CANNOT_DOWNLOAD_NO_STORAGE:
                    // Opens another package's storage-management screen. FLAG_ACTIVITY_NEW_TASK is
                    // required because the start uses the application context, not an activity.
                    Intent intent = new Intent("com.iqoo.secure.action.SPACE_MANAGER");
                    intent.setPackage("com.iqoo.secure");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    UpgradeManager.this.getAppContext().startActivity(intent);
                    return;
                default:
                    return;
            }
        }
    };

    /**
     * Plain states only close the dialog. In the two download states the download is cancelled
     * first, so the client stops and the notification, if one is showing, is marked cancelled.
     */
    public final View.OnClickListener mNegativeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (UpgradeManager.this.mUpgradeDialogView.getState()) {
                case NORMAL:
                case DOWNLOADED:
                case CANNOT_DOWNLOAD_NO_STORAGE:
                    UpgradeManager.this.mUpgradeDialog.dismiss();
                    return;
                case DOWNLOADING_FAILED:
                case DOWNLOADING:
                    UpgradeManager.this.cancelDownload();
                    UpgradeManager.this.mUpgradeDialog.dismiss();
                    return;
                default:
                    return;
            }
        }
    };

    /**
     * Runs after a connectivity change, coalesced by onNetworkChanged. It does nothing while
     * offline. When a self-check is due it runs a full automatic check. Otherwise it resumes a
     * stored download whose status is 201.
     */
    public final Runnable mNetChangedRunnable = new Runnable() {
        @Override
        public void run() {
            if (CommonUtils.isNetworkConnected(UpgradeManager.this.getAppContext())) {
                if (SelfUpgradeUtils.needSelfCheck(UpgradeManager.this.getAppContext())) {
                    UpgradeManager.getInstance().autoCheckUpgrade();
                    return;
                }
                SelfUpgradeInfo selfInfo = SelfUpgradeUtils.getSelfUpgradeInfo(UpgradeManager.this.getAppContext());
                if (selfInfo != null && selfInfo.getApkStatus() == 201) {
                    // An open dialog means the user path owns the download, so the automatic
                    // download is skipped rather than run alongside it.
                    if (UpgradeManager.this.mUpgradeDialog != null && UpgradeManager.this.mUpgradeDialog.isShowing()) {
                        PelsaLiaLog.debug("PelsaLia.UpgradeSDKManager", "mNetChangedRunnable,but mUpgradeDialog isShowing,dont autoDownload!");
                        return;
                    }
                    // Same mapping as autoDownload: forced levels use upgrade type 3 and all
                    // others use 1.
                    int upgradeType = !SelfUpgradeUtils.isForcedLevel(selfInfo.getLevel()) ? 1 : 3;
                    SelfUpgradeUtils.startDownload(UpgradeManager.this.getAppContext(), upgradeType, UpgradeManager.this.mDownloadListener, true);
                }
            }
        }
    };

    /**
     * Handles the result of a user-started check, shows the dialog or a Toast, and reports to the
     * caller's weakly held callback.
     */
    public final OnCheckUpgradeListener mCheckUpgradeListenerByUser = new OnCheckUpgradeListener() {
        @Override
        public void onCheckUpgrade(int code, AppUpgradeInfo appUpgradeInfo) {
            UpgradeCallback callback = null;
            if (UpgradeManager.this.mCallbackRef != null) {
                callback = (UpgradeCallback) UpgradeManager.this.mCallbackRef.get();
            }
            if (callback != null) {
                // onCheckFinished is called before any result is checked, so a live callback hears
                // that the check ended even when it failed.
                callback.onCheckFinished();
            }
            PelsaLiaLog.debug("PelsaLia.UpgradeSDKManager", "onCheckUpgradeByUser code: " + code + ", upgrade info: " + appUpgradeInfo);
            Thread.currentThread();
            // Null info means nothing usable came back, so only a short Toast is shown (duration 0
            // is Toast.LENGTH_SHORT).
            if (appUpgradeInfo == null) {
                Toast.makeText(UpgradeManager.this.getAppContext(), UpgradeManager.this.getAppContext().getString(R.string.net_failed_try_later), 0).show();
                return;
            }
            UpgradeManager.this.copyUpgradeInfo(appUpgradeInfo);
            // onUpdateAvailable(true) fires only when the offered version code is above the
            // installed one. For example, 120 against an installed 118 fires it, while 118 against
            // 118 does not.
            if (appUpgradeInfo.getNewVerCode() > CommonUtils.getVersionCode() && callback != null) {
                callback.onUpdateAvailable(true);
            }
            // The dialog text is filled before the switch, so whichever state is shown below
            // carries this check's name, version, notes and size.
            UpgradeManager.this.mUpgradeDialogView.setTitle(appUpgradeInfo.getPackageName());
            UpgradeManager.this.mUpgradeDialogView.setVersion(appUpgradeInfo.getNewVerName());
            UpgradeManager.this.mUpgradeDialogView.setContent(appUpgradeInfo.getUpdateContent());
            UpgradeManager.this.mUpgradeDialogView.setAppSize(appUpgradeInfo.getApkSize());
            switch (code) {
                // On success the record is stored with status 100 and the dialog opens in NORMAL,
                // where the positive button starts downloadByUser.
                case 0:
                    UpgradeManager.this.saveUpgradeInfo(appUpgradeInfo, 100);
                    PelsaLiaLog.debug("PelsaLia.UpgradeSDKManager", "upgrade check success...upgradeLevel = " + appUpgradeInfo.getLevel());
                    UpgradeManager.this.mUpgradeDialogView.setState(UpgradeDialog.UpgradeState.NORMAL);
                    UpgradeManager.this.showUpgradeDialogSafely(UpgradeManager.this.mUpgradeDialog);
                    return;
                case 1:
                    PelsaLiaLog.debug("PelsaLia.UpgradeSDKManager", "parameter error.");
                    return;
                case 2:
                    PelsaLiaLog.debug("PelsaLia.UpgradeSDKManager", "current is newest version.");
                    Toast.makeText(UpgradeManager.this.getAppContext(), UpgradeManager.this.getAppContext().getResources().getText(R.string.already_newest_version), 0).show();
                    // Already up to date, so any scheduled checks are cancelled.
                    UpgradeManager.this.handleNewestVersion();
                    return;
                case 3:
                    PelsaLiaLog.debug("PelsaLia.UpgradeSDKManager", "network error.");
                    Toast.makeText(UpgradeManager.this.getAppContext(), UpgradeManager.this.getAppContext().getString(R.string.net_failed_try_later), 0).show();
                    return;
                case 4:
                    PelsaLiaLog.debug("PelsaLia.UpgradeSDKManager", "no INTERNET or ACCESS_NETWORK_STATE permission.");
                    return;
                case 5:
                    PelsaLiaLog.debug("PelsaLia.UpgradeSDKManager", "upgrade checking.");
                    return;
                case 6:
                    PelsaLiaLog.debug("PelsaLia.UpgradeSDKManager", "upgrade downloading.");
                    // The client is already downloading, so the dialog opens in the DOWNLOADING
                    // state.
                    UpgradeManager.this.showDownloadingDialog(appUpgradeInfo);
                    return;
                case 7:
                    PelsaLiaLog.debug("PelsaLia.UpgradeSDKManager", "upgrade downloaded");
                    // Already downloaded, so the record is stored with status 200 and the dialog
                    // opens in DOWNLOADED, where the positive button installs.
                    UpgradeManager.this.saveUpgradeInfo(appUpgradeInfo, 200);
                    UpgradeManager.this.mUpgradeDialogView.setState(UpgradeDialog.UpgradeState.DOWNLOADED);
                    UpgradeManager.this.showUpgradeDialogSafely(UpgradeManager.this.mUpgradeDialog);
                    return;
                default:
                    return;
            }
        }
    };

    /**
     * Handles the result of an automatic check. There is no dialog here: results lead only to
     * stored status, notifications, downloads or silent installs. Null info is logged and
     * otherwise ignored.
     */
    public final OnCheckUpgradeListener mCheckUpgradeListener = new OnCheckUpgradeListener() {
        @Override
        public void onCheckUpgrade(int code, AppUpgradeInfo appUpgradeInfo) {
            PelsaLiaLog.debug("PelsaLia.UpgradeSDKManager", "onCheckUpgrade code: " + code + ", upgrade info: " + appUpgradeInfo);
            if (appUpgradeInfo != null) {
                UpgradeManager.this.copyUpgradeInfo(appUpgradeInfo);
                switch (code) {
                    case 0:
                        int upgradeLevel = appUpgradeInfo.getLevel();
                        PelsaLiaLog.debug("PelsaLia.UpgradeSDKManager", "upgrade check success...upgradeLevel = " + upgradeLevel);
                        // The result is only a notification when the level is normal, when
                        // getSelfUpgradeWlanAuto(1) is not 1, or when low power mode is on. Only
                        // the branches below download without asking. Levels 3 and 6 end in
                        // normalUpgrade too, and any unlisted level does nothing.
                        if (UpgradeManager.isNormalUpgradeLevel(upgradeLevel) || PrefsHelper.getSelfUpgradeWlanAuto(1) != 1 || SelfUpgradeUtils.isLowPowerMode(UpgradeManager.this.getAppContext())) {
                            UpgradeManager.this.normalUpgrade(appUpgradeInfo);
                            return;
                        } else if (UpgradeManager.isDownloadThenNotifyLevel(upgradeLevel) || UpgradeManager.isAutoInstallLevel(upgradeLevel)) {
                            UpgradeManager.this.autoDownload(appUpgradeInfo, UpgradeManager.this.mDownloadListener);
                            return;
                        } else if (UpgradeManager.isBackgroundInstallLevel(upgradeLevel)) {
                            UpgradeManager.this.autoDownload(appUpgradeInfo, UpgradeManager.this.mDownloadListener);
                            return;
                        } else if (UpgradeManager.isForceUpgradeInWifiLevel(upgradeLevel)) {
                            UpgradeManager.this.forceUpgradeInWifi(appUpgradeInfo);
                            return;
                        } else {
                            if (UpgradeManager.isForceUpgradeInAnyNetworkLevel(upgradeLevel)) {
                                UpgradeManager.this.forceUpgradeInAnyNetwork(appUpgradeInfo);
                                return;
                            }
                            return;
                        }
                    case 1:
                        PelsaLiaLog.debug("PelsaLia.UpgradeSDKManager", "parameter error.");
                        return;
                    case 2:
                        PelsaLiaLog.debug("PelsaLia.UpgradeSDKManager", "current is newest version.");
                        UpgradeManager.this.handleNewestVersion();
                        return;
                    case 3:
                        PelsaLiaLog.debug("PelsaLia.UpgradeSDKManager", "network error.");
                        return;
                    case 4:
                        PelsaLiaLog.debug("PelsaLia.UpgradeSDKManager", "no INTERNET or ACCESS_NETWORK_STATE permission.");
                        return;
                    case 5:
                        PelsaLiaLog.debug("PelsaLia.UpgradeSDKManager", "upgrade checking.");
                        return;
                    case 6:
                        PelsaLiaLog.debug("PelsaLia.UpgradeSDKManager", "upgrade downloading.");
                        // The client reports a download in progress. dealCodeDownloading restarts
                        // or continues it through SelfUpgradeUtils and stores the level.
                        UpgradeManager.this.dealCodeDownloading(appUpgradeInfo);
                        return;
                    case 7:
                        PelsaLiaLog.debug("PelsaLia.UpgradeSDKManager", "upgrade downloaded");
                        // The APK is already downloaded. dealCodeDownloaded stores status 200 and
                        // then installs or notifies by level.
                        UpgradeManager.this.dealCodeDownloaded(appUpgradeInfo);
                        return;
                    default:
                        return;
                }
            }
        }
    };

    /**
     * Download listener for the automatic path. Results only touch the stored status and the
     * notification, and progress is only logged.
     */
    public final OnDownloadListener mDownloadListener = new OnDownloadListener() {
        public float progress = 0.0f;

        @Override
        public void onApkDownload(int code, String filePath) {
            PelsaLiaLog.info("PelsaLia.UpgradeSDKManager", "onApkDownload code: " + code + ", filePath: " + filePath);
            switch (code) {
                case 0:
                    PelsaLiaLog.info("PelsaLia.UpgradeSDKManager", "onApkDownload CODE_SUCCESS");
                    // Work on success is posted to the shared handler so it runs in order with the
                    // other posted upgrade work.
                    MainHandler.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // A notification is shown only for level 2 and only when
                            // AutoUpgradeManager allows it. The notify count is then raised
                            // through SelfUpgradeUtils.
                            if (UpgradeManager.this.mUpgradeInfo != null && UpgradeManager.isDownloadThenNotifyLevel(UpgradeManager.this.mUpgradeInfo.getLevel()) && AutoUpgradeManager.getInstance().shouldDisplayNotification(UpgradeManager.this.mUpgradeInfo)) {
                                AutoUpgradeManager.getInstance().showUpgradeNotification(UpgradeManager.this.mUpgradeInfo.getNewVerName());
                                SelfUpgradeUtils.updateNotifyCount(UpgradeManager.this.getAppContext());
                            }
                            // Status 200 is stored before the install starts, so if the install
                            // does not finish, a later tryInstallBackground still finds a
                            // downloaded APK to install.
                            SelfUpgradeUtils.updateApkStatus(UpgradeManager.this.getAppContext(), 200);
                            SelfUpgradeUtils.install(UpgradeManager.this.getAppContext(), UpgradeManager.this.mInstallListener, 101, true);
                        }
                    });
                    return;
                case 1:
                    PelsaLiaLog.info("PelsaLia.UpgradeSDKManager", "onApkDownload CODE_PARAM_ERROR");
                    return;
                case 2:
                    PelsaLiaLog.info("PelsaLia.UpgradeSDKManager", "onApkDownload CODE_NETWORK_FAILED");
                    return;
                case 3:
                    PelsaLiaLog.info("PelsaLia.UpgradeSDKManager", "onApkDownload CODE_NO_PERMISSION");
                    return;
                case 4:
                    PelsaLiaLog.info("PelsaLia.UpgradeSDKManager", "onApkDownload CODE_UPGRADE_INFO_EMPTY");
                    return;
                case 5:
                    PelsaLiaLog.info("PelsaLia.UpgradeSDKManager", "onApkDownload CODE_CHECK_UPGRADING");
                    return;
                case 6:
                    PelsaLiaLog.info("PelsaLia.UpgradeSDKManager", "onApkDownload CODE_DOWNLOADING");
                    return;
                case 7:
                    PelsaLiaLog.info("PelsaLia.UpgradeSDKManager", "onApkDownload CODE_DISK_NOT_ENOUGH");
                    return;
                case 8:
                    PelsaLiaLog.info("PelsaLia.UpgradeSDKManager", "onApkDownload CODE_IO_EXCEPTION");
                    return;
                case 9:
                    PelsaLiaLog.info("PelsaLia.UpgradeSDKManager", "onApkDownload CODE_CANCELED");
                    return;
                case 10:
                    PelsaLiaLog.info("PelsaLia.UpgradeSDKManager", "onApkDownload CODE_UNKNOWN");
                    MainHandler.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // Status 202 is one of the two statuses, with 100, that resumeDownload
                            // accepts for restarting the automatic download.
                            SelfUpgradeUtils.updateApkStatus(UpgradeManager.this.getAppContext(), 202);
                        }
                    });
                    return;
                default:
                    return;
            }
        }

        @Override
        public void onProgress(float progress) {
            // Logs only when progress has moved by at least 0.01 since the last logged value. For
            // example, after 0.50, a value of 0.505 is skipped and 0.52 is logged. This field
            // belongs to this listener alone.
            if (!(Math.abs(progress - this.progress) < 0.01d)) {
                PelsaLiaLog.info("PelsaLia.UpgradeSDKManager", "download progress: " + progress);
                this.progress = progress;
            }
        }
    };

    /**
     * Download listener for the user path. It drives both the dialog and, once the user has sent
     * the download to the background, the notification.
     */
    public final OnDownloadListener mDownloadListenerByUser = new OnDownloadListener() {
        public float progress = 0.0f;

        @Override
        public void onApkDownload(int code, String filePath) {
            PelsaLiaLog.info("PelsaLia.UpgradeSDKManager", "onApkDownload code: " + code + ", filePath: " + filePath);
            switch (code) {
                case 0:
                    PelsaLiaLog.info("PelsaLia.UpgradeSDKManager", "onApkDownload CODE_SUCCESS");
                    // The notification is marked downloaded and the dialog is dismissed at once,
                    // while the status write and user install are posted to run afterward.
                    UpgradeManager.this.updateDownloadNotification(0.0f, AutoUpgradeManager.DownloadState.DOWNLOADED);
                    MainHandler.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            SelfUpgradeUtils.updateApkStatus(UpgradeManager.this.getAppContext(), 200);
                            SelfUpgradeUtils.install(UpgradeManager.this.getAppContext(), UpgradeManager.this.mInstallListenerByUser, 102, false);
                        }
                    });
                    UpgradeManager.this.dismissUpgradeDialogSafely(UpgradeManager.this.mUpgradeDialog, "mDownloadListenerByUser,CODE_SUCCESS");
                    return;
                case 1:
                    PelsaLiaLog.info("PelsaLia.UpgradeSDKManager", "onApkDownload CODE_PARAM_ERROR");
                    return;
                case 2:
                    PelsaLiaLog.info("PelsaLia.UpgradeSDKManager", "onApkDownload CODE_NETWORK_FAILED");
                    // Network and IO failures both reopen the dialog in DOWNLOADING_FAILED, so the
                    // positive button retries, and the failure is also sent to the notification.
                    UpgradeManager.this.mUpgradeDialogView.setState(UpgradeDialog.UpgradeState.DOWNLOADING_FAILED);
                    UpgradeManager.this.showUpgradeDialogSafely(UpgradeManager.this.mUpgradeDialog);
                    UpgradeManager.this.updateDownloadNotification(0.0f, AutoUpgradeManager.DownloadState.DOWNLOADING_FAILED);
                    return;
                case 3:
                    PelsaLiaLog.info("PelsaLia.UpgradeSDKManager", "onApkDownload CODE_NO_PERMISSION");
                    return;
                case 4:
                    PelsaLiaLog.info("PelsaLia.UpgradeSDKManager", "onApkDownload CODE_UPGRADE_INFO_EMPTY");
                    return;
                case 5:
                    PelsaLiaLog.info("PelsaLia.UpgradeSDKManager", "onApkDownload CODE_CHECK_UPGRADING");
                    return;
                case 6:
                    PelsaLiaLog.info("PelsaLia.UpgradeSDKManager", "onApkDownload CODE_DOWNLOADING");
                    // The client reports it is already downloading, so the dialog shows the
                    // DOWNLOADING state with its progress.
                    UpgradeManager.this.mUpgradeDialogView.setState(UpgradeDialog.UpgradeState.DOWNLOADING);
                    UpgradeManager.this.showUpgradeDialogSafely(UpgradeManager.this.mUpgradeDialog);
                    return;
                case 7:
                    PelsaLiaLog.info("PelsaLia.UpgradeSDKManager", "onApkDownload CODE_DISK_NOT_ENOUGH");
                    return;
                case 8:
                    PelsaLiaLog.info("PelsaLia.UpgradeSDKManager", "onApkDownload CODE_IO_EXCEPTION");
                    UpgradeManager.this.mUpgradeDialogView.setState(UpgradeDialog.UpgradeState.DOWNLOADING_FAILED);
                    UpgradeManager.this.showUpgradeDialogSafely(UpgradeManager.this.mUpgradeDialog);
                    UpgradeManager.this.updateDownloadNotification(0.0f, AutoUpgradeManager.DownloadState.DOWNLOADING_FAILED);
                    return;
                case 9:
                    PelsaLiaLog.info("PelsaLia.UpgradeSDKManager", "onApkDownload CODE_CANCELED");
                    // A cancel only updates the notification. The dialog was already dismissed by
                    // whatever caused the cancel.
                    UpgradeManager.this.updateDownloadNotification(0.0f, AutoUpgradeManager.DownloadState.DOWNLOADING_CANCEL);
                    return;
                case 10:
                    PelsaLiaLog.info("PelsaLia.UpgradeSDKManager", "onApkDownload CODE_UNKNOWN");
                    MainHandler.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            SelfUpgradeUtils.updateApkStatus(UpgradeManager.this.getAppContext(), 202);
                        }
                    });
                    return;
                default:
                    return;
            }
        }

        @Override
        public void onProgress(float progress) {
            // Each step of at least 0.01 updates the dialog's bar and is passed to the
            // notification, which updateDownloadNotification throttles further.
            if (!(Math.abs(progress - this.progress) < 0.01d)) {
                PelsaLiaLog.info("PelsaLia.UpgradeSDKManager", "download progress: " + progress);
                UpgradeManager.this.mUpgradeDialogView.setProgress(progress);
                UpgradeManager.this.updateDownloadNotification(progress, AutoUpgradeManager.DownloadState.DOWNLOADING);
                this.progress = progress;
            }
        }
    };

    /**
     * Result of an automatic install. On success it marks the upgrade as not user-driven, sets
     * strategy 1, stores status 300 and cancels all scheduled checks. On failure it only sets
     * strategy 0.
     */
    public final OnInstallListener mInstallListener = new OnInstallListener() {
        @Override
        public void onInstall(String packageName, boolean isSuccess) {
            PelsaLiaLog.debug("PelsaLia.UpgradeSDKManager", new StringBuilder().append("mInstallListener, onInstall, pacakge:").append(packageName).append(isSuccess ? " success." : " failed.").toString());
            if (isSuccess) {
                PrefsHelper.setSelfUpgradeLastIsByUser(false);
                PrefsHelper.setSelfUpgradeStrategy(1);
                SelfUpgradeUtils.updateApkStatus(UpgradeManager.this.getAppContext(), 300);
                SelfUpgradeUtils.cancelAllChecks(UpgradeManager.this.getAppContext());
                return;
            }
            PrefsHelper.setSelfUpgradeStrategy(0);
        }
    };

    /**
     * Result of a user install. On success it records that the user drove the upgrade and stores
     * status 300. Unlike mInstallListener, it leaves the strategy and scheduled checks alone and
     * does nothing on failure.
     */
    public final OnInstallListener mInstallListenerByUser = new OnInstallListener() {
        @Override
        public void onInstall(String packageName, boolean isSuccess) {
            PelsaLiaLog.debug("PelsaLia.UpgradeSDKManager", new StringBuilder().append("mInstallListenerByUser, onInstall, pacakge:").append(packageName).append(isSuccess ? " success." : " failed.").toString());
            if (isSuccess) {
                PrefsHelper.setSelfUpgradeLastIsByUser(true);
                SelfUpgradeUtils.updateApkStatus(UpgradeManager.this.getAppContext(), 300);
            }
        }
    };

    public UpgradeManager() {
        // The client is initialised with the application context and the GUID identifier before
        // any check or download call can reach it.
        VivoUpgradeClient.init(getAppContext(), this.mIdentifier);
        VivoUpgradeClient.setDebugMode(isDebugMode());
    }

    /**
     * Double-checked locking: the unsynchronized read makes later calls cheap, and the second
     * check inside the lock stops two threads that both saw null from building two clients.
     */
    public static UpgradeManager getInstance() {
        if (sInstance == null) {
            synchronized (UpgradeManager.class) {
                if (sInstance == null) {
                    sInstance = new UpgradeManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Each level predicate compares with one fixed number: 3 here, then 6, 1, 8, 2 and 7 below. No
     * two share a number, so at most one is true for a given level.
     */
    public static boolean isForceUpgradeInAnyNetworkLevel(int level) {
        return level == 3;
    }

    public static boolean isForceUpgradeInWifiLevel(int level) {
        return level == 6;
    }

    public static boolean isNormalUpgradeLevel(int level) {
        return level == 1;
    }

    public static boolean isBackgroundInstallLevel(int level) {
        return level == 8;
    }

    public static boolean isDownloadThenNotifyLevel(int level) {
        return level == 2;
    }

    public static boolean isAutoInstallLevel(int level) {
        return level == 7;
    }

    /**
     * Builds a new object holding only these six fields, so mUpgradeInfo does not share the
     * instance the client passed in. Any other fields keep their defaults.
     */
    public final void copyUpgradeInfo(AppUpgradeInfo appUpgradeData) {
        AppUpgradeInfo appUpgradeData2 = new AppUpgradeInfo();
        appUpgradeData2.setNewVerName(appUpgradeData.getNewVerName());
        appUpgradeData2.setNewVerCode(appUpgradeData.getNewVerCode());
        appUpgradeData2.setLevel(appUpgradeData.getLevel());
        appUpgradeData2.setPackageName(appUpgradeData.getPackageName());
        appUpgradeData2.setUpdateContent(appUpgradeData.getUpdateContent());
        appUpgradeData2.setApkSize(appUpgradeData.getApkSize());
        this.mUpgradeInfo = appUpgradeData2;
    }

    public final void cancelDownload() {
        // The order matters: the cancel notification is sent while mShowDownloadNotification is
        // still true. Clearing the flag first would suppress it.
        VivoUpgradeClient.cancelDownload();
        updateDownloadNotification(0.0f, AutoUpgradeManager.DownloadState.DOWNLOADING_CANCEL);
        this.mShowDownloadNotification = false;
    }

    /**
     * Restarts the automatic download only when the stored status is 100 or 202. The upgrade type
     * comes from the stored level, and false is passed where the network-change path passes true.
     */
    public void resumeDownload() {
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                SelfUpgradeInfo selfInfo = SelfUpgradeUtils.getSelfUpgradeInfo(UpgradeManager.this.getAppContext());
                if (selfInfo != null) {
                    int apkStatus = selfInfo.getApkStatus();
                    if (apkStatus == 100 || apkStatus == 202) {
                        SelfUpgradeUtils.startDownload(UpgradeManager.this.getAppContext(), SelfUpgradeUtils.getUpgradeType(selfInfo.getLevel()), UpgradeManager.this.mDownloadListener, false);
                    }
                }
            }
        });
    }

    public void tryInstallBackground() {
        // Removing the pending copy before posting folds repeated calls into one run.
        MainHandler.getHandler().removeCallbacks(this.mTryInstallBackgroundRunnable);
        MainHandler.getHandler().post(this.mTryInstallBackgroundRunnable);
    }

    // Only updates the notification after the user chose to download in the background.
    public final void updateDownloadNotification(float progress, AutoUpgradeManager.DownloadState status) {
        if (this.mShowDownloadNotification) {
            AutoUpgradeManager.DownloadState lastState = this.mLastDownloadState;
            // Sends an update when the state changes or progress has risen by at least 0.03 since
            // the last update. For example, after 0.40 DOWNLOADING, 0.42 is skipped and 0.45 is
            // sent. Lower progress in the same state is always skipped.
            if (lastState == null || lastState != status || !(progress - this.mLastProgress < 0.03d)) {
                AutoUpgradeManager.getInstance().showDownloadNotification(progress, status);
                this.mLastProgress = progress;
                this.mLastDownloadState = status;
            }
        }
    }

    /**
     * A null context ends the call. Only checkType 0 starts a check; any other type only logs.
     */
    public void checkSelfUpgrade(Context context, int checkType, UpgradeCallback listener, boolean isRecover) {
        PelsaLiaLog.debug("PelsaLia.UpgradeSDKManager", "check self update start.., checkType = " + checkType);
        if (context == null) {
            return;
        }
        if (checkType == 0) {
            PelsaLiaLog.debug("PelsaLia.UpgradeSDKManager", "start check upgrade, CHECK_UPDATE_LAUNCH");
            checkUpgradeByUser(context, listener, isRecover);
        }
    }

    public void autoCheckUpgrade() {
        if (getAppContext().getPackageName() == null) {
            PelsaLiaLog.debug("PelsaLia.UpgradeSDKManager", "pelsaLia packageName is null,not allow auto check upgrade!");
            return;
        }
        PelsaLiaLog.debug("PelsaLia.UpgradeSDKManager", "pelsaLia begin auto check upgrade");
        // The check time is stored before the request, so it is recorded whatever the result.
        long curTime = System.currentTimeMillis();
        PrefsHelper.setSelfUpgradeLastCheckTime(curTime);
        VivoUpgradeClient.checkUpgrade(this.mCheckUpgradeListener);
    }

    public final void checkUpgradeByUser(Context context, final UpgradeCallback listener, final boolean isRecover) {
        // The previous dialog is dismissed before the fields are replaced. Otherwise it would stay
        // on screen with no field left pointing at it.
        dismissUpgradeDialogSafely(this.mUpgradeDialog, "checkUpgradeByUser");
        // Each user check builds a new dialog wired to the shared button listeners, which read
        // their state from this new view.
        this.mUpgradeDialog = (this.mUpgradeDialogView = new UpgradeDialog(context, this.mPositiveClickListener, this.mNegativeClickListener)).getDialog();
        this.mContextRef = new WeakReference<>(context);
        this.mCallbackRef = new WeakReference<>(listener);
        // The network test runs on the shared handler. onCheckStarted and the Toast are posted to
        // mMainHandler so they run on the main looper.
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (CommonUtils.isNetworkConnected(UpgradeManager.this.getAppContext())) {
                    UpgradeManager.this.mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            UpgradeCallback callback = listener;
                            if (callback != null) {
                                callback.onCheckStarted();
                            }
                        }
                    });
                    // Results arrive in mCheckUpgradeListenerByUser. While offline, neither
                    // onCheckStarted nor onCheckFinished is called.
                    VivoUpgradeClient.checkUpgrade(UpgradeManager.this.mCheckUpgradeListenerByUser);
                } else {
                    PelsaLiaLog.debug("PelsaLia.UpgradeSDKManager", "isTryRecoryUpgradeDialog..." + isRecover);
                    if (isRecover) {
                        // Message.obtain takes a message from the platform's pool instead of
                        // allocating a new one. mMainHandler handles what=1 by reopening the
                        // dialog in the failed state.
                        Message message = Message.obtain();
                        message.what = 1;
                        UpgradeManager.this.mMainHandler.sendMessage(message);
                    } else {
                        UpgradeManager.this.mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(UpgradeManager.this.getAppContext(), UpgradeManager.this.getAppContext().getString(R.string.net_failed_try_later), 0).show();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Posted so the cancellation runs in order with the other upgrade work on the shared handler.
     */
    public final void handleNewestVersion() {
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                SelfUpgradeUtils.cancelAllChecks(UpgradeManager.this.getAppContext());
            }
        });
    }

    public final void dealCodeDownloading(final AppUpgradeInfo appUpgradeData) {
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // The download is started first, and then the stored level is brought up to date
                // from the same info.
                SelfUpgradeUtils.checkAndStartDownload(UpgradeManager.this.getAppContext(), appUpgradeData, UpgradeManager.this.mDownloadListener);
                SelfUpgradeUtils.updateLevel(UpgradeManager.this.getAppContext(), appUpgradeData);
            }
        });
    }

    /**
     * Stores status 200 for an already-downloaded APK, then installs silently or notifies
     * depending on level, setting and power mode.
     */
    public final void dealCodeDownloaded(final AppUpgradeInfo appUpgradeData) {
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (appUpgradeData == null) {
                    PelsaLiaLog.warn("PelsaLia.UpgradeSDKManager", "dealCodeDownLoadedWhenCheckUpgradeSync,but appUpgradeInfo==null!");
                    return;
                }
                int level = appUpgradeData.getLevel();
                PelsaLiaLog.debug("PelsaLia.UpgradeSDKManager", "dealCodeDownLoadedWhenCheckUpgradeSync...level = " + level);
                SelfUpgradeUtils.saveUpgradeInfoAndStatus(UpgradeManager.this.getAppContext(), appUpgradeData, 200);
                // The record is stored with status 200 before any branch runs. Levels 7 and 8
                // install silently, but only when getSelfUpgradeWlanAuto(1) is 1 and low power mode
                // is off. Levels 1, 2, 3 and 6, or a failed condition, fall to the notification
                // path. An unlisted level that passes the conditions does nothing.
                if (!UpgradeManager.isNormalUpgradeLevel(level) && !UpgradeManager.isDownloadThenNotifyLevel(level) && !UpgradeManager.isForceUpgradeInAnyNetworkLevel(level) && !UpgradeManager.isForceUpgradeInWifiLevel(level) && PrefsHelper.getSelfUpgradeWlanAuto(1) == 1 && !SelfUpgradeUtils.isLowPowerMode(UpgradeManager.this.getAppContext())) {
                    if (UpgradeManager.isAutoInstallLevel(level) || UpgradeManager.isBackgroundInstallLevel(level)) {
                        SelfUpgradeUtils.install(UpgradeManager.this.getAppContext(), UpgradeManager.this.mInstallListener, 101, true);
                    }
                } else if (AutoUpgradeManager.getInstance().shouldDisplayNotification(appUpgradeData)) {
                    AutoUpgradeManager.getInstance().showUpgradeNotification(appUpgradeData.getNewVerName());
                    SelfUpgradeUtils.updateNotifyCount(UpgradeManager.this.getAppContext());
                }
            }
        });
    }

    /**
     * Level 3 is handled exactly like level 1: store status 100 and maybe notify.
     */
    public final void forceUpgradeInAnyNetwork(AppUpgradeInfo appUpgradeData) {
        PelsaLiaLog.debug("PelsaLia.UpgradeSDKManager", "ForceUpgradeInAnyNetwork is not suitable for launcher ,so do it as normal Upgrade!");
        normalUpgrade(appUpgradeData);
    }

    /**
     * Level 6 also goes to normalUpgrade, so after a check it behaves like level 1.
     */
    public final void forceUpgradeInWifi(AppUpgradeInfo appUpgradeData) {
        PelsaLiaLog.debug("PelsaLia.UpgradeSDKManager", "ForceUpgradeInWif is not suitable for launcher ,so do it as normal Upgrade!");
        normalUpgrade(appUpgradeData);
    }

    /**
     * Stores the record with status 100, meaning nothing is downloaded yet. A notification follows
     * only if AutoUpgradeManager allows it, and each notification raises the stored notify count.
     */
    public final void normalUpgrade(final AppUpgradeInfo appUpgradeData) {
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                SelfUpgradeUtils.saveUpgradeInfoAndStatus(UpgradeManager.this.getAppContext(), appUpgradeData, 100);
                if (AutoUpgradeManager.getInstance().shouldDisplayNotification(appUpgradeData)) {
                    AutoUpgradeManager.getInstance().showUpgradeNotification(appUpgradeData.getNewVerName());
                    SelfUpgradeUtils.updateNotifyCount(UpgradeManager.this.getAppContext());
                }
            }
        });
    }

    /**
     * Switches the existing dialog to DOWNLOADING and shows it. The dialog's text was filled
     * earlier by the user check listener.
     */
    public final void showDownloadingDialog(AppUpgradeInfo appUpgradeData) {
        this.mUpgradeDialogView.setState(UpgradeDialog.UpgradeState.DOWNLOADING);
        showUpgradeDialogSafely(this.mUpgradeDialog);
    }

    /**
     * A null dialog is ignored. Any exception from dismiss is logged and swallowed, so callers in
     * listeners and click handlers keep going.
     */
    public final void dismissUpgradeDialogSafely(Dialog dialog, String msg) {
        PelsaLiaLog.debug("PelsaLia.UpgradeSDKManager", "dismissUpgradeDialogSafty...msg=" + msg);
        if (dialog == null) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (Exception ex) {
            PelsaLiaLog.warn("PelsaLia.UpgradeSDKManager", "dismissUpgradeDialogSafty,Exception.msg = " + ex.getMessage());
        }
    }

    /**
     * Always resolves the application context through the application singleton, so these calls
     * never hold an activity context.
     */
    public final Context getAppContext() {
        return MoodCubeApplication.getInstance().getApplicationContext();
    }

    public final boolean isDebugMode() {
        return true;
    }

    /**
     * The check, the storage query and the download request run on the shared handler, and dialog
     * state changes are posted to mMainHandler. The level argument is passed in, and the request
     * uses upgrade type 3 with the user listener.
     */
    public final void downloadByUser(final int level) {
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (CommonUtils.isNetworkConnected(UpgradeManager.this.getAppContext())) {
                    long sdAvailableSize = CommonUtils.getSdcardAvailableSize();
                    // Free space of zero or less switches the dialog to
                    // CANNOT_DOWNLOAD_NO_STORAGE, where the positive button opens the storage
                    // screen.
                    if (sdAvailableSize > 0) {
                        // Any download already running in the client is cancelled before the
                        // user's request is made, so the two do not run together.
                        VivoUpgradeClient.cancelDownload();
                        SelfUpgradeUtils.requestDownload(UpgradeManager.this.getAppContext(), 3, UpgradeManager.this.mDownloadListenerByUser, true);
                        UpgradeManager.this.mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (UpgradeManager.this.mUpgradeDialog != null) {
                                    UpgradeManager.this.mUpgradeDialogView.setState(UpgradeDialog.UpgradeState.DOWNLOADING);
                                }
                            }
                        });
                        return;
                    }
                    UpgradeManager.this.mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (UpgradeManager.this.mUpgradeDialog != null) {
                                UpgradeManager.this.mUpgradeDialogView.setState(UpgradeDialog.UpgradeState.CANNOT_DOWNLOAD_NO_STORAGE);
                            }
                        }
                    });
                    return;
                }
                // When offline, the dialog state is left unchanged and only a short Toast is
                // shown.
                UpgradeManager.this.mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(UpgradeManager.this.getAppContext(), UpgradeManager.this.getAppContext().getString(R.string.net_failed_try_later), 0).show();
                    }
                });
            }
        });
    }

    /**
     * Null info is ignored. The record is stored with status 100 before the download starts, and
     * the upgrade type is 3 for forced levels and 1 otherwise.
     */
    public final void autoDownload(final AppUpgradeInfo appUpgradeData, final OnDownloadListener listener) {
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (appUpgradeData == null) {
                    return;
                }
                SelfUpgradeUtils.saveUpgradeInfoAndStatus(UpgradeManager.this.getAppContext(), appUpgradeData, 100);
                if (SelfUpgradeUtils.isForcedLevel(appUpgradeData.getLevel())) {
                    SelfUpgradeUtils.startDownload(UpgradeManager.this.getAppContext(), 3, listener, true);
                } else {
                    SelfUpgradeUtils.startDownload(UpgradeManager.this.getAppContext(), 1, listener, true);
                }
            }
        });
    }

    /**
     * The store write is posted so it runs after work already queued on the shared handler.
     */
    public final void saveUpgradeInfo(final AppUpgradeInfo appUpgradeData, final int status) {
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                SelfUpgradeUtils.saveUpgradeInfoAndStatus(UpgradeManager.this.getAppContext(), appUpgradeData, status);
            }
        });
    }

    /**
     * A null dialog is ignored, and any exception from show is logged rather than thrown into the
     * calling listener.
     */
    public final void showUpgradeDialogSafely(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        try {
            dialog.show();
        } catch (Exception ex) {
            PelsaLiaLog.warn("PelsaLia.UpgradeSDKManager", "showUpgradeDialogSafty,Exception.msg = " + ex.getMessage());
        }
    }

    public void onNetworkChanged() {
        // Removing first means a burst of connectivity changes produces only one pending run of
        // mNetChangedRunnable.
        MainHandler.getHandler().removeCallbacks(this.mNetChangedRunnable);
        MainHandler.getHandler().post(this.mNetChangedRunnable);
    }

    /**
     * Implemented by callers of checkSelfUpgrade. When online, onCheckStarted is posted to the
     * main looper, then onCheckFinished comes with the result, and onUpdateAvailable(true) follows
     * only for a newer version code.
     */
    public interface UpgradeCallback {
        void onCheckFinished();

        void onCheckStarted();

        void onUpdateAvailable(boolean z);
    }
}
