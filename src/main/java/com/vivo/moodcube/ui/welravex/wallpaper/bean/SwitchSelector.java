/*
 * A selector object whose shared DEFAULT instance, like every instance built here, has preview
 * inclusion switched off.
 */
package com.vivo.moodcube.ui.welravex.wallpaper.bean;

public class SwitchSelector {
    public static final SwitchSelector DEFAULT
            = new SwitchSelector();

    private final boolean includePreview;

    public SwitchSelector() {
        this.includePreview = false;
    }
}
