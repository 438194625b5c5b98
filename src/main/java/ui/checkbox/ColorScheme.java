/*
 * Describes a checkbox color scheme as rows of color ids plus six boolean tables, one for each
 * state. In the shown implementations, each table has one entry per color row.
 */
package ui.checkbox;

/**
 * 复选框配色方案.
 */

public interface ColorScheme {

    int[][] getColorIds();

    boolean[][] getNormalStates();

    boolean[][] getPressedStates();

    boolean[][] getCheckedPressedStates();

    boolean[][] getCheckedStates();

    boolean[][] getDisabledStates();

    boolean[][] getIndeterminateStates();

}
