/*
 * Runs a bound service that gives the launcher one shared binder, through which it drives the
 * panel windows and a one-time guide dialog. The binder is created on first bind and kept in a
 * static field, so every later bind gets the same instance and its state. Each incoming
 * transaction first passes through onTransact, which accepts it only when a package of the calling
 * UID equals the launcher package. setState stores the entrance flag and desktop index, then on
 * the main thread shows either the guide dialog or the main panel window. The dialog's button
 * listener sets a static flag, and its dismiss listener reads that flag to choose the next window.
 */
package com.vivo.moodcube.launcher;

import app.imagecache.PelsaLiaLog;
import app.imagecache.PrefsHelper;
import app.imagecache.ThreadPools;
import app.theme.ThemeUtils;
import pelsalia.ipc.PelsaLia;
import pelsalia.ipc.PelsaLiaCallback;
import pelsalia.ipc.WindowViewHelper;
import panel.PanelController;
import system.SystemServices;
import ui.themed.DialogUtils;

import android.app.Service;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.resmap.attr.ParserUtil;
import com.torviria.resmap.attr.TextViewAttr;
import com.torviria.widget.dialog.e_2;
import com.vivo.moodcube.MoodCubeApplication;
import com.vivo.moodcube.R;

public class PelsaLiaService extends Service {
    private static final String TAG = "PelsaLia_Service";
    /**
     * Static so dismissGuideDialog can reach the dialog from outside; each showGuideDialog call
     * replaces it with a new dialog.
     */
    public static com.torviria.widget.dialog.d_2 guideDialog;
    /**
     * Reset to false at the start of every showGuideDialog and set true only by the dialog's
     * button listener, so the dismiss listener can tell a confirmation from a plain cancel.
     */
    public static boolean guideConfirmed = false;
    /**
     * Null until the first onBind. Because it is static, desktop state and the callback outlive a
     * single bind.
     */
    public static PelsaLiaBinder binder;

    public static boolean isGuideConfirmed() { // 获取双开内置应用提示弹框配置项：是否已确认
        return guideConfirmed;
    }

    /**
     * Returns the value just stored, not the previous one.
     */
    public static boolean setGuideConfirmed(boolean isGuideConfirmed) {
        guideConfirmed = isGuideConfirmed;
        return guideConfirmed;
    }

    /**
     * Does nothing when no dialog has been built yet or the dialog is already hidden.
     */
    public static void dismissGuideDialog() {
        if (guideDialog != null && guideDialog.isShowing()) {
            guideDialog.dismiss();
        }
    }

    public static PelsaLiaBinder getBinder() {
        return binder;
    }

    @Override
    public IBinder onBind(Intent intent) {
        PelsaLiaLog.info(TAG, "PelsaLiaService onBind");
        // Lazy creation: repeated binds return the same binder, so fields set by earlier calls are
        // kept.
        if (binder == null) {
            binder = new PelsaLiaBinder();
        }
        return binder;
    }

    /**
     * Instance fields are written by setState and read by shouldShowEntrance from the main-thread
     * runnable. The callback field is static, so it is shared by every binder instance.
     */
    public static class PelsaLiaBinder extends PelsaLia.PelsaLiaStub {
        public boolean showDoubleDesktopEntrance = false;
        public boolean launcherLayoutDeleted = false;
        public int currentDesktopIndex = -1;
        public boolean pelsaLiaReady = false;
        public static PelsaLiaCallback callback;

        public PelsaLiaCallback getCallback() {
            return callback;
        }

        public int getCurrentDesktopIndex() {
            return currentDesktopIndex;
        }

        public boolean isLauncherLayoutDeleted() {
            ContentResolver resolver = MoodCubeApplication.a().getContentResolver();
            // The System value becomes the default for the Secure lookup. A present Secure value
            // therefore wins, then System, then 0; for example, System=1 with no Secure entry
            // gives value2=1, which counts as deleted.
            int value = Settings.System.getInt(resolver, "operate_delete_launcher_layout", 0);
            int value2 = Settings.Secure.getInt(MoodCubeApplication.a().getContentResolver(), "operate_delete_launcher_layout", value);
            // The result is cached in the field as a side effect, but every call reads the
            // settings again.
            launcherLayoutDeleted = value2 != 0;
            return launcherLayoutDeleted;
        }

        // 判断双开入口是否需要显示,Launcher层的判断结果：不显示的两个条件 1.launcher未开启双开功能 2.launcher双开桌面为创建或被删除
        public boolean shouldShowEntrance() {
            return showDoubleDesktopEntrance && !isLauncherLayoutDeleted();
        }

        @Override
        public void resumePanel() {
            PanelController.getInstance().resume();
        }

        @Override
        public void pausePanel() {
            PanelController.getInstance().pause();
        }

        @Override
        public void setState(boolean entranceOpen, int currentDesktopIndex) {
            PelsaLiaLog.info(TAG, "openPelsaLia showDoubleDesktopEntrance:"
                    + entranceOpen + ",currentDesktopIndex:" + currentDesktopIndex);
            // Both values are stored before the post, so the posted runnable sees them through
            // shouldShowEntrance.
            showDoubleDesktopEntrance = entranceOpen;
            this.currentDesktopIndex = currentDesktopIndex;
            //主线程弹窗
            ThreadPools.MAIN_HANDLER.get().post(new Runnable() {
                @Override
                public void run() {
                    // The guide appears only while the stored guide flag is still 0 and the
                    // entrance should show. Once the flag is 1, through the dialog button or
                    // setMode(5), the main panel opens directly.
                    if (PrefsHelper.getDoubleDialogGuideFlag(0) == 0
                            && shouldShowEntrance()) {
                        showGuideDialog();
                    } else {
                        WindowViewHelper.getInstance(MoodCubeApplication.a()).showMainPanelWindow();
                    }
                }
            });
        }

        @Override
        public void registerCallback(PelsaLiaCallback callback) throws RemoteException {
            // Replaces any earlier callback. onReady is called synchronously on the binder thread,
            // and a RemoteException from it propagates to the caller of this method.
            this.callback = callback;
            PelsaLiaLog.info(TAG, "doPelsaLiaInit start");
            if (this.callback != null) {
                callback.onReady();
            }
        }

        @Override
        public void show() {
            PelsaLiaLog.info(TAG, "closePelsaLia");
            // Only hides the main panel window. The log text does not change behaviour.
            WindowViewHelper.getInstance(MoodCubeApplication.a()).hideMainPanel();
        }

        @Override
        public void setMode(int position) {
            PelsaLiaLog.info(TAG, "openEntrance：" + position);
            // The preview position is forwarded for every value. Only 3 and 5 have extra effects,
            // and any other value changes no preference.
            WindowViewHelper.getInstance(MoodCubeApplication.a()).setPreviewPosition(position);
            if (position == 3) {
                // Position 3 resets both icon-size tip preferences to PrefsHelper.fallbackIndex.
                PrefsHelper.setIconSizeTips(PrefsHelper.fallbackIndex);
                PrefsHelper.setIconSmallSizeTips(PrefsHelper.fallbackIndex);
            } else if (position == 5) {
                // Position 5 marks the guide as seen, so later setState calls skip the dialog.
                PrefsHelper.setDoubleDialogGuideFlag(1);
            }
        }

        @Override
        public void reset() {
            PelsaLiaLog.info(TAG, "openSystemPanel");
            WindowViewHelper.getInstance(MoodCubeApplication.a()).showMainPanelWindowForTips();
        }

        @Override
        public void sendBundle(String commandAction, Bundle bundle) {
            PelsaLiaLog.info(TAG, "onCommandLauncherToPelsaLia command:" + commandAction);
            // Only logs; nothing from the command or bundle is stored or acted on.
            if (bundle != null) {
                PelsaLiaLog.info(TAG, "onCommandLauncherToPelsaLia showDoubleDestopEntrance:"
                        + bundle.getBoolean("showDoubleDestopEntrance", false));
            }
        }

        @Override // 重写自带binder检测方法
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean internalCallSuccess = false;
            // Binder.getCallingUid gives the UID of the remote process for the current
            // transaction, which is what the package check below relies on.
            int callingUid = Binder.getCallingUid();
            String[] callingPackages = SystemServices.getInstance().getPackagesForUid(callingUid);
            // A UID can map to several packages; the call is accepted if any one of them equals
            // the launcher package. A null or empty array leaves the flag false.
            if (callingPackages != null && callingPackages.length > 0) {
                int length = callingPackages.length;
                int i = 0;
                while (true) {
                    if (i >= length) {
                        break;
                    } else if ("com.bbk.launcher2".equals(callingPackages[i])) { // 检测调用者的包名只允许launcher调用方法
                        internalCallSuccess = true;
                        break;
                    } else {
                        i++;
                    }
                }
            } else {
                // 获取不到调用者包名时拒绝调用
                internalCallSuccess = false;
            }
            // 若internalCallSuccess为false，代表调用者校验失败，拒绝调用。
            if (internalCallSuccess) {
                // Only accepted callers reach the stub's dispatch to the interface methods above.
                return super.onTransact(code, data, reply, flags);
            } else {
                PelsaLiaLog.warn(TAG, "onTransact PelsaLiaServiceImpl illegal start pelsalia!");
                // Returning false reports the transaction code as not handled, and no reply is
                // written.
                return false;
            }
        }
    }

    // 显示双开内置应用配置弹窗，确认后才显示二象限浮窗
    public static void showGuideDialog() {
        // Without this reset, a confirmation from an earlier dialog would make a cancelled dialog
        // open the main panel.
        guideConfirmed = false;
        com.torviria.widget.dialog.e_2 builder = new com.torviria.widget.dialog.e_2(MoodCubeApplication.a(), -1);
        View dialogView = LayoutInflater.from(builder.d()).inflate(R.layout.parallel_world_guide_layout, null);
        final ImageView titleImage = dialogView.findViewById(R.id.title_image_guide);
        // The frame animation is chosen by ROM version; both resources must be frame animations
        // because of the cast below.
        titleImage.setImageResource(ThemeUtils.isSystemRom15OrAbove() ? R.drawable.anim_parallel_word_guide_frame :
                R.drawable.anim_parallel_word_guide_old_frame);
        // The cast throws ClassCastException if the image's drawable is not an AnimationDrawable.
        final AnimationDrawable animationDrawable = (AnimationDrawable) titleImage.getDrawable();
        TextView tipText = (TextView) dialogView.findViewById(R.id.text_tip);
        ((TextViewAttr) ParserUtil.getOrCreateViewAttr(tipText)).setTextColor(R.color.parallel_world_guide_tip_text_color);
        builder.O(R.string.parallel_word);
        builder.t(dialogView);
        // The listener stores the persistent guide flag and the static flag; the dismiss listener
        // later reads the static flag.
        builder.q(MoodCubeApplication.a().getResources().getString(R.string.know), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PrefsHelper.setDoubleDialogGuideFlag(1);
                guideConfirmed = true;
            }
        });
        guideDialog = builder.c();
        guideDialog.setCancelable(true);
        // Stops the looping animation. A confirmed dialog opens the main panel; otherwise the
        // launcher gets false, undoing the true sent when the dialog appeared.
        guideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                animationDrawable.stop();
                if (isGuideConfirmed()) {
                    WindowViewHelper.getInstance(MoodCubeApplication.a()).showMainPanelWindow();
                } else {
                    WindowViewHelper.getInstance(MoodCubeApplication.a()).notifyLauncherStateChange(false);
                }
            }
        });
        guideDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override // android.content.DialogInterface.OnShowListener
            public void onShow(DialogInterface dialog) {
                // The animation is made to loop, and its start is posted 550 ms after the dialog
                // appears, through the image view's handler.
                animationDrawable.setOneShot(false);
                titleImage.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animationDrawable.start();
                    }
                }, 550L);
                WindowViewHelper.getInstance(MoodCubeApplication.a()).notifyLauncherStateChange(true);
            }
        });
        // The dialog is built on the application context with no activity window, so it needs the
        // overlay window type, which the platform allows only with the overlay permission.
        guideDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        DialogUtils.setDialogShowing(true);
        guideDialog.show();
    }
}
