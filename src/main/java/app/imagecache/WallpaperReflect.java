/*
 * Fetches the current wallpaper bitmap by calling WallpaperManager.getBitmap through reflection.
 * When the lookup or the call fails, it logs the error and returns null.
 */
package app.imagecache;

import android.app.WallpaperManager;
import android.graphics.Bitmap;

import java.lang.reflect.Method;

public abstract class WallpaperReflect {
    public static Bitmap getWallpaperBitmap(WallpaperManager wallpaperManager) {
        Bitmap bitmap = null;
        try {
            Class classType= Class.forName("android.app.WallpaperManager");
            Method bitmap_method=classType.getMethod("getBitmap");
            bitmap = (Bitmap)bitmap_method.invoke(wallpaperManager);
        } catch (Exception e) {
            PelsaLiaLog.error("WallpaperManagerReflection", "getBitmap e:" + e);
        }
        return bitmap;
    }
}
