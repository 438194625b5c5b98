package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this API 36 type in its fields; the SDK 35
 * framework it runs here lacks it, so WallpaperManager could not load. This empty type fills it.
 */
public final class WallpaperDescription {
}
