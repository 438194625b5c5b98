/*
 * Enumerates the five behavior wallpaper kinds, each with a numeric type and a localized name. It
 * keeps two static lookups: a SparseArray from type to constant, filled lazily for name lookup,
 * and an int array of supported types parsed from a comma-separated string. The supported array is
 * null until initBehaviorTypeArray runs and again after clearBehaviorTypeArray, which
 * supportBehaviorType and BehaviorWallpaperExtra rely on.
 */
package com.vivo.moodcube.ui.welravex.wallpaper.bean;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.moodcube.MoodCubeApplication;
import com.vivo.moodcube.R;

import java.util.ArrayList;

public enum  BehaviorWallpaperType {

    GardenStroll(1, R.string.behavior_wallpaper_type_name_1),
    EnergyCube(2, R.string.behavior_wallpaper_type_name_2),
    TomorrowCity(3, R.string.behavior_wallpaper_type_name_3),
    Ascent(4, R.string.behavior_wallpaper_type_name_4),
    SkyLight(5, R.string.behavior_wallpaper_type_name_5);

    public int type;
    public String name;

    public static boolean isWallpaperNameSameWithTypeName(int wallpaperType) {
        return wallpaperType == EnergyCube.type || wallpaperType == Ascent.type || wallpaperType == SkyLight.type;
    }

    public static boolean isSkyLightWallpaper(int wallpaperType) {
        return wallpaperType == SkyLight.type;
    }

    /**
     * Each constant resolves its name through the application instance when the enum first loads,
     * so that instance must exist by then.
     */
    BehaviorWallpaperType(int type, int stringResId) {
        this.type = type;
        Context context = MoodCubeApplication.getInstance();
        name = context.getString(stringResId);
    }

    public static SparseArray<BehaviorWallpaperType> sTypeArray = new SparseArray<>();

    public static int[] sBehaviorTypeArray;

    public static String getBehaviorTypeName(int wallpaperType) {
        initTypeArrayIfNeed();
        BehaviorWallpaperType behaviorType = sTypeArray.get(wallpaperType);

        // Unknown types give null.
        return behaviorType != null ? behaviorType.name : null;
    }

    private static void initTypeArrayIfNeed() {
        if (sTypeArray.size() == 0) {
            for (BehaviorWallpaperType type : values()) {
                sTypeArray.put(type.type, type);
            }
        }
    }

    public static void initBehaviorTypeArray(String behaviorTypes) {
        // Null or empty input means nothing is supported: the result is an empty array, not null.
        if (TextUtils.isEmpty(behaviorTypes)) {
            sBehaviorTypeArray = new int[0];
            return;
        }

        ArrayList<Integer> array = new ArrayList<>();
        String[] split = behaviorTypes.split(",");
        for (String type : split) {
            try {
                int parseInt = Integer.parseInt(type);
                // Example: "1,x,-2, 4,3" gives [1, 3]. Non-numbers, negatives and entries with
                // spaces are skipped, and values are not checked against the enum.
                if (parseInt >= 0) {
                    array.add(parseInt);
                }
            } catch (Exception ignore) {}
        }

        if (array.isEmpty()) {
            sBehaviorTypeArray = new int[0];
            return;
        }

        sBehaviorTypeArray = new int[array.size()];
        for (int i = 0; i < sBehaviorTypeArray.length; i++) {
            sBehaviorTypeArray[i] = array.get(i);
        }
    }

    public static void clearBehaviorTypeArray() {
        sBehaviorTypeArray = null;
    }

    public static boolean supportBehaviorType() {
        // True only after an init that kept at least one value.
        return sBehaviorTypeArray != null && sBehaviorTypeArray.length > 0;
    }

    public static int[] getBehaviorTypeArray() {
        return sBehaviorTypeArray;
    }

}
