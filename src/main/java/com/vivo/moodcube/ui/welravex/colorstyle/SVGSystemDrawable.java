/*
 * Builds VectorDrawables from two vector resources and recolours single paths inside them by
 * reflection on VectorDrawable's private state: the mVectorState field, its mVGTargetsMap of named
 * targets, and the setFillColor and setStrokeColor methods of VFullPath. The reflective handles
 * live in static fields, and both recolouring methods share them. Whichever method runs first
 * resolves them, and later calls reuse them. A path is chosen when its target name contains one of
 * the colour keys. The class also picks fifteen palette colours in a fixed order and compares a
 * colour with a reference black resource.
 */
package com.vivo.moodcube.ui.welravex.colorstyle;

import app.imagecache.PelsaLiaLog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.VectorDrawable;
import android.util.ArrayMap;

import com.vivo.moodcube.MoodCubeApplication;
import com.vivo.moodcube.R;

import compat.ColorStateUtils;

import theme.ColorPalette;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Set;

public class SVGSystemDrawable {

    private static final String TAG = "SVGSystemDrawable";
    /**
     * Handles on VFullPath's colour setters. They stay null until the first recolouring call
     * resolves them, and then both methods reuse them.
     */
    private static Method setFillColor;
    private static Method setStrokeColor;

    /**
     * Handles on VectorDrawable.mVectorState and VectorDrawableState.mVGTargetsMap, cached the
     * same way as the setter handles.
     */
    private static Field sFieldVectorState;
    private static Field sFieldVGTargetsMap;
    /**
     * Substrings searched for in the vector's target names. A target is recoloured when its name
     * contains one of them.
     */
    private static final String COLOR_BOTTOM = "colorBottom";
    private static final String COLOR_MIDDLE = "colorMiddle";
    private static final String COLOR_TOP = "colorTop";
    private static final String COLOR_CIRCLE = "colorCircle";
    private static final String COLOR_SELECTED = "colorSelected";


    // Recolours the named paths of the vector through hidden VectorDrawable internals
    @SuppressLint("SoonBlockedPrivateApi")
    public static VectorDrawable fillSVGColor(Context context, int bottomId, int middleId, int topId) {
        // The drawable is created before the try block, so it is returned even when reflection
        // fails. It then carries whatever colours were set before the failure.
        MyVectorDrawable drawable = MyVectorDrawable.create(context.getResources(), R.drawable.common_system_color_default);
        try {
            Class<?> cls = Class
                    .forName("android.graphics.drawable.VectorDrawable$VectorDrawableState");
            Class<?> cls3 = Class.forName("android.graphics.drawable.VectorDrawable$VFullPath");

            if (null == sFieldVectorState) {
                sFieldVectorState = VectorDrawable.class.getDeclaredField("mVectorState");
                sFieldVectorState.setAccessible(true);
            }

            // The state object is read from this new drawable on every call; only the Field object
            // is cached.
            Object mVectorState = sFieldVectorState.get(drawable);
            if (null == sFieldVGTargetsMap) {
                sFieldVGTargetsMap = cls.getDeclaredField("mVGTargetsMap");
                sFieldVGTargetsMap.setAccessible(true);
            }

            // The map holds the vector's targets keyed by target name. The values for paths are
            // VFullPath objects, which the cached setters are invoked on.
            ArrayMap<String, Object> mVGTargetsMap = (ArrayMap<String, Object>) sFieldVGTargetsMap.get(mVectorState);

            if (setFillColor == null) {
                setFillColor = cls3.getDeclaredMethod("setFillColor", int.class);
                setFillColor.setAccessible(true);
            }
            if (setStrokeColor == null) {
                setStrokeColor = cls3.getDeclaredMethod("setStrokeColor", int.class);
                setStrokeColor.setAccessible(true);
            }

            // Matching is by substring and the first matching branch wins, so a target named
            // "a_colorBottom_colorTop" is filled with bottomId. Circle targets take middleId as
            // their stroke colour, not their fill. Targets that match no key keep the colours from
            // the resource.
            for (String key : mVGTargetsMap.keySet()) {
                if (key.contains(COLOR_BOTTOM)) {
                    Object vFullPath = mVGTargetsMap.get(key);
//                    Vector form android.graphics.drawable.VectorDrawable$VFullPath
                    setFillColor.invoke(vFullPath, bottomId);
                } else if (key.contains(COLOR_MIDDLE)) {
                    Object vFullPath = mVGTargetsMap.get(key);
//                    Vector form android.graphics.drawable.VectorDrawable$VFullPath
                    setFillColor.invoke(vFullPath, middleId);
                } else if (key.contains(COLOR_TOP)) {
                    Object vFullPath = mVGTargetsMap.get(key);
//                    Vector form android.graphics.drawable.VectorDrawable$VFullPath
                    setFillColor.invoke(vFullPath, topId);
                } else if (key.contains(COLOR_CIRCLE)) {
                    Object vFullPath = mVGTargetsMap.get(key);
//                    Vector form android.graphics.drawable.VectorDrawable$VFullPath
                    setStrokeColor.invoke(vFullPath, middleId);
                }
            }
        } catch (Exception e) {
            // Every failure is logged and swallowed rather than thrown: a missing class, field or
            // method, refused access, or a wrong-typed target.
            PelsaLiaLog.warn(TAG, "fillSVGColor Exception", e);
        }
        return drawable;

    }

    /**
     * @return
     *  颜色顺序：
     *   1   accent[8]
     *   2   accent[6]
     *   3   accent[5]
     *   4   accent[3]
     *   5   accent[1]
     *   6   neutral[10]
     *   7   neutral[9]
     *   8   neutral[7]
     *   9   neutral[6]
     *   10   neutral[5]
     *   11   neutral[4]
     *   12   neutral[3]
     *   13   neutral[2]
     *   14   neutral[1]
     *   15  neutral[0]
     */
    public static int[] getFifteenColors(ColorPalette palette) {
        int[] aFifteenColors = new int[15];
        if (palette != null) {
            // Palette indices listed in output order. The five accent slots fill positions 0–4 and
            // the ten neutral slots fill positions 5–14, so the accent list needs at least 9
            // entries and the neutral list at least 11.
            int[] aFiveIndex = new int[]{8, 6, 5, 3, 1};
            int[] atTenIndex = new int[]{10, 9, 7, 6, 5, 4, 3, 2, 1, 0};
            int atFiveLength = palette.getAccentColors().size();
            int neutral1Length = palette.getNeutralColors().size();
            for (int i = 0; i < 5; i++) {
                // The first out-of-range index returns null, never a partly filled array. For
                // example, an accent list of size 8 fails at i = 0 because index 8 is not below 8.
                if(aFiveIndex[i] >= atFiveLength) {
                    PelsaLiaLog.log(TAG, "getFifteenColors aFiveIndex[" + i + "] >= aFiveIndex.length =" + 5);
                    return null;
                }
                aFifteenColors[i] = palette.getAccentColors().get(aFiveIndex[i]);

            }
            for (int i = 0; i < 10; i++) {
                if(atTenIndex[i] >= neutral1Length) {
                    PelsaLiaLog.log(TAG, "getFifteenColors atTenIndex[" + i + "] >= neutral1Length.length =" + 5);
                    return null;
                }
                // Neutral colours are offset by 5, so atTenIndex[0], which is neutral index 10,
                // lands at position 5.
                aFifteenColors[5 + i] = palette.getNeutralColors().get(atTenIndex[i]);
            }
        } else {
            // A null palette also gives null, so callers have to handle null as well as a full
            // 15-entry array.
            return null;
        }
        return aFifteenColors;
    }

    public static boolean isBlackColor(int color) {
        // The reference colour is resolved from the application context on each call. The compare
        // is on the exact ARGB int, so a colour that differs only in alpha does not count as
        // black.
        int blackColor = ColorStateUtils.getColor(MoodCubeApplication.getAppContext(), R.color.common_color_first_default_3);
        return blackColor == color;
    }

    @SuppressLint("SoonBlockedPrivateApi")
    public static VectorDrawable selectedSVGColor(Context context, int selectedId) {
        // This method follows the same reflective steps as fillSVGColor on a different resource
        // and fills the same static handle cache.
        MyVectorDrawable drawable = MyVectorDrawable.create(context.getResources(), R.drawable.simple_color_selected);
        try {
            Class<?> cls = Class
                    .forName("android.graphics.drawable.VectorDrawable$VectorDrawableState");
            Class<?> cls3 = Class.forName("android.graphics.drawable.VectorDrawable$VFullPath");

            if (null == sFieldVectorState) {
                sFieldVectorState = VectorDrawable.class.getDeclaredField("mVectorState");
                sFieldVectorState.setAccessible(true);
            }

            Object mVectorState = sFieldVectorState.get(drawable);
            if (null == sFieldVGTargetsMap) {
                sFieldVGTargetsMap = cls.getDeclaredField("mVGTargetsMap");
                sFieldVGTargetsMap.setAccessible(true);
            }

            ArrayMap<String, Object> mVGTargetsMap = (ArrayMap<String, Object>) sFieldVGTargetsMap.get(mVectorState);

            if (setFillColor == null) {
                setFillColor = cls3.getDeclaredMethod("setFillColor", int.class);
                setFillColor.setAccessible(true);
            }
            if (setStrokeColor == null) {
                setStrokeColor = cls3.getDeclaredMethod("setStrokeColor", int.class);
                setStrokeColor.setAccessible(true);
            }

            for (String key : mVGTargetsMap.keySet()) {
                // Only targets whose name contains "colorSelected" receive the fill. Every other
                // path keeps its resource colour.
                if (key.contains(COLOR_SELECTED)) {
                    Object vFullPath = mVGTargetsMap.get(key);
//                    Vector form android.graphics.drawable.VectorDrawable$VFullPath
                    setFillColor.invoke(vFullPath, selectedId);
                }
            }
        } catch (Exception e) {
            PelsaLiaLog.warn(TAG, "fillSVGColor Exception", e);
        }
        return drawable;

    }

}
