package com.vivo.upgrade.library.request;

/**
 * The kind of request a task makes, with its path on the upgrade server. A download goes to the
 * address the check gave, so it has no path of its own.
 */
public enum DownloadType {
    CHECK("/upgrade/check"),
    DOWNLOAD(null),
    REPORT("/upgrade/report");

    public final String path;

    DownloadType(String path) {
        this.path = path;
    }
}
