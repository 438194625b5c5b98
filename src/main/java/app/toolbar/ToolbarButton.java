/*
 * Wraps a single ToolbarButtonView in a toolbar container: createChildView creates it, and the
 * other methods forward text, icon, colour, background, size, marquee and font-limit calls to it.
 * The child's start and end margins come from a child padding rect that is copied from
 * ToolbarStyles once and then cached. Most methods cast childView without a null check, so they
 * need childView to be set, as createChildView does. setFontLimitedLevel and getImageDrawable
 * return quietly without a child.
 */
package app.toolbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torviria.core.utils.ResourceLoader;
import com.torviria.core.utils.ValueUtils;
import com.torviria.core.utils.ViewTagUtils;
import com.torviria.widget.toolbar.ToolbarButtonView;
import com.torviria.widget.toolbar.VToolbar;

import app.toolbar.icon.IconSizeSource;
import app.toolbar.icon.ToolbarStyles;
import app.toolbar.icon.ToolbarStyles;

public class ToolbarButton extends ToolbarCheckContainer {
    /**
     * Cached copy of the toolbar style's child padding; it stays null until
     * getCurChildPaddingRelative first runs.
     */
    public Rect curChildPadding = null;
    public ToolbarButton(Context context, VToolbar toolbar) {
        super(context, toolbar, ToolbarStyles.buttonStyleAttr, 0);
    }

    /**
     * Copies this container's own width and height, so its layout params must already be set, and
     * centres the child. In UI modes 1 and 2 the cached child padding becomes the start and end
     * margins; other modes get no margins.
     */
    @Override
    public FrameLayout.LayoutParams createLayoutParams(View child) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                layoutParams.width,
                layoutParams.height
        );
        flp.gravity = Gravity.CENTER;
        if (viewGroupUIMode == 1) {
            Rect padding1 = getCurChildPaddingRelative();
            flp.setMarginStart(padding1.left);
            flp.setMarginEnd(padding1.right);
        } else if (viewGroupUIMode == 2) {
            Rect padding1 = getCurChildPaddingRelative();
            flp.setMarginStart(padding1.left);
            flp.setMarginEnd(padding1.right);
        }
        return flp;
    }

    /**
     * Creates the button with the toolbar's button style, adds it wrap-content and vertically
     * centred, and stores it in childView for every other method.
     */
    @Override
    public ToolbarButtonView createChildView() {
        childView = new ToolbarButtonView(context, null, ToolbarStyles.buttonStyleAttr, 0, toolbar);
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        p.gravity = Gravity.CENTER_VERTICAL;
        addView(childView, p);
        return (ToolbarButtonView) childView;
    }

    public void setChildViewMaxWidth(int width) {
        // Ignored unless the child is a ToolbarButtonView, which also covers a null child.
        if (!(childView instanceof ToolbarButtonView))
            return;
        ViewTagUtils.setMaxWidth((ToolbarButtonView) childView, width);

    }

    @Override
    public int getPaddingLeft() {
        int paddingLeft = super.getPaddingLeft();
        return paddingLeft;
    }

    public CharSequence getButtonText() {
        return ((ToolbarButtonView) childView).getText();
    }

    /**
     * 返回当前childView内边距
     */
    public Rect getCurChildPaddingRelative() {
        // Computed on first use and then kept, so later style changes are not picked up unless
        // curChildPadding is reset to null. A copy is cached, so the style's own rect is never
        // altered through it.
        if (curChildPadding != null)
            return curChildPadding;
        curChildPadding = new Rect(ToolbarStyles.getChildPadding(toolbar));
        return curChildPadding;
    }

    /**
     * 返回当前childView 内边距总和，左+右
     */
    public int getCurChildPaddingStartEndCount() {
        // Adds left and right, so paddings of 12 and 16 give 28.
        Rect relative = getCurChildPaddingRelative();
        return relative.left + relative.right;
    }

    public Drawable getImageDrawable() {
        if (childView == null) {
            return null;
        }
        return ((ToolbarButtonView) childView).getImageDrawable();
    }

    public void setButtonText(CharSequence title, boolean shouldScale) {
        // A null or empty title hides the child and any other title shows it; the text is then
        // passed on either way.
        ViewTagUtils.setVisibility(childView, title == null || ValueUtils.isEmpty(String.valueOf(title)) ? View.GONE : View.VISIBLE);
        ((ToolbarButtonView) childView).setButtonText(title, shouldScale);
    }

    public void setButtonTextColor(ColorStateList textColors, boolean shouldScale) {
        ((ToolbarButtonView) childView).setButtonTextColor(textColors, shouldScale);
    }

    /**
     * 动态更新图标icon
     *
     * @param icon use resId
     */
    public void setBtnIcon(int icon) {
        // The mapped resource only decides whether the container and child are shown; the child
        // receives the id exactly as passed.
        int iconResize = IconSizeSource.getIconRes(icon, context, toolbar.getRomVersion(), icon);
        ViewTagUtils.setVisibility(this, ResourceLoader.isValidRes(iconResize) ? View.VISIBLE : View.GONE);
        ViewTagUtils.setVisibility(childView, ResourceLoader.isValidRes(iconResize) ? View.VISIBLE : View.GONE);
        ((ToolbarButtonView) childView).setImageDrawable(icon);
    }

    public void setButtonAppearance(int mode) {
        ((ToolbarButtonView) childView).setButtonAppearance(mode);
    }

    public void setButtonBackground(int drawableId) {
        ((ToolbarButtonView) childView).setButtonBackground(drawableId);
    }

    public void setButtonIconColor(ColorStateList iconColor) {
        ((ToolbarButtonView) childView).setButtonIconColor(iconColor);
    }

    public void setButtonLoadingDrawableWidth(int widthDimenId) {
        ((ToolbarButtonView) childView).setImageDrawableWidth(widthDimenId);
    }

    public void setRightButtonLoadingDrawableHeight(int heightDimenId) {
        ((ToolbarButtonView) childView).setImageDrawableHeight(heightDimenId);
    }

    public void setFontLimitedLevel(int level) {
        // Returns quietly while no child exists yet.
        if (childView == null) {
            return;
        }
        ((ToolbarButtonView) childView).setFontLimitedLevel(level);
    }

    public void setCurMenuViewUIMode(int mode) {
        ((ToolbarButtonView) childView).setCurMenuViewUIMode(mode);

    }

    public int getEditBtnViewUIMode() {
        // Reads back the child's menu UI mode, as set by setCurMenuViewUIMode.
        return ((ToolbarButtonView) childView).getCurMenuViewUIMode();
    }

    public void setEditButtonMarqueeCount(int loopCount) {
        ((ToolbarButtonView) childView).setEditButtonMarqueeCount(loopCount);
    }
}
