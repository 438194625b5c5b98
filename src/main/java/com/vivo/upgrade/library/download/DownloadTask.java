/*
 * Downloads an upgrade package, either a full apk or a patch, through FileDownloader, checking
 * free storage before and during the transfer and retrying failed attempts. A Builder gathers the
 * context, upgrade info and callback. start() checks space, reports bytes already in the temp file
 * as progress, then calls download() in a retry loop. download() configures a FileDownloader with
 * the matching checksum and a ProgressReporter, and maps each exception type to an
 * UpgradeException code that start() uses to decide whether to retry. The reporter reads the
 * task's canceled flag and rechecks space after each bufferSize bytes.
 */
package com.vivo.upgrade.library.download;

import android.content.Context;
import android.os.Environment;
import android.os.Process;
import android.os.StatFs;
import android.text.TextUtils;

import com.vivo.upgrade.library.common.PatchException;
import com.vivo.upgrade.library.common.UpgradeException;
import com.vivo.upgrade.library.common.log.Logger;
import com.vivo.upgrade.library.data.UpgradeInfo;
import com.vivo.upgrade.library.install.SdkUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

public class DownloadTask {
    private Context context;
    private UpgradeInfo info;
    private String apkName;
    private long totalSize;
    private int bufferSize;
    private String targetFilePath;
    private int maxRetry;
    private DownloadCallback listener;
    private int blockSize = 0;
    private StatFs statFs = null;
    private int timeout;
    /**
     * Set by download() when the transfer is interrupted; ProgressReporter checks it on every
     * chunk and aborts with code 9 once it is true.
     */
    boolean canceled = false;

    /**
     * These static accessors give ProgressReporter the task's buffer size, total size and
     * listener.
     */
    public static int getBufferSize(DownloadTask task) {
        return task.bufferSize;
    }

    public static long getTotalSize(DownloadTask task) {
        return task.totalSize;
    }

    public static DownloadCallback getListener(DownloadTask task) {
        return task.listener;
    }

    public static boolean checkSpace(DownloadTask task, long remain) {
        return task.hasEnoughSpace(remain);
    }

    private DownloadTask(Builder builder) {
        this.context = Builder.getContext(builder);
        this.info = Builder.getInfo(builder);
        // totalSize stays 0 when info is null; start() then skips the initial progress report.
        if (this.info != null) {
            //全量包
            if (TextUtils.isEmpty(this.info.patch)) {
                this.totalSize = this.info.apkSize;
            } else {
                this.totalSize = this.info.patchSize;
            }
        }
        this.apkName = Builder.getApkName(builder);
        this.bufferSize = Builder.getBufferSize(builder);
        this.targetFilePath = Builder.getTargetFilePath(builder);
        this.maxRetry = Builder.getMaxRetry(builder);
        this.listener = Builder.getListener(builder);
        this.timeout = Builder.getTimeout(builder);
        Logger.d("DownloadManager", "mTargetFilePath: " + targetFilePath + ", ApkName:" + apkName + ", apk size:" + totalSize);
    }

    // 检查空间
    public void start() {
        // Checked against the whole package size, not just the bytes still missing. Code 7 is also
        // one of the codes that start() never retries.
        if (!hasEnoughSpace(this.totalSize)) {
            throw new UpgradeException(7);
        }
        //查看文件存在的大小
        long fileSize = FileDownloader.getTempFileLength(this.context, this.info.downloadUrl, this.info);
        // A resumed download reports its starting fraction at once, e.g. 3,000,000 bytes already
        // stored of 12,000,000 gives 0.25. The totalSize check avoids dividing by zero.
        if (fileSize > 0 && totalSize != 0) {
            Logger.d("DownloadManager", "publishProgress: already download: " + ((float) fileSize) / totalSize);
            if (this.listener != null) {
                this.listener.onProgress(((float) fileSize)/totalSize); //发送进度
            }
        }
        // retry counts failures. With the default maxRetry of 4 there are at most four attempts:
        // after the fourth failure retry reaches 4, fails the retry < maxRetry test, and the
        // exception is rethrown.
        int retry = 0;
        while (true) {
            try {
                Logger.d("DownloadManager", "download retry time: " + retry);
                download();
                return;
            } catch (UpgradeException e) {
                Logger.e("DownloadManager", "download failed, code:" + e.getCode() + ", message:" + e.getMessage());
                retry++;
                if (retry < maxRetry) {
                    // Codes 7 (no space), 9 (interrupted/canceled), 10 (unknown) and 11 (patch
                    // error) break out of the switch and are rethrown at once. All other codes,
                    // such as 2 (socket) and 8 (I/O), loop for another attempt.
                    switch (e.getCode()) {
                        case 7: //空间不足直接抛异常，
                        case 9:
                        case 10:
                        case 11:
                            break;
                        default:
                            continue;
                    }
                }
                throw e;
            }
        }
    }

    // 下载检测
    // 1.网络异常
    // 2.读写异常
    // 3.下载中断
    // 4.内存不足
    private void download() {
        // This uses the same rule as totalSize: a non-empty patch selects the patch checksum,
        // otherwise the apk checksum.
        String md5 = "";
        if (info != null) {
            if (!TextUtils.isEmpty(info.patch)) {
                md5 = info.patchMd5;
            } else {
                md5 = info.md5;
            }
        }
        // 各种异常，包括SocketTimeoutException,InterruptedIOException,PatchException
        FileDownloader.Builder builder = new FileDownloader.Builder()
            .setContext(this.context).setPatchInfo(this.info)
            .setChannel(this.apkName).setTimeout(timeout)
            .setMd5(md5).setFilePath(targetFilePath)
            .setListener(new ProgressReporter()) ; //进度更新回调

        FileDownloader fileDownloader = new FileDownloader(builder);
        try {
            // A false result does not throw, so start() returns normally after the listener gets
            // code 10. Only exceptions lead to a retry.
            boolean patchSuccess = fileDownloader.download();
            // 对上层爆出下载状态
            if (this.listener != null) {
                if (patchSuccess) {
                    //path回调
                    this.listener.onComplete(0, fileDownloader.getFilePath());
                } else {
                    this.listener.onComplete(10, "download failed.");
                }
            }
        } catch (FileNotFoundException e) {
            throw new UpgradeException(8, e.getMessage());
        } catch (SocketException | SocketTimeoutException e) {
            Logger.e("DownloadManager", Process.myTid(), "DownloadTaskState", "exception: ", e);
            // 一般底层返回空间不足的异常都包含ENOSPC
            if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains("ENOSPC")) {
                throw new UpgradeException(7, "storage not enough. " + e.getMessage());
            }
            throw new UpgradeException(2, "socket exception. " + e.getMessage());
        } catch (InterruptedIOException | InterruptedException e) {
            // Marks the task canceled so that any later progress callback also fails with code 9.
            this.canceled = true;
            throw new UpgradeException(9, "interrupt exception. " + e.getMessage());
        } catch (IOException e) {
            throw new UpgradeException(8, "io exception. " + e.getMessage());
        } catch (PatchException e) {
            Logger.w("DownloadManager", "patch error ,throw e");
            throw new UpgradeException(11,"patch error ");
        } catch (UpgradeException e) {
            throw e;
        } catch (Exception e) {
            throw new UpgradeException(10, "unknown exception. " + e.getMessage());
        }
    }

    //计算剩余空间。
    private boolean hasEnoughSpace(long fileSize) {
        // Space is measured on whichever volume the package is saved to. An unmounted external
        // volume counts as no space.
        if (SdkUtils.isDownloadOnExternal()) {
            if (SdkUtils.isExternalStorageMounted()) {
                return hasEnoughSpace(Environment.getExternalStorageDirectory(), fileSize);
            } else {
                return false;
            }
        } else {
            return hasEnoughSpace(context.getFilesDir(), fileSize);
        }
    }

    /**
     * The StatFs and block size are created on the first call and reused. Later calls only restat,
     * which assumes the same block size applies. A missing directory leaves remainSize at 0, so
     * any non-negative request fails. Free space must strictly exceed fileSize, e.g. 1000
     * available blocks of 4096 bytes give 4,096,000 bytes, which passes for 4,000,000 but not for
     * 4,096,000.
     */
    private boolean hasEnoughSpace(File filePath, long fileSize) {
        try {
            String path = filePath.getPath();
            long remainSize = 0;
            if (new File(path).exists()) {
                if (this.statFs == null) {
                    this.statFs = new StatFs(path);
                    this.blockSize = this.statFs.getBlockSize();
                } else {
                    this.statFs.restat(path);
                }
                remainSize = this.statFs.getAvailableBlocks() * (long) this.blockSize;
            }
            return remainSize > fileSize;
        } catch (Exception e) {
            Logger.e(e);
            return false;
        }
    }

    /**
     * 汇报进度，顺便检测一下空间
     */
    public class ProgressReporter implements FileDownloader.ProgressListener {

        /**
         * Bytes received since the last space check.
         */
        private int downloaded = 0;
        final DownloadTask downloadTask = DownloadTask.this;

        private ProgressReporter() {
        }

        @Override
        public void onProgress(long currentSize, int size) {
            // canceled is the outer task's flag; throwing here aborts FileDownloader's transfer
            // from inside its callback.
            if (canceled) {
                throw new UpgradeException(9, "download task canceled.");
            }
            if (size > 0) {
                downloaded += size;
                // With the default 1 MiB buffer and 8192-byte chunks, the check runs every 128
                // chunks. It needs room only for the bytes still to come, totalSize minus
                // currentSize.
                if (downloaded >= getBufferSize(DownloadTask.this)) {
                    if (!checkSpace(DownloadTask.this, getTotalSize(DownloadTask.this) - currentSize)) {
                        throw new UpgradeException(7, "storage not enough.");
                    }
                    downloaded = 0;
                }
                // currentSize is the running total, so 5,000,000 of 10,000,000 reports 0.5. The
                // check on size skips progress for empty chunks.
                float expread = ((float) currentSize) / getTotalSize(DownloadTask.this);
                if (getListener(DownloadTask.this) != null) {
                    getListener(DownloadTask.this).onProgress(expread);
                }
            }
        }
    }

    public static class Builder {
        private Context context;
        private UpgradeInfo info;
        private String apkName;
        /**
         * No setter exists for bufferSize, maxRetry or timeout, so every task built here uses
         * these defaults. timeout is passed unchanged to FileDownloader.
         */
        private int bufferSize = 1024 * 1024;
        private String targetFilePath;
        private int maxRetry = 4;
        private DownloadCallback listener;
        private int timeout = 6000;

        public static Context getContext(Builder builder) {
            return builder.context;
        }

        public static UpgradeInfo getInfo(Builder builder) {
            return builder.info;
        }

        public static String getApkName(Builder builder) {
            return builder.apkName;
        }

        public static int getBufferSize(Builder builder) {
            return builder.bufferSize;
        }

        public static String getTargetFilePath(Builder builder) {
            return builder.targetFilePath;
        }

        public static int getMaxRetry(Builder builder) {
            return builder.maxRetry;
        }

        public static DownloadCallback getListener(Builder builder) {
            return builder.listener;
        }

        public static int getTimeout(Builder builder) {
            return builder.timeout;
        }

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setInfo(UpgradeInfo info) {
            this.info = info;
            return this;
        }

        public Builder setApkName(String name) {
            this.apkName = name;
            return this;
        }

        public Builder setTargetFilePath(String targetFilePath) {
            // A null or empty path is ignored and any earlier value is kept. targetFilePath stays
            // null if never set.
            if (!TextUtils.isEmpty(targetFilePath)) {
                this.targetFilePath = targetFilePath;
            }
            return this;
        }

        public Builder setListener(DownloadCallback listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The task copies the builder's fields and derives totalSize in its constructor, so later
         * changes to the builder do not affect a task already built.
         */
        public DownloadTask build() {
            return new DownloadTask(this);
        }

    }
}
