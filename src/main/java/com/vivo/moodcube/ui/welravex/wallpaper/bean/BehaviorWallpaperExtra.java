/*
 * Builds and caches a default extra once. Its SpringExtra lists the supported behavior types from
 * BehaviorWallpaperType as a comma-joined string.
 */
package com.vivo.moodcube.ui.welravex.wallpaper.bean;

public class BehaviorWallpaperExtra {
    public SpringExtra springExtra;

    private static BehaviorWallpaperExtra sDEFAULT;

    public static BehaviorWallpaperExtra getDefault() {
        if (sDEFAULT != null) {
            return sDEFAULT;
        }

        int[] sTypeArray = BehaviorWallpaperType.getBehaviorTypeArray();
        // When the array is not yet initialized or has been cleared, this returns null and caches
        // nothing, so a later call can retry.
        if (sTypeArray == null) {
            return null;
        }

        SpringExtra springExtra = new SpringExtra();
        if (sTypeArray.length == 0) {
            springExtra.behaviorTypes = "";
        } else {
            StringBuilder sb = new StringBuilder();
            for (int type : sTypeArray) {
                sb.append(type);
                sb.append(",");
            }
            // Drops the trailing comma, e.g. [1, 3, 5] gives "1,3,5".
            sb.deleteCharAt(sb.length() - 1);
            springExtra.behaviorTypes = sb.toString();
        }

        BehaviorWallpaperExtra instance = new BehaviorWallpaperExtra();

        // Later changes to the type array do not reach this cached instance.
        sDEFAULT = instance;
        instance.springExtra = springExtra;
        return  sDEFAULT;
    }

    public static class SpringExtra {
        public String behaviorTypes;
    }
}
