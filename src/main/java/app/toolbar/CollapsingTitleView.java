/*
 * Single-line, end-ellipsized title view for the collapsing toolbar region. Its CollapsingItem is
 * configured in the constructor with scaling on and font scaling off, and it is handed to each
 * CollapsingLayoutHelper that createLayoutHelper builds. onMeasure replaces the measured height
 * with the font's full top-to-bottom extent plus vertical padding.
 */
package app.toolbar;

import android.content.Context;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextUtils;
import android.view.Gravity;

import com.torviria.widget.toolbar.VToolbar;

import collapsing.CollapsingItem;
import collapsing.CollapsingLayoutHelper;
import app.toolbar.icon.ToolbarIds;
import app.toolbar.icon.ToolbarStyles;

/**
 * 收起标题
 */
public class CollapsingTitleView extends FontLimitedTextView {
    public VToolbar toolbar;
    public CollapsingItem collapsingItem = new CollapsingItem();
    public boolean useLandStyle;

    public CollapsingTitleView(Context context, VToolbar toolbar) {
        super(context);
        setId(ToolbarIds.collapsingTitle);
        this.toolbar = toolbar;
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
        // 去除字体内边距
        setIncludeFontPadding(false);
        initCollapsing();
    }

    @Override
    public CollapsingLayoutHelper createLayoutHelper(Layout layout) {
        // Each helper receives this view's single CollapsingItem field, the same instance every
        // time.
        return new CollapsingLayoutHelper(layout, this, collapsingItem);
    }

    public CollapsingItem getCollapsingItem() {
        return collapsingItem;
    }

    public final void initCollapsing() {
        collapsingItem.setView(this);
        ToolbarStyles.applyTitleCollapsingConfig(toolbar, collapsingItem);
        collapsingItem.setScaleEnable(true);
        collapsingItem.setFontScaleEnable(false);
        collapsingItem.setGravity(Gravity.NO_GRAVITY);
    }

    /**
     * 设置是否使用 landStyle(横屏) 对应的样式
     *
     * @param mode true:  横屏样式；false: 竖屏样式
     */
    public void setUseLandStyle(boolean mode) {
        useLandStyle = mode;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
        // Example: top -38.2 and bottom 10.4 give round(48.6) = 49, plus 4 top and 4 bottom
        // padding, so 57 px.
        int desiredHeight = Math.round(fontMetrics.bottom - fontMetrics.top) + getPaddingTop() + getPaddingBottom();
        // The height is reset only when it differs, and the measured width is kept unchanged.
        if (getMeasuredHeight() != desiredHeight) {
            setMeasuredDimension(getMeasuredWidth(), desiredHeight);
        }
    }

    @Override
    public void setTextAppearance(Context context, int resId) {
        // A zero resource id is ignored, so the current text appearance stays in place.
        if (resId == 0) {
            return;
        }
        super.setTextAppearance(context, resId);
    }

}
