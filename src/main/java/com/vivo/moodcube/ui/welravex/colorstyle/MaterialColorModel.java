/*
 * Holds one selectable color option: its primary, secondary and accent colors, theme style, a
 * fifteen-entry palette and a derived three-color preview. The constructor sorts the option by its
 * origin string and sets the index, source and colorBoth fields to match. It then hands the
 * palette and the black flag to MaterialThreeColorModel, whose colors the view draws. After
 * construction only the select flag, the color index and the index for vcode can change.
 */
package com.vivo.moodcube.ui.welravex.colorstyle;

import color.ColorFormatter;

import java.util.Arrays;

public class MaterialColorModel {
    public static final String COLOR_GOOGLE_WALLPAPER = "google_color_wallpaper";
    public static final int COLOR_INDEX_DEFAULE = -1;
    public static final int COLOR_INDEX_FOR_GOOGLE = 1;
    public static final String COLOR_OS_BASIC = "os_color_basic";
    public static final String COLOR_OS_GOOGLE = "os_color_google";
    public static final int MATERIAL_YOU_FIRST = 5;
    public static final int MATERIAL_YOU_SECOND = 2;
    /**
     * Set only for the basic origin, from the black-color test on the primary color, and false
     * otherwise. It changes which palette entries the preview uses.
     */
    private boolean mIsBlackColor;
    private boolean mIsSelect;
    private String mColorFrom;
    private int mPrimaryColor;
    private int mSecondaryColor;
    private int mAccentColor;
    /**
     * Starts as the accent color; the view compares it to match preset options.
     */
    private int mSystemPalette;
    private String mThemeStyle;
    private int mColorIndex;
    private int mIndexForVcode;
    private String mColorSource;
    private int mColorBoth;
    private int[] mFifteenColor;
    private MaterialThreeColorModel mThreeColorModel;

    public MaterialColorModel(String colorFrom, int primaryColor, int secondaryColor, int accentColor, int colorIndex, String themeStyle, int[] fifteenColors) {
        this.mIsSelect = false;
        this.mIsBlackColor = false;
        this.mColorFrom = colorFrom;
        this.mPrimaryColor = primaryColor;
        this.mSecondaryColor = secondaryColor;
        this.mAccentColor = accentColor;
        this.mSystemPalette = accentColor;
        this.mThemeStyle = themeStyle;
        // Basic presets have no index (-1 for both index fields), preset source and colorBoth -1.
        if (COLOR_OS_BASIC.equals(this.mColorFrom)) {
            this.mIsBlackColor = SVGSystemDrawable.isBlackColor(this.mPrimaryColor);
            this.mColorIndex = -1;
            this.mIndexForVcode = -1;
            this.mColorSource = ResourceConstants.COLOR_SOURCE_PRESET;
            this.mColorBoth = -1;
        } else if (COLOR_OS_GOOGLE.equals(this.mColorFrom)) {
            this.mColorIndex = colorIndex;
            this.mIndexForVcode = this.mColorIndex;
            this.mColorSource = ResourceConstants.COLOR_SOURCE_PRESET;
            this.mColorBoth = -1;
        } else {
            this.mColorIndex = colorIndex;
            this.mIndexForVcode = this.mColorIndex * MaterialColorView.CHILD_SIZE;
            this.mColorSource = ResourceConstants.COLOR_SOURCE_HOME;
            this.mColorBoth = 0;
        }
        this.mIsSelect = false;
        this.mFifteenColor = fifteenColors;
        // Built last, so it sees the final black flag; it is always assigned, which toString
        // relies on.
        this.mThreeColorModel = new MaterialThreeColorModel(this.mColorFrom, fifteenColors, this.mIsBlackColor);
    }

    public int getAccentColor() {
        return this.mAccentColor;
    }

    public int getColorBoth() { return this.mColorBoth;
    }

    public String getColorFrom() {
        return this.mColorFrom;
    }

    public int getColorIndex() {
        return this.mColorIndex;
    }

    public String getColorSource() {
        return this.mColorSource;
    }

    public int[] getFifteenColors() {
        return this.mFifteenColor;
    }

    public int getIndexForVcode() {
        return this.mIndexForVcode;
    }

    public int getPrimaryColor() {
        return this.mPrimaryColor;
    }

    public int getSecondaryColor() {
        return this.mSecondaryColor;
    }

    public int getSystemPalette() {
        return this.mSystemPalette;
    }

    public String getThemeStyle() {
        return this.mThemeStyle;
    }

    public MaterialThreeColorModel getThreeColorModel() {
        return this.mThreeColorModel;
    }

    public boolean isSelect() {
        return this.mIsSelect;
    }

    /**
     * The index for vcode is not recomputed here; set both if they must stay consistent.
     */
    public void setColorIndex(int colorIndex) {
        this.mColorIndex = colorIndex;
    }

    public void setIndexForVcode(int indexForVcode) {
        this.mIndexForVcode = indexForVcode;
    }

    /**
     * Selection decides whether the view shows the check overlay and the selected accessibility
     * text.
     */
    public void setSelect(boolean isSelect) {
        this.mIsSelect = isSelect;
    }

    public String toString() {
        return "MaterialColorModel{mPrimaryColor=" + ColorFormatter.format(this.mPrimaryColor) + ", mSecondaryColor=" + ColorFormatter.format(this.mSecondaryColor) + ", mAccentColor=" + ColorFormatter.format(this.mAccentColor) + ", mSystemPalette=" + ColorFormatter.format(this.mSystemPalette) + ", mColorIndex=" + this.mColorIndex + ", mThemeStyle='" + this.mThemeStyle + "', mColorSource='" + this.mColorSource + "', mColorBoth=" + this.mColorBoth + ", mIsSelect=" + this.mIsSelect + ", mColorFrom='" + this.mColorFrom + "', mIndexForVcode=" + this.mIndexForVcode + ", mFifteenColor=" + Arrays.toString(this.mFifteenColor) + ", mIsBlackColor=" + this.mIsBlackColor + ", mThreeColorModel=" + this.mThreeColorModel.toString() + "}";
    }
}
