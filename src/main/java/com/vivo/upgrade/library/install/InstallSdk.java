/*
 * Wraps AppStoreInstaller in a holder-based singleton that works only when the install-service
 * interface classes are present at runtime. The static block touches those classes once. If any of
 * them is missing, the Throwable is caught, hasAppStoreTool stays false and no installer is built.
 * Every public method then falls back: startInstall returns false, getInstallState returns a fresh
 * unfinished state, and unbindInstallService does nothing.
 */
package com.vivo.upgrade.library.install;

import com.vivo.appstore.installserver.ApkInfo;
import com.vivo.appstore.installserver.IApkInstallInterface;
import com.vivo.appstore.installserver.IApkInstallStatusCallback;
import com.vivo.upgrade.library.common.log.Logger;
import com.vivo.upgrade.library.data.UpgradeInfo;

public class InstallSdk {

    private static boolean hasAppStoreTool = false;

    static {
        try {
            // Reading each class's simple name forces that class to load, so a missing library
            // throws here, typically as NoClassDefFoundError, rather than at first use.
            String className = ApkInfo.class.getSimpleName();
            if (!"".equals(className)) {
                Logger.i("AppStoreInstallUtils", "com.vivo.appstore.installserver.ApkInfo ok ");
            }
            className = IApkInstallInterface.class.getSimpleName();
            if (!"".equals(className)) {
                Logger.i("AppStoreInstallUtils",
                        "com.vivo.appstore.installserver.IApkInstallInterface ok ");
            }
            className = IApkInstallStatusCallback.class.getSimpleName();
            if (!"".equals(className)) {
                Logger.i("AppStoreInstallUtils",
                        "com.vivo.appstore.installserver.IApkInstallStatusCallback ok ");
            }
            // Reached only when all three classes loaded.
            hasAppStoreTool = true;
        } catch (Throwable t) {
            hasAppStoreTool = false;
            Logger.i("AppStoreInstallUtils", "mHasAppStoreTool error " + t);
        }
        Logger.i("AppStoreInstallUtils", "mHasAppStoreTool is " + hasAppStoreTool);
    }

    private volatile AppStoreInstaller installer;

    private InstallSdk() {
        if (hasAppStoreTool) {
            installer = new AppStoreInstaller();
        }
    }

    /**
     * The static field is built when the holder class first loads, on the first getInstance call,
     * and JVM class initialization makes that creation happen once.
     */
    public static class InstallSdkHolder {
        private static InstallSdk instance = new InstallSdk();

        public static InstallSdk getInstance() {
            return instance;
        }
    }

    public static InstallSdk getInstance() {
        return InstallSdkHolder.getInstance();
    }

    public boolean startInstall(String apkPath, boolean needInstall, UpgradeInfo upgradeInfo) {
        if (hasAppStoreTool && installer != null) {
            return installer.bindInstallService(apkPath, needInstall, upgradeInfo);
        }
        return false;
    }

    public AppStoreInstaller.InstallState getInstallState() {
        if (hasAppStoreTool && installer != null) {
            return installer.getInstallState();
        }
        // Without an installer, each call returns a new state whose startTime of 0 makes
        // isInstallSupported false.
        AppStoreInstaller.InstallState state = new AppStoreInstaller.InstallState();
        state.finished = false;
        return state;
    }

    public void unbindInstallService() {
        if (hasAppStoreTool && installer != null) {
            installer.unbindInstallService();
        }
    }
}
