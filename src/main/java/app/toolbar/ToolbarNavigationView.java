/*
 * Navigation control for a VToolbar: in mode 0 the container shows a NavigationButton whose icon,
 * scale type and tint this class manages. The icon is loaded from SymbolIconRegistry when that
 * yields a symbol drawable and otherwise falls back to a plain drawable. Tint comes from an
 * explicit iconTintList if one is set. Otherwise it comes from a colour derived from titleColor,
 * or from the theme colour, through the system-colour callbacks, and all of these pass through
 * setIconTint and applyIconTint. titleColor is resolved from styled attributes, and the start/end
 * margins have a normal and a wide pair chosen by updateMargins.
 */
package app.toolbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.d0_2;
import com.torviria.core.utils.n_2;
import com.torviria.core.utils.u_2;
import com.torviria.widget.toolbar.VToolbar;

import drawabletint.DrawableTintHelper;
import app.toolbar.icon.BaseSymbolIcons;
import app.toolbar.icon.IconSizeSource;
import app.toolbar.icon.SymbolIconRegistry;
import toolbarcore.ToolbarDefaults;
import app.toolbar.icon.ToolbarIds;
import app.toolbar.icon.ToolbarStyleable;
import app.toolbar.icon.ToolbarStyles;
import app.toolbar.icon.ToolbarStyles;

/**
 * 导航控件，容纳左侧的返回按钮
 */
public class ToolbarNavigationView extends ToolbarCheckContainer {
    public final VToolbar toolbar;
    public int navigationIconRes = 0;
    public Drawable navigationIconDrawable;
    // 被 VToolbar 限制的标题颜色
    public int titleColor;
    public ColorStateList dynamicIconTintList;
    public int normalMarginStart = 0, normalMarginEnd = 0;
    public int wideMarginStart = 0, wideMarginEnd = 0;
    // 外部设置的图标着色
    public ColorStateList iconTintList;
    /**
     * Set after the superclass constructor, so it is null while that constructor runs; only code
     * called from here on can use it.
     */
    public Context context6;
    // 导航按钮的缩放类型
    public ImageView.ScaleType navigationScaleType;

    public ToolbarNavigationView(Context context, VToolbar toolbar) {
        super(context, toolbar, ToolbarStyles.navigationViewStyle, 0);
        this.context6 = context;
        this.toolbar = toolbar;
        setId(ToolbarIds.navigationView);
        initView();
    }

    public final void initView() {
        // This array is passed in, so applyTypedArray does not recycle it; it is recycled here
        // after use.
        TypedArray customAttrs = context6.obtainStyledAttributes(null, ToolbarStyleable.navigationView, ToolbarStyles.navigationViewStyle, 0);
        applyTypedArray(customAttrs, false);
        // Each margin array holds start at index 0 and end at index 1.
        int[] margins = ToolbarStyles.getNormalNavigationMargins(toolbar);
        normalMarginStart = margins[0];
        normalMarginEnd = margins[1];
        customAttrs.recycle();
        margins = ToolbarStyles.getWideNavigationMargins(toolbar);
        wideMarginStart = margins[0];
        wideMarginEnd = margins[1];
    }

    @Override
    public LayoutParams createLayoutParams(View newView) {
        // The child fills the whole container and is centred in it.
        LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        return layoutParams;
    }

    @Override
    public NavigationButton createChildView() {
        // Runs first from the superclass constructor, before this class's fields are assigned, so
        // navigationScaleType is null on that call and the style's scale type stays until
        // setNavigationIconScaleType is called.
        NavigationButton navButton = new NavigationButton(getContext(), null, ToolbarStyles.navigationViewStyle, 0);
        navButton.setId(ToolbarIds.navigationButton);
        // Clears any style-supplied tint; colour is then set only through applyIconTint.
        navButton.setImageTintList(null);
        if (navigationScaleType != null) {
            navButton.setScaleType(navigationScaleType);
        }
        return navButton;
    }

    public Drawable getNavigationIcon() {
        // Returns null before a child exists; in mode 1 or 2 this still reads the hidden cached
        // button.
        if (childView == null) {
            return null;
        }
        NavigationButton backImageView = (NavigationButton) childView;
        return backImageView.getDrawable();
    }

    public void applyTypedArray(TypedArray attrs, boolean initUiMode) {
        boolean needToRecycle = false;
        // A null array means one is obtained here; only an array obtained here is recycled, and a
        // passed-in array stays the caller's to recycle.
        if (attrs == null) {
            needToRecycle = true;
            attrs = context6.obtainStyledAttributes(null, ToolbarStyleable.navigationView, ToolbarStyles.navigationViewStyle, 0);
        }
        // 获取系统内置颜色 @color/window_Title_Color_light、@color/window_Title_Color_dark
        int colorRid = ToolbarStyles.resolveTitleColorRes(toolbar, attrs.getResourceId(ToolbarStyleable.navigationViewTitleColor, ToolbarDefaults.defaultTitleColor));
        // 更新 title 的颜色
        titleColor = n_2.c(context6, colorRid, toolbar.u(), "window_Title_Color_light", "color", "vivo");
        if (needToRecycle) {
            attrs.recycle();
        }
        // Pass true to refresh system colours right after titleColor changes; initView passes
        // false.
        if (initUiMode) {
            ToolbarStyles.refreshSystemColor(context6, toolbar, this);
        }
    }

    /**
     * 设置 返回图标 的着色
     * @param tint ColorStateList，用于未容器化图片
     * @param tintMode TintMode，用于未容器化图片
     */
    public void setNavigationIconTint(ColorStateList tint, PorterDuff.Mode tintMode) {
        // Stored first, so setIconTint keeps giving this tint priority over theme-derived tints.
        this.iconTintList = tint;
        applyIconTint(tint, tintMode);
    }

    public void applyIconTint(ColorStateList tint, PorterDuff.Mode tintMode) {
        // Does nothing until the navigation button exists.
        if (childView == null) {
            return;
        }
        // Symbol drawables are tinted on the drawable itself, then given the button's current
        // drawable state and invalidated so the new tint shows.
        if (BaseSymbolIcons.isSymbolDrawable(navigationIconDrawable)) {
            // 容器化图标
            DrawableTintHelper.getInstance().setTint(navigationIconDrawable, 0, tint);
            navigationIconDrawable.setState(((NavigationButton) childView).getDrawableState());
            navigationIconDrawable.invalidateSelf();
        } else {
            // The ImageView tint list and mode are set only when they differ; the list is compared
            // by reference.
            if (((NavigationButton) childView).getImageTintList() != tint) {
                ((NavigationButton) childView).setImageTintList(tint);
            }
            if (((NavigationButton) childView).getImageTintMode() != tintMode) {
                ((NavigationButton) childView).setImageTintMode(tintMode);
            }
        }
    }

    /**
     * 切换图标的左右间距
     * @param containerSubtitle true 时使用宽间距
     */
    public void updateMargins(boolean containerSubtitle) {
        // Start and end both come from the same pair, so normal and wide values are never mixed.
        d0_2.m0(this, containerSubtitle ? wideMarginStart : normalMarginStart, containerSubtitle ? wideMarginEnd : normalMarginEnd);
        // Both possible children are then passed to d0_2.E0 with the container's minimum width and
        // height.
        d0_2.E0(checkBoxView, getMinimumWidth(), getMinimumHeight());
        d0_2.E0(childView, getMinimumWidth(), getMinimumHeight());
    }

    @Override
    public void setMyDynamicColor() {
        // Uses the theme colour from VThemeIconUtils rather than titleColor, and leaves
        // dynamicIconTintList unchanged.
        setIconTint(ColorStateList.valueOf(VThemeIconUtils.p(context6, VThemeIconUtils.z, VThemeIconUtils.C)));
    }

    @Override
    public void setMyDynamicColorNightMode() {
        // Each remaining callback derives the tint from titleColor, caches it in
        // dynamicIconTintList and applies it through setIconTint.
        setIconTint(dynamicIconTintList = d0_2.l(context6, titleColor));
    }

    @Override
    public void setSystemColorRom13AndLess(float height) {
        setIconTint(dynamicIconTintList = d0_2.l(context6, titleColor));
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] viewType) {
        setIconTint(dynamicIconTintList = d0_2.l(context6, titleColor));
    }

    @Override
    public void setSystemColorNightModeRom14(int[] viewType) {
        setIconTint(dynamicIconTintList = d0_2.l(context6, titleColor));
    }

    @Override
    public void setViewDefaultColor() {
        setIconTint(dynamicIconTintList = d0_2.l(context6, titleColor));
    }

    /**
     * 设置 返回图标 着色
     * @param tint 优先级低于 {@code #setNavigationIconTint(ColorStateList, PorterDuff.Mode)} 设置的 ColorStateList
     */
    private void setIconTint(ColorStateList tint) {
        int source = IconSizeSource.resolveIconSource(navigationIconRes, context6, toolbar.getRomVersion());
        // An explicit tint from setNavigationIconTint wins and is applied with SRC_IN. Otherwise
        // the given tint is applied only when u_2.v accepts source and tint is non-null, and if
        // neither holds the current tint is left as is.
        if (iconTintList != null) {
            // 更新图片着色
            applyIconTint(iconTintList, PorterDuff.Mode.SRC_IN);
        } else if (u_2.v(source) && tint != null) {
            // 更新 返回图标 着色
            applyIconTint(tint, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * 设置 返回图标
     * @param resId 资源id
     */
    public void setNavigationIcon(int resId) {
        // The drawable is cleared and the id recorded before the child check, so a later
        // setIconTint uses this id even if no button exists yet.
        navigationIconDrawable = null;
        navigationIconRes = resId;
        if (childView == null) {
            return;
        }
        // If u_2.v rejects the id, the button image is removed and navigationIconDrawable stays
        // null.
        if (!u_2.v(resId)) {
            ((NavigationButton) childView).setImageDrawable(null);
            return;
        }
        // The registry's drawable is kept only if it is a symbol drawable; otherwise u_2.j
        // supplies the drawable for the same id.
        navigationIconDrawable = SymbolIconRegistry.getInstance().loadDrawable(context6, resId);
        if (!BaseSymbolIcons.isSymbolDrawable(navigationIconDrawable)) {
            // drawable容器不适配使用原生drawable资源
            navigationIconDrawable = u_2.j(context6, resId);
        }
        ((NavigationButton) childView).setImageDrawable(navigationIconDrawable);
        // 检查资源id为容器化id
        int source = IconSizeSource.resolveIconSource(navigationIconRes, context6, toolbar.getRomVersion());
        // A non-zero source triggers a colour refresh so the new icon is tinted at once; with
        // source 0 the icon keeps whatever tint the button already has.
        if (source != 0) {
            ToolbarStyles.refreshSystemColor(context6, toolbar, this);
        }
    }

    /**
     * 设置导航按钮的缩放类型
     */
    public void setNavigationIconScaleType(ImageView.ScaleType scaleType) {
        // Also stored, so a button that createChildView builds afterwards picks it up.
        navigationScaleType = scaleType;
        if (childView == null) {
            return;
        }
        ((NavigationButton) childView).setScaleType(scaleType);
    }
}
