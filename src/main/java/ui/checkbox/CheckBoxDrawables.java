/*
 * Holds two drawable resource ids as constants, one normal, one checked.
 */
package ui.checkbox;

/**
 * 复选框使用的资源 id.
 */
public abstract class CheckBoxDrawables {

    public static final int normalDrawableRes = 2131689827;

    public static final int checkedDrawableRes = 2131689828;
}
