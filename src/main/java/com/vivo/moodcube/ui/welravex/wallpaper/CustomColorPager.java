/*
 * ViewPager whose touch interception can be switched off with scanScroll. While enabled with
 * scanScroll true, it stops its parent from intercepting and intercepts as a normal ViewPager.
 * While disabled, it releases the parent and intercepts nothing.
 */
package com.vivo.moodcube.ui.welravex.wallpaper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.viewpager.widget.ViewPager;

public class CustomColorPager extends ViewPager {
    public boolean scanScroll = true;

    public CustomColorPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ViewParent parent = getParent();
        if(!isEnabled()) {
            if(parent != null) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
            return false;
        }
        // With scanScroll false nothing is intercepted and the parent's state is left untouched,
        // so the gesture stays with the children.
        if(scanScroll) {
            if(parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }
}
