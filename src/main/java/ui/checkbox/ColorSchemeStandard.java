/*
 * Supplies the standard seven-layer checkbox scheme. colorIds has seven rows of four
 * CheckBoxColorIds, and each state table has seven entries of four flags, one per color row.
 * checkedStates has null at rows 1, 3, 4 and 5, and indeterminateStates has null at rows 3, 4 and
 * 5. Code that reads those rows meets null there. Getters hand out the static arrays themselves,
 * not copies.
 */
package ui.checkbox;

/**
 * 标准配色方案内部的数据结构方式.
 */
public class ColorSchemeStandard implements ColorScheme {
    /**
     * Rows 0–2 and rows 3–5 follow one pattern with different ids. The second row reuses the first
     * row's color 0. The third row starts with the second row's color 1, then takes the first
     * row's color 1. Row 6 stands alone.
     */
    public static final int[][] colorIds = new int[][] {
            new int[] {CheckBoxColorIds.layer0Color0, CheckBoxColorIds.layer0Color1, CheckBoxColorIds.layer0Color2,
                    CheckBoxColorIds.layer0Color3},
            new int[] {CheckBoxColorIds.layer0Color0, CheckBoxColorIds.layer1Color1, CheckBoxColorIds.layer1Color2,
                    CheckBoxColorIds.layer1Color3},
            new int[] {CheckBoxColorIds.layer1Color1, CheckBoxColorIds.layer0Color1, CheckBoxColorIds.layer2Color2,
                    CheckBoxColorIds.layer2Color3},
            new int[] {CheckBoxColorIds.layer3Color0, CheckBoxColorIds.layer3Color1, CheckBoxColorIds.layer3Color2,
                    CheckBoxColorIds.layer3Color3},
            new int[] {CheckBoxColorIds.layer3Color0, CheckBoxColorIds.layer4Color1, CheckBoxColorIds.layer4Color2,
                    CheckBoxColorIds.layer4Color3},
            new int[] {CheckBoxColorIds.layer4Color1, CheckBoxColorIds.layer3Color1, CheckBoxColorIds.layer5Color2,
                    CheckBoxColorIds.layer5Color3},
            new int[] {CheckBoxColorIds.layer6Color0, CheckBoxColorIds.layer6Color1, CheckBoxColorIds.layer6Color2,
                    CheckBoxColorIds.layer6Color3} };

    /**
     * All seven rows carry the same four flags when normal.
     */
    public static final boolean[][] normalStates = new boolean[][] { new boolean[] {true, false, true, false},
            new boolean[] {true, false, true, false},
            new boolean[] {true, false, true, false}, new boolean[] {true, false, true, false},
            new boolean[] {true, false, true, false}, new boolean[] {true, false, true, false},
            new boolean[] {true, false, true, false} };

    /**
     * Rows 0, 2 and 6 set only the second flag. Rows 1 and 4 repeat the normal row. Rows 3 and 5
     * are all false.
     */
    public static final boolean[][] pressedStates = new boolean[][] { new boolean[] {false, true, false, false},
            new boolean[] {true, false, true, false},
            new boolean[] {false, true, false, false}, new boolean[] {false, false, false, false},
            new boolean[] {true, false, true, false}, new boolean[] {false, false, false, false},
            new boolean[] {false, true, false, false} };

    /**
     * Rows 1 and 4 are the only rows with the fourth flag set. Rows 0, 2 and 6 share
     * {false,true,true,false}.
     */
    public static final boolean[][] checkedPressedStates = new boolean[][] {
            new boolean[] {false, true, true, false}, new boolean[] {true, false, true, true},
            new boolean[] {false, true, true, false}, new boolean[] {true, false, true, false},
            new boolean[] {true, false, true, true}, new boolean[] {true, false, true, false},
            new boolean[] {false, true, true, false} };

    /**
     * Only rows 0, 2 and 6 are defined. Row 2 differs from rows 0 and 6 by leaving the third flag
     * off.
     */
    public static final boolean[][] checkedStates = new boolean[][] { new boolean[] {false, true, true, false},
            null,
            new boolean[] {false, true, false, false}, null,
            null,
            null,
            new boolean[] {false, true, true, false} };

    /**
     * Rows 1 and 4 keep the fourth flag on, as they do in checkedPressedStates. Row 0 is the only
     * row that clears the first flag.
     */
    public static final boolean[][] disabledStates = new boolean[][] {
            new boolean[] {false, false, true, false},
            new boolean[] {true, false, true, true},
            new boolean[] {true, false, true, false},
            new boolean[] {true, false, true, false},
            new boolean[] {true, false, true, true},
            new boolean[] {true, false, true, false},
            new boolean[] {true, false, true, false} };

    /**
     * Rows 0, 2 and 6 set only the first flag, and row 1 sets only the third.
     */
    public static final boolean[][] indeterminateStates = new boolean[][] {new boolean[] {true, false, false, false},
            new boolean[] {false, false, true, false},
            new boolean[] {true, false, false, false}, null,
            null,
            null,
            new boolean[] {true, false, false, false} };

    @Override
    public boolean[][] getNormalStates() {
        return normalStates;
    }

    @Override
    public int[][] getColorIds() {
        return colorIds;
    }

    @Override
    public boolean[][] getCheckedStates() {
        return checkedStates;
    }

    @Override
    public boolean[][] getIndeterminateStates() {
        return indeterminateStates;
    }

    @Override
    public boolean[][] getPressedStates() {
        return pressedStates;
    }

    @Override
    public boolean[][] getDisabledStates() {
        return disabledStates;
    }

    @Override
    public boolean[][] getCheckedPressedStates() {
        return checkedPressedStates;
    }
}
