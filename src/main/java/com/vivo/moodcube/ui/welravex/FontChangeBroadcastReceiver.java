/*
 * Exits PelsaLia whenever the system broadcasts a font configuration change or a font size change.
 */
package com.vivo.moodcube.ui.welravex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.imagecache.PelsaLiaLog;

import com.vivo.moodcube.MoodCubeApplication;

import pelsalia.ipc.WindowViewHelper;

public class FontChangeBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Null intents and any other action are ignored. Both accepted actions log at debug level,
        // then trigger the same exit tagged FONT_CHANGE.
        if (intent != null && ("android.intent.action.FONT_CONFIG_CHANGED".equals(intent.getAction()) || "com.android.settings.font_size_changed".equals(intent.getAction()))) {
            PelsaLiaLog.debug("PelsaLiaEnvironmentManager", "FontChangeBroadcastReceiver intent.getAction() =" + intent.getAction());
            WindowViewHelper.getInstance(MoodCubeApplication.getAppContext()).exitPelsaLia("FONT_CHANGE");
        }
    }
}
