package com.vivo.moodcube;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import com.bbk.launcher2.LauncherStandIn;
import com.bbk.theme.ResPlatFormStandIn;
import com.bbk.theme.ThemeThumbnailProvider;
import com.vivo.livewallpaper.behavior.BehaviorWallpaperStandIn;
import com.vivo.moodcube.launcher.PelsaLiaService;
import com.vivo.weather.WeatherProviderStandIn;
import com.vivo.welravex.WelravexStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import pelsalia.ipc.PelsaLia;
import util.WeatherContract;

/**
 * Wires the host programs' stand-ins (stubs/) into Robolectric, the app's Android host: the theme
 * store, the deformable-wallpaper service, the weather app and the launcher, which binds
 * PelsaLiaService and registers its callback.
 */
public final class Hosts {
    public static final int LAUNCHER_UID = 10050;

    public final Application app = RuntimeEnvironment.getApplication();
    public final LauncherStandIn launcher = new LauncherStandIn(app);
    public final ResPlatFormStandIn themeStore;
    public final WelravexStandIn welravex = new WelravexStandIn(0);
    /** The behaviour wallpapers' state providers, by package. */
    public final Map<String, BehaviorWallpaperStandIn> behaviorWallpapers = new HashMap<>();
    public PelsaLia panel;

    public Hosts() throws Exception {
        // The phone is on Wi-Fi.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        install(LauncherStandIn.PACKAGE_NAME);
        install("com.bbk.theme");
        install("com.vivo.weather");
        // The deformable-wallpaper app declares that the panel may delete its images.
        PackageInfo welravexApp = new PackageInfo();
        welravexApp.packageName = "com.vivo.welravex";
        welravexApp.applicationInfo = new ApplicationInfo();
        welravexApp.applicationInfo.packageName = welravexApp.packageName;
        welravexApp.applicationInfo.metaData = new Bundle();
        welravexApp.applicationInfo.metaData.putBoolean("com.vivo.welravex.deleteImagePermission", true);
        shadowOf(app.getPackageManager()).installPackage(welravexApp);
        themeStore = new ResPlatFormStandIn(app);
        themeStore.downloadStepMillis = 1;
        serve(ResPlatFormStandIn.SERVICE, themeStore);
        for (ComponentName service : themeStore.wallpaperServices()) {
            installWallpaper(service);
        }
        serve(new ComponentName("com.vivo.welravex", "com.vivo.welravex.WelravexService"), welravex);
        Robolectric.setupContentProvider(ThemeThumbnailProvider.class, ThemeThumbnailProvider.AUTHORITY);
        Robolectric.setupContentProvider(WeatherProviderStandIn.class, WeatherProviderStandIn.AUTHORITY);
        ContentValues city = new ContentValues();
        city.put("added", 1);
        city.put("orderid", 0);
        city.put("area_id", "101010100");
        city.put("city", "Beijing");
        city.put("local", 1);
        city.put("condition_real", "Sunny");
        city.put("temp", "21");
        app.getContentResolver().insert(WeatherContract.cityUri, city);
    }

    /** Answers a bind by component, as the program that holds the service would. */
    private void serve(ComponentName component, IBinder binder) {
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(component), component, binder);
    }

    /**
     * A live wallpaper's package with its wallpaper service; a behaviour wallpaper's package also
     * names its state provider in its meta-data behavior_wallpaper.
     */
    private void installWallpaper(ComponentName service) throws Exception {
        String packageName = service.getPackageName();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.metaData = new Bundle();
        if (BehaviorWallpaperStandIn.packages().contains(packageName)) {
            String authority = BehaviorWallpaperStandIn.authority(packageName);
            info.applicationInfo.metaData.putString("behavior_wallpaper", authority);
            behaviorWallpapers.put(packageName, Robolectric.setupContentProvider(BehaviorWallpaperStandIn.class, authority));
        }
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(WallpaperService.SERVICE_INTERFACE));
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.setLongVersionCode(1);
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** The launcher binds PelsaLiaService under its own uid and registers its callback. */
    public PelsaLia bindAsLauncher() throws Exception {
        return bindAs(LAUNCHER_UID, LauncherStandIn.PACKAGE_NAME);
    }

    public PelsaLia bindAs(int uid, String packageName) throws Exception {
        PelsaLiaService service = Robolectric.buildService(PelsaLiaService.class).create().get();
        Intent intent = new Intent().setComponent(LauncherStandIn.PANEL_SERVICE);
        serve(LauncherStandIn.PANEL_SERVICE, service.onBind(intent));
        AtomicReference<IBinder> bound = new AtomicReference<>();
        app.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                bound.set(binder);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        idle(0);
        shadowOf(app.getPackageManager()).setPackagesForUid(uid, packageName);
        ShadowBinder.setCallingUid(uid);
        panel = launcher.connect(bound.get());
        return panel;
    }

    /**
     * Runs the main looper for the given time in steps, giving the app's background threads (binder
     * calls to the stand-ins run on its thread pool) real time between the steps.
     */
    public static void idle(long millis) {
        long step = 50;
        for (long done = 0; done < millis; done += step) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, for at most the given time, which also
     * passes in real time for the background threads.
     */
    public static boolean idleUntil(BooleanSupplier condition, long millis) {
        for (long done = 0; done < millis && !condition.getAsBoolean(); done += 100) {
            idle(100);
            try {
                Thread.sleep(90);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return condition.getAsBoolean();
    }
}
