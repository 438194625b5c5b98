/*
 * Relative layout with a rounded background that is painted only while blurSuccess is false. Its
 * colour is chosen from night mode and from the environment's realtime blur state. Setting a
 * corner radius always applies a shadow or corner through BlurUtils as well, whatever blurSuccess
 * is. blurSuccess is set from outside through setBlurSuccess and is read by both updateBackground
 * and setCornerRadius.
 */
package com.vivo.moodcube.ui.welravex.commonelements;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.deform.CornerRadiusSetter;
import app.pelsalia.environment.EnvironmentManager;
import tordevio.BlurUtils;
import ui.blur.DynamicBlurSupport;
import ui.nightmode.NightModeHelper;

import com.torviria.core.utils.w_2;
import com.vivo.moodcube.R;

public class BackgroundRoundAngleRelativeLayout extends RelativeLayout implements CornerRadiusSetter {
    public final w_2 backgroundDrawable = new w_2();
    /**
     * While true, updateBackground and the drawable part of setCornerRadius do nothing, and the
     * background set earlier stays in place.
     */
    public boolean blurSuccess;

    public BackgroundRoundAngleRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BackgroundRoundAngleRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private boolean isDayMode() {
        // "Day mode" here means updateRealtimeBlurActive() returned false. The call is made on
        // every updateBackground.
        return !EnvironmentManager.getInstance().updateRealtimeBlurActive();
    }

    public boolean isBlurSuccess() {
        return blurSuccess;
    }

    public void updateBackground() {
        if (!blurSuccess) {
            boolean nightModeEnabled = NightModeHelper.isNightModeEnabled();
            boolean dayMode = isDayMode();
            if (dayMode) {
                // Night mode picks panel_background_night in both branches. Otherwise day mode
                // picks welravex_background_os5 and the other state picks
                // common_element_background.
                backgroundDrawable.j(getContext().getColor(!nightModeEnabled ? R.color.welravex_background_os5 : R.color.panel_background_night));
            } else {
                backgroundDrawable.j(getContext().getColor(!nightModeEnabled ? R.color.common_element_background : R.color.panel_background_night));
            }
            setBackground(backgroundDrawable);
        }
    }

    public void setBlurSuccess(boolean blurSuccess) {
        this.blurSuccess = blurSuccess;
    }

    @Override
    public void setCornerRadius(int cornerRadius) {
        if (!blurSuccess) {
            // The radius is given to the drawable before updateBackground sets it as the
            // background.
            backgroundDrawable.m(cornerRadius);
            backgroundDrawable.n(true);
            updateBackground();
        }

        // The flag is read on every call. This step runs even when blurSuccess has skipped the
        // drawable update.
        if (DynamicBlurSupport.isEnhancedDynamicEnabled) {
            BlurUtils.setOs5Shadow(this, cornerRadius);
        } else {
            BlurUtils.applyCorner(this, cornerRadius);
        }
    }
}
