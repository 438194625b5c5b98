package com.vivo.upgrade.library.patch;

import com.vivo.patcher.v2.PatcherV2;

/**
 * Patches with the patch engine on as many threads as the config gives.
 */
public class PatcherV3Impl implements Patcher {
    @Override
    public int patch(PatchConfig config) {
        return PatcherV2.patch(config.getBaseApkPath(), config.getPatchFilePath(), config.getTargetPath(),
                config.getThreadCount());
    }
}
