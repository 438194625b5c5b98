package com.vivo.moodcube.utils;

import imageloader.ImageLoaderModule;

/**
 * Image loader module that does not scan manifest-declared modules.
 */
public class GeneratedAppGlideModule extends ImageLoaderModule {

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
