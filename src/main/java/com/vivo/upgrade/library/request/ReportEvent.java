/*
 * Describes one reported event as query parameters: the constructors fix the event code, level,
 * target version and install flags, optional setters add from, to, detail and extra, and getParams
 * lays these over the common package and device parameters before ReportRequest.send transmits
 * them.
 */
package com.vivo.upgrade.library.request;

import android.content.Context;

import com.vivo.upgrade.library.net.CommonParams;

import java.util.Map;

/**
 * One upgrade event for the server: the event code (10 check done, 11 download started, 12
 * canceled, 13 downloaded, 14 updated, 105-107 custom, 116 and 134 install, 137 patch, 138 check
 * started), the level and version offered, and its details.
 */
public class ReportEvent extends ReportRequest {
    private final String packageName;
    private final int level;
    private final int eventCode;
    private final int curVersionCode;
    private final int silentInstall;
    /**
     * -1 means not given; getParams then leaves allowSiUpdate out of the request.
     */
    private final int allowSiUpdate;
    private final boolean isDiff;
    private final String patchResult;
    private String from;
    private String to;
    private String detail;
    private String extra;

    public ReportEvent(Context context, String packageName, DownloadType type, int level, int eventCode,
                       int curVersionCode, String value, int silentInstall, boolean isDiff) {
        // Without an allowSiUpdate argument the value becomes -1 and there is no patch result, so
        // neither is sent.
        this(context, packageName, type, level, eventCode, curVersionCode, value, silentInstall, -1, isDiff, null);
    }

    public ReportEvent(Context context, String packageName, DownloadType type, int level, int eventCode,
                       int curVersionCode, String value, int silentInstall, int allowSiUpdate, boolean isDiff) {
        this(context, packageName, type, level, eventCode, curVersionCode, value, silentInstall, allowSiUpdate, isDiff, null);
    }

    public ReportEvent(Context context, String packageName, DownloadType type, int level, int eventCode,
                       int curVersionCode, String value, int silentInstall, boolean isDiff, String patchResult) {
        this(context, packageName, type, level, eventCode, curVersionCode, value, silentInstall, -1, isDiff, patchResult);
    }

    private ReportEvent(Context context, String packageName, DownloadType type, int level, int eventCode,
                        int curVersionCode, String value, int silentInstall, int allowSiUpdate, boolean isDiff,
                        String patchResult) {
        super(context, type, value);
        this.packageName = packageName;
        this.level = level;
        this.eventCode = eventCode;
        this.curVersionCode = curVersionCode;
        this.silentInstall = silentInstall;
        this.allowSiUpdate = allowSiUpdate;
        this.isDiff = isDiff;
        this.patchResult = patchResult;
    }

    /**
     * The setters return this so they can be chained before send; each one left null is omitted
     * from the request.
     */
    public ReportEvent setFrom(String from) {
        this.from = from;
        return this;
    }

    public ReportEvent setTo(String to) {
        this.to = to;
        return this;
    }

    public ReportEvent setDetail(String detail) {
        this.detail = detail;
        return this;
    }

    public ReportEvent setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    @Override
    public Map getParams() {
        Map<String, String> params = new CommonParams(context, packageName).build();
        params.put("event", String.valueOf(eventCode));
        params.put("level", String.valueOf(level));
        // The server receives the version passed in as curVersionCode under the key targetVerCode.
        params.put("targetVerCode", String.valueOf(curVersionCode));
        params.put("silent", String.valueOf(silentInstall));
        params.put("diff", isDiff ? "1" : "0");
        // For example eventCode 13, level 2, isDiff true and allowSiUpdate -1 yield event=13,
        // level=2, diff=1 and no allowSiUpdate key, on top of the common pkgName, verCode,
        // verName, model and sdk.
        put(params, "allowSiUpdate", allowSiUpdate < 0 ? null : String.valueOf(allowSiUpdate));
        put(params, "value", value);
        put(params, "patchResult", patchResult);
        put(params, "from", from);
        put(params, "to", to);
        put(params, "detail", detail);
        put(params, "extra", extra);
        return params;
    }

    /**
     * Skips null so an absent optional field never enters the map; BaseTask would also drop a null
     * value, but this keeps the map itself free of them.
     */
    private static void put(Map<String, String> params, String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }
}
