/*
 * FrameLayout whose background is one shared drawable instance, re-applied through setBackground
 * each time a corner radius arrives.
 */
package com.vivo.moodcube.ui.welravex.commonelements;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.deform.CornerRadiusSetter;

import com.torviria.core.utils.w_2;

public class BackgroundRoundAngleFrameLayout extends FrameLayout implements CornerRadiusSetter {
    /**
     * Created once per view and reused, so each setCornerRadius call updates this one instance
     * rather than making a new one.
     */
    public final w_2 backgroundDrawable = new w_2();

    public BackgroundRoundAngleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BackgroundRoundAngleFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    @Override
    public void setCornerRadius(int cornerRadius) {
        // The radius goes to m and n(true) on the drawable before it is set as background.
        backgroundDrawable.m(cornerRadius);
        backgroundDrawable.n(true);
        setBackground(backgroundDrawable);
    }
}
