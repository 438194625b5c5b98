/*
 * Spring nested-scroll layout that, at the start of each gesture, stops its parent from
 * intercepting before passing the event on, so the whole gesture reaches this layout and its
 * children.
 */
package com.vivo.moodcube.ui.welravex.wallpaper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import spring.scroll.NestedSpringLayout;

public class ExpendNestedScrollLayout3 extends NestedSpringLayout {

    public ExpendNestedScrollLayout3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Needs a non-null parent, so this is only valid while attached.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }
}
