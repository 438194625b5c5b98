/*
 * ViewPager that can be locked against swiping and whose page-scroll animation can be retimed. The
 * constructor uses reflection to swap ViewPager's private scroller for a ScaledScroller that keeps
 * the default interpolator, and setScrollDurationFactor later adjusts that scroller. canScroll
 * gates both intercepting and handling touches.
 */
package com.vivo.moodcube.ui.welravex.commonelements;

import app.deform.ScaledScroller;
import app.imagecache.PelsaLiaLog;
import app.wallpaper.deform.ViewListPagerAdapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class InterceptViewPager extends ViewPager {
    /**
     * 自定义ViewPager
     * 拦截事件选项
     * 加入scroller自定义变量
     * 加入Duration的调整属性
     */
    public boolean canScroll = true;

    public ScaledScroller mScroller = null;

    public InterceptViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        //再次通过反射强制将系统ViewPager的scroller修改为支持倍速的scroller
        initScroller();
    }

    /**
     * Returns the adapter's view for index, or null when no adapter is set; the adapter must be a
     * ViewListPagerAdapter or the cast fails.
     */
    public View getPageView(int index) {
        ViewListPagerAdapter pagerAdapter = (ViewListPagerAdapter) getAdapter();
        View mainElementsView = null;
        if (pagerAdapter != null) {
            mainElementsView = pagerAdapter.getViewAt(index);
        }
        return mainElementsView;
    }

    /**
     * Any reflection failure is swallowed, leaving ViewPager's own scroller in place and mScroller
     * null.
     */
    public final void initScroller(){
            try {
                //读取默认差值器
                Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
                interpolatorField.setAccessible(true);
                //修改Scroller
                Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
                scrollerField.setAccessible(true);
                // sInterpolator is static, so get(null) reads it without an instance.
                mScroller = new ScaledScroller(getContext(),(Interpolator) interpolatorField.get(null));
                scrollerField.set(this, mScroller);
            } catch (Exception e) {
            }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // Requested on every event, even while scrolling is locked, so ancestors do not take
            // gestures that start inside the pager.
            getParent().requestDisallowInterceptTouchEvent(true);
            if (!canScroll) {
                // When locked, the pager neither intercepts nor consumes, so touches go to its
                // pages or fall through.
                return false;
            }
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            PelsaLiaLog.error("InterceptViewPager", "onInterceptTouchEvent", e);
        }
        // Reached only after an IllegalArgumentException from ViewPager's touch handling; the
        // event is logged and reported as consumed.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            if (!canScroll) {
                return false;
            }
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            PelsaLiaLog.error("InterceptViewPager", "onTouchEvent", e);
        }
        return true;
    }


    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    /**
     * Passes the factor to the ScaledScroller that initScroller installed as the pager's scroller.
     */
    public void setScrollDurationFactor(double scrollFactor) {
        mScroller.setDurationScale(scrollFactor);
    }
}
