/*
 * Mutable record of one self-upgrade offer: the offered version code and name, its level and
 * package size, plus counters and timestamps for download retries and repeated notifications. The
 * constructor takes only the offer details and starts the tracking state itself; callers then
 * update every field through the setters.
 */
package com.vivo.moodcube.upgradeopen;

public class SelfUpgradeInfo {
    private int level;          // 升级等级
    private int newVerCode;     // 新版本号
    private String newVername;  // 新版本名称
    private int apkSize;        // 下载包总大小
    private int apkStatus;      // 升级文件状态
    private int dlTimes;        //下载重试次数
    private long lastDlTime;    //最近下载重试时间
    private int notifyCount;    //升级重复通知次数
    private long lastNotifyTime;//最近一次通知时间

    /**
     * Only level, version and size come from the caller. A new offer starts with status 100, no
     * download attempts and no notifications, with both timestamps at 0.
     */
    public SelfUpgradeInfo(int level, int newVerCode, String newVername, int apkSize) {
        this.level = level;
        this.newVerCode = newVerCode;
        this.newVername = newVername;
        this.apkSize = apkSize;

        // 100 is the status every new record starts with; it can change only through setApkStatus.
        this.apkStatus = 100;
        this.dlTimes = 0;
        this.lastDlTime = 0;

        this.notifyCount = 0;
        this.lastNotifyTime = 0;

    }

    public int getApkSize() {
        return apkSize;
    }

    public int getApkStatus() {
        return apkStatus;
    }

    public int getDlTimes() {
        return dlTimes;
    }

    public long getLastDlTime() {
        return lastDlTime;
    }

    public long getLastNotifyTime() {
        return lastNotifyTime;
    }

    public int getLevel() {
        return level;
    }

    public int getNewVerCode() {
        return newVerCode;
    }

    public String getNewVername() {
        return newVername;
    }

    public int getNotifyCount() {
        return notifyCount;
    }

    public void setApkSize(int apkSize) {
        this.apkSize = apkSize;
    }

    public void setApkStatus(int apkStatus) {
        this.apkStatus = apkStatus;
    }

    public void setDlTimes(int dlTimes) {
        this.dlTimes = dlTimes;
    }

    public void setLastDlTime(long lastDlTime) {
        this.lastDlTime = lastDlTime;
    }

    public void setLastNotifyTime(long lastNotifyTime) {
        this.lastNotifyTime = lastNotifyTime;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNewVerCode(int newVerCode) {
        this.newVerCode = newVerCode;
    }

    public void setNewVername(String newVername) {
        this.newVername = newVername;
    }

    public void setNotifyCount(int notifyCount) {
        this.notifyCount = notifyCount;
    }

    @Override
    public String toString() {
        // The text is built by plain concatenation. lastNotifyTime is not included, so two records
        // that differ only in that field print the same.
        String result = "";
        result += "versionCode: " + newVerCode;
        result += ", versionName: " + newVername;
        result += ", Level: " + level;
        result += ", apkSize: " + apkSize;
        result += ", apkStatus: " + apkStatus;
        result += ", dlTimes: " + dlTimes;
        result += ", lastDlTime: " + lastDlTime;
        result += ",notifyCount:" + notifyCount;
        return result;
    }

}
