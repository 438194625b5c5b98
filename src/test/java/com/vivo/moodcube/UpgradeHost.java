package com.vivo.moodcube;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import com.vivo.upgrade.library.common.SdkConfig;
import com.vivo.upgrade.server.UpgradeServerStandIn;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Wires the upgrade server stand-in into Robolectric: it offers this app at version 2 (the package
 * build/aars.sh makes), and the app's upgrade_server_url setting points at it. The phone is on
 * Wi-Fi with a charged battery and free storage.
 */
public final class UpgradeHost {
    public static final File APK = new File("target/upgrade/moodcube-2.apk");

    public final Application app = RuntimeEnvironment.getApplication();
    public final UpgradeServerStandIn server;

    public UpgradeHost() throws Exception {
        this(new UpgradeServerStandIn("com.vivo.moodcube", 2, "2.0", APK));
    }

    public UpgradeHost(UpgradeServerStandIn server) throws Exception {
        this.server = server;
        Settings.Global.putString(app.getContentResolver(), SdkConfig.SERVER_URL_SETTING, server.start());
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        ShadowStatFs.registerStats(app.getFilesDir(), 1 << 20, 1 << 19, 1 << 19);
    }

    /**
     * Runs the main looper until the condition holds, giving the download and server threads
     * real time; false when it does not hold within the time.
     */
    public static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    public void stop() {
        server.stop();
    }
}
