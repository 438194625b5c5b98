/*
 * Holds a single theme background colour value as a string.
 */
package com.vivo.moodcube.ui.welravex.wallpaper.bean;

public class ThemeBgColor {

    public String background_color;

}
