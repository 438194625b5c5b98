/*
 * Shows a permission explanation dialog on top of WelravexDialog and reports the user's answer to
 * a PanelActionListener. Callers set the step, height and sky-light flags before calling
 * showDialog, which turns them into a title and a message, colouring the purpose strings in the
 * sky-light case. The panel registers itself as its own dialog callback. A positive click calls
 * onPress and arms suppressRelease, so the dismissal that follows does not also call onRelease. A
 * dismissal with no positive click before it calls onRelease.
 */
package com.vivo.moodcube.ui.welravex;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.vivo.moodcube.R;

/**
 * Acts as both the dialog and its own callback, so click and dismiss events come back into this
 * class.
 */
public class PermissionTipsPanel
        extends WelravexDialog
        implements WelravexDialog.DialogCallback {

    private PanelActionListener listener;
    /**
     * Set by a positive click so that the next onDismissed is swallowed once; cleared on every
     * show and after it has been used.
     */
    private boolean suppressRelease = false;

    private boolean stepPermission;
    private boolean heightPermission;
    private boolean skyLightMode;

    public PermissionTipsPanel(Context context) {
        super(context);
        // Calls the base setter directly because this class's own setCallback override ignores
        // every call; that keeps outside code from replacing this panel as the callback.
        super.setCallback(this);
    }

    @Override
    public void showDialog() {
        setPositiveButtonText(context.getString(R.string.agree));
        setNegativeButtonText(context.getString(R.string.disagree));

        StringBuilder messageContent = new StringBuilder();

        CharSequence message = null;
        // The height flag takes precedence: when it is set, the sky-light flag is ignored, and the
        // step flag only picks which height tip string is used.
        if(heightPermission) {
            // 显示高度的权限申请
            setTitle(context.getString(R.string.behavior_wallpaper));
            if (stepPermission) {
                message = context.getString(R.string.behavior_wallpaper_step_height_permission_tips);
            } else {
                message = context.getString(R.string.behavior_wallpaper_height_permission_tips);
            }
        } else {
            // With neither the height nor the step flag set and sky-light off, the message ends up
            // as an empty string.
            if (stepPermission) {
                messageContent.append(context.getString(R.string.behavior_wallpaper_step_permission_tips));
            }

            if (!skyLightMode) {
                setTitle(context.getString(R.string.behavior_wallpaper));
                message = messageContent.toString();
            } else {
                // 特别处理天空之境权限讲解
                String skyLightName = context.getString(R.string.behavior_wallpaper_type_name_5);
                setTitle(skyLightName);

                // The newline is added only when step text is already present, so sky-light text
                // never starts with a blank line.
                if(messageContent.length() > 0) {
                    messageContent.append("\n");
                }
                // 拼接天空之境需要权限说明
                String phonePurpose = context.getString(R.string.sky_light_phone_permission_purpose);
                String storagePurpose = context.getString(R.string.sky_light_storage_permission_purpose);
                messageContent.append(String.format(context.getString(R.string.sky_light_permission_tips), skyLightName, phonePurpose, storagePurpose));
                message = messageContent.toString();

                // 进行特殊标识处理
                String content = (String)message;
                // indexOf returns the first match, so a purpose string that also appears earlier
                // in the step text would get the colour span at that earlier spot.
                int start = content.indexOf(phonePurpose);
                int end = content.indexOf(storagePurpose);

                // If either purpose string is not found, the plain String message is kept with no
                // colour spans.
                if(start >= 0 && end >= 0)
                {
                    SpannableString ss = new SpannableString(message);
                    int color = context.getColor(R.color.wallpaper_apply_permission_tips_light);
                    ss.setSpan(new ForegroundColorSpan(color), start, start + phonePurpose.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new ForegroundColorSpan(color), end, end + storagePurpose.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    message = ss;
                }
            }
        }

        setMessage(message);
        super.showDialog();
        // Reset after showing so that a flag left set from an earlier showing cannot swallow this
        // dialog's dismissal.
        suppressRelease = false;
    }

    @Override
    public void showComplyDialog(boolean withNagtiveBtn, boolean isTouchOutside) {
        super.showComplyDialog(withNagtiveBtn, isTouchOutside);
        suppressRelease = false;
    }

    @Override
    public void setCallback(DialogCallback listener) {
        // do nothing
    }

    @Override
    public void onPositiveClick() {
        // Armed before onPress so that even if the listener's work dismisses the dialog, onRelease
        // is not called as well.
        suppressRelease = true;
        if (listener != null) {
            listener.onPress();
        }
    }

    @Override
    public void onNegativeClick() {

    }

    @Override
    public void onNeutralClick() {

    }


    @Override
    public void onDismissed() {
        // When armed by a positive click, it is consumed here and no release is reported; any
        // other dismissal reports onRelease.
        if (suppressRelease) {
            suppressRelease = false;
            return;
        } else {
            if (listener != null) {
                listener.onRelease();
            }
        }
    }

    public boolean isHeightPermission() {
        return heightPermission;
    }

    public boolean isSkyLightMode() {
        return skyLightMode;
    }

    public boolean isStepPermission() {
        return stepPermission;
    }

    public void setHeightPermission(boolean heightPermission) {
        this.heightPermission = heightPermission;
    }

    public void setSkyLightMode(boolean skyLightMode) {
        this.skyLightMode = skyLightMode;
    }

    public void setStepPermission(boolean stepPermission) {
        this.stepPermission = stepPermission;
    }

    public interface PanelActionListener {

        void onPress();

        void onRelease();
    }

    public void setListener(PanelActionListener listener){
        this.listener = listener;
    }

}
