package com.vivo.upgrade.library.callback;

/**
 * Whether the install of a package could be started.
 */
public interface OnInstallListener {
    void onInstall(String packageName, boolean isSuccess);
}
