/*
 * Flags that choose which screens (home, lock, screen-off) a theme switch applies to, plus an
 * integer source and a system-switch flag.
 */
package com.vivo.moodcube.ui.welravex.wallpaper.bean;

public class SwitchThemExtra {
    /**
     * 是否设置主屏
     */
    public boolean setHomeScreen;

    /**
     * 是否设置锁屏
     */
    public boolean setLockScreen;

    /**
     * 是否设置息屏
     */
    public boolean setOutsideScreen;

    /**
     * 来源
     */
    public int from;

    /**
     * 是否选择的系统总开关
     */
    public boolean isSelectAndroidView;
}
