/*
 * Picks three preview colors (bottom, middle, top) from a fifteen-entry palette and chooses which
 * one marks selection in day or night mode. Both constructors use the same index rules: one reads
 * the origin from a model, the other takes the origin string, which is what MaterialColorModel
 * uses. A null palette, or one that isn't exactly fifteen long, leaves all three colors at 0.
 */
package com.vivo.moodcube.ui.welravex.colorstyle;

import color.ColorFormatter;

import java.util.Objects;

public class MaterialThreeColorModel {
    public static final int PRIMARY_COLOR = 2;
    private boolean mIsBlackColor;
    private int mColorBottom;
    private int mColorMiddle;
    private int mColorTop;

    public MaterialThreeColorModel(MaterialColorModel materialColorModel, int[] colorList, boolean isBlackColor) {
        this.mIsBlackColor = isBlackColor;
        if (colorList != null && colorList.length == 15) {
            // A null model falls back to the default picks 1, 2 and 4.
            if (materialColorModel != null) {
                // Google origins use entries 1, 2 and 12.
                if (materialColorModel.getColorFrom() == MaterialColorModel.COLOR_OS_GOOGLE || materialColorModel.getColorFrom() == MaterialColorModel.COLOR_GOOGLE_WALLPAPER) {
                    this.mColorBottom = colorList[1];
                    this.mColorMiddle = colorList[2];
                    this.mColorTop = colorList[12];
                } else if (this.mIsBlackColor) {
                    this.mColorBottom = colorList[2];
                    this.mColorMiddle = colorList[4];
                    this.mColorTop = colorList[1];
                } else {
                    this.mColorBottom = colorList[1];
                    this.mColorMiddle = colorList[2];
                    this.mColorTop = colorList[4];
                }
            } else {
                this.mColorBottom = colorList[1];
                this.mColorMiddle = colorList[2];
                this.mColorTop = colorList[4];
            }
        }
    }

    public MaterialThreeColorModel(String colorFrom, int[] colorList, boolean isBlackColor) {
        this.mIsBlackColor = isBlackColor;
        if (colorList != null && colorList.length == 15) {
            // Objects.equals accepts a null origin, which falls through to the black or default
            // picks.
            if (Objects.equals(colorFrom, MaterialColorModel.COLOR_OS_GOOGLE) || Objects.equals(colorFrom, MaterialColorModel.COLOR_GOOGLE_WALLPAPER)) {
                this.mColorBottom = colorList[1];
                this.mColorMiddle = colorList[2];
                this.mColorTop = colorList[12];
            } else if (this.mIsBlackColor) {
                this.mColorBottom = colorList[2];
                this.mColorMiddle = colorList[4];
                this.mColorTop = colorList[1];
            } else {
                this.mColorBottom = colorList[1];
                this.mColorMiddle = colorList[2];
                this.mColorTop = colorList[4];
            }
        }
    }

    public int getColorBottom() {
        return this.mColorBottom;
    }

    public int getColorMiddle() {
        return this.mColorMiddle;
    }

    public int getColorTop() {
        return this.mColorTop;
    }

    /**
     * Black: night gives top (palette entry 1) and day gives bottom (entry 2). Otherwise night
     * gives bottom and day gives middle, which for the default picks means entry 1 at night and
     * entry 2 by day.
     */
    public int getSelectedColor(boolean isNightMode) {
        if (this.mIsBlackColor) {
            return isNightMode ? this.mColorTop : this.mColorBottom;
        } else if (isNightMode) {
            return this.mColorBottom;
        } else {
            return this.mColorMiddle;
        }
    }

    public String toString() {
        return "MaterialThreeColorModel{, mColorBottom=" + ColorFormatter.format(this.mColorBottom) + ", mColorMiddle=" + ColorFormatter.format(this.mColorMiddle) + ", mColorTop=" + ColorFormatter.format(this.mColorTop) + ", mIsBlackColor=" + this.mIsBlackColor + '}';
    }
}
