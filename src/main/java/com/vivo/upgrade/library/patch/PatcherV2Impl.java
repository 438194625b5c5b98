package com.vivo.upgrade.library.patch;

import com.vivo.patcher.v2.PatcherV2;

/**
 * Patches with the v2 patch engine, on one thread.
 */
public class PatcherV2Impl implements Patcher {
    @Override
    public int patch(PatchConfig config) {
        return PatcherV2.patch(config.getBaseApkPath(), config.getPatchFilePath(), config.getTargetPath(), 1);
    }
}
