package app.pelsalia.theme;

import android.content.Context;

import app.theme.ThemeUtils;

/**
 * State of the applied theme as far as the panel's effects depend on it.
 */
public final class ThemeStateHelper {
    private static volatile ThemeStateHelper sInstance;

    private ThemeStateHelper() {
    }

    public static ThemeStateHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ThemeStateHelper.class) {
                if (sInstance == null) {
                    sInstance = new ThemeStateHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * A whole third-party theme (theme_style "whole", not an OriginOS theme) draws its own panel
     * backgrounds, so the dynamic blur stays off under it.
     */
    public boolean isBlurRestricted() {
        return !ThemeUtils.isNotWholeTheme() && !ThemeUtils.isOriginOsTheme();
    }
}
