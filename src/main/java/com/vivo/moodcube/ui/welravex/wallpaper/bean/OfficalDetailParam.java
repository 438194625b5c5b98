/*
 * Mutable parameters describing one resource: id, package, version code and name, type and online
 * flag.
 */
package com.vivo.moodcube.ui.welravex.wallpaper.bean;

public class OfficalDetailParam {
    public String resId;
    public String pkgName;
    public int versionCode;
    public String versionName;
    public int resType;
    public boolean isOnline;
}
