package com.vivo.upgrade.library.patch;

/**
 * Builds the new APK from the installed one and a patch. 0 is success; anything else failed.
 */
public interface Patcher {
    int patch(PatchConfig config);
}
