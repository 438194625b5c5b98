package com.vivo.moodcube.ui.welravex;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that remembers its full height from the first measure, so a height cross-fade
 * can read it while the layout params are being animated.
 */
public class CustomRelativeLayout extends RelativeLayout {
    public int viewHeight;

    public CustomRelativeLayout(Context context) {
        super(context);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (viewHeight == 0) {
            viewHeight = getMeasuredHeight();
        }
    }
}
