package com.vivo.upgrade.library.patch;

/**
 * Holds the target, base APK and patch file paths of a patch run, plus a thread count that is
 * fixed when the object is created.
 */
public class PatchConfig {
    private String targetPath;
    private String baseApkPath;
    private String patchFilePath;
    private boolean patching = false;
    /**
     * 开启的线程个数。
     */
    private int threadCount = Math.min(Runtime.getRuntime().availableProcessors(), 6);

    public String getTargetPath() {
        return targetPath;
    }

    public String getBaseApkPath() {
        return baseApkPath;
    }

    public String getPatchFilePath() {
        return patchFilePath;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    public void setBaseApkPath(String baseApkPath) {
        this.baseApkPath = baseApkPath;
    }

    public void setPatchFilePath(String patchFilePath) {
        this.patchFilePath = patchFilePath;
    }

    /**
     * Capped at six: an 8-core device gets 6, while a 4-core device gets 4.
     */
    public int getThreadCount() {
        return threadCount;
    }

    public boolean isPatching() {
        return patching;
    }
}
