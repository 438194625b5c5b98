/*
 * A HorizontalScrollView whose scrolling can be switched off. While canScroll is false it neither
 * intercepts nor handles touches: returning false leaves events to its children or unconsumed for
 * its parent. setCanScroll sets the flag, which starts true.
 */
package com.vivo.moodcube.ui.welravex.commonelements;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class InterceptHorizontalScrollView extends HorizontalScrollView {
    public InterceptHorizontalScrollView(Context context, AttributeSet attrs) {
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
