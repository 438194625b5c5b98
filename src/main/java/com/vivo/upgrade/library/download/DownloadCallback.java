package com.vivo.upgrade.library.download;

/**
 * Progress (0..1) and result of one download task; code 0 carries the file's path.
 */
public interface DownloadCallback {
    void onComplete(int code, String filePath);

    void onProgress(float progress);
}
