/*
 * Holds static values naming the live wallpaper package, its config version and version code.
 */
package app.pelsalia.constants;

public abstract class LiveWallpaperConstants {
    public static String configVersion = "40";
    public static String livewallpaperPackage = "com.bbk.theme.online.livewallpaper";
    public static int versionCode = 105;
}
