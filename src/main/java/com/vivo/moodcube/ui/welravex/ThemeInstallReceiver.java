/*
 * Resets the presenter of the attached WelravexContainerView when a broadcast's data names the
 * package in PACKAGE_NAME_THEME. The action is only required to be non-empty, so every such
 * broadcast for that package triggers the same reset.
 */
package com.vivo.moodcube.ui.welravex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.imagecache.PelsaLiaLog;

public class ThemeInstallReceiver extends android.content.BroadcastReceiver {

    private static final String TAG = "BBKTheme_ThemeInstallReceiver";

    private static final String PACKAGE_NAME_THEME = "com.bbk.theme";
    /**
     * Set through setContainerView. While it is null, matching broadcasts are only logged.
     */
    public WelravexContainerView containerView;

    public void setContainerView(WelravexContainerView containerView) {
        this.containerView = containerView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PelsaLiaLog.info(TAG,"onReceive");
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        PelsaLiaLog.info(TAG,"intent action:" + action);

        Uri packageNameUri = intent.getData();
        if (packageNameUri == null) {
            return;
        }
        // For a package URI such as package:name, the scheme-specific part is the bare package
        // name compared below.
        String packageName = packageNameUri.getSchemeSpecificPart();
        PelsaLiaLog.info(TAG,"packageName:" + packageName);
        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(action)) {
            if (TextUtils.equals(PACKAGE_NAME_THEME, packageName)) {
                if (containerView != null) {
                    containerView.resetPresenter();
                }
            }
        }

    }

}
