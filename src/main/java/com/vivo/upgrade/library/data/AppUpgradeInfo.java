/*
 * Holds what a check tells the app about a new version: its level, package and version, size,
 * update text, patch fields and protocol texts. The fields mirror UpgradeInfo's fields of the same
 * names, without its download URL, hashes, code or message.
 */
package com.vivo.upgrade.library.data;

/**
 * What the app learns of a new version from a check.
 */
public class AppUpgradeInfo {
    /**
     * Only level, packageName, newVerCode, newVerName, apkSize and updateContent have getters. The
     * other fields can be set, but apart from patch in toString they are not read in this class.
     */
    private int level;
    private int allowSiUpdate;
    private String packageName;
    private int newVerCode;
    private String newVerName;
    private int apkSize;
    private String updateContent;
    private String patch;
    private String patchMd5;
    private int patchSize;
    private int protocolCode;
    private String protocolContent;
    private String protocolTitle;
    private String protocolUrl;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setAllowSiUpdate(int allowSiUpdate) {
        this.allowSiUpdate = allowSiUpdate;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getNewVerCode() {
        return newVerCode;
    }

    public void setNewVerCode(int newVerCode) {
        this.newVerCode = newVerCode;
    }

    public String getNewVerName() {
        return newVerName;
    }

    public void setNewVerName(String newVerName) {
        this.newVerName = newVerName;
    }

    public int getApkSize() {
        return apkSize;
    }

    public void setApkSize(int apkSize) {
        this.apkSize = apkSize;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public void setPatch(String patch) {
        this.patch = patch;
    }

    public void setPatchMd5(String patchMd5) {
        this.patchMd5 = patchMd5;
    }

    public void setPatchSize(int patchSize) {
        this.patchSize = patchSize;
    }

    public void setProtocolCode(int protocolCode) {
        this.protocolCode = protocolCode;
    }

    public void setProtocolContent(String protocolContent) {
        this.protocolContent = protocolContent;
    }

    public void setProtocolTitle(String protocolTitle) {
        this.protocolTitle = protocolTitle;
    }

    public void setProtocolUrl(String protocolUrl) {
        this.protocolUrl = protocolUrl;
    }

    @Override
    public String toString() {
        // The string leaves out updateContent, allowSiUpdate, patchMd5, patchSize and every
        // protocol field.
        return "AppUpgradeInfo{level=" + level + ", packageName=" + packageName + ", newVerCode=" + newVerCode
                + ", newVerName=" + newVerName + ", apkSize=" + apkSize + ", patch=" + patch + "}";
    }
}
