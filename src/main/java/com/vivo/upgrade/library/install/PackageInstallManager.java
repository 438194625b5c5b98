/*
 * Installs an APK without user interaction through a PackageInstaller session and blocks the
 * caller until a result broadcast arrives or 20 minutes pass. installSilent checks the file,
 * copies it into a session, and registers a waiter on a shared static receiver, keyed by package
 * name and a random UUID. It then commits with a PendingIntent broadcast aimed at this app.
 * SilentReceiver fills every waiter for the broadcast's package and releases its latch, and
 * installSilent's finally block removes its waiter and unregisters the receiver once none remain.
 * The receiver and its map are guarded by the single lock returned by getLock.
 */
package com.vivo.upgrade.library.install;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;

import com.vivo.upgrade.library.UpgradeManager;
import com.vivo.upgrade.library.common.log.Logger;
import com.vivo.upgrade.library.data.UpgradeInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 静默安装工具类
 */
public class PackageInstallManager {
    /**
     * Shared by concurrent installSilent calls; it is created and registered for the first pending
     * install and set back to null when the last waiter is removed, always under lock.
     */
    private static SilentReceiver silentReceiver;
    private static final Object lock = new Object();

    /**
     * Exposed so onReceive and installSilent synchronize on the same monitor when they read or
     * change the waiter map.
     */
    public static Object getLock(){
        return lock;
    }

    /**
     * Pairs a mutable result holder with a one-count latch: the receiver writes the result before
     * counting down, and installSilent reads it after await returns.
     */
    public static class InstallWaiter {
        InstallResult result;
        CountDownLatch latch;

        public static class InstallResult {
            String packageName;
            /**
             * Stays -1 if no broadcast reaches this waiter before the wait ends, which
             * installSilent treats as failure because only 0 counts as success.
             */
            int stateCode = -1;
            String extraMessage;

            @Override
            public String toString() {
                return "packageName = "  + packageName + " stateCode = " + stateCode + " extraMessage = " + extraMessage;
            }
        }

        public InstallWaiter(InstallResult result, CountDownLatch latch) {
            this.result = result;
            this.latch = latch;
        }
    }

    public static class SilentReceiver extends BroadcastReceiver {
        /**
         * Maps package name to an inner map of callback name to waiter, so concurrent installs of
         * one package each keep their own entry; it has no locking of its own, so callers hold the
         * shared lock.
         */
        private HashMap callbacksByPackage = new HashMap();

        /**
         * Reusing a callback name for the same package replaces the earlier waiter.
         */
        public void addCallback(String packageName, String callbackName, InstallWaiter r) {
            HashMap map = (HashMap)this.callbacksByPackage.get(packageName);
            if(map == null) {
                map = new HashMap();
                map.put(callbackName, r);
                this.callbacksByPackage.put(packageName, map);
            } else {
                map.put(callbackName, r);
            }

        }

        /**
         * Dropping the package entry once its inner map empties keeps the outer map from holding
         * finished packages.
         */
        public void removeCallback(String packageName, String callbackName) {
            HashMap map = (HashMap)this.callbacksByPackage.get(packageName);
            if(map != null) {
                map.remove(callbackName);
                if(map.isEmpty()) {
                    this.callbacksByPackage.remove(packageName);
                }
            }

        }

        /**
         * Sums the inner map sizes; for example, two waiters on one package and one on another
         * give 3, and null inner maps are skipped.
         */
        public int pendingCount() {
            int pend = 0;
            if(this.callbacksByPackage.isEmpty()) {
                return 0;
            } else {
                Iterator iterator = this.callbacksByPackage.values().iterator();

                while(true) {
                    HashMap map;
                    do {
                        if(!iterator.hasNext()) {
                            return pend;
                        }

                        Object o = iterator.next();
                        map = (HashMap)o;
                    } while(map == null);

                    if(!map.isEmpty()) {
                        pend += map.size();
                    }
                }
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every waiter for the broadcast's package gets the same status, so two concurrent
            // installs of one package are both released by the first result for it; unknown or
            // missing package names match nothing, and waiters are not removed here.
            synchronized (PackageInstallManager.getLock()) {
                String packageName = intent.getStringExtra("android.content.pm.extra.PACKAGE_NAME");
                Logger.debug("PackageInstallManager", "packageName SilentReceiver " + this.toString());
                HashMap map = (HashMap)this.callbacksByPackage.get(packageName);
                if (map != null && !map.isEmpty()) {
                    Iterator iterator = map.values().iterator();

                    while (true) {
                        InstallWaiter r;
                        do {
                            if (!iterator.hasNext()) {
                                return;
                            }

                            Object o = iterator.next();
                            r = (InstallWaiter) o;
                        } while (r == null);

                        r.result.packageName = packageName;
                        // A missing status extra defaults to 1, which installSilent counts as
                        // failure.
                        r.result.stateCode = intent.getIntExtra("android.content.pm.extra.STATUS", 1);
                        r.result.extraMessage = intent.getStringExtra("android.content.pm.extra.STATUS_MESSAGE");
                        Logger.debug("PackageInstallManager", "packageName SilentReceiver " + r.result.toString());
                        r.latch.countDown();
                    }
                }
            }
        }

        /**
         * Private, so only the enclosing class creates the shared instance.
         */
        private SilentReceiver() {
        }
    }

    /**
     * 返回 1 安装成功，-1 安装失败，-2 apk 不安全，-3 文件无效，-1000000 会话出错
     */
    public static int installSilent(Context context, String filePath, String packageName, UpgradeInfo info) {
        // Returns -3 for a null or empty path.
        if (filePath == null || filePath.length() == 0) {
            return -3;
        }
        Logger.info("PackageInstallManager", "filePath:" + filePath);

        File apkFile = new File(filePath);
        // A missing file has length 0, so it is also rejected as -3, as is a directory.
        if (apkFile.length() <= 0 || !apkFile.exists() || !apkFile.isFile()) {
            return -3;
        }

        // An unsafe APK is rejected before the install callback or any event report runs.
        if (!SdkUtils.isApkSafe(context, filePath)) {
            Logger.info("PackageInstallManager", "installSilent", "apk is not safe !");
            return -2;
        }
        if (UpgradeManager.getInstance().getInstallCallback() != null) {
            UpgradeManager.getInstance().getInstallCallback().onBeforeInstall();
        }
        // The pre-install event is reported only when upgrade info is supplied.
        if (info != null) {
            UpgradeManager.reportEvent(context, packageName, info.level, 116, info.newVerCode, false, 1, info);
        }
        // Mode 1 is PackageInstaller.SessionParams.MODE_FULL_INSTALL.
        PackageInstaller.SessionParams sessionParams = new PackageInstaller.SessionParams(1);
        PackageInstaller packageInstaller = context.getPackageManager().getPackageInstaller();
        InstallWaiter.InstallResult r = new InstallWaiter.InstallResult();
        // A random id separates this call's waiter from others waiting on the same package.
        String networkId = UUID.randomUUID().toString();
        PackageInstaller.Session session = null;
        int sessionId;

        try {
            sessionId = packageInstaller.createSession(sessionParams);
            Logger.debug("PackageInstallManager", "sessionId is : " + sessionId);
            byte[] buf = new byte[65536];
            session = packageInstaller.openSession(sessionId);
            InputStream in = new FileInputStream(apkFile);
            OutputStream out = session.openWrite("PackageInstaller", 0L, apkFile.length());

            try {
                for (int read = 0; (read = in.read(buf)) != -1; ) {
                    out.write(buf, 0, read);
                }

                // fsync flushes the written bytes to storage before the streams close and the
                // session is committed.
                session.fsync(out);
            } catch (IOException e) {
                Logger.error("PackageInstallManager", "doPackageStage ioException : " + e.getMessage(), e);
                // Returning here still runs both finally blocks, so the streams and session close
                // and the removal step runs even though no waiter was added yet.
                return -1000000;
            } finally {
                in.close();
                out.close();
            }
            final CountDownLatch countDownLatch = new CountDownLatch(1);


            // Creating, registering and adding under one lock stops a concurrent finally block
            // from unregistering and nulling the receiver between those steps.
            synchronized (getLock()) {
                if (silentReceiver == null) {
                    silentReceiver = new SilentReceiver();
                    // The receiver is registered before commit, so an early result cannot arrive
                    // before anything listens.
                    context.registerReceiver(silentReceiver, new IntentFilter("com.vivo.packageinstaller.ACTION_INSTALL"));
                }

                silentReceiver.addCallback(packageName, networkId, new InstallWaiter(r, countDownLatch));
                Logger.debug("PackageInstallManager", "silent install num " + silentReceiver.pendingCount());
            }
            Logger.debug("PackageInstallManager", "doPackageStage start session commit");
            Intent intentSend = new Intent("com.vivo.packageinstaller.ACTION_INSTALL");
            // The explicit package limits the broadcast to this app.
            intentSend.setPackage(context.getPackageName());
            // Using sessionId as the request code gives each session a distinct PendingIntent; it
            // is mutable so the installer can add its status extras.
            PendingIntent pendingInstallIntent = PendingIntent.getBroadcast(context, sessionId, intentSend, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            if (pendingInstallIntent == null) {
                return -1000000;
            }

            session.commit(pendingInstallIntent.getIntentSender());

            // The await result is ignored; on timeout stateCode stays -1 and the call returns -1.
            countDownLatch.await(20L, TimeUnit.MINUTES);
        } catch (Exception e) {
            Logger.error("PackageInstallManager", "doPackageStage Exception : " + e.getMessage(), e);
            // An interrupted await also ends here.
            return -1000000;
        } finally {
            if (session != null) {
                session.close();
            }

            // Always removes this call's waiter, reuses sessionId to hold the remaining count, and
            // unregisters the receiver when it reaches 0.
            synchronized (getLock()) {
                if (silentReceiver != null) {
                    silentReceiver.removeCallback(packageName, networkId);
                    sessionId = silentReceiver.pendingCount();
                    if (sessionId == 0) {
                        Logger.debug("PackageInstallManager", "silent install all is ok");
                        try {
                            context.unregisterReceiver(silentReceiver);
                        } catch (Exception e) {
                            Logger.error("PackageInstallManager", e.getMessage());
                        }
                        silentReceiver = null;
                    } else {
                        Logger.debug("PackageInstallManager", "silent install remain " + sessionId);
                    }
                }
            }
        }

        // Failures are reported with the status as text; for example, a timeout reports "-1" with
        // a null message.
        if (r.stateCode != 0) {
            UpgradeManager.getInstance().reportInstallFailure(context, packageName, String.valueOf(r.stateCode), r.extraMessage);
        }
        // Status 0 (PackageInstaller.STATUS_SUCCESS) maps to 1 and any other status to -1.
        return r.stateCode != 0 ? -1 : 1;
    }
}
