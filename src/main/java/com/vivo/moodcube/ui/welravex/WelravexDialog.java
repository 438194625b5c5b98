/*
 * Builds dialogs in the overlay window type and forwards their button presses and dismissal to one
 * DialogCallback. showDialog builds from a title, message and button texts set beforehand.
 * showComplyDialog builds from an inflated layout with agree and cancel buttons. Both ignore calls
 * within 200 ms of the last show and silently dismiss a showing dialog before building the next.
 * The class implements both dialog listener interfaces and passes itself to the builder;
 * skipDismissCallback separates dismissals made by dismissDialog from others.
 */
package com.vivo.moodcube.ui.welravex;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.torviria.widget.dialog.d_2;
import com.torviria.widget.dialog.e_2;
import com.vivo.moodcube.R;

public class WelravexDialog implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener {
    public final Context context;
    /**
     * Null until a build method runs. dismissDialog clears it after dismissing a dialog that is
     * showing.
     */
    public d_2 dialog;

    public DialogCallback callback;
    public String title;
    public CharSequence message;
    public String positiveButtonText;
    public String negativeButtonText;
    public String neutralButtonText;
    /**
     * Starts at -1 so the first show always passes the 200 ms check.
     */
    public long lastShowTime = -1;

    public WelravexDialog(Context context) {
        this.context = context;
    }

    public CharSequence getMessage() {
        return message;
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public void setNegativeButtonText(String negativeButtonText) {
        this.negativeButtonText = negativeButtonText;
    }

    public void setPositiveButtonText(String positiveButtonText) {
        this.positiveButtonText = positiveButtonText;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void showDialog() {
        long currentTime = System.currentTimeMillis();
        // A call 150 ms after the last show returns without doing anything; one at 250 ms rebuilds
        // the dialog.
        if (currentTime - lastShowTime < 200) return;
        lastShowTime = currentTime;
        if (dialog != null) {
            dismissDialog();
        }
        buildDialog();
        dialog.show();
    }

    public void showComplyDialog(boolean needShowPreview, boolean isVideoWallPaper) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastShowTime < 200) return;
        lastShowTime = currentTime;
        if (dialog != null) {
            dismissDialog();
        }
        buildComplyDialog(needShowPreview, isVideoWallPaper);
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            // Set before dismiss so the onDismiss that follows skips onDismissed for this close
            // made in code.
            skipDismissCallback = true;
            dialog.dismiss();
            dialog = null;
        }
    }

    public final void buildComplyDialog(boolean needShowPreview, boolean isVideoWallPaper) {
        e_2 builder = new e_2(context, -1);
        View view = LayoutInflater.from(context).inflate(R.layout.behavior_dialog_comply, null);
        TextView complyDes = view.findViewById(R.id.comply_des);
        // Chooses the wallpaper type word inserted into the description's format string.
        String type = isVideoWallPaper ? context.getString(R.string.behavior_wallpaper_type_name_5)
                : context.getString(R.string.behavior_wallpaper);
        complyDes.setText(String.format(context.getString(R.string.comply_dialog_description_1), type));
        Typeface mediumTypeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        TextView phone = view.findViewById(R.id.phone);
        phone.setTypeface(mediumTypeface);
        TextView media = view.findViewById(R.id.media);
        media.setTypeface(mediumTypeface);
        TextView complyStepDes = view.findViewById(R.id.comply_step_des);
        // GONE rather than INVISIBLE, so the step text takes no space when no preview is needed.
        if (needShowPreview) {
            complyStepDes.setVisibility(View.VISIBLE);
        } else {
            complyStepDes.setVisibility(View.GONE);
        }
        builder.t(view);//设置自定义view
        builder.q(context.getString(R.string.agree), this);//设置正向按钮事件
        builder.p(context.getString(R.string.cancel), this);//设置负向按钮事件
        builder.J(this);//设置点击外面消失对话框监听器
        dialog = builder.c();
        // The overlay window type lets the dialog appear outside an activity window; Android
        // requires the draw-over-other-apps permission for it.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
    }

    public final void buildDialog() {
        e_2 builder = new e_2(context, -2);
        // Each part is added only when its text is set, so a dialog can carry any subset of the
        // title, the message and the three buttons.
        if (title != null) {
            builder.s(title);
        }

        if (message != null) {
            builder.m(message);
        }

        if (positiveButtonText != null) {
            builder.q(positiveButtonText, this);
        }

        if (negativeButtonText != null) {
            builder.p(negativeButtonText, this);
        }

        if (neutralButtonText != null) {
            builder.H(neutralButtonText, this);
        }

        builder.J(this);
        dialog = builder.c();
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Maps the standard button constants to the callback. Other values, or a null callback, do
        // nothing.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                if (callback != null) {
                    callback.onPositiveClick();
                }
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                if (callback != null) {
                    callback.onNegativeClick();
                }
                break;

            case DialogInterface.BUTTON_NEUTRAL:
                if (callback != null) {
                    callback.onNeutralClick();
                }
                break;
        }
    }


    /**
     * Set by dismissDialog and reset in onDismiss when a callback is set, so later dismissals are
     * reported again.
     */
    public boolean skipDismissCallback = false;

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (callback != null) {
            if (!skipDismissCallback) {
                callback.onDismissed();
            } else {
                skipDismissCallback = false;
            }
        }
    }

    /**
     * Leaves onNeutralClick and onNegativeClick empty, so subclasses need only onPositiveClick and
     * onDismissed.
     */
    public static abstract class DialogCallbackAdapter implements DialogCallback {

        @Override
        public void onNeutralClick() {
        }

        @Override
        public void onNegativeClick() {
        }
    }

    /**
     * Receives button presses, and dismissals not made through dismissDialog, from dialogs built
     * by WelravexDialog.
     */
    public interface DialogCallback {
        void onPositiveClick();

        void onNegativeClick();

        void onNeutralClick();

        void onDismissed();
    }

}
