// Stand-in for the vendor UI kit's theme-icon utility: system corner radii and colours, read from the ROM's theme-icon manager.
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import com.vivo.framework.themeicon.ThemeIconManager;

import vivo.app.themeicon.SystemColorWheelListener;
import vivo.app.themeicon.SystemFilletListener;

public final class VThemeIconUtils {
    /**
     * Palette groups of the system colour wheel: its first five colours are accent tones, the
     * other ten neutral tones, each from dark to light.
     */
    public static final int w = 0;
    public static final int z = 1;
    /**
     * Tones within a group (0 darkest): accent F day indicator, J night indicator; neutral C day
     * selected text, I day unselected text, M day background, L day card background, K night
     * selected text, G night unselected text.
     */
    public static final int C = 0;
    public static final int F = 2;
    public static final int G = 6;
    public static final int I = 4;
    public static final int J = 3;
    public static final int K = 9;
    public static final int L = 8;
    public static final int M = 9;

    /**
     * Corner radii in dp by size type (1 small, 2 medium, 3 large) and fillet level (0-3).
     */
    private static final int[][] RADII_DP = {{2, 4, 8, 12}, {3, 8, 12, 16}, {4, 12, 20, 28}};
    private static final int DEFAULT_LEVEL = 1;
    /**
     * The kit's own accent, for palette colours asked before the system has a colour wheel.
     */
    private static final int DEFAULT_ACCENT = 0xFF456FFF;

    private VThemeIconUtils() {
    }

    /**
     * Registers for system colour-wheel and corner changes; either listener may be null.
     */
    public static void A(Context context, SystemColorWheelListener colorWheelListener, SystemFilletListener filletListener) {
        ThemeIconManager manager = ThemeIconManager.getInstance();
        if (colorWheelListener != null) {
            manager.registerSystemColorWheelChangeListener(colorWheelListener);
        }
        if (filletListener != null) {
            manager.registerSystemFilletChangeListener(filletListener);
        }
    }

    /**
     * Night mode is on.
     */
    public static boolean E(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * A colour wheel the callers can use: it has the accent and neutral tones they index, not all
     * zero.
     */
    public static boolean G(int[] colors) {
        if (colors == null || colors.length < 12) {
            return false;
        }
        for (int c : colors) {
            if (c != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The night version of a colour: lightened a fifth towards white.
     */
    public static int H(int color) {
        return ColorUtils.blendARGB(color, Color.WHITE, 0.2f);
    }

    /**
     * Tells the callback which system colour state applies: the default colours, the colour
     * wheel by day or night (ROM 14 on), the palette colours (modes 2 and 3), or the plain
     * primary colour before ROM 14.
     */
    public static void J(Context context, boolean followSystem, ISystemColorRom14 callback) {
        if (!followSystem) {
            callback.setViewDefaultColor();
            return;
        }
        if (v_2.c(context) < 14f) {
            callback.setSystemColorRom13AndLess(1f);
            return;
        }
        ThemeIconManager manager = ThemeIconManager.getInstance();
        int mode = manager.getSystemColorMode();
        boolean night = E(context);
        if (mode == 0) {
            callback.setViewDefaultColor();
        } else if (mode >= 2) {
            if (night) {
                callback.setMyDynamicColorNightMode();
            } else {
                callback.setMyDynamicColor();
            }
        } else {
            int[] wheel = manager.getSystemColorWheelIntArray();
            if (!G(wheel)) {
                callback.setViewDefaultColor();
            } else if (night) {
                callback.setSystemColorNightModeRom14(wheel);
            } else {
                callback.setSystemColorByDayModeRom14(wheel);
            }
        }
    }

    /**
     * The corner radius in pixels at a level, or at the system's level when followSystem.
     */
    public static int k(Context context, int level, boolean followSystem) {
        return l(context, followSystem ? level : DEFAULT_LEVEL, true, 2);
    }

    /**
     * The corner radius of a size type at a fillet level (0-3; 100 and above mean the system's
     * current level), in pixels when scale is set, else in dp.
     */
    public static int l(Context context, int level, boolean scale, int type) {
        if (level >= 100) {
            level = ThemeIconManager.getInstance().getSystemFilletLevel();
            if (level < 0) {
                level = DEFAULT_LEVEL;
            }
        }
        int dp = RADII_DP[Math.max(1, Math.min(3, type)) - 1][Math.max(0, Math.min(3, level))];
        return scale ? Math.round(dp * context.getResources().getDisplayMetrics().density) : dp;
    }

    /**
     * A tone of the system colour wheel's accent (w) or neutral (z) group.
     */
    public static int p(Context context, int group, int tone) {
        ThemeIconManager manager = ThemeIconManager.getInstance();
        int[] wheel = manager.getSystemColorWheelIntArray();
        if (!G(wheel) || wheel.length < 15) {
            wheel = manager.getSystemShadesByPrimaryColor(DEFAULT_ACCENT);
        }
        return group == w ? wheel[Math.max(0, Math.min(4, tone))] : wheel[5 + Math.max(0, Math.min(9, tone))];
    }

    /**
     * The system primary colour, -1 when none is set.
     */
    public static int u() {
        return ThemeIconManager.getInstance().getSystemPrimaryColor();
    }

    public interface ISystemColorRom14 {
        void setSystemColorByDayModeRom14(int[] colors);

        void setSystemColorNightModeRom14(int[] colors);

        void setSystemColorRom13AndLess(float alpha);

        void setViewDefaultColor();

        void setMyDynamicColor();

        void setMyDynamicColorNightMode();
    }
}
