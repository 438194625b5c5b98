/*
 * Glide app module whose only change is turning off the older manifest-based module lookup.
 */
package com.vivo.moodcube.utils;

import com.bumptech.glide.module.AppGlideModule;

public class GeneratedAppGlideModule extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
