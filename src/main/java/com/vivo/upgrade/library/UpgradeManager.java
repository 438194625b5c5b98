/*
 * Runs an app-upgrade flow on Android: it asks a server whether a newer version exists, downloads
 * the APK, and installs it normally, silently or as a system-UID app, sending event reports along
 * the way. One shared instance keeps per-package maps of upgrade state, download futures and the
 * last check result, so a successful check must fill upgradeInfoMap before downloadApk can run.
 * init must come first, because most entry points log and return until it sets mContext. Listener
 * callbacks are posted to the main thread through mHandler, while checks, downloads, installs and
 * reports run on ThreadUtils or TaskScheduler workers. Version codes saved in SharedPreferences
 * before an install are compared on the next init to report a finished upgrade and remove leftover
 * APKs.
 */
package com.vivo.upgrade.library;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.Time;

import com.vivo.upgrade.library.callback.OnCheckUpgradeListener;
import com.vivo.upgrade.library.callback.OnDownloadListener;
import com.vivo.upgrade.library.callback.OnInstallListener;
import com.vivo.upgrade.library.common.SdkConfig;
import com.vivo.upgrade.library.common.TaskScheduler;
import com.vivo.upgrade.library.common.ThreadUtils;
import com.vivo.upgrade.library.common.UpgradeException;
import com.vivo.upgrade.library.common.UpgradeState;
import com.vivo.upgrade.library.common.context.AppContextHolder;
import com.vivo.upgrade.library.common.log.Logger;
import com.vivo.upgrade.library.data.AppUpgradeInfo;
import com.vivo.upgrade.library.data.ICountryCode;
import com.vivo.upgrade.library.data.IIdentifierInter;
import com.vivo.upgrade.library.data.Identifier;
import com.vivo.upgrade.library.data.UpgradeInfo;
import com.vivo.upgrade.library.download.DownloadCallback;
import com.vivo.upgrade.library.download.DownloadTask;
import com.vivo.upgrade.library.install.FileHelper;
import com.vivo.upgrade.library.install.InstallSdk;
import com.vivo.upgrade.library.install.PackageInstallManager;
import com.vivo.upgrade.library.install.SdkUtils;
import com.vivo.upgrade.library.provider.FileProvider;
import com.vivo.upgrade.library.request.CheckCallback;
import com.vivo.upgrade.library.request.DownloadType;
import com.vivo.upgrade.library.request.ReportEvent;
import com.vivo.upgrade.library.request.ReportRequest;
import com.vivo.upgrade.library.request.UpgradeChecker;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

public class UpgradeManager {

    private static final String TAG = "VivoUpgradeManager";

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * Bound to the main looper, so every post helper below delivers listener callbacks on the UI
     * thread, whichever worker produced the result.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 各应用包名对应的升级状态
     */
    private final Map stateMap = new ConcurrentHashMap<String, UpgradeState>();

    /**
     * 各应用包名对应的下载任务
     */
    private final Map futureMap = new ConcurrentHashMap<String, Future>();

    /**
     * 各应用包名对应的升级信息
     */
    private final Map upgradeInfoMap = new ConcurrentHashMap<String, UpgradeInfo>();

    /**
     * One field for all packages. Each downloadApk call replaces it, including a call that finds a
     * download already running, so progress and completion of a running task go to the most
     * recently passed listener. If that listener has been collected, get() yields null and the
     * post helpers drop the event.
     */
    private WeakReference downloadListenerRef;

    private ICountryCode countryCode;

    /**
     * doInstall calls onBeforeInstall once before it submits its worker. The normal and system-UID
     * branches call it again just before they start the installer activity, so in those modes it
     * fires twice per install.
     */
    private InstallCallback installCallback = null;

    // 私有化构造
    private UpgradeManager() {
    }

    /**
     * 单例实体类<br>
     * 持有UpgradeManager单例
     */
    public static class SingletonHolder {
        /**
         * Built when the holder class is first initialized, which the JVM does once and
         * thread-safely, so no explicit locking is needed.
         */
        private static final UpgradeManager INSTANCE = new UpgradeManager();

        public static UpgradeManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 该类采用单例模式,通过该方法获取实例.
     *
     * @return UpgradeManager实例对象.
     */
    public static UpgradeManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * 检测sdk是否初始化.
     *
     * @return true sdk已初始化, false sdk未初始化.
     */
    public boolean isInitialized() {
        // Stays false until init receives a non-null context.
        return mContext != null;
    }

    /**
     * 初始化函数
     *
     * @param context Applicaition上下文.
     * @param isSystemApp 是否是预置版本.
     * @param identifier 开发者为服务端验签提供参数的接口实现,为空时使用默认实现
     */
    public void init(Context context, boolean isSystemApp, Identifier identifier) {
        // A null context leaves mContext as it was, so an earlier successful init stays in effect.
        if (context == null) {
            Logger.i("VivoUpgradeManager", "init: param context is null,return;");
            return;
        }

        // Stores the application context so the singleton does not keep an activity alive.
        mContext = context.getApplicationContext();

        // A null identifier is replaced with a default Identifier, so mIdentifierInter is non-null
        // after any init that gets past the context check.
        if (identifier == null) {
            Logger.d("VivoUpgradeManager", "Identifier is null ");
            this.mIdentifierInter = new Identifier();
        } else {
            this.mIdentifierInter = identifier;
        }
        // The download path and app type are set here, before the background report task runs and
        // before any check or download reads them.
        AppContextHolder.getInstance().init(mContext);
        SdkConfig.initDownloadPath(mContext);
        SdkConfig.initAppType(isSystemApp);

        // The upgrade-detection step reads package info and preferences and deletes files, so it
        // runs off the calling thread. Level -1 is passed because no check result exists yet at
        // startup.
        ThreadUtils.submit(new Runnable() {
            @Override
            public void run() {
                tryReportUpgrade(UpgradeManager.this, UpgradeManager.this.mContext.getPackageName(), -1);
            }
        });
    }

    /**
     * Detects whether the host app was upgraded since the version code stored by saveVersionCode,
     * reports the case where the SDK's own install produced the new version, removes stale APKs
     * and stores the new baseline. Calls for any other package do nothing.
     */
    public static void tryReportUpgrade(UpgradeManager manager, String packageName, int level){
        if (manager.mContext == null) {
            Logger.w(TAG, "tryReportUpgrade error. mContext is null !");
            return;
        }

        if (manager.mContext.getPackageName().equals(packageName)) {
            SharedPreferences shared = manager.mContext.getSharedPreferences(SP_NAME,Context.MODE_PRIVATE);
            String versionCodeName = SP_UPGRADE_VERSION_CODE_KEY + packageName;
            String targetVersionCodeName = SP_UPGRADE_TARGET_CODE_VERSION_KEY + packageName;
            // Both values default to -1 when the keys were never written, for example on the first
            // run after integrating the SDK.
            int lastVersionCode = shared.getInt(versionCodeName,-1);
            int targetVersionCode = shared.getInt(targetVersionCodeName,-1);
            try {
                PackageManager pm = manager.mContext.getPackageManager();
                PackageInfo pi = pm.getPackageInfo(packageName,0);

                int curVersionCode = pi.versionCode;
                Logger.d(TAG, "curVersionCode:" + curVersionCode + "," +
                        "lastVersionCode:" + lastVersionCode + "," +
                        "targetVersionCode:" + targetVersionCode);
                // Example: stored last=5, target=6, installed=6 reports event 14. With installed=7
                // (upgraded by other means) nothing is reported, but cleanup still runs. On a
                // first run, last=-1 is below any real code, so nothing is reported but the files
                // are deleted and the baseline is stored.
                if (lastVersionCode < curVersionCode) {
                    if (lastVersionCode == -1 || curVersionCode != targetVersionCode) {
                        Logger.d(TAG, "do not report ORIGIN_CODE_UPDATE_SUCCESS");
                    } else {
                        Logger.d(TAG, "install success from SDK, report ORIGIN_CODE_UPDATE_SUCCESS");
                        // isInstallSuccess=true makes reportEvent set the request value to "0".
                        reportEvent(manager.mContext, packageName, level, 14,
                                    curVersionCode, true, 0, null);
                    }

                    // delete error apk
                    SdkUtils.deleteFile(FileHelper.getApkFilePath(manager.mContext, packageName, false));

                    // 删除私有目录及外部存储下载目录中的apk
                    if (manager.mContext != null) {
                        // Removes a copy of the APK that may sit under the app's private files
                        // directory, named after the package.
                        String privatePath = manager.mContext.getFilesDir() + "/Download/upgrade/" + packageName;
                        privatePath += ".apk";
                        SdkUtils.deleteFile(privatePath);
                    }

                    // The same file name under the public Download/upgrade folder on external
                    // storage is deleted too.
                    String sharePath = Environment.getExternalStorageDirectory().getPath()
                            + "/Download/upgrade/" + packageName;
                    sharePath += ".apk";
                    SdkUtils.deleteFile(sharePath);

                    Logger.i(TAG, "sp save curVersion");
                    // Storing the current code means the next launch reports only after another
                    // version change. Resetting the error counter gives deleteErrorApk a fresh
                    // limit for the new version.
                    shared.edit().putInt(versionCodeName,curVersionCode).apply();
                    shared.edit().putInt(SP_UPGRADE_INSTALL_ERROR_TIME_KEY,0).apply();
                }
            } catch (Exception e) {
                // Any failure, such as the package lookup throwing, only logs. The stored codes
                // then stay unchanged and the comparison is retried on the next init.
                Logger.w(TAG, "tryReportUpgrade error. " + e.getMessage());
            }
        }
    }

    /**
     * 检测本应用升级
     *
     * @param listener 异步调用返回监听.
     */
    public void checkUpgrade(final OnCheckUpgradeListener listener) {
        if (mContext == null) {
            Logger.i("VivoUpgradeManager", "checkUpgrade : mContext is null");
            return ;
        }
        // The one-argument form always asks the checker to allow a download (shouldDownload=true).
        checkUpgrade(mContext.getPackageName(), listener, true);
    }

    /**
     * 检测本应用升级
     *
     * @param listener       异步调用返回监听.
     */
    public void checkUpgrade(final OnCheckUpgradeListener listener, boolean shouldDownload) {
        if (mContext == null) {
            Logger.i("VivoUpgradeManager", "checkUpgrade : mContext is null");
            return ;
        }
        checkUpgrade(mContext.getPackageName(), listener, shouldDownload);
    }

    /**
     * 检测指定应用升级
     *
     * @param packageName 需要检测的应用包名
     * @param listener    异步调用返回监听.
     */
    public synchronized void checkUpgrade(final String packageName, final OnCheckUpgradeListener listener, final boolean shouldDownload) {
        // Guards run in a fixed order, empty name, network, permissions, then in-flight state, and
        // each posts its own result code and returns. The method is synchronized on the singleton
        // so two callers cannot both find no check in progress and start two checkers. The result
        // code 3 is posted both for no network here and for a server code of 300 below.
        Logger.i("VivoUpgradeManager", "checkUpgrade, packageName: " + packageName + ", listener:" + listener);
        if (TextUtils.isEmpty(packageName)) {
            postCheckResult(listener, 1, null);
            return;
        }

        if (!SdkUtils.isNetworkConnected(mContext)) {
            postCheckResult(listener, 3, null);
            return;
        }
        // check basic permission
        if (!hasBasicPermissions()) {
            postCheckResult(listener, 4, null);
            return;
        }

        // A check or download already in flight rejects the call with 5 or 6 and the cached info,
        // which converts to null when nothing was cached yet. Any other state, including failed,
        // done or canceled, lets a new check start.
        UpgradeState state = (UpgradeState) stateMap.get(packageName);
        if (state != null) {
            if (UpgradeState.CHECK_UPGRADING.equals(state)) {
                postCheckResult(listener, 5, toAppUpgradeInfo((UpgradeInfo) upgradeInfoMap.get(packageName)));
                return;
            } else if (UpgradeState.DOWNLOADING.equals(state)) {
                postCheckResult(listener, 6, toAppUpgradeInfo((UpgradeInfo) upgradeInfoMap.get(packageName)));
                return;
            }
        }

        // The state is set while the lock is still held and before the worker is submitted, so a
        // second call sees CHECK_UPGRADING at once.
        setUpgradeState(packageName, UpgradeState.CHECK_UPGRADING);

        // start checker
        final UpgradeChecker checker = new UpgradeChecker(mContext, packageName,
                DownloadType.CHECK, shouldDownload, new CheckCallback() {
            @Override
            public void onFailed(int code) {
                // The checker's failure code goes to the listener unchanged. CHECK_FAILED lets the
                // next call start a fresh check.
                Logger.d("VivoUpgradeManager", "check upgrade failed: " + code);

                setUpgradeState(packageName, UpgradeState.CHECK_FAILED);
                postCheckResult(listener, code, null);
            }

            @Override
            public void onSuccess(Object obj) {
                // The result is cached in upgradeInfoMap, which downloadApk, doInstall and the
                // report helpers read later, until the next successful check replaces it.
                UpgradeInfo info = (UpgradeInfo) obj;
                Logger.d("VivoUpgradeManager", "check upgrade success ");
                AppUpgradeInfo appUpgrade = toAppUpgradeInfo(info);

                setUpgradeState(packageName, UpgradeState.CHECK_DONE);
                upgradeInfoMap.put(packageName, info);

                // Server code 200 maps to result 2 and 300 maps to 3. Only other codes reach the
                // md5 branch and the event-10 report.
                if (info.code == 200) {
                    postCheckResult(listener, 2, appUpgrade);
                } else if (info.code == 300) {
                    postCheckResult(listener, 3, appUpgrade);
                } else {
                    // 已下载的apk md5匹配时,检查是否需要删除上次安装出错的apk
                    if (SdkConfig.isStorageOk()
                            && FileHelper.verifyMd5(FileHelper.getApkFilePath(mContext, packageName, false), info.md5)) {
                        // The existing APK already matches the server md5. Here deleteErrorApk
                        // decides the result: 0 means an earlier failed install's APK was deleted,
                        // so 0 (download again) is posted. 1 means no install was attempted since
                        // the flag was cleared, so 7 is posted. 2 means the retry limit is spent,
                        // so 8 is posted.
                        int deleteCode = deleteErrorApk(UpgradeManager.this, packageName);
                        if (deleteCode == 0) {
                            postCheckResult(listener, 0, appUpgrade);
                        } else if (1 == deleteCode) {
                            Logger.d(TAG, "apk already downloaded, md5 match.");
                            postCheckResult(listener, 7, appUpgrade);
                        } else if (2 == deleteCode) {
                            Logger.d(TAG, "silent install , delete error apk over max number.");
                            postCheckResult(listener, 8, appUpgrade);
                        }
                    } else {
                        postCheckResult(listener, 0, appUpgrade);
                    }
                    // Reported for every response other than 200 or 300, whichever md5 branch ran.
                    reportEvent(mContext, packageName, info.level, 10,
                            info.newVerCode, info);
                }
            }
        });

        ThreadUtils.submit(new Runnable() {
            @Override
            public void run() {
                // On devices without scoped storage, and only when the external storage root is
                // both readable and writable, the install SDK is started with no APK at most once
                // per calendar day, judged against its last start time.
                if (!FileHelper.isScopedStorageEnabled(mContext)) {
                    boolean storageOk;
                    try {
                        final File externalDir = new File(Environment.getExternalStorageDirectory().getPath());
                        storageOk = externalDir.canRead() && externalDir.canWrite();
                    } catch (Exception e) {
                        Logger.w("ExtendUtil", "isTarget29ExternalStorageOk error", e);
                        storageOk = false;
                    }
                    if (storageOk) {
                        Logger.d(TAG, "isTarget29ExternalStorageOk :", "ok");
                        if (!isSameDay(UpgradeManager.this, InstallSdk.getInstance().getInstallState().getStartTime())) {
                            InstallSdk.getInstance().startInstall(null, false, null);
                        }
                    } else {
                        Logger.d(TAG, "isTarget29ExternalStorageOk :", "not ok");
                    }
                }

                Logger.d(TAG, "check upgrade thread: " + Thread.currentThread().getId());
                // Event 138 is sent before the checker runs, so its level and version come from
                // the previous cached result or are -1. The shouldDownload flag fills the report's
                // diff argument.
                reportStartRequest(mContext, packageName, 138,
                        shouldDownload);
                // The checker runs on this worker thread, and its callbacks update the state and
                // maps shown above.
                checker.start();

                // Runs after checker.start returns, releasing the binding that startInstall above
                // may have made.
                InstallSdk.getInstance().unbindInstallService();
            }
        });
    }

    /**
     * Compares calendar dates in the device's default time zone, not a 24-hour window. Example: a
     * start at 23:59 yesterday and a call at 00:01 today give false, so the daily startInstall
     * runs again.
     */
    public static boolean isSameDay(UpgradeManager manager, long lastInstallTime) {
        Time time = new Time();
        time.set(lastInstallTime);
        int thenYear = time.year;
        int thenMonth = time.month;
        int thenMonthDay = time.monthDay;

        time.set(System.currentTimeMillis());
        return (thenYear == time.year)
                && (thenMonth == time.month)
                && (thenMonthDay == time.monthDay);
    }

    /**
     * 异步下载
     * @param shouldPatch 是否使用差分包
     * @param listener    异步调用返回监听.
     */
    public void downloadApk(final OnDownloadListener listener, boolean shouldPatch) {
        if (mContext == null) {
            Logger.i("VivoUpgradeManager", "downloadApk : mContext is null ");
            return ;
        }
        // Uses the host app's own package name. shouldPatch=false makes the download ignore any
        // patch from the check.
        downloadApk(mContext.getPackageName(), listener, shouldPatch);
    }

    /**
     * 对外接口.异步下载
     *
     * @param packageName 检测更新的应用包名
     * @param listener    异步调用返回监听.
     * @param shouldPatch 是否使用差分包
     */
    public synchronized void downloadApk(String packageName, final OnDownloadListener listener, boolean shouldPatch) {
        // Guards run in order: empty name (1), no network (2), permissions (3), storage (10), no
        // cached check result (4), then in-flight state (5 or 6). Like checkUpgrade, the method is
        // synchronized so the state test and the switch to DOWNLOADING happen together.
        Logger.d("VivoUpgradeManager", "downloadApk, packageName: " + packageName + ", listener:" + listener);
        if (TextUtils.isEmpty(packageName)) {
            postDownloadResult(listener, 1, null);
            return;
        }

        if(!SdkUtils.isNetworkConnected(mContext)){
            postDownloadResult(listener,2,null);
            return;
        }

        // check upgrade permission
        if (SdkUtils.isDownloadOnExternal()) {
            if (!hasBasicPermissions()) {
                postDownloadResult(listener, 3, null);
                return;
            }

            Context context = mContext;
            if (context == null) {
                postDownloadResult(listener, 3, null);
                return;
            }

            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo == null || applicationInfo.targetSdkVersion < Build.VERSION_CODES.Q) {
                PackageManager packageManager = mContext.getPackageManager();
                if (packageManager == null) {
                    postDownloadResult(listener, 3, null);
                    return;
                }

                boolean hasWritePermission = packageManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        mContext.getPackageName()) == PackageManager.PERMISSION_GRANTED;

                // 检查是否有full storage permission.
                boolean hasMSPermission = packageManager.checkPermission(Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                        mContext.getPackageName()) == PackageManager.PERMISSION_GRANTED;

                if (!hasWritePermission && !hasMSPermission) {
                    postDownloadResult(listener, 3, null);
                    return;
                }
            }
        } else {
            if (!hasBasicPermissions()) {
                postDownloadResult(listener, 3, null);
                return;
            }
        }

        if (!SdkConfig.isStorageOk()) {
            postDownloadResult(listener, 10, null);
            return;
        }

        // Only a check that reached onSuccess fills this map, so downloadApk cannot be the first
        // call for a package.
        final UpgradeInfo info = (UpgradeInfo) upgradeInfoMap.get(packageName);
        if (info == null) {
            postDownloadResult(listener, 4, null);
            return;
        }

        // Clears patch on the cached object itself. Until the next check replaces it,
        // toAppUpgradeInfo and the isDiff flag of reports show no patch, and the target path below
        // is the full-APK path. This happens even when the call then returns with 5 or 6.
        if (!shouldPatch) {
            info.patch = "";
        }

        UpgradeState state = (UpgradeState) stateMap.get(packageName);
        if (state != null) {
            if (UpgradeState.CHECK_UPGRADING.equals(state)) {
                postDownloadResult(listener, 5, null);
                return;
            } else if (UpgradeState.DOWNLOADING.equals(state)) {
                // A call made during a download gets code 6 but becomes the receiver of the
                // running task's progress and completion, because the shared weak reference is
                // replaced.
                postDownloadResult(listener, 6, null);
                downloadListenerRef = new WeakReference(listener);
                return;
            }
        }

        // Set before the worker is submitted, so a call arriving right after this one is rejected
        // with 6.
        setUpgradeState(packageName, UpgradeState.DOWNLOADING);

        downloadListenerRef = new WeakReference(listener);

        final DownloadCallback callback = new DownloadCallback() {
            @Override
            public void onComplete(int code, String filePath) {
                // Any non-zero code marks DOWNLOAD_FAILED. Code 0 marks DOWNLOAD_SUCCESS and
                // reports event 13. The listener is read from the weak reference at completion
                // time, not the one captured here.
                if (code != 0) {
                    setUpgradeState(packageName, UpgradeState.DOWNLOAD_FAILED);
                    postDownloadResult((OnDownloadListener) downloadListenerRef.get(), code, filePath);
                } else {
                    setUpgradeState(packageName, UpgradeState.DOWNLOAD_SUCCESS);
                    postDownloadResult((OnDownloadListener) downloadListenerRef.get(), code, filePath);
                    reportEvent(mContext, packageName, info.level, 13,
                            info.newVerCode, info);
                }
            }

            @Override
            public void onProgress(float curProgress) {
                // Each progress value is posted as its own ProgressRunnable on the main thread.
                postDownloadProgress(UpgradeManager.this, (OnDownloadListener) downloadListenerRef.get(), curProgress);
            }
        };

        Future future = ThreadUtils.submit(new Runnable() {
            @Override
            public void run() {
                // The target path depends on whether a patch is still set, so a patch download and
                // a full download write to the locations FileHelper chooses for each.
                final DownloadTask task = new DownloadTask.Builder(mContext)
                        .setInfo(info)
                        .setApkName(packageName)
                        .setTargetFilePath(FileHelper.getApkFilePath(mContext, packageName,
                                !TextUtils.isEmpty(info.patch)))
                        .setListener(callback)
                        .build();
                Logger.d("VivoUpgradeManager", "download thread: " + Thread.currentThread().getId());
                try {
                    task.start();
                } catch (UpgradeException e) {
                    Logger.w("VivoUpgradeManager", "download failed. " + e);
                    setUpgradeState(packageName, UpgradeState.DOWNLOAD_FAILED);
                    postDownloadResult(listener, e.getCode(), null);
                } finally {
                    Logger.d(TAG, "download end");
                }
            }
        });
        // The Future is stored inside a WeakReference, which cancelDownload unwraps. Once the
        // Future has been collected, cancelling returns false. Event 11 is reported right after
        // the task is submitted, whether or not it has started.
        futureMap.put(packageName, new WeakReference<Future>(future));

        // 上报下载开始
        reportEvent(mContext, packageName, info.level, 11,
                info.newVerCode, info);
    }

    /**
     * 取消本应用的下载.
     *
     * @return true为取消成功, false为取消失败.
     */
    public boolean cancelDownload() {
        if (mContext == null) {
            Logger.i("VivoUpgradeManager", "cancelDownload : mContext is null ");
            return false;
        }
        // Works only after init, since the host package name comes from mContext.
        return cancelDownload(mContext.getPackageName());
    }

    /**
     * 对外接口.取消下载.
     *
     * @param packageName 需要取消应用的包名
     * @return true为取消成功, false为取消失败.
     */
    public boolean cancelDownload(String packageName) {

        // Entries are never removed, so a finished download keeps its entry. Cancelling it then
        // fails because the Future is already done.
        WeakReference<Future> futureWeakReference = (WeakReference<Future>) futureMap.get(packageName);
        if (futureWeakReference == null || futureWeakReference.get() == null) {
            return false;
        }

        // cancel(true) interrupts the worker if it is running, and returns false if the task
        // already finished or was cancelled before.
        boolean canceled = futureWeakReference.get().cancel(true);

        if (canceled) {
            // DOWNLOAD_CANCELED and event 12 happen only when cancel succeeded. A later check or
            // download is then allowed again.
            setUpgradeState(packageName, UpgradeState.DOWNLOAD_CANCELED);

            UpgradeInfo info = (UpgradeInfo) upgradeInfoMap.get(packageName);
            if (info != null) {
                reportEvent(mContext, packageName, info.level, 12,
                        info.newVerCode, info);
            }
        }

        return canceled;
    }

    /**
     * 触发本应用安装,版本信息见{@link AppUpgradeInfo}
     */
    public void installApk(OnInstallListener listener) {
        if (mContext == null) {
            Logger.i("VivoUpgradeManager", "installApk : mContext is null ");
            return;
        }
        // Normal install of the host app, with a check that the APK's package name matches the
        // host.
        doInstall(mContext.getPackageName(), listener, 1, true);
    }

    /**
     * 触发安装.
     *
     * @param packageName 需要安装的应用包名.
     */
    public void installApk(String packageName, OnInstallListener listener) {
        // Normal install for any package, without the package-name check.
        doInstall(packageName, listener, 1, false);
    }

    public void installSilent(OnInstallListener listener) {
        if (mContext == null) {
            Logger.i("VivoUpgradeManager", "installSilent : mContext is null ");
            return;
        }
        // Silent install of the host app, with the package-name check.
        doInstall(mContext.getPackageName(), listener, 0, true);
    }

    public void installSilent(String packageName, OnInstallListener listener) {
        doInstall(packageName, listener, 0, false);
    }

    public void installSystemUidApk(OnInstallListener listener) {
        if (mContext == null) {
            Logger.i("VivoUpgradeManager", "installSystemUidApk : mContext is null ");
            return;
        }
        // System-UID install of the host app, with the package-name check.
        doInstall(mContext.getPackageName(), listener, 2, true);
    }

    /**
     * 安装apk
     *
     * @param installCode 0:静默安装, 1:普通安装, 2:系统UID应用安装
     */
    private void doInstall(final String packageName, final OnInstallListener listener,
                           final int installCode, final boolean verifyPackage) {
        // The steps on the calling thread are input checks, the overseas silent-install gate, the
        // optional package-name check, the start-of-install report and the first onBeforeInstall.
        // The md5 check, the saving of version codes and the chosen install mode run on a worker.
        // Every early exit posts false, apart from the null-context return inside the worker.
        Logger.d("VivoUpgradeManager",
                "install package name: " + packageName
                        + ", installCode: " + installCode
                        + ", verifyPackage: " + verifyPackage);
        if (TextUtils.isEmpty(packageName) || mContext == null) {
            postInstallResult(listener, packageName, false);
            return;
        }

        final UpgradeInfo info = (UpgradeInfo) upgradeInfoMap.get(packageName);
        // Overseas silent installs go ahead only when the cached check allowed them (allowSiUpdate
        // == 1). Without a cached result this gate is skipped.
        if(FileHelper.isOverseas() && info != null && installCode == 0
                && 1 != info.allowSiUpdate) {
            Logger.d("VivoUpgradeManager", "oversea not allowed installSilent ,return");
            postInstallResult(listener, packageName, false);
            return;
        }

        // 待安装apk路径
        final String apkPath = FileHelper.getApkFilePath(mContext, packageName, false);

        // The APK must exist and its package name, read from the archive, must equal the host's.
        // Any failure counts as a mismatch and posts false.
        if (verifyPackage) {
            // 校验apk的包名是否与当前应用一致
            Context context = mContext;
            boolean samePackage;
            if (!TextUtils.isEmpty(apkPath) && new File(apkPath).exists()) {
                if (context != null) {
                    try {
                        // getPackageArchiveInfo returns null for a file it cannot parse. The
                        // dereference below then throws, and the catch treats that as a mismatch.
                        PackageInfo archiveInfo = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
                        if (context.getPackageName() != null) {
                            samePackage = context.getPackageName().equals(archiveInfo.packageName);
                        } else {
                            samePackage = false;
                        }
                    } catch (Exception e) {
                        Logger.w("ExtendUtil", "parse package name error: " + e.getMessage());
                        samePackage = false;
                    }
                } else {
                    samePackage = false;
                }
            } else {
                Logger.w("ExtendUtil", apkPath + " not exists.");
                samePackage = false;
            }

            if (!samePackage) {
                Logger.w(TAG, apkPath + " 's package " +
                        " not consistent with current app " + mContext.getPackageName());

                postInstallResult(listener, packageName, false);
                return;
            }
        }

        if (info != null) {
            // The silent path builds its event-134 report directly so it can pass allowSiUpdate.
            // The other modes use reportEvent. Neither runs without a cached check result.
            if (installCode == 0) {
                Logger.d(TAG,"report");
                if (isReportEnabled()) {
                    final ReportEvent report =
                            new ReportEvent(mContext, packageName, DownloadType.REPORT, info.level, 134,
                                    info.newVerCode, null, 0, info.allowSiUpdate, !TextUtils.isEmpty(info.patch));

                    TaskScheduler.schedule(new ReportRunnable(report));
                }
            } else {
                reportEvent(mContext, packageName, info.level, 134,
                        info.newVerCode, info);
            }
        }

        if (null != installCallback) {
            installCallback.onBeforeInstall();
        }

        ThreadUtils.submit(new Runnable() {
            @Override
            public void run() {
                // Captured once, so the checks below and the install branch all use the same
                // context value.
                Context context = mContext;
                //md5校验
                if (info != null) {
                    // The file must match the md5 from the last check. With no cached check result
                    // this step is skipped.
                    if (!FileHelper.verifyMd5(apkPath, info.md5)) {
                        Logger.d(TAG,"install  :  apk is not safe.return ");
                        postInstallResult(listener, packageName, false);
                        return;
                    }
                }

                // Returns without posting a result, so the listener is not called in this case.
                if (context == null) {
                    Logger.i("VivoUpgradeManager", "install : mContext is null ");
                    return;
                }

                // For the host app, the installed version and the cached target version are stored
                // before installing, so that tryReportUpgrade can tell on the next launch that
                // this install took effect.
                if (context.getPackageName().equals(packageName)) {
                    try {
                        PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                        if (pi != null) {
                            saveVersionCode(UpgradeManager.this, packageName, pi.versionCode);
                        }
                    } catch (Exception e) {
                        Logger.w("VivoUpgradeManager", "parse apk before install failed. " + e.getMessage());
                    }
                }

            switch (installCode) {
                case 1:
                    // Normal install: the file must be non-empty and pass isApkSafe. Otherwise
                    // success stays false.
                    Intent pVIntent = new Intent(Intent.ACTION_VIEW);

                    File file = new File(apkPath);
                    boolean success = false;
                    if (file.exists() && file.isFile() && file.length() > 0) {
                        // 校验apk
                        if (SdkUtils.isApkSafe(context, apkPath)) {
                            // Looked up through the singleton, which is this same instance, so it
                            // is the second onBeforeInstall call for this install.
                            if (UpgradeManager.getInstance().getInstallCallback() != null) {
                                UpgradeManager.getInstance().getInstallCallback().onBeforeInstall();
                            }

                            // report Install auto.
                            if (info != null) {
                                // Event 116 with silentInstall=3. reportEvent drops it unless the
                                // device is overseas.
                                reportEvent(context, info.packageName, info.level,
                                        116, info.newVerCode, false,
                                        3, info);
                            }

                            Uri fileUri = null;
                            if (!SdkConfig.issForceUseFileAuthority()) {
                                try {
                                    fileUri = FileProvider.getUriForFile(context,
                                            context.getPackageName() + ".upgrade",
                                            file);
                                } catch (Exception e) {
                                    Logger.w("Upgrade.PackageUtils", "FileProvider.getUriForFile error, manual construct uri");
                                    fileUri = Uri.parse("content://" + context.getPackageName()
                                            + ".upgrade" + apkPath);
                                }
                                // 授予读取该 Uri 的权限
                                pVIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                // 允许持久化该 Uri 的授权
                                pVIntent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                            } else {
                                if (SdkConfig.issForceUseFileAuthority()) {
                                    SdkUtils.disableFileUriExposure();
                                }
                                fileUri = Uri.parse("file://" + apkPath);
                            }

                            Logger.d("Upgrade.PackageUtils", "Uri: " + fileUri);
                            pVIntent.setDataAndType(fileUri, "application/vnd.android.package-archive");
                            // 设置intent的FLAG_ACTIVITY_NEW_TASK标志
                            pVIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The "installDir" extra is added only when FileHelper reports that
                            // the install dir is not supported.
                            if (!FileHelper.supportsInstallDir()) {
                                pVIntent.putExtra("installDir", true);
                            }
                            // 跳转到安装界面
                            context.startActivity(pVIntent);
                            // True only means the installer screen was started. The outcome of the
                            // install itself is not observed here.
                            success = true;
                        } else {
                            Logger.d("Upgrade.PackageUtils", "installNormal", "apk is not safe !");
                        }
                    }
                    postInstallResult(listener, packageName, success);
                    break;
                case 0:
                    // The click flag is stored before the attempt, so the next check's
                    // deleteErrorApk counts this attempt even if it fails.
                    context.getSharedPreferences(SP_NAME,Context.MODE_PRIVATE).edit().putBoolean(SP_UPGRADE_INSTALL_CLICK_KEY,true).apply();
                    // Overseas without scoped storage, only the host package can be installed
                    // silently, and only when InstallSdk says it is supported. Everywhere else
                    // PackageInstallManager does the work, and a result of 1 counts as success.
                    if (FileHelper.isOverseas() && !FileHelper.isScopedStorageEnabled(context)) {
                        // 海外静默安装,仅支持安装本应用
                        if (packageName.equals(context.getPackageName())) {
                            // 判断是否支持静默安装
                            if (InstallSdk.getInstance().getInstallState().isInstallSupported()) {
                                try {
                                    boolean isInstalled = InstallSdk.getInstance().startInstall(apkPath, true, info);
                                    postInstallResult(listener, packageName, isInstalled);
                                } catch (Exception e) {
                                    // An exception from startInstall is only logged, and no result
                                    // is posted to the listener.
                                    Logger.d(TAG, e.getMessage());
                                }
                            } else {
                                postInstallResult(listener, packageName, false);
                            }
                        } else {
                            postInstallResult(listener, packageName, false);
                        }
                    } else {
                        int result = PackageInstallManager.installSilent(context, apkPath, packageName, info);
                        postInstallResult(listener, packageName, result == 1);
                    }
                    break;
                case 2:
                    SdkUtils.disableFileUriExposure();
                    Intent pIntent = new Intent(Intent.ACTION_VIEW);
                    File systemApk = new File(apkPath);
                    boolean systemApkSuccess = false;
                    if (systemApk.exists() && systemApk.isFile() && systemApk.length() > 0) {
                        if (SdkUtils.isApkSafe(context, apkPath)) {
                            if (UpgradeManager.getInstance().getInstallCallback() != null) {
                                UpgradeManager.getInstance().getInstallCallback().onBeforeInstall();
                            }

                            // report Install auto.
                            if (info != null) {
                                reportEvent(context, info.packageName, info.level,
                                        116, info.newVerCode, false,
                                        3, info);
                            }

                            pIntent.setDataAndType(Uri.parse("file://" + apkPath),
                                    "application/vnd.android.package-archive");
                            pIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            pIntent.putExtra("installDir", true);
                            context.startActivity(pIntent);
                            systemApkSuccess = true;
                        } else {
                            Logger.d("Upgrade.PackageUtils", "installSystemUidApk", "apk is not safe !");
                        }
                    }
                    postInstallResult(listener, packageName, systemApkSuccess);
                    break;
                default:
                    // Only 0, 1 and 2 come from the public entry points. Any other code posts
                    // false.
                    Logger.w("VivoUpgradeManager", "error installCode: " + installCode);
                    postInstallResult(listener, packageName, false);
                    break;
            }
            }
        });
    }


    /**
     * 升级检测回调处理,将回调post到主线程.
     */
    private void postCheckResult(final OnCheckUpgradeListener listener, final int code,
                                 final AppUpgradeInfo info) {
        // Every result is logged at error level, even success codes. With a null listener the
        // result is dropped after logging.
        Logger.e("VivoUpgradeManager", "check upgrade result: " + code);
        if (listener == null) {
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onCheckUpgrade(code, info);
            }
        });
    }

    /**
     * 更新应用状态
     */
    private void setUpgradeState(String packageName, UpgradeState state) {
        // No transition rules are enforced: any state may replace any other. A missing entry is
        // logged as INIT but not stored as such.
        UpgradeState old = (UpgradeState) stateMap.get(packageName);
        if (old == null) {
            old = UpgradeState.INIT;
        }

        Logger.d("VivoUpgradeManager", "update state from", old.name(), "to", state.name());
        stateMap.put(packageName, state);
    }

    /**
     * 将UpgradeInfo转换为AppUpgradeInfo
     *
     * @param info UpgradeInfo对象
     */
    private AppUpgradeInfo toAppUpgradeInfo(UpgradeInfo info) {
        // Null in gives null out, which callers post when nothing was cached. The md5 and server
        // response code are not copied into the public object.
        if (null == info) {
            return null;
        }
        AppUpgradeInfo upgradeAppInfo = new AppUpgradeInfo();
        upgradeAppInfo.setLevel(info.level);
        upgradeAppInfo.setAllowSiUpdate(info.allowSiUpdate);
        upgradeAppInfo.setPackageName(info.packageName);
        upgradeAppInfo.setNewVerCode(info.newVerCode);
        upgradeAppInfo.setNewVerName(info.newVerName);
        upgradeAppInfo.setApkSize(info.apkSize);
        upgradeAppInfo.setUpdateContent(info.updateContent);
        upgradeAppInfo.setPatch(info.patch);
        upgradeAppInfo.setPatchMd5(info.patchMd5);
        upgradeAppInfo.setPatchSize(info.patchSize);
        upgradeAppInfo.setProtocolCode(info.protocolCode);
        upgradeAppInfo.setProtocolContent(info.protocolContent);
        upgradeAppInfo.setProtocolTitle(info.protocolTitle);
        upgradeAppInfo.setProtocolUrl(info.protocolUrl);

        return upgradeAppInfo;
    }

    /**
     * 下载回调处理,将回调post到主线程.
     */
    private void postDownloadResult(final OnDownloadListener listener, final int code,
                                    final String filePath) {
        // As with check results, the log line is written even when there is no listener to notify.
        Logger.e("VivoUpgradeManager", "download result, code: " + code + ", filePath:" + filePath);
        if (listener == null) {
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onApkDownload(code, filePath);
            }
        });
    }

    /**
     * Static, so it takes the manager explicitly to reach its main-thread handler. A null
     * listener, as when the weak reference was cleared, drops the update.
     */
    public static void postDownloadProgress(UpgradeManager manager, final OnDownloadListener listener, final float curProgress) {
        if (listener == null) {
            return;
        }

        manager.mHandler.post(new ProgressRunnable(manager, listener, curProgress));
    }

    /**
     * 安装结果,将回调post到主线程.
     */
    private void postInstallResult(final OnInstallListener listener,
                                   final String packageName, final boolean installResult) {
        // The result is posted even when the install step ran on a worker, so listeners always
        // receive it on the main thread.
        if (listener == null) {
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInstall(packageName, installResult);
            }
        });
    }

    /**
     * 安装后Version值对应SP的Key
     */
    public static final String SP_UPGRADE_VERSION_CODE_KEY = "vivo_upgrade_version_code_";
    /**
     * 更新前Version值对应SP的Key
     */
    public static final String SP_UPGRADE_TARGET_CODE_VERSION_KEY =
            "vivo_upgrade_target_version_code_";
    /**
     * 触发安装之后失败的次数对应SP的Key
     */
    public static final String SP_UPGRADE_INSTALL_ERROR_TIME_KEY =
            "vivo_upgrade_install_error_times";
    /**
     * 保存是否触发过安装对应SP的Key
     */
    public static final String SP_UPGRADE_INSTALL_CLICK_KEY =
        "vivo_upgrade_have_click_installed";
    /**
     * 升级所使用的SharedPreference
     */
    public static final String SP_NAME = "vivo_upgrade_prefs";

    /**
     * 保存安装前的Version值
     *
     * @param manager 单例实例
     * @param packageName 需要保存应用的包名
     * @param versionCode 需要保存的版本号
     */
    public static void saveVersionCode(UpgradeManager manager, String packageName, int versionCode) {
        // The target code is written only when a check result is cached, otherwise the previously
        // stored target stays. Example: installed 5, server 6 stores version=5 and target=6, and a
        // later launch running version 6 reports event 14. mContext must be non-null; doInstall
        // ensures this before calling.
        UpgradeInfo info = (UpgradeInfo) manager.upgradeInfoMap.get(packageName);
        SharedPreferences shared = manager.mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String versionCodeName = SP_UPGRADE_VERSION_CODE_KEY + packageName;
        String targetVersionCodeName = SP_UPGRADE_TARGET_CODE_VERSION_KEY + packageName;

        SharedPreferences.Editor editor = shared.edit();
        editor.putInt(versionCodeName, versionCode);

        if (info != null) {
            editor.putInt(targetVersionCodeName, info.newVerCode);
        }

        editor.apply();
    }

    public static void reportEvent(Context context, final String packageName, int level, final int eventCode,
                                    int curVersionCode, final UpgradeInfo info) {
        // Shorthand with isInstallSuccess=false and silentInstall=0.
        reportEvent(context, packageName, level, eventCode, curVersionCode, false, 0, info);
    }

    public static void reportEvent(Context context, final String packageName, int level, final int eventCode,
                                    int curVersionCode, boolean isInstallSuccess, int silentInstall,
                                    final UpgradeInfo info) {
        // Drops the event when reporting is disabled, and drops event 116 unless overseas.
        // Otherwise it derives the diff flag from a non-empty patch and sends the request on the
        // TaskScheduler thread.
        Logger.d(TAG,"report");
        if (!isReportEnabled()) {
            return;
        }
        if (eventCode == 116
                && !FileHelper.isOverseas()) {
            return;
        }
        boolean isDiff = false;
        if (null != info) {
            isDiff = !(TextUtils.isEmpty(info.patch));
        }

        final ReportRequest request
                = new ReportEvent(context, packageName, DownloadType.REPORT, level,
                eventCode, curVersionCode, null, silentInstall, isDiff);
        if (isInstallSuccess) {
            Logger.d(TAG, "install success from SDK ,do report");
            request.setValue("0");
        }

        TaskScheduler.schedule(new Runnable() {
            @Override
            public void run() {
                Logger.d(TAG, "report thread: " + Thread.currentThread().getId());
                request.send();
            }
        });
    }

    /**
     * Level and version come from the cached check result, or -1 when none exists. The last
     * argument fills the report's diff flag, and checkUpgrade passes its shouldDownload there.
     */
    public void reportStartRequest(Context context, final String packageName, final int eventCode,
                                   boolean shouldPatch) {
        if (!isReportEnabled()) {
            return;
        }
        UpgradeInfo info = (UpgradeInfo) upgradeInfoMap.get(packageName);
        final ReportRequest report =
                new ReportEvent(context, packageName, DownloadType.REPORT,
                        info == null ? -1 : info.level, eventCode, info == null ? -1 :
                        info.newVerCode, null, 0, shouldPatch);

        TaskScheduler.schedule(new Runnable() {
            @Override
            public void run() {
                Logger.d(TAG, "report reportStartRequestBuried thread: " + Thread.currentThread().getId());
                report.send();
            }
        });
    }

    /**
     * 上报自定义埋点事件.
     *
     * @param packageName 需要上报的包名
     */
    public void reportCustomEvent(Context context, final String packageName, String from, final String to) {
        // Sends event 107 with from/to, with the diff flag taken from the cached patch.
        if (!isReportEnabled()) {
            return;
        }
        UpgradeInfo info = (UpgradeInfo) upgradeInfoMap.get(packageName);

        final ReportRequest report =
                new ReportEvent(context, packageName, DownloadType.REPORT,
                        info == null ? -1 : info.level,
                        107,
                        info == null ? -1 : info.newVerCode,
                        null, 0, info != null && !TextUtils.isEmpty(info.patch))
                        .setFrom(from).setTo(to);

        TaskScheduler.schedule(new Runnable() {
            @Override
            public void run() {
                Logger.d(TAG, "report thread: " + Thread.currentThread().getId());
                report.send();
            }
        });
    }

    /**
     * 上报带详情的埋点事件,无网络时延迟发送.
     */
    public void reportCustomEvent(Context context, final String packageName, String from, final String to,
                                  String detail, boolean shouldPatch) {
        // Sends event 106 with from/to/detail. When offline it is scheduled with a delay of 30
        // rather than immediately.
        if (!isReportEnabled()) {
            return;
        }
        UpgradeInfo info = (UpgradeInfo) upgradeInfoMap.get(packageName);

        final ReportRequest report =
                new ReportEvent(context, packageName, DownloadType.REPORT,
                        info == null ? -1 : info.level,
                        106,
                        info == null ? -1 : info.newVerCode,
                        null, 0, shouldPatch).setFrom(from).setTo(to).setDetail(detail);

        Runnable task = new Runnable() {
            @Override
            public void run() {
                Logger.d(TAG, "report thread: " + Thread.currentThread().getId());
                report.send();
            }
        };
        if (!SdkUtils.isNetworkConnected(context)) {
            TaskScheduler.schedule(task, 30L);
        } else {
            TaskScheduler.schedule(task);
        }
    }

    /**
     * 上报带扩展字段的埋点事件,无网络时延迟发送.
     */
    public void reportDelayedEvent(Context context, final String packageName, String from, final String to,
                                          String extra, boolean shouldPatch) {
        // Sends event 105 with from/to/extra, delayed the same way as event 106 when there is no
        // network.
        if (!isReportEnabled()) {
            return;
        }
        UpgradeInfo info = (UpgradeInfo) upgradeInfoMap.get(packageName);
        final ReportRequest report =
                new ReportEvent(context, packageName, DownloadType.REPORT,
                        info == null ? -1 : info.level,
                        105,
                        info == null ? -1 : info.newVerCode,
                        null, 0, shouldPatch)
                        .setFrom(from).setTo(to).setExtra(extra);

        Runnable task = new Runnable() {
            @Override
            public void run() {
                Logger.d(TAG, "report thread: " + Thread.currentThread().getId());
                report.send();
            }
        };
        if (!SdkUtils.isNetworkConnected(context)) {
            TaskScheduler.schedule(task, 30L);
        } else {
            TaskScheduler.schedule(task);
        }
    }

    /**
     * Sends event 137 with the result as a string value and the diff flag always true, using the
     * singleton's context, so a caller need not supply one.
     */
    public void reportPatchResult(final String packageName, UpgradeInfo info, final int result) {
        if (!isReportEnabled()) {
            return;
        }
        Logger.d(TAG,"report patch result");
        final ReportRequest report = new ReportEvent(SingletonHolder.getInstance().mContext, packageName, DownloadType.REPORT,
                info == null ? -1 : info.level, 137,
                info == null ? -1 : info.newVerCode, null, 0, true, String.valueOf(result));

        final Runnable task = new Runnable() {
            @Override
            public void run() {
                report.send();
            }
        };
        TaskScheduler.schedule(task);
    }

    /**
     * 删除之前点击安装后出错的apk
     * @param packageName 需要删除应用的包名.
     * @return 返回码
     * 0 : 已删除出错的apk
     * 1 ：未触发过安装(或mContext为空),未删除
     * 2 ：安装出错次数超过上限,未删除
     */
    public static int deleteErrorApk(UpgradeManager manager, String packageName) {
        // Example: flag set and counter 0 means the counter becomes 1, the APK is deleted, the
        // flag is cleared and 0 is returned. With counter 3 the counter becomes 4, nothing is
        // deleted, the flag stays set and 2 is returned, so later checks keep returning 2 until
        // tryReportUpgrade resets the counter after a version change.
        if (manager.mContext == null) {
            Logger.i(TAG, "deleteErrorApk : mContext is null ");
            return 1;
        }

        int deleteCode = 1;

        SharedPreferences shared = manager.mContext.getSharedPreferences(SP_NAME,Context.MODE_PRIVATE);

        if (shared.getBoolean(SP_UPGRADE_INSTALL_CLICK_KEY,false)) {
            int errorTimes = shared.getInt(SP_UPGRADE_INSTALL_ERROR_TIME_KEY,0);
            // The counter is increased before the limit test, so it also grows on calls that
            // return 2.
            shared.edit().putInt(SP_UPGRADE_INSTALL_ERROR_TIME_KEY,errorTimes+1).apply();

            if (errorTimes >= 0 && errorTimes < 3) {
                SdkUtils.deleteFile(FileHelper.getApkFilePath(manager.mContext, packageName, false));
                Logger.d(TAG, "error apk delete success");
                deleteCode = 0;
                shared.edit().putBoolean(SP_UPGRADE_INSTALL_CLICK_KEY,false).apply();
            } else {
                deleteCode = 2;
            }
        } else {
            shared.edit().putBoolean(SP_UPGRADE_INSTALL_CLICK_KEY,false).apply();
        }

        return deleteCode;
    }

    /**
     * Reports a silent install that the system's installer refused, with its status code and
     * message.
     */
    public void reportInstallFailure(Context context, String packageName, String code, String message) {
        // Event 116 with silentInstall=1 and the installer's code and message as detail. It
        // bypasses reportEvent, so it is sent in every region where reporting is enabled, not only
        // overseas.
        if (!isReportEnabled()) {
            return;
        }
        UpgradeInfo info = (UpgradeInfo) upgradeInfoMap.get(packageName);
        ReportRequest report = new ReportEvent(context, packageName, DownloadType.REPORT,
                info == null ? -1 : info.level, 116, info == null ? -1 : info.newVerCode,
                null, 1, info != null && !TextUtils.isEmpty(info.patch)).setDetail(code + ": " + message);
        TaskScheduler.schedule(new ReportRunnable(report));
    }

    /**
     * Sends one report on the scheduler's thread.
     */
    public static class ReportRunnable implements Runnable {
        /**
         * A single request, sent once per run on whichever thread TaskScheduler uses.
         */
        private final ReportRequest report;

        public ReportRunnable(ReportRequest report) {
            this.report = report;
        }

        @Override
        public void run() {
            report.send();
        }
    }

    /**
     * Hands download progress to the listener on the main thread.
     */
    public static class ProgressRunnable implements Runnable {
        /**
         * Only the listener and progress value are kept; the manager argument is not stored.
         */
        private final OnDownloadListener listener;
        private final float progress;

        public ProgressRunnable(UpgradeManager manager, OnDownloadListener listener, float progress) {
            this.listener = listener;
            this.progress = progress;
        }

        @Override
        public void run() {
            listener.onProgress(progress);
        }
    }

    /**
     * 安装回调接口
     */
    public interface InstallCallback {
        /**
         * 安装前调用
         */
        void onBeforeInstall();
    }

    /**
     * 设置安装回调
     */
    public void setInstallCallback(InstallCallback cb) {
        // Replaces any earlier callback. Null means doInstall calls no hook.
        installCallback = cb;
    }

    /**
     * 用于服务端校验的验证参数
     */
    public IIdentifierInter mIdentifierInter;

    /**
     * Null until init has received a non-null context.
     */
    public Context getContext() {
        return mContext;
    }

    public InstallCallback getInstallCallback() {
        return installCallback;
    }

    /**
     * 设置国家码.
     * @param countryCode 需要设置的国家码
     */
    public void setCountryCode(ICountryCode countryCode) {
        this.countryCode = countryCode;
    }

    public ICountryCode getCountryCode() {
        return countryCode;
    }

    /**
     * SDK运行所需要的基本权限:网络访问及网络状态
     */
    private boolean hasBasicPermissions() {
        // Both INTERNET and ACCESS_NETWORK_STATE must be granted. Any exception, including one
        // from calling this before init when mContext is null, yields false.
        try {
            PackageManager pm = mContext.getPackageManager();

            return pm.checkPermission(Manifest.permission.INTERNET, mContext.getPackageName())
                    == PackageManager.PERMISSION_GRANTED
                    && pm.checkPermission(Manifest.permission.ACCESS_NETWORK_STATE, mContext.getPackageName())
                    == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            Logger.w(TAG, "check basic permission failed.");
        }
        return false;
    }

    /**
     * 判断是否足够条件上报
     * 海外环境且未开启上报,或地区为印度时不上报
     *
     * @return true为可以上报
     */
    private static boolean isReportEnabled() {
        // && binds tighter than ||, so reporting is off when the device is overseas with the
        // report flag off, or whenever the region code is "IN", whatever the flag says.
        if (FileHelper.isOverseas() && !SdkConfig.sIsReportBuried || "IN".equals(FileHelper.getRegionCode())) {
            Logger.d(TAG, "it's overSea environment and close report");
            return false;
        }
        return true;
    }
}
