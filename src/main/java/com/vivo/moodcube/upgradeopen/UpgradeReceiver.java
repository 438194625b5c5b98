/*
 * Handles package added/replaced broadcasts and two custom self-upgrade actions by possibly
 * prompting the user to make the package of EmptyActivityHolder.EMPTY_ACTIVITY the default home.
 * onReceive filters by action and, for the package actions, by package name, then calls
 * showUpgradeDialog. showUpgradeDialog prompts only when that package is not the current default
 * home and the last upgrade was marked as user-initiated. A static flag limits the prompt to once
 * per process. Without overlay permission, the user is sent to the overlay settings page instead
 * of seeing the dialog.
 */
package com.vivo.moodcube.upgradeopen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.WindowManager;

import app.imagecache.PelsaLiaLog;
import app.imagecache.PrefsHelper;
import app.pelsalia.util.CommonUtils;
import app.pelsalia.util.EmptyActivityHolder;

import com.torviria.widget.dialog.d_2;
import com.torviria.widget.dialog.e_2;
import com.vivo.moodcube.R;

public class UpgradeReceiver extends BroadcastReceiver {
    public final static String TAG = "UpgradeReceiver";

    /**
     * Static and never reset in this class, so the prompt is attempted at most once for the life
     * of the process.
     */
    public static boolean isLauncherDialogShown = false;
    //强升弹框展示与否标识

    public final void showUpgradeDialog(final Context context) {
        // Compares the package of the holder's activity with the package currently set as default
        // home.
        boolean isHomeLauncher = EmptyActivityHolder.EMPTY_ACTIVITY.getPackageName().equals(CommonUtils.getDefaultHomePackage());
        // false is the fallback when no value has been stored.
        boolean isUpgradeByUser = PrefsHelper.getSelfUpgradeLastIsByUser(false);
        PelsaLiaLog.debug(TAG, "showDialog...isHomeLauncher = "
                + isHomeLauncher + ";isUpgradeByUser = " + isUpgradeByUser
                + ";isShowedLauncherChangeDialog = " + isLauncherDialogShown);
        if (!isHomeLauncher && isUpgradeByUser) {
            if (isLauncherDialogShown) {
                return;//弹过更换桌面的强弹框, 就不再弹
            }
            // The flag is set before the overlay check. A run that only opens the permission page
            // still uses up the single prompt.
            isLauncherDialogShown = true;

            String title = "";
            String usecurrent = context.getString(R.string.after_upgrade_tell_user_use_system_launcher);
            String changeResource = context.getString(R.string.change);
            String cancel = context.getString(R.string.cancel);

            // Without permission to draw over other apps, the overlay settings page for this
            // package is opened and no dialog is shown on this call.
            if (!Settings.canDrawOverlays(context)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
                CommonUtils.startActivitySafely(context, intent);
            } else {
                d_2 dialog = new e_2(context, -1).s(title)
                        .m(usecurrent).q(changeResource, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Sets the holder's activity as default home, then fires the home
                                // intent so it comes to the front. NEW_TASK is needed because this
                                // context is not an activity.
                                CommonUtils.setDefaultHome(context, EmptyActivityHolder.EMPTY_ACTIVITY);
                                Intent inserintent = new Intent(Intent.ACTION_MAIN);
                                inserintent.addCategory(Intent.CATEGORY_HOME);
                                inserintent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(inserintent);
                            }
                        }).p(cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).I(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                            }
                        }).K(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                                // Returning false leaves every key, including back, to the
                                // dialog's default handling.
                                return false;
                            }
                        }).c();

                // The overlay window type lets the dialog appear from a receiver with no activity
                // on screen; it depends on the permission checked above.
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);

                dialog.show();
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            PelsaLiaLog.warn(TAG, "onReceive,intent==null!");
            return;
        }

        String action = intent.getAction();
        if (action == null) {
            return;
        }

        PelsaLiaLog.info(TAG, "action = " + action);
        // For these actions the package name is the scheme-specific part of the data URI
        // (package:name). Only the holder's own package triggers the prompt.
        if (action.equals(Intent.ACTION_PACKAGE_REPLACED) || action.equals(Intent.ACTION_PACKAGE_ADDED)) {//直升用
            if (intent.getData() == null) {
                return;
            }
            String packageName = intent.getData().getSchemeSpecificPart();
            if (packageName == null) {
                return;
            }

            if (packageName.equals(EmptyActivityHolder.EMPTY_ACTIVITY.getPackageName())) {
                showUpgradeDialog(context);
            }

        } else if (action.equals("com.bbk.launcher2.launcher.self.replaced")) {//强升用
            // The two custom actions prompt directly, with no package check.
            showUpgradeDialog(context);
        } else if (action.equals("com.bbk.launcher2.launcher.self.added")) {
            showUpgradeDialog(context);
        }
    }
}
