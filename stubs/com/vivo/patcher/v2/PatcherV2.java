// Stand-in for the phone's binary patch engine (com.vivo.patcher.v2): there is no patch engine here, so every patch fails and the full package is downloaded instead.
package com.vivo.patcher.v2;

import android.util.Log;

public final class PatcherV2 {
    private PatcherV2() {
    }

    /**
     * Would write newApk from oldApk and the patch; returns -1 (failed).
     */
    public static int patch(String oldApk, String patchFile, String newApk, int threads) {
        Log.w("PatcherV2", "no patch engine: cannot build " + newApk + " from " + patchFile + " on " + threads + " thread(s)");
        return -1;
    }
}
