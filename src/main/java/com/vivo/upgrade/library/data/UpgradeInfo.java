package com.vivo.upgrade.library.data;

/**
 * The upgrade server's answer to a check, as the parser reads it. code is the library's own:
 * 200 no update, 210 update, 300 server failure.
 */
public class UpgradeInfo {
    public int code;
    public String message;
    public String packageName;
    public int newVerCode;
    public String newVerName;
    public String downloadUrl;
    public int apkSize;
    public String apkSha256;
    public String md5;
    public int level;
    public int allowSiUpdate;
    public String updateContent;
    public int protocolCode;
    public String protocolContent;
    public String protocolTitle;
    public String protocolUrl;
    /** Set when the server offers a patch against the installed package instead of the full one. */
    public String patch;
    public String patchSha256;
    public String patchMd5;
    public int patchSize;
}
