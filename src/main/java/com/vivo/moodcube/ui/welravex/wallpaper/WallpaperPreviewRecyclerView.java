/*
 * RecyclerView for wallpaper previews with a halved fling speed, a switch that swallows touches
 * and a guard against parent interception. The touching flag, set in onTouchEvent, lets a gesture
 * already under way finish while disableEvent is on. onInterceptTouchEvent holds off the parent
 * from down until up or cancel.
 */
package com.vivo.moodcube.ui.welravex.wallpaper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import app.imagecache.PelsaLiaLog;

import java.lang.reflect.Field;

public class WallpaperPreviewRecyclerView extends RecyclerView {

    public boolean disableEvent = false;
    public boolean touching = false;

    public WallpaperPreviewRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        halveMaxFlingVelocity();
    }

    /**
     * Writes RecyclerView's private mMaxFlingVelocity through reflection, e.g. 8000 becomes 4000.
     * If the field is missing or inaccessible it only logs, and the default limit stays.
     */
    private void halveMaxFlingVelocity() {
        try {
            final int defaultVelocity = getMaxFlingVelocity();
            final int targetVelocity = (int) (defaultVelocity * 0.5f);
            Field field = RecyclerView.class.getDeclaredField("mMaxFlingVelocity");
            field.setAccessible(true);
            field.set(this, targetVelocity);
            PelsaLiaLog.debug("WallpaperPreviewRecyclerView", "set mMaxFlingVelocity default: " + defaultVelocity
                    + ", target:" + targetVelocity + ", result:" + getMaxFlingVelocity());
        } catch (NoSuchFieldException | IllegalAccessException e) {
            PelsaLiaLog.error("WallpaperPreviewRecyclerView", "set mMaxFlingVelocity exception: " + e.toString());
        }
    }

    public boolean isDisableEvent() {
        return disableEvent;
    }

    /**
     * 禁用事件时，只放行本 view 正在进行中的触摸
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (disableEvent && !touching) {
            // Returning true marks the event consumed without sending it to children or this
            // view's own handlers.
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Keeps the parent from taking the gesture until it ends or is cancelled.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 记录本 view 是否处于触摸过程中
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Only events that reach this view's own onTouchEvent set the flag, and it stays
                // true until up or cancel arrives.
                touching = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setDisableEvent(boolean disableEvent) {
        this.disableEvent = disableEvent;
    }
}
