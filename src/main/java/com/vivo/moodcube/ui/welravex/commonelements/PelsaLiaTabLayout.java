/*
 * Tab layout that declines to intercept move events, leaving drags to its children.
 */
package com.vivo.moodcube.ui.welravex.commonelements;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import tablayout.TabLayoutBase;

public class PelsaLiaTabLayout extends TabLayoutBase {
    public PelsaLiaTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Clears any disallow-intercept request before declining, so ancestors may intercept the
        // drag again.
        if (MotionEvent.ACTION_MOVE == action) {
            this.requestDisallowInterceptTouchEvent(false);
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
