/*
 * A vertical ScrollView whose scrolling can be switched off. While canScroll is false, both touch
 * hooks return false, so children keep the events and unhandled ones are not consumed here.
 * setCanScroll sets the flag, which starts true.
 */
package com.vivo.moodcube.ui.welravex.commonelements;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class InterceptScrollView extends ScrollView {
    public InterceptScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public boolean canScroll = true;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(!canScroll) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(!canScroll) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }
}
