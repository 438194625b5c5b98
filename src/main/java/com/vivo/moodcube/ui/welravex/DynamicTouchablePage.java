/*
 * Keeps touches from reaching its children whenever the panel view's current page is not the index
 * given through setPageIndex.
 */
package com.vivo.moodcube.ui.welravex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import pelsalia.ipc.WindowViewHelper;

public class DynamicTouchablePage extends FrameLayout{

    public int currentPageIndex;
    public DynamicTouchablePage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicTouchablePage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPageIndex(int pageIndex){
        this.currentPageIndex = pageIndex;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev){
        // Returns true for every event while another page is showing, so the children receive
        // nothing until this page is current. The index defaults to 0.
        return WindowViewHelper.getInstance(getContext()).getPanelView().getCurrentPage() != currentPageIndex;
    }
}
