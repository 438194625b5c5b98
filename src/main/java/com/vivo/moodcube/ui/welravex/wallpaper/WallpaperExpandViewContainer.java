/*
 * Rounded frame that lets an optional Interaction take over touch streams and hear about finger
 * lifts. onInterceptTouchEvent asks the Interaction first, and after a normal dispatch an
 * ACTION_UP schedules notifyTouchUp. With no Interaction set it behaves like its parent class.
 */
package com.vivo.moodcube.ui.welravex.wallpaper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.vivo.moodcube.ui.welravex.commonelements.BackgroundRoundAngleFrameLayout;

public class WallpaperExpandViewContainer extends BackgroundRoundAngleFrameLayout {
    public Interaction interaction;

    public WallpaperExpandViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final boolean consumed = super.dispatchTouchEvent(ev);

        final int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP) {
            if (interaction != null) {
                // Posting runs onTouchUp after this event has fully dispatched; ACTION_CANCEL
                // sends no notification.
                post(this::notifyTouchUp);
            }
        }

        return consumed;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (interaction != null && interaction.shouldIntercept()) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public final void notifyTouchUp() {
        // Checked again because the interaction may be cleared between posting and running.
        if (interaction != null) {
            interaction.onTouchUp();
        }
    }

    public void setInteraction(Interaction interaction) {
        this.interaction = interaction;
    }

    public interface Interaction {
        boolean shouldIntercept();
        void onTouchUp();
    }
}
