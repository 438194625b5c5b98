/*
 * Holds three fixed integer resource ids, assigned once in a static initializer for lookup by id.
 */
package app.wallpaper.res;

public abstract class StyleResIds {

    public static final int primaryResId;
    public static final int secondaryResId;
    public static final int tertiaryResId;

    static {
        primaryResId = 2131035319;
        secondaryResId = 2131035321;
        tertiaryResId = 2131035323;
    }
}
