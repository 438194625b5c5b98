/*
 * Read-only queries about the current wallpaper, plus two shared path interpolators for
 * animations. Most methods return one flag from the PelsaLiaWallpaperManager singleton, and
 * isStaticWallpaperMode combines several of them. isAloneLivewallpaperSupported instead reads a
 * float from the system UI package's manifest metadata and caches it in a static field.
 */
package app.wallpaper.deform;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import com.vivo.moodcube.MoodCubeApplication;
import com.vivo.moodcube.changed.wallpaperchanged.PelsaLiaWallpaperManager;

/**
 * Static helpers that read wallpaper state, each delegating to the PelsaLiaWallpaperManager
 * singleton. The class is abstract and has only static members, so it is never instantiated
 * directly.
 */
public abstract class WallpaperStateUtil {
    /**
     * A cubic Bézier with control points (0.25, 0.1) and (0.25, 1), the same curve as CSS ease.
     */
    public static final Interpolator standardInterpolator = new PathInterpolator(
            0.25f, 0.1f, 0.25f, 1f);
    // cached systemui meta-data value, -1 until it has been read
    private static float aloneLivewallpaperSupport = -1.0f;
    /**
     * Its higher first control point makes progress rise faster at the start than
     * standardInterpolator.
     */
    public static final Interpolator emphasizedInterpolator = new PathInterpolator(
            0.25f, 0.45f, 0.30f, 1f
    );

    public static boolean isLiveWallpaperEnabled() {
        boolean iMemorySeriesWallpaperOpen = PelsaLiaWallpaperManager.getInstance().isBehaviorWallpaper();
        return iMemorySeriesWallpaperOpen;
    }

    /**
     * Returns false whenever the ROM feature flag is off, without reading or caching anything.
     * Otherwise the metadata is read and cached, but a missing package, missing metadata or
     * missing key all store -1 again, so the lookup repeats on the next call.
     */
    public static boolean isAloneLivewallpaperSupported() {
        if (!MoodCubeApplication.getInstance().isRomFeatureEnabled()) {
            return false;
        }
        if (aloneLivewallpaperSupport == -1.0f) {
            float f = -1.0f;
            try {
                PackageManager pm = MoodCubeApplication.getInstance().getPackageManager();
                ApplicationInfo ai = pm.getApplicationInfo("com.android.systemui", PackageManager.GET_META_DATA);
                Bundle bundle = ai.metaData;
                f = bundle != null ? bundle.getFloat("vivo.keyguard.support.alone.livewallpaper", -1.0f) : -1.0f;
            } catch (PackageManager.NameNotFoundException e) {
                f = -1.0f;
            } finally {
                // finally stores the result even when the lookup fails. Only NameNotFoundException
                // is caught, so any other exception propagates after -1 is stored.
                aloneLivewallpaperSupport = f;
            }
        }
        // Only values of 1.0 or more count as support; 0.0 or 0.5 return false.
        if (aloneLivewallpaperSupport >= 1.0f) {
            return true;
        }
        return false;
    }

    public static boolean isWallpaperCustomized() {
        boolean iCustomizeWallpaperOpen = PelsaLiaWallpaperManager.getInstance().isSkylightWallpaper();
        return iCustomizeWallpaperOpen;
    }

    public static boolean isWallpaperDeformable() {
        boolean isWallpaperDeformable = PelsaLiaWallpaperManager.getInstance().isMountainWallpaper();
        return isWallpaperDeformable;
    }

    public static boolean isWallpaperBlurred() {
        boolean isWallPaperNeedBlur = PelsaLiaWallpaperManager.getInstance().isBehaviorIqooModeTwo();
        return isWallPaperNeedBlur;
    }

    public static boolean isWallpaperVisible() {
        boolean isWallpaperVisible = PelsaLiaWallpaperManager.getInstance().isBehaviorIqooModeFour();
        return isWallpaperVisible;
    }

    public static boolean isWallpaperLocked() {
        boolean isWallpaperLocked = PelsaLiaWallpaperManager.getInstance().isNexWallpaper();
        return isWallpaperLocked;
    }

    /**
     * A welravex wallpaper always counts as static. With the ROM feature on, a wallpaper that has
     * WallpaperInfo is also treated as non-static even if it is not a live paper.
     */
    public static boolean isStaticWallpaperMode() {
        if (PelsaLiaWallpaperManager.getInstance().isWelravexWallpaper()) {
            return true;
        } else if (MoodCubeApplication.getInstance().isRomFeatureEnabled()) {
            return !(PelsaLiaWallpaperManager.getInstance().isLivePaper() || PelsaLiaWallpaperManager.getInstance().hasWallpaperInfo());
        }
        return !PelsaLiaWallpaperManager.getInstance().isLivePaper();
    }

    public static boolean isWallpaperPaused() {
        boolean isWallpaperPaused = PelsaLiaWallpaperManager.getInstance().isCityWallpaper();
        return isWallpaperPaused;
    }

    public static boolean isWallpaperShifting() {
        boolean isWallpaperShifting = PelsaLiaWallpaperManager.getInstance().isBehaviorIqooModeThree();
        return isWallpaperShifting;
    }

    public static boolean isWallpaperAnimating() {
        boolean isWallpaperAnimating = PelsaLiaWallpaperManager.getInstance().isBehaviorIqooModeOne();
        return isWallpaperAnimating;
    }

}
