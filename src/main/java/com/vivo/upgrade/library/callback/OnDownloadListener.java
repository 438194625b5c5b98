package com.vivo.upgrade.library.callback;

/**
 * Download progress and result, on the main thread. Codes: 0 success, 1 parameter error, 2
 * network failed, 3 no permission, 4 no upgrade info, 5 checking, 6 downloading, 7 not enough
 * space, 8 I/O error, 9 canceled, 10 unknown, 11 patch failed.
 */
public interface OnDownloadListener {
    void onApkDownload(int code, String filePath);

    void onProgress(float progress);
}
