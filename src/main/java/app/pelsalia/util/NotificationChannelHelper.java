/*
 * Creates two notification channels, one at high and one at low importance, and hands out
 * Notification.Builder objects bound to them. Every channel step goes through reflection. Each
 * builder method requests its channel before building, so the channel is created before any
 * builder points at it on Android 8.0 (API 26) and later. Below API 26 no channel is made and a
 * plain builder is returned. Two public static flags remember, for the life of the process, which
 * channel was already attempted.
 */
package app.pelsalia.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import app.imagecache.PelsaLiaLog;

import com.vivo.moodcube.MoodCubeApplication;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public abstract class NotificationChannelHelper {
    private static final String TAG = "SL.NotificationChannels";

    /**
     * Passed as the second argument of the NotificationChannel constructor, which is the channel's
     * user-visible name, so both channels share this name.
     */
    private static final String CHANNEL_DESCRIPTION = "sampleLauncherNotification";
    private static final String CHANNEL_ID_HIGH = "10001";
    /**
     * Same value as NotificationManager.IMPORTANCE_HIGH; the low value below matches
     * NotificationManager.IMPORTANCE_LOW.
     */
    private static final int IMPORTANCE_HIGH = 4;
    private static final String CHANNEL_ID_LOW = "10002";
    private static final int IMPORTANCE_LOW = 2;

    /**
     * Public and mutable: setting one back to false makes the next create call attempt that
     * channel again.
     */
    public static boolean high_channel_created = false;
    public static boolean low_channel_created = false;

    public static void createHighNotificationChannel() {
        if (Build.VERSION.SDK_INT < 26 || high_channel_created) {
            return;
        }

        // Marked before creation is attempted, so any failure below still counts as done and is
        // not retried while the process lives.
        high_channel_created = true;

        Class<?> aClass = null;
        NotificationManager nm = (NotificationManager) MoodCubeApplication.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        try {
            aClass = Class.forName("android.app.NotificationChannel");
        } catch (ClassNotFoundException e) {
            PelsaLiaLog.error(TAG, "buildeNotificationChannelHigh e:" + e);
        }

        if (aClass == null)
            return;

        // May be null when the constructor fails; it is still passed on, and any exception from
        // that call is logged by invokeQuietly rather than thrown.
        Object o = newNotificationChannel(IMPORTANCE_HIGH, CHANNEL_ID_HIGH);

        // getMethod finds only public methods, including inherited ones; a null result means the
        // running platform lacks the method, and no channel is created.
        Method cnc = findMethod(NotificationManager.class,
                "createNotificationChannel", aClass);

        if (cnc == null)
            return;

        invokeQuietly(cnc, nm, o);
    }

    /**
     * Mirrors createHighNotificationChannel with the low channel id, the low importance and its
     * own flag.
     */
    public static void createLowNotificationChannel() {
        if (Build.VERSION.SDK_INT < 26 || low_channel_created) {
            return;
        }

        low_channel_created = true;

        Class<?> aClass = null;
        NotificationManager nm = (NotificationManager) MoodCubeApplication.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            aClass = Class.forName("android.app.NotificationChannel");
        } catch (ClassNotFoundException e) {
            PelsaLiaLog.error(TAG, "buildeNotificationChannelLow e:" + e);
        }
        if (aClass == null)
            return;

        Object o = newNotificationChannel(IMPORTANCE_LOW, CHANNEL_ID_LOW);

        Method cnc = findMethod(NotificationManager.class,
                "createNotificationChannel", aClass);
        if (cnc == null)
            return;
        invokeQuietly(cnc, nm, o);
    }

    /**
     * On API 26 and later this returns null if the reflective constructor call fails, so callers
     * must handle a null builder.
     */
    public static Notification.Builder createHighNotificationBuilder(
            Context context) {

        createHighNotificationChannel();

        if (Build.VERSION.SDK_INT < 26) {
            Notification.Builder builder = new Notification.Builder(context);
            PelsaLiaLog.debug(TAG, "the builder is " + builder);
            return builder;
        } else {

            Object obj = null;
            Constructor constructor = null;
            try {
                constructor = Class.forName("android.app.Notification$Builder")
                        .getDeclaredConstructor(Context.class, String.class);
                PelsaLiaLog.debug(TAG,
                        "the Notification.Builder constructor is " + constructor);

                // The channel id ties every notification from this builder to the high-importance
                // channel requested above.
                obj = constructor.newInstance(context, CHANNEL_ID_HIGH);
                PelsaLiaLog.debug(TAG, "the obj is " + obj);

            } catch (Exception e) {
                PelsaLiaLog.error(TAG, "createHighNotifiBuilder e:" + e);
            }
            return (Notification.Builder) obj;
        }
    }

    public static Notification.Builder createLowNotificationBuilder(
            Context context) {
        // Same flow as createHighNotificationBuilder, bound to the low channel instead.
        createLowNotificationChannel();
        if (Build.VERSION.SDK_INT < 26) {
            Notification.Builder builder = new Notification.Builder(context);
            PelsaLiaLog.debug(TAG, "the builder is " + builder);
            return builder;
        } else {
            Object obj = null;
            Constructor constructor = null;
            try {
                constructor = Class.forName("android.app.Notification$Builder")
                        .getDeclaredConstructor(Context.class, String.class);
                PelsaLiaLog.debug(TAG,
                        "the Notification.Builder constructor is " + constructor);

                obj = constructor.newInstance(context, CHANNEL_ID_LOW);
                PelsaLiaLog.debug(TAG, "the obj is " + obj);

            } catch (Exception e) {
                PelsaLiaLog.error(TAG, "createLowNotifiBuilder e:" + e);
            }
            return (Notification.Builder) obj;
        }
    }

    /**
     * Builds a NotificationChannel through its (id, name, importance) constructor. It returns null
     * and logs if the class or constructor is missing or if construction throws.
     */
    public static Object newNotificationChannel(int importance, String channel_id) {
        Constructor cnc = null;
        Object obj = null;
        try {
            cnc = Class.forName("android.app.NotificationChannel")
                    .getDeclaredConstructor(String.class, CharSequence.class,
                            int.class);
            PelsaLiaLog.debug(TAG, "the cnc constructor is " + cnc);

            obj = cnc.newInstance(channel_id, CHANNEL_DESCRIPTION, importance);
            PelsaLiaLog.debug(TAG, "the obj is " + obj);
        } catch (Exception e) {
            PelsaLiaLog.error(TAG, "createNotifiChannel e:" + e);
        }
        return obj;
    }

    /**
     * Swallows every exception from the call, logging it at warn level, and discards the method's
     * return value.
     */
    public static void invokeQuietly(Method method, Object receiver,
                                     Object... params) {
        try {
            method.invoke(receiver, params);
        } catch (IllegalAccessException e) {
            PelsaLiaLog.warn(TAG, "Unexpected error while invoking " + method, e);
        } catch (Exception e) {
            PelsaLiaLog.warn(TAG, "Unexpected error while invoking " + method, e);
        }
    }

    /**
     * Returns null when the method is absent. Only exceptions other than NoSuchMethodException are
     * logged.
     */
    public static Method findMethod(Class<?> _class, String method,
                                    Class<?>... paramCls) {
        try {
            return _class.getMethod(method, paramCls);
        } catch (NoSuchMethodException e) {
            // Method not present: fall through and return null
        } catch (Exception e) {
            PelsaLiaLog.warn(TAG, "Unexpected error while finding method " + method, e);
        }
        return null;
    }
}
