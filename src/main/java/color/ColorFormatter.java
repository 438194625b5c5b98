package color;

/**
 * Writes a colour int as "#AARRGGBB" for logs and toString().
 */
public final class ColorFormatter {
    private ColorFormatter() {
    }

    public static String format(int color) {
        return String.format("#%08X", color);
    }
}
