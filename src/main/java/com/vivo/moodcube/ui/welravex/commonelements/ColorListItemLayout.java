/*
 * Color list cell that pairs a swatch view and a check ring, both found by id after inflation. It
 * forwards colours to the swatch and toggles the ring, animated or not.
 */
package com.vivo.moodcube.ui.welravex.commonelements;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.vivo.moodcube.R;

public class ColorListItemLayout extends FrameLayout {
    public ColorListItemCheckImageView checkImage;
    public ColorListItemView itemView;
    public boolean checked;
    public int position;

    public ColorListItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(int position, final int lightColor, final int darkColor) {
        this.position = position;
        // lightColor and darkColor become the swatch's first and second colours, and position
        // decides whether the swatch draws a special drawable.
        itemView.bindState(position, lightColor, darkColor);
        invalidate();
    }

    public int getPostion() {
        return position;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The layout has to contain both ids. If one is missing, findViewById returns null and the
        // next call on that child throws.
        checkImage = (ColorListItemCheckImageView) findViewById(R.id.common_elements_color_check);
        itemView = (ColorListItemView) findViewById(R.id.common_elements_color_item);
        // The check starts hidden, which matches the initial checked value of false.
        checkImage.setVisibility(INVISIBLE);
    }

    public void setChecked(boolean checked) {
        // A repeat of the current state is ignored, so no animation restarts. setCheckedAnimated
        // has no such guard and always applies.
        if (this.checked == checked) {
            return;
        }
        setCheckedAnimated(checked, true);
    }

    public void setCheckedAnimated(final boolean checked, boolean animated) {
        this.checked = checked;
        if (!animated) {
            checkImage.setVisibility(checked ? VISIBLE : INVISIBLE);
            // Alpha is forced back to 1 because show() starts at alpha 0, and a ring made visible
            // without animation would otherwise stay transparent.
            checkImage.setAlpha(1.0f);
            return;
        }
        if (checked) {
            checkImage.show();
        } else {
            checkImage.hide();
        }
    }

}
