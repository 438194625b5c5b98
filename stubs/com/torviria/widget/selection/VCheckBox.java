// Stand-in for the vendor UI kit's check box: a CheckBox whose box colours, unchecked and checked, can be set.
package com.torviria.widget.selection;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class VCheckBox extends CheckBox {
    /**
     * Whether the box takes the system colour; callers that colour it themselves turn it off.
     */
    public boolean followSystemColor = true;
    private ColorStateList frameColor;

    public VCheckBox(Context context) {
        super(context);
    }

    public VCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFollowSystemColor(boolean followSystemColor) {
        this.followSystemColor = followSystemColor;
    }

    /**
     * The box colour while unchecked (and for any state the checked colours leave open).
     */
    public void setCheckFrameColor(ColorStateList frameColor) {
        this.frameColor = frameColor;
        setButtonTintList(frameColor);
    }

    /**
     * The checked colours: the filled box and its tick. The platform box draws its tick in the
     * window background, so only the box colour shows.
     */
    public void x(int checkedFrameColor, int tickColor) {
        int unchecked = frameColor != null ? frameColor.getDefaultColor() : getCurrentTextColor();
        setButtonTintList(new ColorStateList(
                new int[][]{{android.R.attr.state_checked}, {}},
                new int[]{checkedFrameColor, unchecked}));
    }
}
