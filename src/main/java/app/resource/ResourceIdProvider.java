/*
 * Returns resource identifiers held as constants in DimenIds, ColorIds, StringIds and ViewIds.
 * Most getters return one constant each, and getDimenId chooses between three. Changing a constant
 * changes what every caller of its getter receives.
 */
package app.resource;

public abstract class ResourceIdProvider {
    public static int getDimenId2() {
        return DimenIds.dimenId2;
    }

    public static int getDimenId3() {
        return DimenIds.dimenId3;
    }

    public static int getColorId7() {
        return ColorIds.colorId7;
    }

    public static int getDimenId1() {
        return DimenIds.dimenId1;
    }

    public static int getColorId11() {
        return ColorIds.colorId11;
    }

    public static int getDimenId5() {
        return DimenIds.dimenId5;
    }

    public static int getDimenId6() {
        return DimenIds.dimenId6;
    }

    public static int getDimenId4() {
        return DimenIds.dimenId4;
    }

    public static int getDimenId7() {
        return DimenIds.dimenId7;
    }

    public static int getColorId3() {
        return ColorIds.colorId3;
    }

    public static int getColorId4() {
        return ColorIds.colorId4;
    }

    public static int getColorId1() {
        return ColorIds.colorId1;
    }

    public static int getColorId2() {
        return ColorIds.colorId2;
    }

    public static int getViewId2() {
        return ViewIds.viewId2;
    }

    public static int getColorId6() {
        return ColorIds.colorId6;
    }

    public static int getColorId5() {
        return ColorIds.colorId5;
    }

    /**
     * flag takes precedence, so true gives dimenId8 whatever type is. Otherwise type 1 gives
     * dimenId10, and any other type, including 0 or negative values, gives dimenId9.
     */
    public static int getDimenId(boolean flag, int type) {
        if (flag) return DimenIds.dimenId8;
        if (type == 1) return DimenIds.dimenId10;
        return DimenIds.dimenId9;
    }

    public static int getColorId8() {
        return ColorIds.colorId8;
    }

    public static int getColorId9() {
        return ColorIds.colorId9;
    }

    public static int getStringId5() {
        return StringIds.stringId5;
    }

    public static int getColorId10() {
        return ColorIds.colorId10;
    }

    public static int getViewId1() {
        return ViewIds.viewId1;
    }

    /**
     * Returns the same constant as getColorId11.
     */
    public static int getAltColorId11() {
        return ColorIds.colorId11;
    }

    public static int getStringId8() {
        return StringIds.stringId8;
    }
}
