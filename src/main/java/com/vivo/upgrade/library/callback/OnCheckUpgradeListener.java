package com.vivo.upgrade.library.callback;

import com.vivo.upgrade.library.data.AppUpgradeInfo;

/**
 * The result of an upgrade check, on the main thread. Codes: 0 new version, 1 parameter error,
 * 2 already the newest, 3 network or server error, 4 no network permission, 5 a check is running,
 * 6 downloading, 7 already downloaded, 8 silent install failed too often.
 */
public interface OnCheckUpgradeListener {
    void onCheckUpgrade(int code, AppUpgradeInfo info);
}
