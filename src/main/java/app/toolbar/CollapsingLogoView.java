/*
 * Image view for a toolbar logo that owns a CollapsingItem describing how it moves and scales as
 * the toolbar collapses. The item is bound and configured once in the constructor, and
 * setLogoCollapsingScaleEnable later keeps the field and the item's scale flag in step.
 */
package app.toolbar;

import android.content.Context;
import android.graphics.Matrix;
import android.view.Gravity;
import android.widget.ImageView;

import com.torviria.widget.toolbar.VToolbar;

import collapsing.CollapsingItem;
import app.toolbar.icon.ToolbarStyles;

public class CollapsingLogoView extends ImageView {
    public VToolbar toolbar;
    public CollapsingItem collapsingItem = new CollapsingItem();
    public Matrix matrix = null;
    public boolean logoCollapsingScaleEnable = true;

    public CollapsingLogoView(Context context, VToolbar toolbar) {
        super(context);
        this.toolbar = toolbar;
        initCollapsingItem();
    }

    public final void initCollapsingItem() {
        collapsingItem.setView(this);
        ToolbarStyles.applyLogoCollapsingConfig(toolbar, collapsingItem);
        ToolbarStyles.applyLogoCollapsingOffsets(toolbar, collapsingItem);
        // At construction the field still holds its initializer value true, so scaling starts
        // enabled; the config and offsets are applied before this flag is set.
        collapsingItem.setScaleEnable(logoCollapsingScaleEnable);
        collapsingItem.setGravity(Gravity.NO_GRAVITY);
    }

    /**
     * 设置区域展开/收起进度变化
     * @param enable 是否支持在区域展开/收起过程中对 logo 进行是否放大缩小，默认true
     */
    public void setLogoCollapsingScaleEnable(boolean enable) {
        this.logoCollapsingScaleEnable = enable;
        if (collapsingItem == null) {
            return;
        }
        collapsingItem.setScaleEnable(enable);;
    }
}
