/*
 * Supplies checkbox theme values: six color resource ids copied straight from CheckBoxDefaults, a
 * border color picked between two ids, fixed zero and false answers, and factories that choose
 * which ColorScheme a checkbox gets. Only getBorderColorRes and createColorScheme read the
 * Context. Every other method returns a constant whatever Context is passed, including null.
 */
package ui.checkbox;

import android.content.Context;

import com.torviria.core.utils.k_2;
import com.torviria.core.utils.u_2;
import com.torviria.core.utils.v_2;
import com.torviria.widget.selection.VCheckBox;

public abstract class CheckBoxThemeUtils {

    public static int getPrimaryColorRes(Context context) {
        return CheckBoxDefaults.primaryColorRes;
    }

    public static int getSecondaryColorRes(Context context) {
        return CheckBoxDefaults.secondaryColorRes;
    }

    public static int getTertiaryColorRes(Context context) {
        return CheckBoxDefaults.tertiaryColorRes;
    }

    public static int getQuaternaryColorRes(Context context) {
        return CheckBoxDefaults.quaternaryColorRes;
    }

    public static int getQuinaryColorRes(Context context) {
        return CheckBoxDefaults.quinaryColorRes;
    }

    public static int getSenaryColorRes(Context context) {
        return CheckBoxDefaults.senaryColorRes;
    }

    public static int getBorderColorRes(Context context) {
        // Passes lightColorRes when k_2.n() is true, otherwise darkColorRes, together with the
        // context, to u_2.h, and returns whatever that call yields.
        return u_2.h(
                context,
                k_2.n() ? CheckBoxLightColors.lightColorRes : CheckBoxLightColors.darkColorRes);
    }

    public static int getBaseColorZero(Context context) {
        return 0;
    }

    public static int getBaseDimensionZero(Context context) {
        return 0;
    }

    public static boolean isCustomStyleEnabled(Context context) {
        return false;
    }

    /**
     * Each call creates a new scheme object, so two calls never return the same instance. For
     * example, a v_2.c value of 13.5 with any style other than VCheckBox.P gives
     * ColorSchemeStandard.
     */
    public static ColorScheme createColorScheme(Context context, int parentStyle) {
        // 系统版本 14 及以上或指定样式时使用进阶配色
        if (v_2.c(context) >= 14.0F
                || parentStyle == VCheckBox.P) {
            return new ColorSchemeAdvanced();
        }
        return new ColorSchemeStandard();
    }

    public static boolean isColorSchemeChanged(Context context, ColorScheme colorScheme) {
        // Reports no change for every input, so callers never rebuild a scheme because of this
        // check.
        return false;
    }

    public static ColorScheme createSimpleColorScheme(Context context, int parentStyle) {
        // Ignores both arguments and returns a new one-layer ColorSchemeSimple each time.
        return new ColorSchemeSimple();
    }

}
