/*
 * Hands the install of a downloaded APK to an external install service by binding to it.
 * bindInstallService resets the shared InstallState, stores its arguments, drops any earlier
 * binding and binds again. The ServiceConnection then gets the remote interface, asks it for a
 * permission check and registers installCallback only if that check passes. The callback logs
 * status changes and unbinds on an error or on onRegisterJoin. mApkInstallInterface is the handle
 * that the connection and the callback share; it is set on connect and cleared on disconnect.
 */
package com.vivo.upgrade.library.install;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.appstore.installserver.IApkInstallInterface;
import com.vivo.appstore.installserver.IApkInstallStatusCallback;
import com.vivo.upgrade.library.UpgradeManager;
import com.vivo.upgrade.library.common.log.Logger;
import com.vivo.upgrade.library.data.UpgradeInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// 调用 appstore SDK 的方式安装
public class AppStoreInstaller {

    /**
     * Progress of the latest bind attempt; getInstallState returns this same object each time.
     * bindInstallService clears finished and stamps startTime, so startTime is 0 until the first
     * bind.
     */
    public static class InstallState {
        boolean finished = false;
        long startTime = 0;

        public long getStartTime() {
            return startTime;
        }

        public boolean isFinished() {
            return finished;
        }

        /**
         * The app store's install service was bound at some time, so it can install silently.
         */
        public boolean isInstallSupported() {
            // Stays true once bindInstallService has run, because that method only ever sets
            // startTime to the current wall-clock millis.
            return startTime > 0;
        }
    }

    private InstallState installState = new InstallState();

    /**
     * Arguments of the latest bindInstallService call; apkPath and needInstall are read back for
     * logging in the connection and the callback.
     */
    private String apkPath;
    private boolean needInstall;
    private UpgradeInfo upgradeInfo;

    private ExecutorService executor = Executors.newSingleThreadExecutor();

    public InstallState getInstallState() {
        return installState;
    }

    /**
     * Non-null only after a successful onServiceConnected and until onServiceDisconnected;
     * onInstallError checks it before any remote call.
     */
    private IApkInstallInterface mApkInstallInterface;

    private ServiceConnection mConn = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.d("AppStoreImpl", "onServiceConnected-----" + needInstall);

            // asInterface turns the raw binder into a proxy; a null result ends setup, so the
            // callback is never registered.
            mApkInstallInterface = IApkInstallInterface.Stub.asInterface(service);
            if (mApkInstallInterface == null) {
                Logger.d("mApkInstallInterface is null!!");
                return;
            }
            boolean checkPermission = false;
            try {
                // The remote side decides whether this caller may install. A RemoteException, or
                // any other exception including SecurityException, ends setup without registering
                // the callback.
                checkPermission = mApkInstallInterface.checkPermission();
                Logger.d("mApkInstallInterface.checkPermission:", checkPermission);
            } catch (RemoteException e) {
                Logger.d("调用权限检查时异常", e.getMessage());
                return;
            } catch (Exception e) {
                if (e instanceof SecurityException) {
                    Logger.d("不是系统应用或没有加入白名单, SecurityException:", e.getMessage());
                }
                return;
            }
            // A false answer also stops setup; the binding stays in place until
            // unbindInstallService or the next bind.
            if(!checkPermission)
            {
              return;
            }

            // 注册安装状态回调
            try {
                mApkInstallInterface.registerInstallStatusCallBack(installCallback);
                Logger.d(" 安装状态回调: 注册成功");
            } catch (RemoteException e) {
                Logger.d("安装状态回调: 注册异常", e.getMessage());
                return;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.d("ServiceConnection ", "onServiceDisconnected----------------------------");
            // Cleared so that onInstallError reports a lost connection instead of calling a dead
            // proxy.
            mApkInstallInterface = null;
        }

    };


    /**
     * The remote service calls back through this Stub across processes. Both onInstallError and
     * onRegisterJoin end the session by unbinding.
     */
    private final IApkInstallStatusCallback.Stub installCallback = new IApkInstallStatusCallback.Stub() {
        @Override
        public void onInstallStatusChanged(String s, int i, int i1) {
            String stage = null;

            // i is the stage code and i1 the source. A code other than the three handled leaves
            // stage null, which is logged as the text null.
            switch (i) {
                case 1000:
                    stage = "安装前校验";
                    break;
                case 1001:
                    stage = "安装中";
                    break;
                case 1002:
                    stage = "安装成功";

                    break;
            }
            Logger.d(s, "source: " + i1 + "\n安装状态: " + stage);
        }

        @Override
        public void onInstallError(String apkName, int errorCode, int source) {

            String errorInfo;
            boolean verifyFail;
            boolean installFail;

            // With no live interface the error code cannot be translated, so a fixed message and
            // two false flags are logged.
            if (mApkInstallInterface == null) {
                errorInfo = "远程服务可能已经断开连接";
                verifyFail = false;
                installFail = false;
            } else {
                // Each remote query has its own try block, so one failing call still lets the
                // other two report; a failure falls back to a fixed message or to false.
                try {
                    errorInfo = mApkInstallInterface.transformError(errorCode);
                } catch (RemoteException e) {
                    Logger.d("AppStoreImpl", e.getMessage());
                    errorInfo = "调用远程服务异常";
                }

                try {
                    verifyFail = mApkInstallInterface.isVerifyFailed(errorCode);
                } catch (RemoteException e) {
                    Logger.d("AppStoreImpl", e.getMessage());
                    verifyFail = false;
                }

                try {
                    installFail = mApkInstallInterface.isInstallFailed(errorCode);
                } catch (RemoteException e) {
                    Logger.d("AppStoreImpl", e.getMessage());
                    installFail = false;
                }

            }
          Logger.d(apkName, "\nsource: " + source + "\n错误码: " + errorInfo + "\n校验阶段失败: " + verifyFail + "\n安装阶段失败: " + installFail);

          // An install error ends this session, so the binding is released; the next
          // bindInstallService binds afresh.
          unbindInstallService();
        }

        @Override
        public void onRegisterJoin() {
            FileHelper.logRegisterJoin();
            Logger.d("AppStoreImpl", "isTarget29ExternalStorageOk:", Boolean.FALSE, " needInstall:", needInstall, " apkPath:", apkPath);
            // Like an error, this event releases the binding.
            unbindInstallService();
        }

    };

    /**
     * Context.unbindService throws IllegalArgumentException for a connection that is not bound.
     * The catch swallows it, which lets bindInstallService call this before every bind.
     */
    public void unbindInstallService(){
        try {
          UpgradeManager.getInstance().getContext().unbindService(mConn);
        } catch (Exception e) {
            Logger.d("AppStoreImpl", e.getMessage());
        }
    }

    /**
     * Returns the result of Context.bindService; the real setup runs later in onServiceConnected,
     * on the main thread. The state is reset first, so startTime marks the latest attempt even
     * when binding fails.
     */
    public boolean bindInstallService(String apkPath, boolean needInstall, UpgradeInfo upgradeInfo) {
        installState.finished = false;
        installState.startTime = System.currentTimeMillis();

        this.apkPath = apkPath;
        this.needInstall = needInstall;
        this.upgradeInfo = upgradeInfo;

        Intent intent = new Intent();
        // Setting both an action and a package is needed because bindService rejects fully
        // implicit service intents on current Android.
        intent.setAction("com.vivo.appstore.action.INSTALL_SERVICE");
        intent.setPackage("com.vivo.appstore");

        try {
            // Dropping any earlier binding first keeps mConn bound at most once.
            unbindInstallService();
            // BIND_AUTO_CREATE starts the service if it is not running yet.
            return UpgradeManager.getInstance().getContext().bindService(intent, mConn, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            Logger.d("bindService failed : ", e.getMessage());
            return false;
        }

    }
}
