package com.vivo.moodcube;

import android.app.WallpaperColors;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Parcel;
import android.service.wallpaper.WallpaperService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * The phone's wallpaper service, as Robolectric hosts it for the app: Robolectric keeps the image
 * given to setBitmap; this answers what the app reads of it (the image, the colours computed from
 * it, the live wallpaper that was set) and sends WALLPAPER_CHANGED when it changes.
 */
@Implements(WallpaperManager.class)
public class HostWallpaperManager extends ShadowWallpaperManager {
    @Implementation
    protected Bitmap getBitmap() {
        return getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    @Implementation
    protected WallpaperColors getWallpaperColors(int which) {
        Bitmap image = getBitmap(which);
        return image == null ? null : WallpaperColors.fromBitmap(image);
    }

    @Implementation
    protected WallpaperInfo getWallpaperInfo(int which) {
        return getWallpaperInfo();
    }

    /** A static image replaces the live wallpaper. */
    @Override
    @Implementation
    protected int setBitmap(Bitmap image, Rect crop, boolean allowBackup, int which) {
        int id = super.setBitmap(image, crop, allowBackup, which);
        ReflectionHelpers.setStaticField(ShadowWallpaperManager.class, "wallpaperInfo", null);
        changed();
        return id;
    }

    /**
     * Makes the installed wallpaper service the live wallpaper. Its info is built from the
     * service's ResolveInfo as the system parcels it, as the stand-in packages ship no wallpaper XML.
     */
    @Override
    @Implementation
    protected boolean setWallpaperComponent(ComponentName component) {
        List<ResolveInfo> services = RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE).setComponent(component), PackageManager.GET_META_DATA);
        if (services.size() != 1) {
            throw new IllegalArgumentException("no wallpaper service " + component);
        }
        Parcel parcel = Parcel.obtain();
        parcel.writeString(null);
        for (int field = 0; field < 7; field++) {
            parcel.writeInt(0);
        }
        parcel.writeString(null);
        parcel.writeInt(0);
        parcel.writeInt(0);
        services.get(0).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        WallpaperInfo info = WallpaperInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        ReflectionHelpers.setStaticField(ShadowWallpaperManager.class, "wallpaperInfo", info);
        ReflectionHelpers.setStaticField(ShadowWallpaperManager.class, "homeScreenImage", null);
        ReflectionHelpers.setStaticField(ShadowWallpaperManager.class, "lockScreenImage", null);
        changed();
        return true;
    }

    private static void changed() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
    }
}
