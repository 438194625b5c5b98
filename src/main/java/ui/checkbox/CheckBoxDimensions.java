/*
 * Holds two dimension resource ids, a start and an end, as constants.
 */
package ui.checkbox;

/**
 * 复选框使用的资源 id.
 */
public abstract class CheckBoxDimensions {

    public static final int startDimenRes = 2131755807;

    public static final int endDimenRes = 2131755813;

}
