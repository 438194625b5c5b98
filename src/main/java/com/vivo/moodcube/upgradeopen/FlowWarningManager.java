/*
 * Keeps the latest data-usage warning (current usage, threshold and warning type) in memory and in
 * a private SharedPreferences file, so the values survive a restart. The single instance is
 * created lazily by getInstance, and its constructor loads the saved values on a pool thread.
 * register subscribes that instance to the usage-excess action and to the date-change action.
 * onReceive only hands the intent to the pool; handleBroadcast then either records and reports a
 * new warning or wipes everything when the date changes. loadState and handleBroadcast are
 * synchronized on the instance, so a broadcast cannot interleave with the initial load.
 */
package com.vivo.moodcube.upgradeopen;

import app.imagecache.PelsaLiaLog;
import app.imagecache.ThreadPools2;
import app.imagecache.Utilities;
import app.imagecache.VCodeReport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import com.vivo.moodcube.MoodCubeApplication;

/**
 * 流量误用预警广播接收
 */
public final class FlowWarningManager extends BroadcastReceiver {

    private static final String TAG = "FlowWarningListener";
    /**
     * -1 on these three fields means no warning is recorded. It is the fallback in loadState and
     * for missing intent extras, and the value restored on a date change.
     */
    public long curUsage = -1;  // 流量使用值
    public long threshold = -1;  // 监控阈值
    public int type = -1; // 预警类型
    /**
     * Set by loadState or, if a broadcast comes first, by handleBroadcast; it is null until one of
     * them runs.
     */
    public SharedPreferences prefs;
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    public volatile static FlowWarningManager instance;
    public final MoodCubeApplication app;

    private FlowWarningManager() {
        app = MoodCubeApplication.getInstance();
        // Loading happens off the calling thread, so right after construction the fields may still
        // hold their -1 defaults.
        ThreadPools2.execute(this::loadState);
    }

    public static FlowWarningManager getInstance() {
        if (instance == null) {
            synchronized (FlowWarningManager.class) {
                // Checked again under the class lock so that two threads passing the first check
                // together create only one instance.
                if (instance == null) {
                    instance = new FlowWarningManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each value falls back to -1 when its key is absent. An exception while reading is only
     * logged and leaves the fields as they were.
     */
    public final synchronized void loadState() {
        prefs = app.getSharedPreferences("mood_cube_flow_warning_date", Context.MODE_PRIVATE);
        try {
            curUsage = prefs.getLong("cur_usage", -1);
            threshold = prefs.getLong("threshold", -1);
            type = prefs.getInt("type", -1);
            PelsaLiaLog.debug(TAG, "new FlowWarningManager : mCurUsage = " + curUsage + "; mThreshold = " + threshold + "; mType = " + type);
        } catch (Exception e) {
            PelsaLiaLog.error(TAG, "SharedPreferences err" + e);
        }
    }

    public final synchronized void handleBroadcast(Intent intent) {
        // A broadcast can be handled before the background loadState has run, so the preferences
        // are opened here when still missing.
        if (prefs == null) {
            PelsaLiaLog.debug(TAG, "onReceive：mSharedPreferences is null");
            prefs = app.getSharedPreferences("mood_cube_flow_warning_date", Context.MODE_PRIVATE);
        }
        if ("com.iqoo.secure.action.DATA_USAGE_EXCESS".equals(intent.getAction())) {
            try {
                // Missing extras become -1, the same unset value used by loadState.
                curUsage = intent.getLongExtra("cur_usage", -1);
                threshold = intent.getLongExtra("threshold", -1);
                type = intent.getIntExtra("type", -1);
                PelsaLiaLog.debug(TAG, "onReceive: mCurUsage = " + curUsage + "mThreshold = " + threshold + "type = " + type);
                // apply() queues the write in the background; the fields above already hold the
                // new values when it returns.
                prefs.edit()
                        .putLong("cur_usage", curUsage)
                        .putLong("threshold", threshold)
                        .putInt("type", type).apply();
                //数据超标广播，埋点上报
                VCodeReport.reportStorageUsage(String.valueOf(curUsage),String.valueOf(threshold),String.valueOf(type));
            } catch (Exception e) {
                PelsaLiaLog.debug(TAG, "err = " + e);
            }
        } else if (Intent.ACTION_DATE_CHANGED.equals(intent.getAction())) {
            // Clears both the stored and in-memory values, so a recorded warning lasts only until
            // the next date change.
            prefs.edit().clear().apply();
            curUsage = -1;
            threshold = -1;
            type = -1;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PelsaLiaLog.debug(TAG, "onReceive：get intent " + intent.toString());
        // The work moves to the pool so this callback returns quickly; handleBroadcast then takes
        // the instance lock shared with loadState.
        ThreadPools2.execute(() -> handleBroadcast(intent));
    }

    /**
     * Does nothing without the application object. A registration failure is logged, not thrown.
     */
    public void register() {
        if (app == null) {
            return;
        }
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.iqoo.secure.action.DATA_USAGE_EXCESS");
            intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
            // Blur support selects the overload that passes RECEIVER_EXPORTED. In both branches,
            // only senders holding the named permission can deliver to this receiver.
            if (Utilities.isSupportWallpaperBlur()) {
                app.registerReceiver(instance, intentFilter, "com.iqoo.secure.permission.DATA_USAGE_EXCESS_WARNING",
                        null, Context.RECEIVER_EXPORTED);
            } else {
                app.registerReceiver(instance, intentFilter, "com.iqoo.secure.permission.DATA_USAGE_EXCESS_WARNING", null);
            }
            PelsaLiaLog.debug(TAG, "RegisterReceiver success!");
        } catch (Exception e) {
            PelsaLiaLog.error(TAG, "registerReceiver fail !" + e);
        }
    }

    /**
     * Returns early when there is nothing to unregister. Unregistering a receiver that was never
     * registered throws, and that is caught and logged here.
     */
    public void unregister() {
        if (app == null || instance == null) {
            return;
        }
        try {
            app.unregisterReceiver(instance);
            PelsaLiaLog.debug(TAG, "unRegisterReceiver success!");
        } catch (Exception e) {
            PelsaLiaLog.error(TAG, "unRegisterReceiver fail !" + e);
        }
    }

}
