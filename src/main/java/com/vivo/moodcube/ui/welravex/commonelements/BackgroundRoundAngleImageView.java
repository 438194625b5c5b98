/*
 * Image view that keeps the last corner radius and the last background colour. Either setter
 * reapplies both values to one shared drawable and sets it as the background.
 */
package com.vivo.moodcube.ui.welravex.commonelements;

import android.content.Context;
import android.util.AttributeSet;

import app.deform.CornerRadiusSetter;

import com.torviria.core.utils.w_2;

import toolbar.BaseImageView;

public class BackgroundRoundAngleImageView extends BaseImageView implements CornerRadiusSetter {
    public final w_2 backgroundDrawable = new w_2();
    /**
     * Both values are remembered so that each setter can push the other's last value too. Each
     * starts at 0 until its setter is first called.
     */
    public int cornerRadius;
    public int backgroundColor;

    public BackgroundRoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BackgroundRoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        // The stored radius is reapplied here, so changing the colour keeps the corners already
        // set.
        backgroundDrawable.m(cornerRadius);
        backgroundDrawable.n(true);
        backgroundDrawable.j(backgroundColor);
        setBackground(backgroundDrawable);
    }

    @Override
    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        backgroundDrawable.m(cornerRadius);
        backgroundDrawable.n(true);
        // The stored colour is reapplied here, so a new radius does not drop the colour. It is 0
        // if setBackgroundColor was never called.
        backgroundDrawable.j(backgroundColor);
        setBackground(backgroundDrawable);
    }
}
