/*
 * A fixed set of five style constants, each pairing a numeric code with whether a title is shown
 * and whether it is emphasized. COMPACT and EXPANDED carry the same flags as STANDARD and differ
 * only by code.
 */
package app.theme2;

public class ThemeStyle {
    public static final ThemeStyle STANDARD = new ThemeStyle(0, true, false);
    public static final ThemeStyle ACCENT = new ThemeStyle(1, true, true);
    public static final ThemeStyle DISABLED = new ThemeStyle(2, false, false);
    public static final ThemeStyle COMPACT = new ThemeStyle(3, true, false);
    public static final ThemeStyle EXPANDED = new ThemeStyle(4, true, false);
    public static final ThemeStyle[] VALUES = new ThemeStyle[]{STANDARD, ACCENT, DISABLED, COMPACT, EXPANDED};
    public final int code;
    public final boolean emphasized;
    public final boolean showTitle;

    /**
     * The argument order is showTitle before emphasized, which is the reverse of the field
     * declarations, so ACCENT's (1, true, true) sets both flags.
     */
    public ThemeStyle(int code, boolean showTitle, boolean emphasized) {
        this.code = code;
        this.showTitle = showTitle;
        this.emphasized = emphasized;
    }
}
