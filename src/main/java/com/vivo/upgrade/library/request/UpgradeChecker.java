/*
 * Performs one synchronous check: getParams combines the common package parameters with patch
 * support and device identifiers, start opens the connection through BaseTask, reads the whole
 * body and hands it to JsonUpgradeParser, and the CheckCallback receives the parsed result or code
 * 3.
 */
package com.vivo.upgrade.library.request;

import android.content.Context;

import com.vivo.upgrade.library.common.SdkConfig;
import com.vivo.upgrade.library.common.log.Logger;
import com.vivo.upgrade.library.install.SdkUtils;
import com.vivo.upgrade.library.net.BaseTask;
import com.vivo.upgrade.library.net.CommonParams;
import com.vivo.upgrade.library.parser.JsonUpgradeParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Asks the upgrade server whether a newer version of a package exists. The answer is parsed into
 * an UpgradeInfo; no server, a network failure or an HTTP error end in check code 3.
 */
public class UpgradeChecker extends BaseTask {
    private final Context context;
    private final String packageName;
    /**
     * Sent to the server as patchSupport, 1 when true and 0 when false.
     */
    private final boolean shouldPatch;
    private final CheckCallback callback;

    public UpgradeChecker(Context context, String packageName, DownloadType type, boolean shouldPatch,
                          CheckCallback callback) {
        super(type, new JsonUpgradeParser());
        this.context = context;
        this.packageName = packageName;
        this.shouldPatch = shouldPatch;
        this.callback = callback;
    }

    @Override
    public Map getParams() {
        Map<String, String> params = new CommonParams(context, packageName).build();
        params.put("patchSupport", shouldPatch ? "1" : "0");
        // The SdkUtils helpers write their values into this same map, under the key given where
        // one is passed.
        SdkUtils.putOsInfo(params);
        SdkUtils.putVaid(params, "vaid");
        SdkUtils.putGuid(params, "guid");
        SdkUtils.putGaid(params);
        SdkUtils.putSn(params, context, "sn");
        SdkUtils.putImei(params, context);
        return params;
    }

    public void start() {
        String server = SdkConfig.getServerUrl(context);
        if (server == null) {
            Logger.w("UpgradeChecker", "no upgrade server set (" + SdkConfig.SERVER_URL_SETTING + ")");
            callback.onFailed(3);
            return;
        }
        HttpURLConnection connection = null;
        try {
            connection = openConnection(new URL(server + type.path), 15000, 15000);
            // getResponseCode sends the request; only 200 counts as success, so any other status,
            // including other 2xx codes, reports code 3 without reading the body.
            int responseCode = connection.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Logger.w("UpgradeChecker", "check answered " + responseCode);
                callback.onFailed(3);
                return;
            }
            // The body is collected as bytes and decoded once at the end, so a UTF-8 character
            // split across two 4096-byte reads still decodes correctly.
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            callback.onSuccess(parser.parseUpgradeInfo(body.toString("UTF-8")));
        } catch (Exception e) {
            // Malformed URLs, timeouts, read errors and exceptions thrown by the parser all end
            // here as code 3.
            Logger.w("UpgradeChecker", "check failed", e);
            callback.onFailed(3);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
