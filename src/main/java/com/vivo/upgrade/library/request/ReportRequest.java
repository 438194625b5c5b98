/*
 * Sends a fire-and-forget report: send builds the URL from the configured server and the type's
 * path, lets BaseTask add the subclass's parameters, and reads only the response code.
 */
package com.vivo.upgrade.library.request;

import android.content.Context;

import com.vivo.upgrade.library.common.SdkConfig;
import com.vivo.upgrade.library.common.log.Logger;
import com.vivo.upgrade.library.net.BaseTask;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A report sent to the upgrade server; its answer is not read.
 */
public abstract class ReportRequest extends BaseTask {
    protected final Context context;
    protected String value;

    protected ReportRequest(Context context, DownloadType type, String value) {
        super(type, null);
        this.context = context;
        this.value = value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Blocks the calling thread for up to the 10-second connect and read timeouts; without a
     * configured server it returns without sending, and any failure is only logged.
     */
    public void send() {
        String server = SdkConfig.getServerUrl(context);
        if (server == null) {
            return;
        }
        HttpURLConnection connection = null;
        try {
            connection = openConnection(new URL(server + type.path), 10000, 10000);
            Logger.d("ReportRequest", "report answered " + connection.getResponseCode());
        } catch (Exception e) {
            Logger.w("ReportRequest", "report failed: " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
