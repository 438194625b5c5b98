/*
 * Chooses and caches the Patcher used for patch-based upgrades. The first getPatcher call decides.
 * Without a version check it keeps DefaultPatcher. Otherwise FileHelper.isPatcherV3 selects
 * PatcherV3Impl; failing that, PatcherV2Impl is used only when the patch and channel-reader
 * classes load, and DefaultPatcher remains the fallback.
 */
package com.vivo.upgrade.library.patch;

import com.vivo.ic.channelreader.ChannelReaderUtil;
import com.vivo.ic.channelunit.item.ChannalInfo;
import com.vivo.patcher.v2.PatcherV2;
import com.vivo.upgrade.library.common.log.Logger;
import com.vivo.upgrade.library.install.FileHelper;

public class PatchManager {

    public static class PatcherHolder {
        private static PatchManager instance = new PatchManager();

        public static PatchManager getInstance() {
            return instance;
        }
    }

    public static PatchManager getInstance() {
        return PatcherHolder.getInstance();
    }

    private PatchManager() {
    }

    public Patcher patcher;

    public Patcher getPatcher(boolean needCheckVersion) {
        // Once set, the argument is ignored: a first call passing false pins DefaultPatcher even
        // for later calls passing true.
        if (patcher != null) {
            return patcher;
        }

        patcher = new DefaultPatcher();
        if (!needCheckVersion) {
            return patcher;
        }
        if (FileHelper.isPatcherV3()) {
            Logger.i("PatchManager", "patcher is v3");
            patcher = new PatcherV3Impl();
        } else {
            try {
                // Touching the three classes makes a missing library throw here. The Throwable
                // catch also covers NoClassDefFoundError and leaves the DefaultPatcher assigned
                // above.
                if (!"".equals(PatcherV2.class.getSimpleName())) {
                    Logger.i("ExtendUtil", "PatcherV2 class find");
                }
                if (!"".equals(ChannelReaderUtil.class.getSimpleName())) {
                    Logger.i("ExtendUtil", "ChannelReaderUtil class find");
                }
                if (!"".equals(ChannalInfo.class.getSimpleName())) {
                    Logger.i("ExtendUtil", "ChannalInfo class find");
                }
                Logger.i("ExtendUtil", "PatchSdk is Ok !");
            } catch (Throwable t) {
                Logger.e("ExtendUtil", "patchsdk or ChannalInfoSdk  not find", t);
                return patcher;
            }
            Logger.i("PatchManager", "patcher is v2");
            patcher = new PatcherV2Impl();
        }
        return patcher;
    }
}
