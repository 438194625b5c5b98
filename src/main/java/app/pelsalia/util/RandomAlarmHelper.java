/*
 * Keeps one broadcast alarm scheduled a random three to three and a half hours ahead. Each call to
 * updateRandomAlarm cancels the pending alarm and sets a fresh one.
 */
package app.pelsalia.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.imagecache.PelsaLiaLog;

public abstract class RandomAlarmHelper {

    private static final int MIN_RANDOM_ALARM_INTERVAL = 3 * 3600 * 1000;
    private static final int MAX_RANDOM_ALARM_INTERVAL = (int) (3.5 * 3600 * 1000);
    private static final long DEFAULT_ALARM_INTERVAL = 3 * 3600 * 1000;

    private static final String TAG = "Pelsalia.RandomAlarmHelper";

    /**
     * The bounds work out to 10,800,000 and 12,600,000 ms. Any value outside them falls back to
     * the 10,800,000 ms default.
     */
    public static long getRandomAlarmInterval() {
        long interval = CommonUtils.randomInRange(MIN_RANDOM_ALARM_INTERVAL, MAX_RANDOM_ALARM_INTERVAL);
        if (interval < MIN_RANDOM_ALARM_INTERVAL || interval > MAX_RANDOM_ALARM_INTERVAL) {
            return DEFAULT_ALARM_INTERVAL;
        }
        return interval;
    }

    public static void updateRandomAlarm(Context context) {

        Intent alarmIntent = new Intent();
        alarmIntent.setAction("com.bbk.launcher2.random.check");
        int requestCode = 100;

        PendingIntent pendindInent = SelfUpgradeUtils.createPendingIntent(context, requestCode, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT, 1);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // The PendingIntent is an immutable broadcast with the same action and request code on
        // every call, so cancelling it first leaves only the new alarm pending.
        am.cancel(pendindInent);

        long timeGap = getRandomAlarmInterval();
        // RTC counts in wall-clock time, so changing the device clock moves when the alarm fires.
        am.set(AlarmManager.RTC, System.currentTimeMillis() + timeGap, pendindInent);

        PelsaLiaLog.debug(TAG, "updateRandomAlarm...time gap = " + timeGap);
    }
}
