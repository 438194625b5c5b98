/*
 * Checks whether a package is installed, and streams a local APK into a package-installer session
 * on a worker thread. isAppInstalled reads the shared application context from
 * MoodCubeApplication, so it returns false until that context exists. installApk copies the file
 * into a session and then commits it. The commit carries a broadcast PendingIntent aimed at this
 * app's own package, so the outcome arrives later as that broadcast, not as a return value.
 */
package app.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;

import app.imagecache.PelsaLiaLog;
import app.imagecache.ThreadPools2;

import com.vivo.moodcube.MoodCubeApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Package checks and installs for the apps the panel depends on (theme store, deformable
 * wallpaper, live wallpaper plug-in, browser).
 */
public final class AppInstallUtils {
    private static final String TAG = "AppInstallUtils";

    /**
     * The commit result is broadcast with this action and limited by setPackage to this app, so
     * only a receiver in this app gets it.
     */
    private static final String ACTION_INSTALL_RESULT = "com.vivo.moodcube.action.INSTALL_RESULT";

    private AppInstallUtils() {
    }

    public static boolean isAppInstalled(String packageName) {
        // This is null until the Application reaches attachBaseContext; that case yields false
        // rather than an exception.
        Context context = MoodCubeApplication.getAppContext();
        if (context == null || packageName == null) {
            return false;
        }
        try {
            // Flags 0 asks for no extra package details; only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Installs the APK at apkPath through a package-installer session, off the main thread. The
     * system reports the outcome to ACTION_INSTALL_RESULT.
     */
    public static void installApk(final Context context, final String apkPath) {
        ThreadPools2.execute(new Runnable() {
            @Override
            public void run() {
                File apk = new File(apkPath);
                // A missing path or a directory ends the work here with a warning, and no result
                // broadcast is ever sent for it.
                if (!apk.isFile()) {
                    PelsaLiaLog.warn(TAG, "installApk: no file at " + apkPath);
                    return;
                }
                PackageInstaller installer = context.getPackageManager().getPackageInstaller();
                PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(
                        PackageInstaller.SessionParams.MODE_FULL_INSTALL);
                try {
                    // Any exception from creating, opening, writing or committing the session
                    // lands in the outer catch below.
                    int sessionId = installer.createSession(params);
                    try (PackageInstaller.Session session = installer.openSession(sessionId)) {
                        try (InputStream in = new FileInputStream(apk);
                                OutputStream out = session.openWrite(apk.getName(), 0, apk.length())) {
                            byte[] buffer = new byte[65536];
                            int read;
                            while ((read = in.read(buffer)) != -1) {
                                out.write(buffer, 0, read);
                            }
                            // Flushes the written bytes to storage before the stream is closed.
                            // The inner try-with-resources closes the stream before the commit,
                            // and commit needs every session stream closed.
                            session.fsync(out);
                        }
                        Intent result = new Intent(ACTION_INSTALL_RESULT).setPackage(context.getPackageName());
                        // Using sessionId as the request code gives each install its own
                        // PendingIntent instead of one updating another. FLAG_MUTABLE lets the
                        // installer add its status extras to the intent.
                        PendingIntent pending = PendingIntent.getBroadcast(context, sessionId, result,
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                        session.commit(pending.getIntentSender());
                    }
                } catch (Exception e) {
                    // Failures are only logged; the caller is not told.
                    PelsaLiaLog.error(TAG, "installApk failed: " + apkPath, e);
                }
            }
        });
    }
}
