/*
 * Hands out system services looked up from the application context. The static getters ask the
 * context again on every call and cache nothing. The singleton instance exists only for
 * getPackagesForUid, which goes through the static getPackageManager.
 */
package system;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.PowerManager;
import android.view.LayoutInflater;

import com.vivo.moodcube.MoodCubeApplication;

/**
 * The system services the app uses, taken from the application context.
 */
public final class SystemServices {
    /**
     * Created eagerly when the class loads. It holds no state, so every caller shares it.
     */
    private static final SystemServices INSTANCE = new SystemServices();

    private SystemServices() {
    }

    public static SystemServices getInstance() {
        return INSTANCE;
    }

    private static Context context() {
        // Each getter calls this, so every service is looked up through the current application
        // context on every call.
        return MoodCubeApplication.getAppContext();
    }

    public static LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(context());
    }

    public static NotificationManager getNotificationManager() {
        return (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static AlarmManager getAlarmManager() {
        return (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
    }

    public static PowerManager getPowerManager() {
        return (PowerManager) context().getSystemService(Context.POWER_SERVICE);
    }

    public static PackageManager getPackageManager() {
        return context().getPackageManager();
    }

    /** The packages that run under the uid, as PackageManager reports them; null if none. */
    public String[] getPackagesForUid(int uid) {
        // Uses the same PackageManager as the static getter.
        return getPackageManager().getPackagesForUid(uid);
    }
}
