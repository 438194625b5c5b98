/*
 * Holds two color resource ids; CheckBoxThemeUtils picks one by k_2.n().
 */
package ui.checkbox;

/**
 * 复选框边框使用的颜色资源 id.
 */
public abstract class CheckBoxLightColors {

    public static final int lightColorRes = 2131101343;

    public static final int darkColorRes = 2131101344;
}
