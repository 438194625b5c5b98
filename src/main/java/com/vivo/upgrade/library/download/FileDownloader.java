/*
 * Downloads one upgrade package over HTTP into a temp file under the app's files directory, then
 * copies it to the target path and checks its MD5. download is the entry point. It first reuses an
 * existing target or an already patched APK; otherwise it calls downloadFile. downloadFile follows
 * up to three redirects and resumes from the temp file's length with a Range header, and
 * transferData streams the body in 8 KB chunks. When the upgrade info carries a patch, patchApk
 * applies it to the installed package's APK and verifies the result. Failures are reported as
 * delayed events through UpgradeManager before download returns false or rethrows.
 */
package com.vivo.upgrade.library.download;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.upgrade.library.UpgradeManager;
import com.vivo.upgrade.library.common.PatchException;
import com.vivo.upgrade.library.common.log.Logger;
import com.vivo.upgrade.library.data.UpgradeInfo;
import com.vivo.upgrade.library.net.BaseTask;
import com.vivo.upgrade.library.net.CommonParams;
import com.vivo.upgrade.library.request.DownloadType;
import com.vivo.upgrade.library.install.FileHelper;
import com.vivo.upgrade.library.install.JsonUtils;
import com.vivo.upgrade.library.install.SdkUtils;
import com.vivo.upgrade.library.patch.PatchConfig;
import com.vivo.upgrade.library.patch.PatchManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 应用下载工具类
 */

public class FileDownloader extends BaseTask {
    private final Context context;
    private final ProgressListener listener;
    private final String url;
    private final boolean resumable;
    /**
     * The expected MD5 from the builder; it is used only to verify a target file that already
     * exists before any download starts.
     */
    private String md5;
    /**
     * Not final because patchApk points it at the patched .apk after a successful patch, so
     * getFilePath then returns that path instead of the .patch one.
     */
    private File targetFile;
    /**
     * Partial data stays here between attempts, and its length is the resume offset sent in the
     * Range header.
     */
    private final File tempFile;
    /**
     * Connect and read timeout in milliseconds, applied to every connection including redirected
     * ones.
     */
    private int timeout = 45000;
    private String channel;
    private UpgradeInfo patchInfo;
    private int priority = -1; // 设置线程优先级 -20～19,-1代表使用默认的10


    /**
     * 获取缓存文件的已下载大小
     *
     * @param context       上下文
     * @param downloadUrl   下载地址
     * @param upgradeInfo   升级包信息
     * @return 缓存文件的已下载大小
     */
    public static long getTempFileLength(Context context, String downloadUrl, UpgradeInfo upgradeInfo) {
        // File.length() gives 0 when the file does not exist, so this is 0 before any download.
        // Patch and full packages for the same URL have separate temp files.
        return getTempFile(context, downloadUrl, upgradeInfo != null && !TextUtils.isEmpty(upgradeInfo.patch)).length();
    }

    public static class Builder {
        private Context context;
        private String md5;
        private String channel;
        private String filePath;
        private ProgressListener listener;
        /**
         * Builder has no setter for this, so every downloader built through it resumes partial
         * downloads and keeps its temp file.
         */
        private boolean resumable = true;
        private int timeout = 45000;
        private UpgradeInfo patchInfo;

        public Builder() {
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setMd5(String md5) {
            this.md5 = md5;
            return this;
        }

        public Builder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setListener(ProgressListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setTimeout(int timeout) {
            // Non-positive values are ignored, which keeps the 45000 ms default.
            if (timeout > 0) {
                this.timeout = timeout;
            }
            return this;
        }

        public Builder setPatchInfo(UpgradeInfo patchInfo) {
            this.patchInfo = patchInfo;
            return this;
        }

    }

    public FileDownloader(Builder builder) {
        this(DownloadType.DOWNLOAD, builder);
    }

    /**
     * 获取缓存文件的路径或文件名称
     * @param context 上下文
     * @param url 下载链接
     * @param isPatch 是否为补丁包
     * 注：路径一般为files目录，在清除应用缓存时不会被清除
     * @return 缓存文件
     */
    private static File getTempFile(Context context, String url, boolean isPatch) {
        // The name is uppre-, then patch- for a patch, then the absolute URL hash; e.g. a hash of
        // -12345 gives uppre-patch-12345. The cleanup in downloadFile matches on the uppre-
        // prefix.
        File dir = new File(context.getFilesDir(), "downloadopt");
        return new File(dir, "uppre-" + (isPatch ? "patch-" : "") + String.valueOf(Math.abs(url.hashCode())));
    }

    private FileDownloader(DownloadType type, Builder builder) {
        super(type, null);

        context = builder.context;
        patchInfo = builder.patchInfo;
        // The URL comes from the upgrade info rather than the builder, so a downloader can only be
        // built with patchInfo set.
        url = patchInfo.downloadUrl;
        md5 = builder.md5;
        timeout = builder.timeout;
        channel = builder.channel;
        targetFile = new File(builder.filePath);
        // The temp file depends only on the URL and the patch flag, so a restarted download of the
        // same package finds its earlier partial data.
        tempFile = getTempFile(context, url, patchInfo != null && !TextUtils.isEmpty(patchInfo.patch));
        listener = builder.listener;
        resumable = builder.resumable;
    }

    /**
     * 下载数据写入本地
     */
    private boolean transferData(HttpURLConnection connection, boolean append) throws IOException,
            InterruptedException {
        Logger.debug("DownloadTask", "start transferData " + append);
        InputStream inputStream = null;
        FileOutputStream os = null;
        try {
            inputStream = connection.getInputStream();
            // Opening with append false truncates the file, so bytesWritten below starts at 0.
            // With append true it starts at the bytes already on disk, which makes progress a
            // total across resumed runs.
            os = new FileOutputStream(tempFile, append);
            int length;
            long bytesWritten = tempFile.length();
            byte[] buffer = new byte[1024 * 8];
            while (true) {
                // The listener must be a DownloadTask.ProgressReporter, or the cast throws
                // ClassCastException. Its task's canceled flag ends the loop with false and leaves
                // the partial temp file on disk.
                if (null != listener && ((DownloadTask.ProgressReporter) listener).downloadTask.canceled) {
                    return false;
                }
                // An interrupted worker gets InterruptedException, which download reports and then
                // rethrows to its caller.
                if (Thread.currentThread().isInterrupted()) {
                    Logger.warn("DownloadTask", "thread is isInterrupted");
                    throw new InterruptedException();
                }
                length = inputStream.read(buffer);
                // End of stream means the temp file holds the whole body, so the result is whether
                // the copy to the target file succeeded.
                if (length == -1) {
                    // if complete,copy to targetFile
                    return copyFile(tempFile, targetFile);
                }

                os.write(buffer, 0, length);
                bytesWritten += length;
                if (null != listener) {
                    // Passes the running total and this chunk's size; e.g. with 1000 bytes resumed
                    // and an 8192-byte read, it passes 9192 and 8192.
                    listener.onProgress(bytesWritten, length);
                }
            }

        } finally {
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException ignore) {
                }
            }
            if (null != os) {
                try {
                    os.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    /**
     * 文件复制
     *
     * @param src  文件源地址
     * @param dest 文件储存目标位置
     * @return 复制是否成功
     */
    public static boolean copyFile(final File src, final File dest) throws IOException {
        FileHelper.prepareFile(UpgradeManager.getInstance().getContext(), dest);
        FileChannel fis = null;
        FileChannel fos = null;
        try {
            if (!dest.exists()) {
                if (dest.getParentFile() != null) {
                    dest.getParentFile().mkdirs();
                }
                dest.createNewFile();
            }
            fis = new FileInputStream(src).getChannel();
            fos = new FileOutputStream(dest).getChannel();
            // Success requires that one transferTo call moved exactly the source's length. The
            // destination is overwritten, since FileOutputStream opens it without append.
            return fis.transferTo(0, fis.size(), fos) == src.length();
        } finally {
            if (null != fis) {
                try {
                    fis.close();
                } catch (IOException ignore) {
                }
            }
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    /**
     * 获取网络请求参数
     * @return 网络请求参数
     */
    @Override
    public Map getParams() {
        // Common parameters go in first, then the patch info, then the download URL's own query
        // parameters. putAll lets a query parameter replace a common one with the same key; e.g. a
        // URL ending in ?id=7 sets id to 7.
        Map<String, String> params = new CommonParams(context, channel).build();
        if (patchInfo != null && !TextUtils.isEmpty(patchInfo.patch)) {
            //若有补丁详情则添加到参数中
            params.put("patchFullInfo", patchInfo.patch);
        }
        Map<String, String> queryParams = null;
        if (!TextUtils.isEmpty(url)) {
            Map<String, String> parsedParams = new HashMap<>();
            try {
                //获取并解析链接参数拼接到请求链接中
                Uri uri = Uri.parse(url);
                Set<String> keys = uri.getQueryParameterNames();
                for (String key : keys) {
                    // Blank keys are skipped so they never reach the parameter map.
                    if (!TextUtils.isEmpty(key)) {
                        parsedParams.put(key, uri.getQueryParameter(key));
                    }
                }
                queryParams = parsedParams;
            } catch (Exception e) {
                Logger.error("DownloadTask", "uri parse error", e);
            }
        }
        if (queryParams != null && !queryParams.isEmpty()) {
            params.putAll(queryParams);
        }
        return params;
    }

    private int patchApk(File src, String channel) {
        Logger.debug("DownloadTask", "patchWithChannel start");
        int code = -1;
        if (src == null) {
            return -1;
        }
        try {
            String srcPath = src.getAbsolutePath();
            // The patched output sits next to the patch, with the last .patch replaced by .apk;
            // e.g. up.patch becomes up.apk. A path without .patch makes replace throw, which
            // leaves code at -1.
            String patchedPath = new StringBuilder(srcPath).replace(srcPath.lastIndexOf(".patch"), srcPath.length(), ".apk").toString();
            // The base APK belongs to the installed package named by channel. A missing package
            // throws NameNotFoundException, which is caught and leaves code at -1.
            String oldApkPath = context.getPackageManager().getPackageInfo(channel, 0).applicationInfo.sourceDir;
            PatchConfig config = new PatchConfig();
            config.setBaseApkPath(oldApkPath);
            config.setTargetPath(patchedPath);
            config.setPatchFilePath(srcPath);
            code = PatchManager.getInstance().getPatcher(true).patch(config);
            Logger.debug("DownloadTask", "patchWithChannel code :" + code);
            SdkUtils.deleteFile(targetFile.getAbsolutePath());
            if (code == 0) {
                if (targetFile.getAbsolutePath()
                            .endsWith(".patch")) {
                    // From here on getFilePath returns the patched APK.
                    targetFile = new File(patchedPath);
                }
                String md5 = JsonUtils.getFileMd5(targetFile);
                // The patched APK must match the full package's MD5 from the upgrade info; a
                // mismatch turns the patcher's 0 into -2.
                if (md5 == null || !md5.equalsIgnoreCase(patchInfo != null ? patchInfo.md5 : "")) {
                    code = -2;
                }
            }
        } catch (Exception e) {
            Logger.error("DownloadTask", "patchWithChannel error", e);
        }

        // Every outcome after the null check is reported: 0 for success, -1 for an exception, -2
        // for an MD5 mismatch, and any other value as the patcher returned it.
        UpgradeManager.getInstance().reportPatchResult(this.channel, this.patchInfo, code);
        return code;
    }

    /**
     * 文件下载方法
     *
     * @return 下载是否成功
     */
    private boolean downloadFile() throws DownloadException, IOException, InterruptedException {
        // Runs before each download. Temp files of other URLs older than 24 hours (86400000 ms)
        // are removed, while this URL's full and patch temp files are kept so they can resume.
        File oldApks = new File(context.getFilesDir(), "downloadopt");
        if (oldApks.exists() && oldApks.isDirectory()) {
            File[] files = oldApks.listFiles();
            if (files != null) {
                String normalFileName = getTempFile(context, url, false).getName();
                String patchFileName = getTempFile(context, url, true).getName();
                for (File file : files) {
                    if (file != null) {
                        String name = file.getName();
                        //清除名称符合格式、不属于当前下载链接（patch与非patch）且修改时间超过24小时的缓存文件
                        if (name.startsWith("uppre-") && !name.equals(patchFileName) && !name.equals(normalFileName)) {
                            Logger.debug("DownloadTask", file.getName() + ": " + file.lastModified() + ", current: " + System.currentTimeMillis());
                            //一天24小时
                            if (Math.abs(System.currentTimeMillis() - file.lastModified()) > 86400000L) {
                                file.delete();
                                Logger.debug("DownloadTask", "cleanPurgeableFiles " + name);
                            }
                        }
                    }
                }
            }
        }

        // 将下载链接中的参数去掉
        String urlStr = url;
        try {
            int startPos = urlStr.indexOf(":");
            int paramPos = urlStr.indexOf("?", startPos);
            if (paramPos > 0) {
                urlStr = urlStr.substring(0, paramPos);
            }
        } catch (Exception e) {
            Logger.error("DownloadTask", "get no params url parse error", e);
            urlStr = "";
        }

        URL pageUrl = new URL(urlStr);
        HttpURLConnection connection = null;
        int redirectionCount = 0;
        // At most three requests, with the count at 1, 2 and 3. Three redirects in a row leave the
        // loop and return false.
        while (redirectionCount++ < 3) {
            try {
                // Only the first request uses the inherited openConnection. Redirected requests
                // are opened directly and carry a Range header when a temp file exists.
                if (redirectionCount == 1) {
                    connection = openConnection(pageUrl, timeout, timeout);
                } else {
                    connection = (HttpURLConnection) pageUrl.openConnection();
                    connection.setConnectTimeout(timeout);
                    connection.setReadTimeout(timeout);
                    if (resumable && tempFile.exists()) {
                        long bytesSkipped = tempFile.length();
                        // E.g. with 5000 bytes on disk the header is bytes=5000-, which asks the
                        // server for the rest of the file.
                        connection.addRequestProperty("Range", "bytes=" + bytesSkipped + "-");
                        Logger.debug("DownloadTask", "continue download " + tempFile + " current bytes is "
                                        + bytesSkipped);
                    }
                }

                // Redirects are handled by the switch below, so each hop is counted and keeps the
                // timeouts.
                connection.setInstanceFollowRedirects(false);

                if (!resumable || tempFile.isDirectory()) {
                    //不支持断点续传或路径为目录时删除
                    tempFile.delete();
                }

                if (!tempFile.exists()) {
                    //文件不存在时创建
                    if (tempFile.getParentFile() != null) {
                        tempFile.getParentFile().mkdirs();
                    }
                    tempFile.createNewFile();
                }

                int responseCode = connection.getResponseCode();
                Logger.debug("DownloadTask", "get ResponseCode " + responseCode + " redirectionCount " + redirectionCount);
                switch (responseCode) {
                    case HttpURLConnection.HTTP_MOVED_PERM:
                    case HttpURLConnection.HTTP_MOVED_TEMP:
                    case HttpURLConnection.HTTP_SEE_OTHER:
                    case 307:
                        String location = connection.getHeaderField("Location");
                        // Location may be relative, so it is resolved against the current URL.
                        pageUrl = new URL(pageUrl, location);
                        Logger.debug("DownloadTask", "redirect");
                        break;
                    // A 206 response appends to the temp file. A server answering 200 resends the
                    // whole body, so the temp file is overwritten.
                    case HttpURLConnection.HTTP_PARTIAL:
                        if (!resumable) {
                            Logger.debug("DownloadTask", "Expected OK, but received partial");
                            return false;
                        } else {
                            return transferData(connection, true);
                        }
                    case HttpURLConnection.HTTP_OK:
                        return transferData(connection, false);
                    // 416 says the requested range cannot be served. The temp file is deleted so
                    // the next attempt starts from zero, and the case then falls through to throw
                    // like any other code.
                    case 416:
                        Logger.error("DownloadTask", connection.getResponseMessage(), ", delete temp file.");
                        tempFile.delete();
                    default:
                        // The HTTP status becomes the error code that download reports.
                        throw new DownloadException(responseCode, String.valueOf(responseCode));
                }
            } finally {
                if (null != connection) {
                    // Runs after transferData has finished reading, and again after each redirect
                    // hop.
                    connection.disconnect();
                }
            }
        }

        return false;
    }

    public String getFilePath() {
        return targetFile.getAbsolutePath();
    }


    public boolean download() throws DownloadException, IOException,
            InterruptedException {
        Logger.debug("DownloadTask", "start download " + targetFile + " in thread "
                 + android.os.Process.myTid());
        // priority stays -1 in this class, so the thread runs at background priority.
        if (priority > -1) {
            android.os.Process.setThreadPriority(priority);
        } else
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        try {
            // A target ending in .patch means patch mode.
            boolean isPatchApk = targetFile.getAbsolutePath()
                                           .endsWith(".patch");
            //补丁修补后的完整包已存在且md5校验通过时直接返回，否则删除该完整包
            if (isPatchApk) {
                StringBuilder sb = new StringBuilder(targetFile.getAbsolutePath());
                String newPath = sb.replace(sb.lastIndexOf(".patch"), sb.length(), ".apk")
                                      .toString();
                File f = new File(newPath);
                if (SdkUtils.isFileAvailable(f)) {
                    String md5 = JsonUtils.getFileMd5(f);
                    // A patched APK left from an earlier run is reused when its MD5 matches the
                    // upgrade info. Otherwise it is deleted and the normal path continues.
                    if (md5 != null && md5.equalsIgnoreCase(patchInfo != null ? patchInfo.md5 : "")) {
                        Logger.debug("DownloadTask", "patchmode apk md5 verify pass.");
                        return true;
                    }
                    Logger.error("DownloadTask", "md5 verify failed, delete download apk.");
                    f.delete();
                }
            }
            // 下载完成后或者本地文件已存在,直接返回
            if (targetFile.exists()) {
                String md5 = JsonUtils.getFileMd5(targetFile);
                Logger.debug("DownloadTask", "file already exists in " + targetFile.getAbsolutePath() + ", md5 " + md5);
                // An existing target is checked against the builder's MD5, while a fresh full
                // download is checked further down against the upgrade info's md5.
                if (md5 != null && md5.equalsIgnoreCase(this.md5)) {
                    if (!TextUtils.isEmpty(patchInfo.patch)) {
                        // 已经下载完成，直接走修补
                        if (patchApk(targetFile, channel) != 0) {
                            // PatchException is a RuntimeException, so the catch below reports it
                            // and rethrows it.
                            throw new PatchException();
                        }
                    }
                } else {
                    Logger.error("DownloadTask", "md5 verify failed, delete download apk.");
                    targetFile.delete();
                    return false;
                }
                Logger.debug("DownloadTask", "md5 verify pass.");
                return true;
            } else if (downloadFile()) {
                //删除缓存文件
                tempFile.delete();
                Logger.debug("DownloadTask", "download success, delete temp file.");
                // 下载完成
                if (!TextUtils.isEmpty(patchInfo.patch)) {
                    // 差分包 走修补
                    if (patchApk(targetFile, channel) != 0) {
                        throw new PatchException();
                    }
                    // In patch mode the MD5 check happens inside patchApk, against the full
                    // package's MD5.
                    return true;
                }
                // md5 校验
                String md5 = JsonUtils.getFileMd5(targetFile);
                if (md5 == null || !md5.equalsIgnoreCase(patchInfo != null ? patchInfo.md5 : "")) {
                    // 校验失败,删除文件
                    Logger.error("DownloadTask", "md5 verify failed, delete download apk.");
                    targetFile.delete();
                    // A failed MD5 check is reported with code 10000 and the download URL.
                    UpgradeManager.getInstance().reportDelayedEvent(context, patchInfo.packageName, "10000", "md5 verify failed", url, false);
                    return false;
                }
                return true;
            }
            Logger.error("DownloadTask", "download failed.");
            return false;
        } catch (Exception e) {
            // Both branches report the same code and message and differ only in the final flag,
            // which is true for patch downloads. The code is the HTTP status for a
            // DownloadException and -1 for anything else.
            if (TextUtils.isEmpty(patchInfo.patch)) {
                UpgradeManager.getInstance().reportDelayedEvent(context, patchInfo.packageName, String.valueOf(e instanceof DownloadException ? ((DownloadException) e).getErrorCode() : -1), e.getMessage(), url, false);
            } else {
                UpgradeManager.getInstance().reportDelayedEvent(context, patchInfo.packageName, String.valueOf(e instanceof DownloadException ? ((DownloadException) e).getErrorCode() : -1), e.getMessage(), url, true);
            }
            if (!(e instanceof DownloadException)) {
                Logger.error("DownloadTask", "download failed of " + e,
                        e);
                // IOException, InterruptedException and runtime exceptions such as PatchException
                // reach the caller, while a DownloadException ends the call with false.
                throw e;
            }
            return false;
        } finally {
            if (!resumable && tempFile.exists()) { // 不支持断点续传时删除缓存文件
                tempFile.delete();
            }
        }
    }


    /**
     * 下载异常类
     */
    public static class DownloadException extends Exception {
        /**
         * For errors from downloadFile this is the HTTP status, e.g. 404.
         */
        private int errorCode;
        public DownloadException(int code, String message) {
            super(message);
            this.errorCode = code;
        }

        public int getErrorCode() {
            return errorCode;
        }
    }

    /**
     * 接口类
     */
    public interface ProgressListener {
        /**
         * currentSize is the total bytes in the temp file so far, and size is the byte count of
         * the latest chunk.
         */
        void onProgress(long currentSize, int size);
    }
}
