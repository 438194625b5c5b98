// Stand-in for the vendor UI kit's button: a Button that can draw a rounded outline in a chosen colour.
package com.torviria.widget.button;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

public class VButton extends Button {
    /**
     * Whether the button takes the system colour; callers that colour it themselves turn it off.
     */
    public boolean followColor = true;

    public VButton(Context context) {
        super(context);
    }

    public VButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFollowColor(boolean followColor) {
        this.followColor = followColor;
    }

    /**
     * Draws the button as a rounded outline in this colour.
     */
    public void setStrokeColor(int color) {
        GradientDrawable outline = new GradientDrawable();
        float density = getResources().getDisplayMetrics().density;
        outline.setCornerRadius(24 * density);
        outline.setStroke(Math.max(1, Math.round(density)), color);
        setBackground(outline);
    }
}
