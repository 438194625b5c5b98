package res;

/**
 * State of the theme store's resource platform.
 */
public final class ResPlat {
    /** Set once the resource service has connected; the wallpaper preview expands only then. */
    public static volatile boolean INIT_FLAG = false;

    private ResPlat() {
    }
}
