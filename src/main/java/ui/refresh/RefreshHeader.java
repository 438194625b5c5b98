/*
 * Contract for a pull-down header: its view, spinner style and primary colors.
 */
package ui.refresh;

import android.view.View;

import app.theme2.ThemeStyle;

/**
 * 下拉头
 **/
public interface RefreshHeader {
    ThemeStyle getSpinnerStyle();

    /**
     * 获取视图
     */
    View getView();

    void setPrimaryColors(int... colors);
}
