/*
 * Holds two fixed integer resource ids, assigned once in a static initializer.
 */
package app.wallpaper.res;

public abstract class DimenResIds {

    public static final int smallSizeRes;
    public static final int largeSizeRes;

    static {
        smallSizeRes = 2131166917;
        largeSizeRes = 2131166918;
    }
}
