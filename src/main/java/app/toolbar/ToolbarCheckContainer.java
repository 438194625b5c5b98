/*
 * Frame layout that shows one child chosen by viewGroupUIMode: the subclass's view from
 * createChildView in mode 0 (and any other value), an e_2 checkbox in mode 1, or a VProgressBar in
 * mode 2. Each candidate view is created lazily once and cached in its field. updateChildView
 * swaps it in at index 0 and reapplies the stored click listener, enabled state and custom
 * checkbox colours. Night-mode changes and visibility changes trigger a system-colour refresh
 * through ToolbarStyles, whose colour callbacks are empty here and are filled in by subclasses.
 */
package app.toolbar;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.d0_2;
import com.torviria.core.utils.d_2;
import com.torviria.core.utils.t_2;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.toolbar.e_2;
import com.torviria.widget.toolbar.VToolbar;

import compat.CompatToolbar;
import app.toolbar.icon.ToolbarIds;
import app.toolbar.icon.ToolbarStyles;

public abstract class ToolbarCheckContainer extends FrameLayout implements VThemeIconUtils.ISystemColorRom14 {
    public final VToolbar toolbar;
    // 子view
    public View childView;
    /**
     * Created only when mode 2 is first shown, then reused on later switches.
     */
    public View progressView;
    // 复选框 view
    public View checkBoxView;
    // viewGroup 显示模式
    public int viewGroupUIMode = 0;
    /**
     * The last listener passed to setOnClickListener, reapplied to whichever child updateChildView
     * installs.
     */
    public OnClickListener clickListener;
    public Context context;
    // 夜间模式
    public int uiMode;
    // 自定义 checkbox 背景颜色
    public int customCheckBackgroundColor = 0;
    // 自定义 checkbox 边框颜色
    public int customCheckFrameColor = 0;
    /**
     * The caller's listener; the wrapper below forwards checkbox events to it only in mode 1.
     */
    public e_2.a_2 checkTypeChangedListener;

    public ToolbarCheckContainer(Context context, VToolbar toolbar, int defStyleAttr, int defStyleRes) {
        super(context, null, defStyleAttr, defStyleRes);
        this.context = context;
        this.toolbar = toolbar;
        // Only the night-mode bits are kept, so onConfigurationChanged reacts to day/night
        // switches and not to other uiMode changes.
        uiMode = getResources().getConfiguration().uiMode;
        uiMode &= Configuration.UI_MODE_NIGHT_MASK;
        initView();
        d_2.i(this, "6.0.1.9");
    }

    private void initView() {
        t_2.x(this, 0);
        setFocusable(true);
        // Wrap-content size, centred within the toolbar.
        setLayoutParams(new CompatToolbar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        d0_2.R(this);
        // viewGroupUIMode is still 0 here, so construction always installs the createChildView
        // view; subclass fields are not yet assigned when that call runs.
        updateChildView();
    }

    private VProgressBar getVProgressBar() {
        if (!(progressView instanceof VProgressBar)) {
            return null;
        }
        return (VProgressBar) progressView;
    }

    /**
     * Installed on every checkbox this class creates. It drops events when no listener is set,
     * when no checkbox exists, or when the container has since left mode 1.
     */
    private e_2.a_2 onVCheckBoxSingleChangeListener = new e_2.a_2() {
        @Override
        public void a(CompoundButton buttonView, int checkType) {
            if (checkTypeChangedListener == null || checkBoxView == null) {
                return;
            }
            if (viewGroupUIMode != 1) {
                // 不处理
                return;
            }
            checkTypeChangedListener.a(buttonView, checkType);
        }
    };

    public void setVCheckTypeChangedListener(e_2.a_2 checkTypeChangedListener) {
        this.checkTypeChangedListener = checkTypeChangedListener;
    }

    public abstract View createChildView();

    public final void updateChildView() {
        View oldView = getChildAt(0);
        View newView;
        // Mode 1 reuses the cached checkbox or builds one once, attaching the filtering listener.
        if (viewGroupUIMode == 1) {
            if (!(checkBoxView instanceof e_2)) {
                e_2.J(toolbar);
                checkBoxView = new e_2(getContext(), toolbar);
                checkBoxView.setId(ToolbarIds.checkBox);
                ((e_2) checkBoxView).setCheckTypeChangedListener(onVCheckBoxSingleChangeListener);
            }
            newView = checkBoxView;
            e_2 vCheckBox = (e_2) newView;
            vCheckBox.setGravity(Gravity.CENTER);
            vCheckBox.K();
            // A stored colour of 0 counts as unset, so only non-zero custom colours are reapplied
            // each time the checkbox is shown.
            if (customCheckFrameColor != 0) {
                vCheckBox.setCustomCheckFrameColor(customCheckFrameColor);
            }
            if (customCheckBackgroundColor != 0) {
                vCheckBox.setCustomCheckBackgroundColor(customCheckBackgroundColor);
            }
        } else if (viewGroupUIMode == 2) {
            // Mode 2 builds the progress bar on first use and keeps it for later switches.
            if (!(progressView instanceof VProgressBar)) {
                progressView = new VProgressBar(getContext());
                progressView.setId(ToolbarIds.progressView);
            }
            newView = progressView;
        } else {
            // Any other mode falls back to the subclass view, built once; switching modes never
            // discards it.
            if (childView == null) {
                childView = createChildView();
            }
            newView = this.childView;
        }

        // The old child at index 0 is replaced, using layout params the subclass supplies for the
        // new view.
        ToolbarStyles.replaceChildView(this, oldView, newView, createLayoutParams(newView));
        // The new child gets the container's click listener and enabled state, so settings made
        // before a mode switch still apply.
        d0_2.n0(newView, clickListener);
        d0_2.Y(newView, isEnabled());

        d0_2.R(newView);

        d0_2.Z(newView, false);
        d0_2.c0(this, 2);
        d0_2.c0(newView, 1);
    }

    public abstract LayoutParams createLayoutParams(View newView);

    /**
     * 设置 checkbox 样式监听
     * @param checkType 复选框的样式类型
     * @param checkTypeChangedListener check状态监听回调
     */
    public void setCheckBoxStateListener(int checkType, e_2.a_2 checkTypeChangedListener) {
        // Without an existing checkbox the call does nothing, and nothing is stored for later.
        if (getVCheckBox() == null) {
            return;
        }
        getVCheckBox().L(checkType, checkTypeChangedListener);
    }

    public View getChildView() {
        return childView;
    }

    public CharSequence getChildViewContentDescription() {
        return childView.getContentDescription();
    }

    public e_2 getVCheckBox() {
        if (!(checkBoxView instanceof e_2)) {
            return null;
        }
        return (e_2) checkBoxView;
    }

    public int getVCheckBoxSelectType() {
        if (getVCheckBox() == null) {
            // -1 signals that no checkbox has been created yet.
            return -1;
        }
        return getVCheckBox().getVCheckBoxSelectType();
    }

    public int getViewGroupUIMode() {
        return viewGroupUIMode;
    }

    public void setViewGroupUIMode(int viewGroupUIMode) {
        // Setting the current mode again returns early and does not rebuild the child.
        if (this.viewGroupUIMode == viewGroupUIMode) {
            return;
        }
        this.viewGroupUIMode = viewGroupUIMode;
        // The existing checkbox, if any, is passed type 30 and an empty listener before the swap;
        // when no checkbox exists this step does nothing.
        setCheckBoxStateListener(30, new e_2.a_2() {
        });
        updateChildView();
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        // The listener is stored so that views created later also get it; progressView receives it
        // only through updateChildView.
        this.clickListener = l;
        d0_2.n0(checkBoxView, clickListener);
        d0_2.n0(childView, clickListener);
    }

    @Override
    public void setContentDescription(CharSequence contentDescription) {
        // The description goes to childView rather than to the container itself.
        d0_2.V(childView, contentDescription);
    }

    public void setChildViewContentDes(CharSequence contentDescription) {
        d0_2.V(childView, contentDescription);
    }

    /**
     * 设置自定义 checkbox 边框颜色
     * @param frameColor 自定义颜色值
     */
    public void setCustomCheckFrameColor(int frameColor) {
        // The colour is recorded only when a checkbox already exists; updateChildView then
        // reapplies it whenever the checkbox is shown again.
        if (!(checkBoxView instanceof e_2)) {
            return;
        }
        e_2 checkBox = (e_2) checkBoxView;
        this.customCheckFrameColor = frameColor;
        checkBox.setCustomCheckFrameColor(frameColor);
    }

    /**
     * 设置自定义 checkbox 背景颜色
     * @param backgroundColor 自定义颜色值
     */
    public void setCustomCheckBackgroundColor(int backgroundColor) {
        if (!(checkBoxView instanceof e_2)) {
            return;
        }
        e_2 checkBox = (e_2) checkBoxView;
        this.customCheckBackgroundColor = backgroundColor;
        checkBox.setCustomCheckBackgroundColor(backgroundColor);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int newUiMode = newConfig.uiMode;
        newUiMode &= Configuration.UI_MODE_NIGHT_MASK;
        // Colours are refreshed only when the night bits actually change and toolbar.E() is true.
        if (uiMode != newUiMode) {
            uiMode = newUiMode;
            if (toolbar.E()) {
                ToolbarStyles.refreshSystemColor(context, toolbar, this);
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        d0_2.Y(checkBoxView, enabled);
        d0_2.Y(childView, enabled);
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Unlike configuration changes, every visibility change refreshes colours whenever toolbar
        // is set, with no toolbar.E() check.
        if (toolbar != null) {
            ToolbarStyles.refreshSystemColor(context, toolbar, this);
        }
    }

    /**
     * The colour callbacks of VThemeIconUtils.ISystemColorRom14 do nothing here;
     * ToolbarNavigationView overrides each of them.
     */
    @Override
    public void setMyDynamicColor() {

    }

    @Override
    public void setSystemColorRom13AndLess(float height) {

    }

    @Override
    public void setSystemColorByDayModeRom14(int[] viewType) {

    }

    @Override
    public void setSystemColorNightModeRom14(int[] viewType) {

    }

    @Override
    public void setViewDefaultColor() {

    }

    @Override
    public void setMyDynamicColorNightMode() {

    }
}
