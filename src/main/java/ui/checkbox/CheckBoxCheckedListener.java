package ui.checkbox;

import android.widget.CompoundButton;

/**
 * 复选框状态变化监听器
 */

public interface CheckBoxCheckedListener {
    /**
     * 复选框回调.
     * @param buttonView 复选框.
     * @param action 回调类型.
     */
    void onCheckedChanged(CompoundButton buttonView, int action);
}
