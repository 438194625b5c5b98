/*
 * Mutable set of apply options: an int from value plus screen and AOD flags, with AOD off by
 * default.
 */
package com.vivo.moodcube.ui.welravex.wallpaper.bean;

public class ApplyParams {
    public int from;
    public boolean setHomeScreen;
    public boolean setLockScreen;
    public boolean setOutsideScreen;
    public boolean isSelectAndroidView;
    public boolean setAod = false;
}
