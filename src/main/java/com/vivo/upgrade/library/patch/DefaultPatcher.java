package com.vivo.upgrade.library.patch;

import com.vivo.upgrade.library.common.log.Logger;

/**
 * The patcher when no patch engine is present: every patch fails, and the full package has to be
 * downloaded.
 */
public class DefaultPatcher implements Patcher {
    @Override
    public int patch(PatchConfig config) {
        Logger.w("DefaultPatcher", "no patch engine, cannot patch " + config.getPatchFilePath());
        return -1;
    }
}
