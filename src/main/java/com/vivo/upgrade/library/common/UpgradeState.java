package com.vivo.upgrade.library.common;

/**
 * Where the upgrade of one package stands.
 */
public enum UpgradeState {
    INIT,
    CHECK_UPGRADING,
    CHECK_DONE,
    CHECK_FAILED,
    DOWNLOADING,
    DOWNLOAD_SUCCESS,
    DOWNLOAD_FAILED,
    DOWNLOAD_CANCELED
}
