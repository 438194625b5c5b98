/*
 * Provides a one-layer scheme: one row of four color ids and six state tables, each holding a
 * single row of two flags. Every getter returns the static array itself, not a copy. A change made
 * through one instance therefore shows in all of them.
 */
package ui.checkbox;

public class ColorSchemeSimple implements ColorScheme {

    /**
     * Its single row pairs with the single row that each state table below holds at index 0.
     */
    public static final int[][] colorIds = new int[][] {
            new int[] { CheckBoxColorIds.simpleLayer0Color0, CheckBoxColorIds.simpleLayer0Color1,
                    CheckBoxColorIds.simpleLayer0Color2, CheckBoxColorIds.simpleLayer0Color3 }, };

    /**
     * The state rows hold two flags while the color row holds four. Normal and disabled share
     * {true,false}, pressed and checked-pressed share {false,true}, and checked and indeterminate
     * share {true,true}.
     */
    public static final boolean[][] normalStates = new boolean[][] { new boolean[] { true, false } };
    public static final boolean[][] pressedStates = new boolean[][] { new boolean[] { false, true } };
    public static final boolean[][] checkedPressedStates = new boolean[][] { new boolean[] { false, true } };
    public static final boolean[][] checkedStates = new boolean[][] { new boolean[] { true, true } };
    public static final boolean[][] disabledStates = new boolean[][] { new boolean[] { true, false } };
    public static final boolean[][] indeterminateStates = new boolean[][] { new boolean[] { true, true } };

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
