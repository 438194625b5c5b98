/*
 * Measures, lays out and draws a toolbar row. Navigation and collapse buttons go at the start and
 * the menu at the end, then the custom view, logo, title and subtitle fill the remaining space,
 * and any other children are placed after them by horizontal gravity. onMeasure and onLayout walk
 * the children in that same order. Both share tempIntArray as a left/right pair of margin that a
 * content inset has already covered. The built-in views are created on demand by the ensure
 * methods, and most are attached through addSystemView. onDraw adds an optional highlight bar
 * beside or under the title.
 */
package toolbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import menu.MenuItemHelper;
import app.toolbar.icon.ResourceIds;
import app.toolbar.icon.ToolbarColors;
import app.toolbar.icon.ToolbarDefaults;
import app.toolbar.icon.ToolbarIds;
import app.toolbar.icon.ToolbarStyleable;
import app.toolbar.icon.ToolbarStyles;
import app.toolbar.icon.ToolbarStyles;
import responsive.layout.ResponsiveState;
import app.toolbar.CollapsingLogoView;
import app.toolbar.CollapsingTitleView;
import app.toolbar.FontLimitedTextView;
import app.toolbar.TitleTextView;
import app.toolbar.ToolbarNavigationView;

import com.torviria.core.utils.d0_2;
import com.torviria.core.utils.t_2;
import com.torviria.core.utils.u_2;
import com.torviria.core.utils.v_2;
import com.torviria.core.utils.y_2;
import com.torviria.widget.toolbar.VToolbar;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ToolbarLayout extends ViewGroup {

    public CollapsingTitleView subtitleTextView;
    public CollapsingLogoView logoView;
    public ToolbarNavigationView navButton;
    public ImageButton collapseButton;
    /**
     * When non-null, addSystemView called with allowHide set keeps new system views off the
     * hierarchy and parks them in addedViews. onLayout places it right after the content-inset
     * clamp and before the logo.
     */
    public View customView;
    /**
     * Scratch list that addCustomViewsWithGravity refills for each gravity pass in onLayout. It is
     * cleared at the end of each onLayout pass.
     */
    public final ArrayList tempViews;
    /**
     * Views that have layout params and count as added for isChildAdded, but were not attached
     * because a custom view was present. Every remove path takes a view out of this list as well
     * as out of the hierarchy.
     */
    public final ArrayList addedViews;
    /**
     * Pair of margin already covered by an inset or a neighbour, at index 0 for the left edge and
     * index 1 for the right edge. onMeasure and onLayout each zero it before use, and the measure
     * and layout helpers both read and overwrite it.
     */
    public final int[] tempIntArray;
    public final OnMenuItemClickListener defaultMenuListener;
    public boolean collapsible;
    public CharSequence collapseContentDescription;
    public Drawable collapseIcon;
    public int titleTextAppearance;
    public int subtitleTextAppearance;
    public int titleMarginStart;
    public int titleMarginEnd;
    public int titleMarginTop;
    public int titleMarginBottom;
    public Drawable titleCompoundDrawable;
    /**
     * Height cap for the navigation, collapse and menu views. It is -1 when the maxButtonHeight
     * attribute is absent, and measureChildConstrained treats any negative cap as no cap.
     */
    public int maxChildHeight;
    public int logoSize;
    public int logoMarginStart;
    public int logoMarginTop;
    public int logoMarginEnd;
    public int logoMarginBottom;
    public int subtitleExtraSpace;
    public int titleSpacing;
    public int titleBaselineOffset;
    public int menuTopOffset;
    /**
     * Read from buttonGravity, defaulting to 48 (Gravity.TOP). Only its vertical bits are used,
     * when the collapse button and menu get their default params.
     */
    public int gravity;
    /**
     * Defaults to 8388627 (Gravity.START | Gravity.CENTER_VERTICAL). Its vertical bits place the
     * title block, and they are the fallback for any child whose own vertical gravity is unset.
     */
    public int defaultGravity;
    /**
     * Chooses the highlight form in drawHighlight: a vertical bar at the title's start when true,
     * a line under the title when false. It also feeds the title baseline offset computed in
     * onLayout.
     */
    public boolean headingFirst;
    public boolean titleCenter;
    /**
     * Kept so that a title view created later by ensureTitleView starts with the alpha set before
     * it existed.
     */
    public float titleAlpha;
    public float subtitleAlpha;
    public Paint highlightPaint;
    public int h_line_height;
    public int h_line_color;
    /**
     * Alpha of the last horizontal highlight colour. setHorLineHighlightAlpha scales this base, so
     * fading never raises the line above the colour's own alpha.
     */
    public int horLineAlphaBase;
    public int horLineAlpha;
    public int verLineColor;
    public int verLineWidth;
    public int verLineOffset;
    public int verLineAlphaBase;
    public int verLineAlpha;
    /**
     * Fraction of the highlight bar that stays drawn, from 0 to 1. drawHighlight trims (1 - scale)
     * / 2 of the bar's length from each end.
     */
    public float h_scale;
    /**
     * Added to the top and bottom ends of the vertical highlight bar only. The horizontal line
     * ignores both offsets.
     */
    public float h_line_offset_top;
    public float h_line_offset_bottom;
    public boolean h_line_visibility;
    public boolean useLandStyleWhenLand;
    public boolean titleEnabled;
    public boolean useTitleIcon;
    public boolean iconTintEnabled;
    public int titleColorRes;
    public int subtitleColorRes;
    public CharSequence titleText;
    public CharSequence subtitleText;
    public ContentInsets contentInsets;
    /**
     * Integer.MIN_VALUE means unset. The getters then fall back to the plain start inset, and the
     * setter stores this sentinel for any negative input.
     */
    public int contentInsetStartWithNav;
    public int contentInsetEndWithActions;
    public MenuLayout menuLayout;
    public TitleTextView titleTextView;
    public int titleNavGap;
    public int titleSubtitleGap;
    /**
     * Resource id of the popup theme, with 0 for none. setPopupTheme rebuilds popupContext only
     * when this value changes.
     */
    public int popupTheme;
    public Context popupContext;
    /**
     * Line limit for the title while no subtitle is visible. updateTitleDisplay forces one line
     * whenever the subtitle shows.
     */
    public int maxLines;
    public int maxEms;
    public int drawablePadding;
    public final VToolbar toolbar;
    public final boolean useNewStyle;
    public ResponsiveState responsiveState;
    public final Context baseContext;
    public OnMenuItemClickListener onMenuItemClickListener;

    public interface OnMenuItemClickListener extends MenuLayout.OnMenuItemClickListener {
    }

    /**
     * childType 0 marks ordinary children and 1 marks views attached through addSystemView. The
     * generic measure pass and the gravity passes in onLayout handle only type 0.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int childType = 0;
        public int gravity;

        /**
         * Params inflated from XML leave gravity at 0. getVerticalGravity and
         * getAbsoluteHorizontalGravity treat 0 as unset and resolve it to their defaults.
         */
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        /**
         * 8388627 is Gravity.START | Gravity.CENTER_VERTICAL. generateDefaultLayoutParams relies
         * on this constructor, so built-in views start vertically centred.
         */
        public LayoutParams(int width, int height) {
            super(width, height);
            gravity = 8388627;
        }

        public LayoutParams(int width, int height, int gravity) {
            super(width, height);
            this.gravity = gravity;
        }

        /**
         * Copies margins and childType. gravity keeps its field default of 0, so the gravity
         * helpers resolve it to their defaults.
         */
        public LayoutParams(LayoutParams source) {
            super((MarginLayoutParams) source);
            this.childType = source.childType;
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
            copyMarginsFrom(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public static int getGravity(LayoutParams obj) {
            return obj.gravity;
        }

        public static int setGravity(LayoutParams obj, int gravity) {
            obj.gravity = gravity;
            return gravity;
        }

        public void copyMarginsFrom(MarginLayoutParams marginLayoutParams) {
            this.leftMargin = marginLayoutParams.leftMargin;
            this.topMargin = marginLayoutParams.topMargin;
            this.rightMargin = marginLayoutParams.rightMargin;
            this.bottomMargin = marginLayoutParams.bottomMargin;
        }
    }

    public ToolbarLayout(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes, boolean useNewStyle, ResponsiveState responsiveState, VToolbar vToolbar) {
        // Field defaults are set before initFromAttributes because it reads defaultGravity as the
        // fallback for the gravity attribute, and it reads the title and subtitle alpha and
        // colours when it creates those views.
        super(context, attributeSet, defStyleAttr, defStyleRes);
        this.titleEnabled = true;
        this.titleColorRes = 0;
        this.subtitleColorRes = 0;
        this.defaultGravity = 8388627;
        this.titleAlpha = 1.0f;
        this.subtitleAlpha = 1.0f;
        this.tempViews = new ArrayList<>();
        this.addedViews = new ArrayList<>();
        this.tempIntArray = new int[2];
        this.defaultMenuListener = new OnMenuItemClickListener() {
        };
        this.collapsible = false;
        this.h_scale = 1.0f;
        this.h_line_offset_top = 0.0f;
        this.h_line_offset_bottom = 0.0f;
        this.h_line_visibility = true;
        this.headingFirst = false;
        this.titleCenter = false;
        this.iconTintEnabled = false;
        this.maxEms = 0;
        this.drawablePadding = 0;
        this.baseContext = context;
        this.useNewStyle = useNewStyle;
        this.responsiveState = responsiveState;
        this.toolbar = vToolbar;
        // Read before initFromAttributes so that a title set from XML already has the line limit.
        this.maxLines = u_2.q(context, ToolbarDefaults.maxLines);
        initFromAttributes(context, attributeSet, defStyleAttr, defStyleRes);
        // Runs after attributes are applied. It fixes the view id and clears any background the
        // style may have set.
        initView();
    }

    private Context getPopupContext() {
        return popupContext;
    }

    /**
     * Gap between the title text and a visible navigation button. It is 0 when the title is
     * centred, because centring ignores the button, and 0 when the button is hidden. onMeasure and
     * onLayout both use it, so the two stay in step.
     */
    private int getMarginBetweenTitleAndNavigation() {
        if (titleCenter) {
            return 0;
        }
        if (!isChildVisible(navButton)) {
            return 0;
        }
        return titleNavGap;
    }

    private void setSubTitleTextColorFinal(ColorStateList colorList) {
        d0_2.x0(subtitleTextView, colorList);
    }

    /**
     * Besides colouring the view, the colour goes to the toolbar's title callback, so that
     * component receives every title colour change made here.
     */
    private void setTitleTextColorFinal(ColorStateList colorList) {
        d0_2.x0(titleTextView, colorList);
        t_2.x(this.titleTextView, 0);
        this.toolbar.getTitleCallBack().n(colorList);
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams layoutParams) {
        // Only this class's LayoutParams pass. addSystemView turns any other params into them
        // before attaching a view.
        return super.checkLayoutParams(layoutParams) && (layoutParams instanceof LayoutParams);
    }

    // Returns the right edge of a centered title or subtitle in RTL layouts, keeping clear of the menu.
    public final int getCenteredTitleRight(boolean isTitle, int width, int right) {
        FontLimitedTextView fontLimitedTextView;
        if (isTitle) {
            fontLimitedTextView = titleTextView;
        } else {
            fontLimitedTextView = subtitleTextView;
        }
        // Centres the view in the full toolbar width, not in the space left between the buttons.
        // For example, width 400 and text width 200 give a right edge of 300 and a left edge of
        // 100.
        int centeredRight = (width - fontLimitedTextView.getMeasuredWidth()) / 2 + fontLimitedTextView.getMeasuredWidth();
        int centeredLeft = centeredRight - fontLimitedTextView.getMeasuredWidth();
        // In RTL the menu sits at the left. If the centred text would start left of the menu's
        // right edge, the text is centred in the gap instead, but only when it fits. For example,
        // with menu right 120 and right 328, the gap is 208, so right becomes 328 - 4 = 324. If it
        // does not fit, right is returned unchanged.
        if (isChildVisible(menuLayout) && centeredLeft < menuLayout.getRight()) {
            int space = right - menuLayout.getRight();
            if (fontLimitedTextView.getMeasuredWidth() <= space) {
                right -= (space - fontLimitedTextView.getMeasuredWidth()) / 2;
            }
        } else if (!isChildVisible(navButton) || isChildVisible(menuLayout) && menuLayout.getWidth() != 0 || centeredRight <= right) {
            right = centeredRight;
        }
        adjustSubtitlePadding(fontLimitedTextView);
        return right;
    }

    // Returns the left edge of a centered title or subtitle in LTR layouts, keeping clear of the menu.
    public final int getCenteredTitleLeft(boolean isTitle, int width, int left) {
        FontLimitedTextView fontLimitedTextView;
        if (isTitle) {
            fontLimitedTextView = titleTextView;
        } else {
            fontLimitedTextView = subtitleTextView;
        }
        // LTR mirror of getCenteredTitleRight. Width 400 and text width 200 give a centred left
        // edge of 100 and a right edge of 300.
        int centeredLeft = (width - fontLimitedTextView.getMeasuredWidth()) / 2;
        int centeredRight = fontLimitedTextView.getMeasuredWidth() + centeredLeft;
        // If the centred text would reach past the menu's left edge, it is centred in the gap
        // between left and the menu instead. For example, menu left 280 and left 72 give a gap of
        // 208, so left becomes 72 + 4 = 76. If the text is wider than the gap, left is returned
        // unchanged.
        if (isChildVisible(menuLayout) && centeredRight > menuLayout.getLeft()) {
            int space = menuLayout.getLeft() - left;
            if (fontLimitedTextView.getMeasuredWidth() <= space) {
                left += (space - fontLimitedTextView.getMeasuredWidth()) / 2;
            }
        } else if (!isChildVisible(navButton) || isChildVisible(menuLayout) && menuLayout.getWidth() != 0 || centeredLeft >= left) {
            left = centeredLeft;
        }
        // Two-line centred text gets balanced side padding once its final position is known.
        adjustSubtitlePadding(fontLimitedTextView);
        return left;
    }

    /**
     * Converts relative gravity to LEFT (3), RIGHT (5) or CENTER_HORIZONTAL (1). Any other
     * horizontal value, including 0, falls back to the start side: 3 in LTR and 5 in RTL (layout
     * direction 1). For example, START in RTL resolves to 5.
     */
    public final int getAbsoluteHorizontalGravity(int gravity) {
        int layoutDirection = getLayoutDirection();
        int absoluteGravity = Gravity.getAbsoluteGravity(gravity, layoutDirection);
        int horizontalGravity = absoluteGravity & 7;
        if (horizontalGravity == 1 || horizontalGravity == 3 || horizontalGravity == 5) {
            return horizontalGravity;
        }
        if (layoutDirection == 1) {
            return 5;
        }
        return 3;
    }

    /**
     * Accepts only TOP (48), CENTER_VERTICAL (16) or BOTTOM (80) from the 112 mask. Anything else,
     * such as 0 or FILL_VERTICAL (112), falls back to the vertical bits of defaultGravity.
     */
    public final int getVerticalGravity(int gravity) {
        int verticalGravity = gravity & 112;
        return (verticalGravity == 16 || verticalGravity == 48 || verticalGravity == 80) ? verticalGravity : defaultGravity & 112;
    }

    public final int getHorizontalMargins(View view) {
        MarginLayoutParams marginLayoutParams = (MarginLayoutParams) view.getLayoutParams();
        return marginLayoutParams.leftMargin + marginLayoutParams.rightMargin;
    }

    public final int getVerticalMargins(View view) {
        MarginLayoutParams marginLayoutParams = (MarginLayoutParams) view.getLayoutParams();
        return marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;
    }

    /**
     * The result is the child's top edge. alignmentHeight is the minimum height clamped to the
     * laid-out height, and when it is positive, top and bottom placement are shifted by half the
     * excess of the child over it.
     */
    public final int getChildTopPosition(View view, int alignmentHeight) {
        LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
        // The menu's gravity is forced to CENTER_VERTICAL on every call, so the vertical bits
        // given to it in ensureMenuLayout never reach the switch below.
        if (view == menuLayout) {
            LayoutParams.setGravity(layoutParams, 16);
        }
        int measuredHeight = view.getMeasuredHeight();
        int alignmentOffset;
        if (alignmentHeight > 0) {
            alignmentOffset = (measuredHeight - alignmentHeight) / 2;
        } else {
            alignmentOffset = 0;
        }
        switch (getVerticalGravity(LayoutParams.getGravity(layoutParams))) {
            case 48:
                if (view == menuLayout) {
                    return menuTopOffset;
                }
                return getPaddingTop() - alignmentOffset;
            case 80:
                return getHeight() - getPaddingBottom() - measuredHeight - layoutParams.bottomMargin - alignmentOffset;
            default:
                // Centres the child in the padded height. It is pushed down to respect its top
                // margin and pulled up, never above 0, when the space below is smaller than its
                // bottom margin. For example, height 56, no padding and child height 24 give 16
                // above, 16 below, and a top of 16.
                int paddingTop = getPaddingTop();
                int paddingBottom = getPaddingBottom();
                int height = getHeight();
                int spaceAbove = (((height - paddingTop) - paddingBottom) - measuredHeight) / 2;
                if (spaceAbove < layoutParams.topMargin) {
                    spaceAbove = layoutParams.topMargin;
                } else {
                    int spaceBelow = (((height - paddingBottom) - measuredHeight) - spaceAbove) - paddingTop;
                    if (spaceBelow < layoutParams.bottomMargin) {
                        spaceAbove = Math.max(0, spaceAbove - (layoutParams.bottomMargin - spaceBelow));
                    }
                }
                return paddingTop + spaceAbove;
        }
    }

    /**
     * Sums the widths of the views as they would be laid out one after another. Each margin first
     * uses up the leftover covered margin, and any excess of that cover passes on to the next
     * view.
     */
    public final int getTotalChildWidth(List list, int[] collapsingMargins) {
        int collapsingLeft = collapsingMargins[0];
        int collapsingRight = collapsingMargins[1];
        int size = list.size();
        int totalWidth = 0;
        for (int i = 0; i < size; i++) {
            View view = (View) list.get(i);
            LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
            // For example, with a covered left margin of 8, a view with leftMargin 5 adds nothing
            // and leaves 3 covered. A next view with leftMargin 10 then adds 7 and leaves 0
            // covered.
            int leftDiff = layoutParams.leftMargin - collapsingLeft;
            int rightDiff = layoutParams.rightMargin - collapsingRight;
            int leftMargin = Math.max(0, leftDiff);
            int rightMargin = Math.max(0, rightDiff);
            collapsingLeft = Math.max(0, -leftDiff);
            collapsingRight = Math.max(0, -rightDiff);
            totalWidth += leftMargin + view.getMeasuredWidth() + rightMargin;
        }
        return totalWidth;
    }

    /**
     * Places the view at the running left edge and returns the next free left edge, which is the
     * view's right edge plus its right margin. Index 0 of collapsingMargins is both read and
     * updated.
     */
    public final int layoutViewStart(View view, int left, int[] collapsingMargins, int alignmentHeight) {
        LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
        // A left margin smaller than the margin already covered adds no space and reduces the
        // cover. For example, leftMargin 8 against a cover of 12 moves nothing and leaves a cover
        // of 4.
        int leftMargin = layoutParams.leftMargin - collapsingMargins[0];
        left += Math.max(0, leftMargin);
        collapsingMargins[0] = Math.max(0, -leftMargin);
        int top = getChildTopPosition(view, alignmentHeight);
        int childWidth = view.getMeasuredWidth();
        view.layout(left, top, left + childWidth, view.getMeasuredHeight() + top);
        return left + (childWidth + layoutParams.rightMargin);
    }

    /**
     * Mirror of layoutViewStart for the right side. It uses index 1 of collapsingMargins and
     * returns the next free right edge, left of this view's left margin.
     */
    public final int layoutViewEnd(View view, int right, int[] collapsingMargins, int alignmentHeight) {
        LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
        int rightMargin = layoutParams.rightMargin - collapsingMargins[1];
        right -= Math.max(0, rightMargin);
        collapsingMargins[1] = Math.max(0, -rightMargin);
        int top = getChildTopPosition(view, alignmentHeight);
        int childWidth = view.getMeasuredWidth();
        view.layout(right - childWidth, top, right, view.getMeasuredHeight() + top);
        return right - (childWidth + layoutParams.leftMargin);
    }

    public void inflateMenu(int resId) {
    }

    /**
     * Reads every Toolbar styleable attribute once and recycles the array before returning.
     * Colours are applied first because ensureTitleView and ensureSubtitleView, called at the end,
     * read the text appearance and colour resources stored by applyStyleColors.
     */
    public final void initFromAttributes(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, ToolbarStyleable.Toolbar, defStyleAttr, defStyleRes);
        applyStyleColors(obtainStyledAttributes, false);
        this.useLandStyleWhenLand = obtainStyledAttributes.getBoolean(ToolbarStyleable.useLandStyle, false);
        this.defaultGravity = obtainStyledAttributes.getInteger(ToolbarStyleable.gravity, this.defaultGravity);
        this.gravity = obtainStyledAttributes.getInteger(ToolbarStyleable.buttonGravity, 48);
        // Title margins cascade: titleMargin, then titleMargins if present, then each side
        // attribute when it is given. -1 is the sentinel that marks a side attribute as absent, so
        // an explicit 0 still overrides.
        int dimensionPixelOffset = obtainStyledAttributes.getDimensionPixelOffset(ToolbarStyleable.titleMargin, 0);
        int titleMarginsIndex = ToolbarStyleable.titleMargins;
        if (obtainStyledAttributes.hasValue(titleMarginsIndex)) {
            dimensionPixelOffset = obtainStyledAttributes.getDimensionPixelOffset(titleMarginsIndex, dimensionPixelOffset);
        }
        titleMarginBottom = dimensionPixelOffset;
        this.titleMarginTop = dimensionPixelOffset;
        this.titleMarginEnd = dimensionPixelOffset;
        this.titleMarginStart = dimensionPixelOffset;
        dimensionPixelOffset = obtainStyledAttributes.getDimensionPixelOffset(ToolbarStyleable.titleMarginStart, -1);
        if (dimensionPixelOffset >= 0) {
            this.titleMarginStart = dimensionPixelOffset;
        }
        dimensionPixelOffset = obtainStyledAttributes.getDimensionPixelOffset(ToolbarStyleable.titleMarginEnd, -1);
        if (dimensionPixelOffset >= 0) {
            this.titleMarginEnd = dimensionPixelOffset;
        }
        dimensionPixelOffset = obtainStyledAttributes.getDimensionPixelOffset(ToolbarStyleable.titleMarginTop, -1);
        if (dimensionPixelOffset >= 0) {
            this.titleMarginTop = dimensionPixelOffset;
        }
        dimensionPixelOffset = obtainStyledAttributes.getDimensionPixelOffset(ToolbarStyleable.titleMarginBottom, -1);
        if (dimensionPixelOffset >= 0) {
            this.titleMarginBottom = dimensionPixelOffset;
        }
        // A missing maxButtonHeight gives -1, which measureChildConstrained reads as no height
        // cap.
        this.maxChildHeight = obtainStyledAttributes.getDimensionPixelSize(ToolbarStyleable.maxButtonHeight, -1);
        // Integer.MIN_VALUE marks an absent inset. The insets are replaced only when at least one
        // of start or end was given.
        dimensionPixelOffset = obtainStyledAttributes.getDimensionPixelOffset(ToolbarStyleable.contentInsetStart, Integer.MIN_VALUE);
        int contentInsetEnd = obtainStyledAttributes.getDimensionPixelOffset(ToolbarStyleable.contentInsetEnd, Integer.MIN_VALUE);
        ensureContentInsets();
        if (!(dimensionPixelOffset == Integer.MIN_VALUE && contentInsetEnd == Integer.MIN_VALUE)) {
            this.contentInsets.setRelative(dimensionPixelOffset, contentInsetEnd);
        }
        this.contentInsetStartWithNav = obtainStyledAttributes.getDimensionPixelOffset(ToolbarStyleable.contentInsetStartWithNavigation, Integer.MIN_VALUE);
        this.contentInsetEndWithActions = obtainStyledAttributes.getDimensionPixelOffset(ToolbarStyleable.contentInsetEndWithActions, Integer.MIN_VALUE);
        this.collapseIcon = obtainStyledAttributes.getDrawable(ToolbarStyleable.collapseIcon);
        this.collapseContentDescription = obtainStyledAttributes.getText(ToolbarStyleable.collapseContentDescription);
        CharSequence text = obtainStyledAttributes.getText(ToolbarStyleable.title);
        if (!TextUtils.isEmpty(text)) {
            setTitle(text);
        }
        text = obtainStyledAttributes.getText(ToolbarStyleable.subtitle);
        if (!TextUtils.isEmpty(text)) {
            setSubtitle(text);
        }
        // Set before setPopupTheme, because that call changes nothing when the theme id stays 0,
        // and popupContext would otherwise stay null.
        this.popupContext = getContext();
        setPopupTheme(obtainStyledAttributes.getResourceId(ToolbarStyleable.popupTheme, 0));
        int resourceId = obtainStyledAttributes.getResourceId(ToolbarStyleable.navigationIcon, -1);
        if (u_2.v(resourceId)) {
            setNavigationIcon(resourceId);
        }
        text = obtainStyledAttributes.getText(ToolbarStyleable.navigationContentDescription);
        if (!TextUtils.isEmpty(text)) {
            setNavigationContentDescription(text);
        }
        // Logo margins follow the same cascade as the title margins: one shared value, then
        // per-side overrides when a side is 0 or larger.
        dimensionPixelOffset = obtainStyledAttributes.getDimensionPixelOffset(ToolbarStyleable.logoMargin, 0);
        this.logoMarginBottom = dimensionPixelOffset;
        this.logoMarginTop = dimensionPixelOffset;
        this.logoMarginEnd = dimensionPixelOffset;
        this.logoMarginStart = dimensionPixelOffset;
        dimensionPixelOffset = obtainStyledAttributes.getDimensionPixelOffset(ToolbarStyleable.logoMarginStart, -1);
        if (dimensionPixelOffset >= 0) {
            this.logoMarginStart = dimensionPixelOffset;
        }
        dimensionPixelOffset = obtainStyledAttributes.getDimensionPixelOffset(ToolbarStyleable.logoMarginEnd, -1);
        if (dimensionPixelOffset >= 0) {
            this.logoMarginEnd = dimensionPixelOffset;
        }
        dimensionPixelOffset = obtainStyledAttributes.getDimensionPixelOffset(ToolbarStyleable.logoMarginTop, -1);
        if (dimensionPixelOffset >= 0) {
            this.logoMarginTop = dimensionPixelOffset;
        }
        dimensionPixelOffset = obtainStyledAttributes.getDimensionPixelOffset(ToolbarStyleable.logoMarginBottom, -1);
        if (dimensionPixelOffset >= 0) {
            this.logoMarginBottom = dimensionPixelOffset;
        }
        dimensionPixelOffset = obtainStyledAttributes.getDimensionPixelOffset(ToolbarStyleable.logoSize, 0);
        this.logoSize = dimensionPixelOffset;
        this.logoSize = ToolbarStyles.resolveFallbackColor(this.baseContext, dimensionPixelOffset, this.responsiveState);
        Drawable drawable = obtainStyledAttributes.getDrawable(ToolbarStyleable.logo);
        if (drawable != null) {
            setLogo(drawable);
        }
        CharSequence text2 = obtainStyledAttributes.getText(ToolbarStyleable.logoDescription);
        if (!TextUtils.isEmpty(text2)) {
            setLogoDescription(text2);
        }
        // The menu attribute is passed to inflateMenu only when present. The resource id falls
        // back to 0 if the attribute is not a reference.
        int menuIndex = ToolbarStyleable.menu;
        if (obtainStyledAttributes.hasValue(menuIndex)) {
            inflateMenu(obtainStyledAttributes.getResourceId(menuIndex, 0));
        }
        obtainStyledAttributes.recycle();
        // Without this, a ViewGroup skips onDraw, and the title highlight would never be drawn.
        setWillNotDraw(false);
        this.highlightPaint = new Paint();
        this.highlightPaint.setDither(true);
        this.highlightPaint.setAntiAlias(true);
        this.h_line_height = u_2.h(this.baseContext, ToolbarColors.highlightLineHeight);
        this.verLineWidth = u_2.h(this.baseContext, ToolbarColors.highlightLineWidth);
        this.verLineOffset = u_2.h(this.baseContext, ToolbarColors.highlightLineOffset);
        this.titleSubtitleGap = u_2.h(this.baseContext, ToolbarColors.titleSubtitleGap);
        // The title-to-navigation gap depends on the current land style. refreshMenuStyle
        // recomputes it when the orientation style changes.
        this.titleNavGap = ToolbarStyles.getNavigationIconRes(this.toolbar, isLandStyle());
        this.menuTopOffset = u_2.h(this.baseContext, ToolbarColors.menuTopOffset);
        // Title, subtitle and nav views always exist after construction, even without attributes.
        // setTitleIcon and the nav getters dereference them without a null check.
        ensureTitleView();
        ensureSubtitleView();
        ensureNavButton();
    }

    public final void initView() {
        d0_2.U(this, false);
        setId(ToolbarIds.toolbarLayout);
        setBackground(null);
    }

    /**
     * A view counts as added when attached here, or when it is parked in addedViews while a custom
     * view is present. This lets the setters avoid adding the same view twice.
     */
    public final boolean isChildAdded(View view) {
        return view.getParent() == this || addedViews.contains(view);
    }

    /**
     * Measures a view and returns its width plus the part of its horizontal margins not already
     * covered. Both covered margins are updated for the next view, as in getTotalChildWidth.
     */
    public final int measureChildWithMargins(View view, int parentWidthSpec, int widthUsed, int parentHeightSpec, int heightUsed, int[] collapsingMargins) {
        MarginLayoutParams marginLayoutParams = (MarginLayoutParams) view.getLayoutParams();
        int leftDiff = marginLayoutParams.leftMargin - collapsingMargins[0];
        int rightDiff = marginLayoutParams.rightMargin - collapsingMargins[1];
        int horizontalMargins = Math.max(0, leftDiff) + Math.max(0, rightDiff);
        collapsingMargins[0] = Math.max(0, -leftDiff);
        collapsingMargins[1] = Math.max(0, -rightDiff);
        // Horizontal space already used and the uncovered margins are subtracted from the parent
        // spec. Vertical margins are always subtracted in full.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(parentWidthSpec, getPaddingLeft() + getPaddingRight() + horizontalMargins + widthUsed, marginLayoutParams.width);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(parentHeightSpec, getPaddingTop() + getPaddingBottom() + marginLayoutParams.topMargin + marginLayoutParams.bottomMargin + heightUsed, marginLayoutParams.height);
        // The title view is given the size of its spec before being measured.
        if (view == this.titleTextView) {
            int size = MeasureSpec.getSize(childWidthSpec);
            int heightSize = MeasureSpec.getSize(childHeightSpec);
            d0_2.l0(view, size);
            d0_2.j0(view, heightSize);
        }
        view.measure(childWidthSpec, childHeightSpec);
        return view.getMeasuredWidth() + horizontalMargins;
    }

    /**
     * Measures a button-like view, capping its height at heightConstraint. An EXACTLY spec from
     * the parent (1073741824) or a negative constraint keeps the parent's spec.
     */
    public final void measureChildConstrained(View view, int parentWidthSpec, int widthUsed, int parentHeightSpec, int heightUsed, int heightConstraint) {
        int makeMeasureSpec;
        MarginLayoutParams marginLayoutParams = (MarginLayoutParams) view.getLayoutParams();
        int childMeasureSpec = ViewGroup.getChildMeasureSpec(parentWidthSpec, (((getPaddingLeft() + getPaddingRight()) + marginLayoutParams.leftMargin) + marginLayoutParams.rightMargin) + widthUsed, marginLayoutParams.width);
        int childMeasureSpec2 = ViewGroup.getChildMeasureSpec(parentHeightSpec, ((((getPaddingTop() + getPaddingBottom()) + marginLayoutParams.topMargin) + marginLayoutParams.bottomMargin) + heightUsed), marginLayoutParams.height);
        int mode = MeasureSpec.getMode(childMeasureSpec2);
        if (mode == 1073741824 || heightConstraint < 0) {
            makeMeasureSpec = childMeasureSpec2;
        } else {
            // With an AT_MOST spec the cap is the smaller of the two sizes. For example, 56
            // available and a cap of 48 give exactly 48. With an UNSPECIFIED spec (mode 0), the
            // cap is used as is.
            if (mode != 0) {
                heightConstraint = Math.min(MeasureSpec.getSize(childMeasureSpec2), heightConstraint);
            }
            makeMeasureSpec = MeasureSpec.makeMeasureSpec(heightConstraint, 1073741824);
        }
        view.measure(childMeasureSpec, makeMeasureSpec);
    }

    /**
     * Attaches one of the built-in views and tags its params as childType 1, so the custom-child
     * passes skip it. Params are reused if already this class's type, converted if foreign, and
     * created if missing.
     */
    public final void addSystemView(View view, boolean allowHide) {
        LayoutParams generateDefaultLayoutParams;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            generateDefaultLayoutParams = generateDefaultLayoutParams();
        } else if (checkLayoutParams(layoutParams)) {
            generateDefaultLayoutParams = (LayoutParams) layoutParams;
        } else {
            generateDefaultLayoutParams = generateLayoutParams(layoutParams);
        }
        generateDefaultLayoutParams.childType = 1;
        // While a custom view exists, a view added with allowHide is only prepared and parked in
        // addedViews instead of joining the hierarchy.
        if (allowHide && customView != null) {
            view.setLayoutParams(generateDefaultLayoutParams);
            this.addedViews.add(view);
            return;
        }
        addView(view, generateDefaultLayoutParams);
    }

    public final void refreshAccessibility() {
        d0_2.Z(this, true);
        d0_2.Z(titleTextView, false);
        d0_2.Z(subtitleTextView, false);
        d0_2.Z(logoView, false);
        d0_2.Z(navButton, true);
        d0_2.Z(menuLayout, true);
        if (d0_2.J(titleTextView)) {
            CharSequence title = d0_2.v(titleTextView);
            CharSequence subtitle = d0_2.v(subtitleTextView);
            if (!y_2.i(String.valueOf(subtitle)) && d0_2.J(subtitleTextView)) {
                Objects.toString(title);
                Objects.toString(subtitle);
            }
        }
        d0_2.V(this, null);
    }

    public boolean isTitleEnabled() {
        return titleEnabled;
    }

    /**
     * Restyles the title for the current toolbar state, then redraws so the highlight, which
     * depends on the title, is repainted too.
     */
    public final void updateTitleStyle() {
        ToolbarStyles.applyTitleStyle(titleTextView, this.toolbar);
        invalidate();
    }

    /**
     * Passes the current subtitle visibility to the title view. It does nothing unless refresh is
     * true, the title view exists and the title is enabled.
     */
    public void refreshTitleFocus(boolean refresh) {
        if (refresh && this.titleTextView != null && this.titleEnabled) {
            boolean subtitleVisible = isChildVisible(getSubtitleTextView());
            titleTextView.setSubtitleVisible(subtitleVisible);
        }
    }

    /**
     * Undoes the offsets that drawHighlight applies to the title. It runs whenever no highlight is
     * drawn, so the title does not stay shifted from an earlier frame. The subtitle is reset on X
     * only.
     */
    public final void resetViewTranslations() {
        if (this.titleTextView != null) {
            this.titleTextView.setTranslationX(0.0f);
            this.titleTextView.setTranslationY(0.0f);
        }
        if (this.subtitleTextView != null) {
            this.subtitleTextView.setTranslationX(0.0f);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Line spacing depends on the context checks in updateTitleLineSpacing, so it is
        // re-evaluated after a configuration change.
        updateTitleLineSpacing();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The highlight is drawn after the ViewGroup's own drawing, using title positions from the
        // last layout.
        drawHighlight(canvas);
    }

    @Override
    public boolean onHoverEvent(MotionEvent motionEvent) {
        return super.onHoverEvent(motionEvent);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Places children in a fixed order, each pass moving a left or right edge inward. The
        // order is navigation, collapse button and menu, then the inset clamp, custom view, logo,
        // title block, and last the ordinary children by gravity. In RTL every start/end pair is
        // mirrored.
        boolean isRtl = getLayoutDirection() == 1;
        int width = getWidth();
        int height = getHeight();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int contentRight = width - paddingRight;
        // Reset before use because onMeasure shares the same array.
        int[] collapsingMargins = this.tempIntArray;
        collapsingMargins[1] = 0;
        collapsingMargins[0] = 0;
        int minimumHeight = getMinimumHeight();
        int alignmentHeight;
        // Alignment height is the minimum height clamped to the height actually given.
        // getChildTopPosition uses it to offset top and bottom placed children.
        if (minimumHeight >= 0) {
            alignmentHeight = Math.min(minimumHeight, b - t);
        } else {
            alignmentHeight = 0;
        }
        int right = contentRight;
        int left = paddingLeft;
        if (isChildVisible(navButton)) {
            if (isRtl) {
                right = layoutViewEnd(navButton, right, collapsingMargins, alignmentHeight);
            } else {
                left = layoutViewStart(navButton, left, collapsingMargins, alignmentHeight);
            }
        }
        if (isChildVisible(collapseButton)) {
            if (isRtl) {
                right = layoutViewEnd(collapseButton, right, collapsingMargins, alignmentHeight);
            } else {
                left = layoutViewStart(collapseButton, left, collapsingMargins, alignmentHeight);
            }
        }
        // The menu sits at the end: on the right in LTR, on the left in RTL.
        if (isChildVisible(menuLayout)) {
            if (isRtl) {
                left = layoutViewStart(menuLayout, left, collapsingMargins, alignmentHeight);
            } else {
                right = layoutViewEnd(menuLayout, right, collapsingMargins, alignmentHeight);
            }
        }
        int currentContentInsetLeft = getCurrentContentInsetLeft();
        int currentContentInsetRight = getCurrentContentInsetRight();
        // The content insets are measured from the outer edges. Any part the buttons have not
        // already filled becomes covered margin. For example, a left inset of 16 with no
        // navigation button covers 16 px of the next view's left margin, while a 56 px button
        // leaves nothing covered.
        collapsingMargins[0] = Math.max(0, currentContentInsetLeft - left);
        collapsingMargins[1] = Math.max(0, currentContentInsetRight - (contentRight - right));
        // The edges then move in to at least the inset, so the custom view, logo and title never
        // start inside it.
        left = Math.max(left, currentContentInsetLeft);
        right = Math.min(right, width - Math.max(paddingRight, currentContentInsetRight));
        if (isChildVisible(customView)) {
            if (isRtl) {
                right = layoutViewEnd(customView, right, collapsingMargins, alignmentHeight);
            } else {
                left = layoutViewStart(customView, left, collapsingMargins, alignmentHeight);
            }
        }
        if (isChildVisible(logoView)) {
            if (isRtl) {
                right = layoutViewEnd(logoView, right, collapsingMargins, alignmentHeight);
            } else {
                left = layoutViewStart(logoView, left, collapsingMargins, alignmentHeight);
            }
        }
        // The three visibility flags are read once and reused throughout the title block.
        boolean isChildVisible = isChildVisible(titleTextView);
        boolean isChildVisible2 = isChildVisible(subtitleTextView);
        boolean isChildVisible3 = isChildVisible(logoView);
        int subtitleMeasuredHeight = subtitleTextView.getMeasuredHeight();
        int textHeight;
        // textHeight is the combined height of the visible title and subtitle, margins included,
        // and is used to place the block vertically.
        if (isChildVisible) {
            LayoutParams layoutParams = (LayoutParams) titleTextView.getLayoutParams();
            textHeight = (layoutParams.topMargin + titleTextView.getMeasuredHeight()) + layoutParams.bottomMargin;
        } else {
            textHeight = 0;
        }
        int subtitleHeight;
        if (isChildVisible2) {
            LayoutParams layoutParams2 = (LayoutParams) subtitleTextView.getLayoutParams();
            subtitleHeight = (layoutParams2.topMargin + subtitleMeasuredHeight) + layoutParams2.bottomMargin;
            textHeight += subtitleHeight;
        } else {
            subtitleHeight = 0;
        }
        // These three spacing values are recomputed on every layout from the toolbar state, so
        // changes to headingFirst or subtitle visibility take effect on the next pass.
        this.titleBaselineOffset = ToolbarStyles.getTitleTextSize(getContext(), this.toolbar.getRomVersion(), this.headingFirst);
        this.titleSpacing = ToolbarStyles.getTitleSpacing(this.toolbar, isChildVisible2);
        this.subtitleExtraSpace = ToolbarStyles.getSubtitleExtraSpace(this.toolbar, isChildVisible2);
        boolean isLandStyle = isLandStyle();
        this.subtitleTextView.setUseLandStyle(isLandStyle);
        updateSubtitleStyle();
        // topChild is the title if visible, else the subtitle. bottomChild is the subtitle if
        // visible, else the title. Their outer margins bound the block.
        if (isChildVisible || isChildVisible2) {
            View topChild = isChildVisible ? titleTextView : subtitleTextView;
            View bottomChild = isChildVisible2 ? subtitleTextView : titleTextView;
            LayoutParams layoutParams3 = (LayoutParams) topChild.getLayoutParams();
            LayoutParams layoutParams4 = (LayoutParams) bottomChild.getLayoutParams();
            // titleMarginStart is applied only when at least one visible text view has width, so
            // an empty title block reserves no start margin.
            boolean titleHasWidth = isChildVisible && titleTextView.getMeasuredWidth() > 0
                    || isChildVisible2 && subtitleTextView.getMeasuredWidth() > 0;
            int textTop;
            // The block is placed by the vertical bits of defaultGravity, not by the text views'
            // own params.
            switch (defaultGravity & 112) {
                case 48:
                    textTop = getPaddingTop() + layoutParams3.topMargin + this.titleMarginTop;
                    break;
                case 80:
                    textTop = height - paddingBottom - layoutParams4.bottomMargin - this.titleMarginBottom - textHeight;
                    break;
                default:
                    // Centres the block plus titleSpacing in the padded height. For example,
                    // height 56, no padding, text 40 and spacing 4 give 6 above.
                    int spaceAbove = (height - paddingTop - paddingBottom - textHeight - titleSpacing) / 2;
                    // In this style the block moves down by half the subtitle height plus half the
                    // spacing.
                    if (ToolbarStyles.shouldOffsetTitleForSubtitle(this.toolbar, isChildVisible2, isChildVisible3)) {
                        spaceAbove = spaceAbove + subtitleHeight / 2 + titleSpacing / 2;
                    }
                    int topMargin = layoutParams3.topMargin;
                    // The centred space is then held to at least the top margins and shrunk, never
                    // below 0, when the space under the block is smaller than the bottom margins.
                    if (spaceAbove < topMargin + this.titleMarginTop) {
                        spaceAbove = topMargin + this.titleMarginTop;
                    } else {
                        int spaceBelow = height - paddingBottom - textHeight - spaceAbove - paddingTop;
                        if (spaceBelow < layoutParams3.bottomMargin + this.titleMarginBottom) {
                            spaceAbove = Math.max(0, spaceAbove - (layoutParams4.bottomMargin + this.titleMarginBottom - spaceBelow));
                        }
                    }
                    // Turns the free space into the block's top edge. The subtitle extra space and
                    // the baseline offset push it down, and titleSpacing pulls it up.
                    textTop = spaceAbove + paddingTop + subtitleExtraSpace - titleSpacing + titleBaselineOffset;
                    // When the subtitle offset above was applied, the extra space is taken back
                    // out and the spacing restored, so the shift is not counted twice.
                    if (ToolbarStyles.shouldOffsetTitleForSubtitle(this.toolbar, isChildVisible2, isChildVisible3)) {
                        textTop = textTop - subtitleExtraSpace + titleSpacing;
                    }
                    break;
            }
            if (isRtl) {
                // Same start-margin rule as in LTR, using the right-hand covered margin. For
                // example, a start margin of 16 with a cover of 10 moves the edge by 6.
                int marginStart = (titleHasWidth ? titleMarginStart : 0) - collapsingMargins[1];
                right -= Math.max(0, marginStart);
                collapsingMargins[1] = Math.max(0, -marginStart);
                int titleRight;
                int subtitleRight;
                if (titleCenter) {
                    boolean titleWider;
                    boolean overlapsMenu;
                    // With both lines visible, only the wider one is checked against the menu,
                    // because it is the first to collide.
                    if (isChildVisible && isChildVisible2) {
                        titleWider = titleTextView.getMeasuredWidth() >= subtitleTextView.getMeasuredWidth();
                        overlapsMenu = isChildVisible(menuLayout)
                                && (width - (titleWider ? titleTextView : subtitleTextView).getMeasuredWidth()) / 2 < menuLayout.getRight();
                    } else {
                        overlapsMenu = false;
                        titleWider = true;
                    }
                    // When the wider line collides, it alone is fitted beside the menu, and the
                    // narrower one is centred on it so both share one centre line.
                    if (overlapsMenu) {
                        if (titleWider) {
                            titleRight = getCenteredTitleRight(true, width, right);
                            subtitleRight = titleRight - titleTextView.getMeasuredWidth() / 2 + subtitleTextView.getMeasuredWidth() / 2;
                        } else {
                            subtitleRight = getCenteredTitleRight(false, width, right);
                            titleRight = subtitleRight - subtitleTextView.getMeasuredWidth() / 2 + titleTextView.getMeasuredWidth() / 2;
                        }
                    } else {
                        // Without a collision, each line is centred on its own against the same
                        // right edge.
                        if (isChildVisible) {
                            titleRight = getCenteredTitleRight(true, width, right);
                        } else {
                            titleRight = right;
                        }
                        if (isChildVisible2) {
                            subtitleRight = getCenteredTitleRight(false, width, right);
                        } else {
                            subtitleRight = right;
                        }
                    }
                } else {
                    // Start-aligned text: both lines begin at the current right edge.
                    subtitleRight = right;
                    titleRight = subtitleRight;
                }
                if (isChildVisible) {
                    LayoutParams titleLayoutParams = (LayoutParams) titleTextView.getLayoutParams();
                    int titleLeft = titleRight - titleTextView.getMeasuredWidth();
                    int titleBottom = titleTextView.getMeasuredHeight() + textTop;
                    float lineHeight = ToolbarStyles.getTitleLineHeight(this.toolbar, titleTextView);
                    // In land style the title is centred alone in the padded height, because the
                    // subtitle sits beside it rather than below.
                    if (isLandStyle) {
                        textTop = paddingTop + (height - paddingTop - paddingBottom
                                - (titleLayoutParams.topMargin + titleTextView.getMeasuredHeight() + titleLayoutParams.bottomMargin)) / 2;
                        titleBottom = titleTextView.getMeasuredHeight() + textTop;
                    }
                    // Both edges move by the same gap, so the title keeps its measured width.
                    int layoutRight = titleRight - getMarginBetweenTitleAndNavigation();
                    int layoutLeft = titleLeft - getMarginBetweenTitleAndNavigation();
                    // The title is raised by 5% of its line height. For example, a line height of
                    // 40 lifts it 2 px.
                    textTop -= (int) (0.05f * lineHeight);
                    titleTextView.layout(layoutLeft, textTop, layoutRight, titleBottom);
                    // This records the next free edge past the title and its end margin. It later
                    // decides where any views after the text block may start.
                    titleRight = layoutLeft - titleMarginEnd;
                    // The subtitle's base top is then set to 1.3 line heights plus the title's
                    // bottom margin. For example, a line height of 40 gives 52 plus the margin.
                    // With no line height, the subtitle goes below the title plus twice the
                    // spacing.
                    if (!isLandStyle) {
                        if (lineHeight != 0.0f) {
                            textTop = (int) (lineHeight * 1.3f) + titleLayoutParams.bottomMargin;
                        } else {
                            textTop = titleBottom + titleLayoutParams.bottomMargin + titleSpacing * 2;
                        }
                    }
                }
                if (isChildVisible2) {
                    int subtitleTop = textTop + ((LayoutParams) subtitleTextView.getLayoutParams()).topMargin;
                    int subtitleBottom;
                    int layoutRight;
                    int layoutLeft;
                    // Land style places the subtitle on the same row: vertically centred on the
                    // title's final box, and shifted left past the title width and
                    // titleSubtitleGap.
                    if (isLandStyle) {
                        int top = titleTextView.getTop();
                        subtitleTop = (titleTextView.getBottom() + top - subtitleMeasuredHeight) / 2;
                        subtitleBottom = subtitleTop + subtitleMeasuredHeight;
                        layoutRight = subtitleRight - (titleTextView.getMeasuredWidth() + titleSubtitleGap);
                        layoutLeft = layoutRight - subtitleTextView.getMeasuredWidth();
                    } else {
                        int subtitleLeft = subtitleRight - subtitleTextView.getMeasuredWidth();
                        subtitleBottom = subtitleTop + subtitleTextView.getMeasuredHeight();
                        layoutLeft = subtitleLeft - getMarginBetweenTitleAndNavigation();
                        layoutRight = subtitleRight - getMarginBetweenTitleAndNavigation();
                    }
                    subtitleTextView.layout(layoutLeft, subtitleTop, layoutRight, subtitleBottom);
                    subtitleRight = layoutLeft - titleMarginEnd;
                }
                // The edge moves to the further-reaching of the two texts only if one has width.
                // Otherwise the title margins consumed nothing.
                if (titleHasWidth) {
                    right = Math.min(titleRight, subtitleRight);
                }
            } else {
                // LTR mirror of the RTL branch, using the left-hand covered margin.
                int marginStart = (titleHasWidth ? titleMarginStart : 0) - collapsingMargins[0];
                left += Math.max(0, marginStart);
                collapsingMargins[0] = Math.max(0, -marginStart);
                int titleLeft;
                int subtitleLeft;
                if (titleCenter) {
                    boolean titleWider;
                    boolean overlapsMenu;
                    if (isChildVisible && isChildVisible2) {
                        titleWider = titleTextView.getMeasuredWidth() >= subtitleTextView.getMeasuredWidth();
                        overlapsMenu = isChildVisible(menuLayout)
                                && (width - (titleWider ? titleTextView : subtitleTextView).getMeasuredWidth()) / 2
                                + (titleWider ? titleTextView : subtitleTextView).getMeasuredWidth() > menuLayout.getLeft();
                    } else {
                        overlapsMenu = false;
                        titleWider = true;
                    }
                    if (overlapsMenu) {
                        if (titleWider) {
                            titleLeft = getCenteredTitleLeft(true, width, left);
                            // Centres the narrower subtitle on the wider title. For example, title
                            // width 200 at left 76 and subtitle width 100 give a subtitle left of
                            // 126.
                            subtitleLeft = titleTextView.getMeasuredWidth() / 2 + titleLeft - subtitleTextView.getMeasuredWidth() / 2;
                        } else {
                            subtitleLeft = getCenteredTitleLeft(false, width, left);
                            titleLeft = subtitleTextView.getMeasuredWidth() / 2 + subtitleLeft - titleTextView.getMeasuredWidth() / 2;
                        }
                    } else {
                        if (isChildVisible) {
                            titleLeft = getCenteredTitleLeft(true, width, left);
                        } else {
                            titleLeft = left;
                        }
                        if (isChildVisible2) {
                            subtitleLeft = getCenteredTitleLeft(false, width, left);
                        } else {
                            subtitleLeft = left;
                        }
                    }
                } else {
                    subtitleLeft = left;
                    titleLeft = subtitleLeft;
                }
                if (isChildVisible) {
                    LayoutParams titleLayoutParams = (LayoutParams) titleTextView.getLayoutParams();
                    int titleRightEdge = titleTextView.getMeasuredWidth() + titleLeft;
                    int titleBottom = titleTextView.getMeasuredHeight() + textTop;
                    float lineHeight = ToolbarStyles.getTitleLineHeight(this.toolbar, titleTextView);
                    // Land style: the title is centred alone in the padded height, as in the RTL
                    // branch.
                    if (isLandStyle) {
                        textTop = paddingTop + (height - paddingTop - paddingBottom
                                - (titleLayoutParams.topMargin + titleTextView.getMeasuredHeight() + titleLayoutParams.bottomMargin)) / 2;
                        titleBottom = textTop + titleTextView.getMeasuredHeight();
                    }
                    // Shifts the title right by the navigation gap, which is 0 when centred or
                    // when no navigation button shows.
                    int layoutLeft = titleLeft + getMarginBetweenTitleAndNavigation();
                    int layoutRight = titleRightEdge + getMarginBetweenTitleAndNavigation();
                    textTop -= (int) (0.05f * lineHeight);
                    titleTextView.layout(layoutLeft, textTop, layoutRight, titleBottom);
                    titleLeft = layoutRight + titleMarginEnd;
                    // Same subtitle base top as in RTL: 1.3 line heights plus the bottom margin,
                    // or below the title plus twice the spacing.
                    if (!isLandStyle) {
                        if (lineHeight != 0.0f) {
                            textTop = (int) (lineHeight * 1.3f) + titleLayoutParams.bottomMargin;
                        } else {
                            textTop = titleBottom + titleLayoutParams.bottomMargin + titleSpacing * 2;
                        }
                    }
                }
                if (isChildVisible2) {
                    int subtitleTop = textTop + ((LayoutParams) subtitleTextView.getLayoutParams()).topMargin;
                    int subtitleBottom;
                    int layoutLeft;
                    int layoutRight;
                    // Land style puts the subtitle to the right of the title, past the title width
                    // and titleSubtitleGap.
                    if (isLandStyle) {
                        int top = titleTextView.getTop();
                        subtitleTop = (titleTextView.getBottom() + top - subtitleMeasuredHeight) / 2;
                        subtitleBottom = subtitleTop + subtitleMeasuredHeight;
                        layoutLeft = subtitleLeft + (titleTextView.getMeasuredWidth() + titleSubtitleGap);
                        layoutRight = subtitleTextView.getMeasuredWidth() + layoutLeft;
                    } else {
                        int subtitleRightEdge = subtitleTextView.getMeasuredWidth() + subtitleLeft;
                        subtitleBottom = subtitleTop + subtitleTextView.getMeasuredHeight();
                        layoutLeft = subtitleLeft + getMarginBetweenTitleAndNavigation();
                        layoutRight = subtitleRightEdge + getMarginBetweenTitleAndNavigation();
                    }
                    subtitleTextView.layout(layoutLeft, subtitleTop, layoutRight, subtitleBottom);
                    subtitleLeft = titleMarginEnd + layoutRight;
                }
                // left moves to whichever text line ends further right, so later children start
                // past both.
                if (titleHasWidth) {
                    left = Math.max(titleLeft, subtitleLeft);
                }
            }
        }
        // Ordinary children with left gravity follow the text block from the current left edge.
        addCustomViewsWithGravity(this.tempViews, 3);
        int leftViewsCount = this.tempViews.size();
        for (int i = 0; i < leftViewsCount; i++) {
            left = layoutViewStart((View) this.tempViews.get(i), left, collapsingMargins, alignmentHeight);
        }
        // Right-gravity children are stacked inward from the current right edge.
        addCustomViewsWithGravity(this.tempViews, 5);
        int rightViewsCount = this.tempViews.size();
        for (int i = 0; i < rightViewsCount; i++) {
            right = layoutViewEnd((View) this.tempViews.get(i), right, collapsingMargins, alignmentHeight);
        }
        // Centre-gravity children are centred as one group in the padded width. If that would
        // cross the right edge they shift left, and if the group would start before the left edge
        // they start at the left edge instead.
        addCustomViewsWithGravity(this.tempViews, 1);
        int centerViewsWidth = getTotalChildWidth(this.tempViews, collapsingMargins);
        // For example, width 400, no padding and a group 100 wide give 150 to 250. With right at
        // 200, the group starts at 100 instead.
        int centerLeft = paddingLeft + (width - paddingLeft - paddingRight) / 2 - centerViewsWidth / 2;
        int centerRight = centerViewsWidth + centerLeft;
        if (centerLeft >= left) {
            if (centerRight > right) {
                left = centerLeft - (centerRight - right);
            } else {
                left = centerLeft;
            }
        }
        int centerViewsCount = this.tempViews.size();
        for (int i = 0; i < centerViewsCount; i++) {
            left = layoutViewStart((View) this.tempViews.get(i), left, collapsingMargins, alignmentHeight);
        }
        // Clears the scratch list so it holds no references between passes.
        this.tempViews.clear();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures in the same order as onLayout, summing the horizontal space used in width and
        // the tallest child in maxHeight. childState collects too-small flags from all children.
        int[] collapsingMargins = this.tempIntArray;
        collapsingMargins[1] = 0;
        collapsingMargins[0] = 0;
        int marginStartIndex;
        int marginEndIndex;
        // The covered-margin pair is indexed by physical side, so in RTL (layout direction 1) the
        // start side uses index 1.
        if (getLayoutDirection() == 1) {
            marginStartIndex = 1;
            marginEndIndex = 0;
        } else {
            marginEndIndex = 1;
            marginStartIndex = 0;
        }
        int navWidth;
        int maxHeight;
        int childState;
        // Buttons and the menu are measured with the maxChildHeight cap, unlike the views measured
        // later.
        if (isChildVisible(navButton)) {
            measureChildConstrained(navButton, widthMeasureSpec, 0, heightMeasureSpec, 0, this.maxChildHeight);
            navWidth = navButton.getMeasuredWidth() + getHorizontalMargins(navButton);
            maxHeight = Math.max(0, navButton.getMeasuredHeight() + getVerticalMargins(navButton));
            childState = View.combineMeasuredStates(0, navButton.getMeasuredState());
        } else {
            navWidth = 0;
            maxHeight = 0;
            childState = 0;
        }
        // The collapse button's width replaces the navigation width rather than adding to it.
        if (isChildVisible(collapseButton)) {
            measureChildConstrained(collapseButton, widthMeasureSpec, 0, heightMeasureSpec, 0, this.maxChildHeight);
            navWidth = collapseButton.getMeasuredWidth() + getHorizontalMargins(collapseButton);
            maxHeight = Math.max(maxHeight, collapseButton.getMeasuredHeight() + getVerticalMargins(collapseButton));
            childState = View.combineMeasuredStates(childState, collapseButton.getMeasuredState());
        }
        int currentContentInsetStart = getCurrentContentInsetStart();
        // The start side uses at least the navigation width. Whatever part of the start inset that
        // width does not fill becomes covered margin. For example, an inset of 16 with no button
        // leaves width 0 and a cover of 16, while a 56 px button leaves width 56 and no cover.
        int width = Math.max(getPaddingStart() - currentContentInsetStart, navWidth);
        collapsingMargins[marginStartIndex] = Math.max(0, currentContentInsetStart - navWidth);
        int menuWidth;
        if (isChildVisible(menuLayout)) {
            // Measured with the start width already used, so the menu cannot claim it.
            measureChildConstrained(menuLayout, widthMeasureSpec, width, heightMeasureSpec, 0, this.maxChildHeight);
            menuWidth = menuLayout.getMeasuredWidth() + getHorizontalMargins(menuLayout);
            maxHeight = Math.max(maxHeight, menuLayout.getMeasuredHeight() + getVerticalMargins(menuLayout));
            childState = View.combineMeasuredStates(childState, menuLayout.getMeasuredState());
        } else {
            menuWidth = 0;
        }
        int currentContentInsetEnd = getCurrentContentInsetEnd();
        // The end side adds whichever is larger, the end inset or the menu width, and covers any
        // inset the menu does not fill.
        width += Math.max(currentContentInsetEnd, menuWidth);
        collapsingMargins[marginEndIndex] = Math.max(0, currentContentInsetEnd - menuWidth);
        // The custom view and the logo each consume the covered margins and add their width to the
        // running total.
        if (isChildVisible(customView)) {
            width += measureChildWithMargins(customView, widthMeasureSpec, width, heightMeasureSpec, 0, collapsingMargins);
            maxHeight = Math.max(maxHeight, customView.getMeasuredHeight() + getVerticalMargins(customView));
            childState = View.combineMeasuredStates(childState, customView.getMeasuredState());
        }
        if (isChildVisible(logoView)) {
            width += measureChildWithMargins(logoView, widthMeasureSpec, width, heightMeasureSpec, 0, collapsingMargins);
            maxHeight = Math.max(maxHeight, logoView.getMeasuredHeight() + getVerticalMargins(logoView));
            childState = View.combineMeasuredStates(childState, logoView.getMeasuredState());
        }
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            // Only ordinary children, childType 0, are measured here. Built-in views attached by
            // addSystemView are handled above or below.
            if (((LayoutParams) childAt.getLayoutParams()).childType == 0 && isChildVisible(childAt)) {
                width += measureChildWithMargins(childAt, widthMeasureSpec, width, heightMeasureSpec, 0, collapsingMargins);
                maxHeight = Math.max(maxHeight, childAt.getMeasuredHeight() + getVerticalMargins(childAt));
                childState = View.combineMeasuredStates(childState, childAt.getMeasuredState());
            }
        }
        int titleVerticalMargins = this.titleMarginTop + this.titleMarginBottom;
        int titleHorizontalMargins = this.titleMarginStart + this.titleMarginEnd;
        // Adds any start cover that exceeds the start padding, so the text is measured against the
        // width left after the inset.
        int usedWidth = width + Math.max(collapsingMargins[marginStartIndex] - getPaddingStart(), 0);
        int titleHeight;
        int titleWidth;
        if (isChildVisible(titleTextView)) {
            // The title gets the remaining width after its own horizontal margins and the
            // navigation gap.
            int titleWidthUsed = usedWidth + titleHorizontalMargins + getMarginBetweenTitleAndNavigation();
            int titleMeasuredHeight = titleTextView.getMeasuredHeight();
            float lineHeight = ToolbarStyles.getTitleLineHeight(this.toolbar, titleTextView);
            // The title height prefers the styled line height. Otherwise it falls back to the
            // height from the previous measure, since the title is measured only below this line.
            titleHeight = (lineHeight != 0.0f ? (int) lineHeight : titleMeasuredHeight) + getVerticalMargins(titleTextView);
            // The title icon is sized to a square of titleHeight. Otherwise the compound drawable
            // is placed on the side set by the layout direction.
            if (this.useTitleIcon) {
                setTitleIconBounds(titleHeight, titleHeight);
            } else {
                updateTitleCompoundDrawables();
            }
            measureChildWithMargins(titleTextView, widthMeasureSpec, titleWidthUsed, heightMeasureSpec, titleVerticalMargins, collapsingMargins);
            titleWidth = titleTextView.getMeasuredWidth() + getHorizontalMargins(titleTextView);
            childState = View.combineMeasuredStates(childState, titleTextView.getMeasuredState());
        } else {
            titleHeight = 0;
            titleWidth = 0;
        }
        boolean isLandStyle = isLandStyle();
        if (isChildVisible(subtitleTextView)) {
            // In land style the subtitle sits beside the title, so its width budget also excludes
            // the title width and titleSubtitleGap. Otherwise it shares the title's navigation
            // gap.
            int subtitleWidthUsed = titleHorizontalMargins + usedWidth + (isLandStyle ? titleSubtitleGap + titleWidth : getMarginBetweenTitleAndNavigation());
            // Vertical space is reserved for the title only when it has no styled line height.
            int subtitleHeightUsed = ToolbarStyles.getTitleLineHeight(this.toolbar, titleTextView) == 0.0f ? titleHeight + titleVerticalMargins : 0;
            titleWidth = Math.max(titleWidth, measureChildWithMargins(subtitleTextView, widthMeasureSpec, subtitleWidthUsed, heightMeasureSpec, subtitleHeightUsed, collapsingMargins));
            // The subtitle adds to the block height only when stacked below the title, not in land
            // style.
            if (!isLandStyle) {
                titleHeight += subtitleTextView.getMeasuredHeight() + getVerticalMargins(subtitleTextView);
            }
            childState = View.combineMeasuredStates(childState, subtitleTextView.getMeasuredState());
            d0_2.l0(subtitleTextView, isLandStyle ? Integer.MAX_VALUE : d0_2.p(titleTextView));
        }
        // The text block's height and the tallest other child compete. The larger one, plus
        // padding, becomes the wanted height.
        int totalHeight = Math.max(maxHeight, titleHeight);
        int measuredWidth = usedWidth + titleWidth + (getPaddingLeft() + getPaddingRight());
        int measuredHeight = totalHeight + (getPaddingTop() + getPaddingBottom());
        // The mask ~0xffffff keeps only the width state bits. Shifting by 16 moves the height
        // state into place, as View.resolveSizeAndState expects.
        int resolvedWidth = View.resolveSizeAndState(Math.max(measuredWidth, getSuggestedMinimumWidth()), widthMeasureSpec, ~0xffffff & childState);
        int resolvedHeight = View.resolveSizeAndState(Math.max(measuredHeight, getSuggestedMinimumHeight()), heightMeasureSpec, childState << 16);
        // A collapsible toolbar whose children all have zero size or are not visible reports a
        // height of 0.
        setMeasuredDimension(resolvedWidth, !hasNoVisibleChildren() ? resolvedHeight : 0);
    }

    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
        ensureContentInsets();
        // Keeps the stored start/end insets in step with the layout direction, with 1 meaning RTL.
        this.contentInsets.setDirection(layoutDirection == 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return super.onTouchEvent(motionEvent);
    }

    // Balances the two lines of a centered two-line text with equal side padding.
    public final void adjustSubtitlePadding(TextView textView) {
        // Only centred text that wraps to exactly two lines is padded.
        if (this.titleCenter && textView.getLineCount() == 2) {
            float measureText = textView.getPaint().measureText(textView.getText().toString());
            // freeSpace is the slack across two lines of the measured width. A quarter of it,
            // minus 2, goes to each side. For example, width 300 and text 500 give 100 of slack
            // and padding 23.
            float freeSpace = (((float) textView.getMeasuredWidth()) * 2.0f) - measureText;
            if (freeSpace > 0.0f) {
                int padding = (int) ((freeSpace / 4.0f) - 2.0f);
                textView.setPaddingRelative(padding, 0, padding, 0);
            }
        }
    }

    public final void applySubtitleGravity() {
        CollapsingTitleView collapsingTitleView = subtitleTextView;
        int tagKey = ToolbarIds.gravityApplied;
        // A tag on the view guards the setup, so gravity and layout styling are applied once per
        // view, not on every setSubtitle.
        if (y_2.m(d0_2.t(collapsingTitleView, tagKey), false)) {
            return;
        }
        d0_2.u0(subtitleTextView, tagKey, Boolean.TRUE);
        // 17 is Gravity.CENTER. 8388627 is Gravity.START | Gravity.CENTER_VERTICAL.
        subtitleTextView.setGravity(titleCenter ? 17 : 8388627);
        if (iconTintEnabled) {
            t_2.x(subtitleTextView, 0);
        }
        ToolbarStyles.applySubtitleLayout(subtitleTextView, this.toolbar);
    }

    public final void applyTitleGravity() {
        TitleTextView textView = titleTextView;
        int tagKey = ToolbarIds.gravityApplied;
        // The same one-time tag guard as for the subtitle, on the title view.
        if (y_2.m(d0_2.t(textView, tagKey), false)) {
            return;
        }
        d0_2.u0(titleTextView, tagKey, Boolean.TRUE);
        // 17 is Gravity.CENTER and 8388611 is Gravity.START.
        titleTextView.setGravity(titleCenter ? 17 : 8388611);
        if (iconTintEnabled) {
            t_2.x(titleTextView, 0);
        }
        updateTitleStyle();
    }

    /**
     * Creates the subtitle view once, applying the stored appearance, alpha and colour resource.
     * These come from applyStyleColors, so it must run first.
     */
    public final void ensureSubtitleView() {
        if (subtitleTextView == null) {
            Context context = getContext();
            this.subtitleTextView = new CollapsingTitleView(context, this.toolbar);
            this.subtitleTextView.setTextAppearance(context, this.subtitleTextAppearance);
            this.subtitleTextView.setAlpha(this.subtitleAlpha);
            d0_2.x0(this.subtitleTextView, u_2.e(this.baseContext, this.subtitleColorRes));
            ToolbarStyles.applySubtitleTextStyle(this.toolbar, this.subtitleTextView);
        }
    }

    public final void ensureTitleView() {
        if (titleTextView == null) {
            Context context = getContext();
            this.titleTextView = new TitleTextView(context, this.toolbar);
            this.titleTextView.setTextAppearance(context, this.titleTextAppearance);
            this.titleTextView.setAlpha(this.titleAlpha);
            d0_2.x0(this.titleTextView, u_2.e(this.baseContext, this.titleColorRes));
            // The title style depends on whether a subtitle is visible at creation time, and the
            // subtitle may not exist yet at this point.
            ToolbarStyles.applyTitleTextStyle(this.toolbar, this.titleTextView, isChildVisible(this.subtitleTextView));
            updateTitleLineSpacing();
        }
    }

    public void updateTitleDisplay() {
        if (isChildVisible(titleTextView)) {
            // One line while a subtitle shows, otherwise maxLines. Single-line mode is set only
            // when the chosen count is 1.
            int lines = isChildVisible(subtitleTextView) ? 1 : this.maxLines;
            d0_2.k0(titleTextView, lines);
            boolean singleLine = true;
            if (lines != 1) {
                singleLine = false;
            }
            d0_2.s0(titleTextView, singleLine);
            d0_2.i0(titleTextView, maxEms);
        }
    }

    public final void ensureNavButton() {
        if (navButton == null) {
            navButton = new ToolbarNavigationView(getContext(), this.toolbar);
        }
    }

    /**
     * Reads the title and subtitle appearance ids, pulls each one's text colour resource through a
     * nested TextAppearance lookup, and applies the resolved colours. The navigation button and
     * menu are recoloured only if they already exist. refresh is passed on to both.
     */
    public void applyStyleColors(TypedArray typedArray, boolean refresh) {
        this.titleTextAppearance = typedArray.getResourceId(ToolbarStyleable.titleTextAppearance, 0);
        this.subtitleTextAppearance = typedArray.getResourceId(ToolbarStyleable.subtitleTextAppearance, 0);
        TypedArray obtainStyledAttributes = this.baseContext.obtainStyledAttributes(this.titleTextAppearance, ToolbarStyleable.TextAppearance);
        this.titleColorRes = ToolbarStyles.resolveTitleColorRes(this.toolbar, obtainStyledAttributes.getResourceId(ToolbarStyleable.textColor, 0));
        obtainStyledAttributes.recycle();
        obtainStyledAttributes = this.baseContext.obtainStyledAttributes(this.subtitleTextAppearance, ToolbarStyleable.TextAppearance);
        this.subtitleColorRes = ToolbarStyles.resolveTitleTextColor(this.toolbar, obtainStyledAttributes.getResourceId(ToolbarStyleable.textColor, 0));
        obtainStyledAttributes.recycle();
        setTitleTextColor(u_2.e(this.baseContext, this.titleColorRes));
        setSubtitleTextColor(u_2.e(this.baseContext, this.subtitleColorRes));
        if (navButton != null) {
            navButton.updateIconColors(null, refresh);
        }
        if (menuLayout != null) {
            menuLayout.updateMenuColors(null, refresh);
        }
    }

    public CharSequence getCollapseContentDescription() {
        return collapseButton != null ? collapseButton.getContentDescription() : null;
    }

    public Drawable getCollapseIcon() {
        return collapseButton != null ? collapseButton.getDrawable() : null;
    }

    public int getContentInsetEnd() {
        return contentInsets != null ? contentInsets.getEnd() : 0;
    }

    /**
     * Falls back to the plain end inset while the with-actions value holds the Integer.MIN_VALUE
     * sentinel.
     */
    public int getContentInsetEndWithActions() {
        return contentInsetEndWithActions != Integer.MIN_VALUE ? contentInsetEndWithActions : getContentInsetEnd();
    }

    public int getContentInsetStart() {
        return contentInsets != null ? contentInsets.getStart() : 0;
    }

    public int getContentInsetStartWithNavigation() {
        return contentInsetStartWithNav != Integer.MIN_VALUE ? contentInsetStartWithNav : getContentInsetStart();
    }

    public int getCurrentContentInsetEnd() {
        return getContentInsetEnd();
    }

    public int getCurrentContentInsetLeft() {
        // Maps the relative insets to physical sides: in RTL the left inset is the end inset.
        return getLayoutDirection() == 1 ? getCurrentContentInsetEnd() : getCurrentContentInsetStart();
    }

    public int getCurrentContentInsetRight() {
        return getLayoutDirection() == 1 ? getCurrentContentInsetStart() : getCurrentContentInsetEnd();
    }

    public int getCurrentContentInsetStart() {
        // With a visible navigation button, the start inset grows to the with-navigation value,
        // which counts as 0 when unset. For example, start 16 and with-navigation 72 give 72.
        return isChildVisible(navButton) ? Math.max(getContentInsetStart(), Math.max(contentInsetStartWithNav, 0)) : getContentInsetStart();
    }

    public Drawable getLogo() {
        if (logoView == null) {
            return null;
        }
        return logoView.getDrawable();
    }

    public CharSequence getLogoDescription() {
        return logoView != null ? logoView.getContentDescription() : null;
    }

    public ImageView getLogoView() {
        return this.logoView;
    }

    /**
     * Creates and attaches the menu on first access, so callers never receive null.
     */
    public MenuLayout getMenuLayout() {
        ensureMenuLayout();
        return this.menuLayout;
    }

    public View getNavButtonView() {
        ensureNavButton();
        return this.navButton;
    }

    public CharSequence getNavigationContentDescription() {
        return this.navButton == null ? null : this.navButton.getChildViewContentDescription();
    }

    public Drawable getNavigationIcon() {
        return this.navButton != null ? this.navButton.getNavigationIcon() : null;
    }

    /**
     * Dereferences navButton directly, which initFromAttributes always creates.
     */
    public int getNavigationViewGroupMode() {
        return this.navButton.getViewGroupUIMode();
    }

    public int getNavigationViewVCheckBoxSelectType() {
        return this.navButton.getVCheckBoxSelectType();
    }

    /**
     * 8 is View.GONE, reported when no navigation button exists.
     */
    public int getNavigationViewVisibility() {
        if (this.navButton == null) {
            return 8;
        }
        return this.navButton.getVisibility();
    }

    public OnMenuItemClickListener getOnMenuItemClickListener() {
        return this.onMenuItemClickListener;
    }

    public int getPopupTheme() {
        return popupTheme;
    }

    public float getRomVersion() {
        return this.toolbar.getRomVersion();
    }

    public CharSequence getSubtitle() {
        return subtitleText;
    }

    public final CollapsingTitleView getSubtitleTextView() {
        return this.subtitleTextView;
    }

    public CharSequence getTitle() {
        return titleText;
    }

    public int getTitleMarginBottom() {
        return titleMarginBottom;
    }

    public int getTitleMarginEnd() {
        return titleMarginEnd;
    }

    public int getTitleMarginStart() {
        return titleMarginStart;
    }

    public int getTitleMarginTop() {
        return titleMarginTop;
    }

    public final TitleTextView getTitleTextView() {
        return titleTextView;
    }

    public boolean isLandStyle() {
        return ToolbarStyles.isLandStyle(this.toolbar, titleCenter, useLandStyleWhenLand);
    }

    public boolean isChildVisible(View view) {
        return ToolbarStyles.isChildVisible(this, view);
    }

    /**
     * Stores a new colour for the vertical or horizontal line, resets both that line's current and
     * base alpha to the colour's alpha, and redraws. It returns early when the colour is
     * unchanged, so the current alpha is kept.
     */
    public void setHighlightColor(boolean vertical, int color) {
        if (vertical) {
            if (this.verLineColor == color) {
                return;
            }
            this.verLineColor = color;
            this.verLineAlphaBase = this.verLineAlpha = Color.alpha(color);
        } else {
            if (this.h_line_color == color) {
                return;
            }
            this.h_line_color = color;
            this.horLineAlphaBase = this.horLineAlpha = Color.alpha(color);
        }
        invalidate();
    }

    /**
     * Same state change as setHighlightColor for the vertical line, but it always overwrites and
     * does not redraw.
     */
    public void setVerLineHighlightColor(int color) {
        verLineColor = color;
        verLineAlphaBase = verLineAlpha = Color.alpha(color);
    }

    public void setHorLineHighlightColor(int color) {
        h_line_color = color;
        horLineAlphaBase = horLineAlpha = Color.alpha(color);
    }

    /**
     * Scales the colour's own alpha, so 1.0 restores it and 0.0 hides the line. For example, base
     * 200 and 0.5 give 100. Values outside 0 to 1 are ignored, and the view redraws only when the
     * rounded alpha changes.
     */
    public void setVerLineHighlightAlpha(float alpha) {
        if (alpha < 0.0f || alpha > 1.0f) {
            return;
        }
        int round = Math.round(alpha * ((float) verLineAlphaBase));
        if (verLineAlpha != round) {
            verLineAlpha = round;
            invalidate();
        }
    }

    public void setHorLineHighlightAlpha(float alpha) {
        if (alpha < 0.0f || alpha > 1.0f) {
            return;
        }
        int round = Math.round(alpha * ((float) horLineAlphaBase));
        if (horLineAlpha != round) {
            horLineAlpha = round;
            invalidate();
        }
    }

    // Draws the highlight line next to the title: vertical when the heading comes first, horizontal otherwise.
    public final void drawHighlight(Canvas canvas) {
        // No highlight is drawn, and the title offsets are cleared, when the logo shows, the
        // highlight is hidden or the title text is empty. The horizontal line also needs a centred
        // title, no visible subtitle, the old style and the context check to pass. The vertical
        // bar needs the old style, a toolbar version below 14 and a title that is not centred.
        if (!headingFirst && (titleTextView == null || isChildVisible(subtitleTextView) || !titleCenter || useNewStyle || !u_2.x(this.baseContext))
                || headingFirst && (useNewStyle || this.toolbar.getRomVersion() >= 14.0 || titleCenter)
                || isChildVisible(logoView) || !h_line_visibility || TextUtils.isEmpty(titleText)) {
            resetViewTranslations();
            return;
        }
        // A title allowed several lines gets the horizontal line only if its text fits on one line
        // in the width left after padding, the menu, the navigation button and the logo.
        if (titleTextView.getMaxLines() > 1) {
            int textWidth = (int) titleTextView.getPaint().measureText(titleText.toString());
            int menuWidth = isChildVisible(menuLayout) ? menuLayout.getMeasuredWidth() : 0;
            int navWidth = isChildVisible(navButton) ? navButton.getMeasuredWidth() : 0;
            int logoWidth = isChildVisible(logoView) ? logoView.getMeasuredWidth() : 0;
            int availableWidth = getMeasuredWidth() - getPaddingStart() - getPaddingEnd() - menuWidth - navWidth - logoWidth;
            if (!headingFirst && textWidth > availableWidth) {
                resetViewTranslations();
                return;
            }
        }
        Paint.FontMetrics fontMetrics = titleTextView.getPaint().getFontMetrics();
        if (fontMetrics == null) {
            return;
        }
        boolean isRtl = getLayoutDirection() == 1;
        float inset = 0.0f;
        int right;
        int left;
        int bottom;
        int translationX;
        int top;
        int translationY;
        // The vertical bar sits at the title's start edge, is verLineWidth wide, and spans the
        // height of the text's glyph path centred on the title box, 2 px lower. The title itself
        // is pushed away from the bar by verLineOffset.
        if (headingFirst) {
            if (isRtl) {
                right = titleTextView.getRight();
                left = right - verLineWidth;
            } else {
                left = titleTextView.getLeft();
                right = verLineWidth + left;
            }
            RectF rectF = new RectF();
            String valueOf = String.valueOf(titleTextView.getText());
            Path path = new Path();
            titleTextView.getPaint().getTextPath(valueOf, 0, valueOf.length(), 0.0f, 0.0f, path);
            path.computeBounds(rectF, true);
            top = (int) ((titleTextView.getTop() + titleTextView.getBottom() - rectF.height()) / 2.0f + 2.0f);
            bottom = (int) ((titleTextView.getTop() + titleTextView.getBottom() + rectF.height()) / 2.0f + 2.0f);
            translationX = verLineOffset;
            if (isRtl) {
                translationX = -translationX;
            }
            titleTextView.setTranslationX(isRtl ? -verLineOffset : verLineOffset);
            highlightPaint.setColor(verLineColor);
            float scale = this.h_scale;
            if (scale != 1.0f) {
                // The scale trims the bar's height equally at both ends. For example, height 40
                // and scale 0.5 give an inset of 10 at each end.
                inset = (bottom - top) * (1.0f - scale) / 2.0f;
            }
            highlightPaint.setAlpha(verLineAlpha);
            translationY = 0;
        } else {
            // The horizontal line starts at the title's bottom minus the font's bottom metric,
            // moved up by the same amount the title is lifted, and is h_line_height tall and as
            // wide as the title.
            translationY = -u_2.a(2);
            top = (int) (titleTextView.getBottom() - fontMetrics.bottom) + translationY;
            bottom = top + h_line_height;
            left = titleTextView.getLeft();
            right = titleTextView.getMeasuredWidth() + left;
            highlightPaint.setColor(h_line_color);
            float scale = this.h_scale;
            if (scale != 1.0f) {
                // The scale trims the line's width equally on both sides.
                inset = (right - left) * (1.0f - scale) / 2.0f;
            }
            highlightPaint.setAlpha(horLineAlpha);
            translationX = 0;
        }
        t_2.v(canvas, 0);
        // The vertical bar also gets the top and bottom offsets. The horizontal line uses the
        // trimmed width instead.
        if (headingFirst) {
            canvas.drawRect(left, top + inset + h_line_offset_top, right, bottom - inset + h_line_offset_bottom, highlightPaint);
        } else {
            titleTextView.setTranslationY(translationY);
            canvas.drawRect(left + inset, top, right - inset, bottom, highlightPaint);
        }
        // The translations are set on every drawn frame, so the title always matches the bar just
        // drawn.
        titleTextView.setTranslationX(translationX);
        titleTextView.setTranslationY(translationY);
    }

    @Override
    public boolean drawChild(Canvas canvas, View view, long drawingTime) {
        boolean drawChild = super.drawChild(canvas, view, drawingTime);
        // After drawing, the child is invalidated when the toolbar's check passes, so it redraws
        // on the next frame.
        if (this.toolbar.y()) {
            view.invalidate();
        }
        return drawChild;
    }

    /**
     * Restyles the subtitle only while it is visible. onLayout calls this on every pass after the
     * land-style flag is updated.
     */
    public void updateSubtitleStyle() {
        if (!isChildVisible(subtitleTextView)) {
            return;
        }
        ToolbarStyles.applySubtitleTextStyle(this.toolbar, subtitleTextView);
        ToolbarStyles.applySubtitleLayout(subtitleTextView, this.toolbar);
    }

    public void setFontScaleLevel_TitleView(int level) {
        if (getTitleTextView() != null) {
            getTitleTextView().setFontLimitedLevel(level);
        }
    }

    public void setFontScaleLevel_SubTitleView(int level) {
        if (getSubtitleTextView() != null) {
            getSubtitleTextView().setFontLimitedLevel(level);
        }
    }

    public final void ensureLogoView() {
        if (logoView == null) {
            logoView = new CollapsingLogoView(getContext(), this.toolbar);
        }
    }

    /**
     * The margins apply only when the logo has margin params. Start and end are relative, so they
     * follow the layout direction.
     */
    public void setLogoMargins(int start, int top, int end, int bottom) {
        if (logoView != null && (logoView.getLayoutParams() instanceof MarginLayoutParams)) {
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) logoView.getLayoutParams();
            marginLayoutParams.setMarginStart(start);
            marginLayoutParams.topMargin = top;
            marginLayoutParams.setMarginEnd(end);
            marginLayoutParams.bottomMargin = bottom;
            logoView.requestLayout();
        }
    }

    public void setLogoViewOnClickListener(View.OnClickListener onClickListener) {
        ensureLogoView();
        logoView.setOnClickListener(onClickListener);
    }

    /**
     * The stored drawable goes on the left in RTL and on the right in LTR, that is, at the end of
     * the text in both cases.
     */
    public final void updateTitleCompoundDrawables() {
        if (getLayoutDirection() == 1) {
            titleTextView.setCompoundDrawables(this.titleCompoundDrawable, null, null, null);
        } else {
            titleTextView.setCompoundDrawables(null, null, this.titleCompoundDrawable, null);
        }
        titleTextView.setCompoundDrawablePadding(this.drawablePadding);
    }

    /**
     * Loads the direction-specific icon, sizes it to the given bounds, and places it at the text
     * end with no padding. onMeasure passes the title height for both sides, giving a square.
     */
    public final void setTitleIconBounds(int iconWidth, int iconHeight) {
        if (getLayoutDirection() == 1) {
            Drawable drawable = getResources().getDrawable(ResourceIds.titleIconRtl);
            drawable.setBounds(0, 0, iconWidth, iconHeight);
            titleTextView.setCompoundDrawables(drawable, null, null, null);
            titleTextView.setCompoundDrawablePadding(0);
            return;
        }
        Drawable drawable = getResources().getDrawable(ResourceIds.titleIconLtr);
        drawable.setBounds(0, 0, iconWidth, iconHeight);
        titleTextView.setCompoundDrawables(null, null, drawable, null);
        titleTextView.setCompoundDrawablePadding(0);
    }

    public void setLogoCollapsingScaleEnable(boolean enable) {
        ensureLogoView();
        if (logoView != null) {
            logoView.setLogoCollapsingScaleEnable(enable);
        }
    }

    /**
     * Stores the size so setLogo reapplies it to a logo view created later.
     */
    public void setLogoViewWidthHeight(int size) {
        logoSize = size;
        d0_2.E0(logoView, size, size);
    }

    /**
     * A resource id of 0 clears the description.
     */
    public void setCollapseContentDescription(int resId) {
        setCollapseContentDescription(resId != 0 ? getContext().getText(resId) : null);
    }

    public void setCollapseContentDescription(CharSequence charSequence) {
        if (!TextUtils.isEmpty(charSequence)) {
            ensureCollapseButton();
        }
        if (collapseButton != null) {
            collapseButton.setContentDescription(charSequence);
        }
    }

    public void setCollapseIcon(int resId) {
        setCollapseIcon(getContext().getDrawable(resId));
    }

    /**
     * A null drawable does not remove the button; it restores the icon read from the attributes,
     * if the button exists.
     */
    public void setCollapseIcon(Drawable drawable) {
        if (drawable != null) {
            ensureCollapseButton();
            collapseButton.setImageDrawable(drawable);
        } else if (collapseButton != null) {
            collapseButton.setImageDrawable(collapseIcon);
        }
    }

    /**
     * Affects only onMeasure, where a collapsible toolbar with nothing visible measures 0 high.
     */
    public void setCollapsible(boolean collapsible) {
        this.collapsible = collapsible;
        requestLayout();
    }

    public void setContentInsets(int start, int end) {
        ensureContentInsets();
        contentInsets.setRelative(start, end);
    }

    public final void ensureContentInsets() {
        if (contentInsets == null) {
            contentInsets = new ContentInsets();
        }
    }

    /**
     * Negative values store the Integer.MIN_VALUE sentinel, so the getter falls back to the plain
     * end inset.
     */
    public void setContentInsetEndWithActions(int inset) {
        if (inset < 0) {
            inset = Integer.MIN_VALUE;
        }
        if (inset != contentInsetEndWithActions) {
            contentInsetEndWithActions = inset;
            if (isChildVisible(navButton)) {
                requestLayout();
            }
        }
    }

    /**
     * Negative values store the unset sentinel, and getCurrentContentInsetStart then treats the
     * value as 0.
     */
    public void setContentInsetStartWithNavigation(int inset) {
        if (inset < 0) {
            inset = Integer.MIN_VALUE;
        }
        if (inset != contentInsetStartWithNav) {
            contentInsetStartWithNav = inset;
            if (isChildVisible(navButton)) {
                requestLayout();
            }
        }
    }

    public void setLogo(int resId) {
        setLogo(getContext().getDrawable(resId));
    }

    /**
     * A non-null drawable creates and attaches the logo view once. A null drawable detaches it and
     * takes it out of addedViews. Margins and size are reapplied on each call, so values changed
     * since the last call take effect.
     */
    public void setLogo(Drawable drawable) {
        if (drawable != null) {
            ensureLogoView();
            if (!isChildAdded(logoView)) {
                addSystemView(logoView, true);
                if (this.iconTintEnabled) {
                    t_2.x(logoView, 0);
                }
            }
        } else if (logoView != null && isChildAdded(logoView)) {
            removeView(logoView);
            addedViews.remove(logoView);
        }
        if (logoView != null) {
            logoView.setImageDrawable(drawable);
        }
        setLogoMargins(logoMarginStart, logoMarginTop, logoMarginEnd, logoMarginBottom);
        d0_2.E0(logoView, logoSize, logoSize);
    }

    public void setLogoDescription(int resId) {
        setLogoDescription(getContext().getText(resId));
    }

    public void setLogoDescription(CharSequence charSequence) {
        if (!TextUtils.isEmpty(charSequence)) {
            ensureLogoView();
        }
        if (logoView != null) {
            logoView.setContentDescription(charSequence);
        }
    }

    public void setNavigationContentDescription(int resId) {
        setNavigationContentDescription(u_2.s(getContext(), resId));
    }

    /**
     * An empty description does not create the button. It only updates an existing one.
     */
    public void setNavigationContentDescription(CharSequence charSequence) {
        if (!TextUtils.isEmpty(charSequence)) {
            ensureNavButton();
        }
        if (this.navButton == null) {
            return;
        }
        this.navButton.setChildViewContentDes(charSequence);
    }

    public void setNavigationAccessibilityDelegate(View.AccessibilityDelegate delegate) {
        if (navButton != null) {
            navButton.setAccessibilityDelegate(delegate);
        }
    }

    public void setNavigationAccessibilityHeading(boolean isHeading) {
        if (navButton != null) {
            navButton.setAccessibilityHeading(isHeading);
        }
    }

    /**
     * Whether the button is added depends on the check on the id. It is detached only if it is in
     * UI mode 0; in any other mode it stays even without an icon.
     */
    public void setNavigationIcon(int resId) {
        if (u_2.v(resId)) {
            ensureNavButton();
            if (!isChildAdded(navButton)) {
                addSystemView(navButton, true);
            }
        } else if (navButton != null && isChildAdded(navButton) && navButton.getViewGroupUIMode() == 0) {
            removeView(navButton);
            addedViews.remove(navButton);
        }
        if (navButton != null) {
            navButton.setNavigationIcon(resId);
        }
    }

    public void setNavigationIconTint(ColorStateList colorList, PorterDuff.Mode mode) {
        if (this.navButton != null) {
            this.navButton.setIconTint(colorList, mode);
        }
    }

    public void setNavigationIconScaleType(ImageView.ScaleType scaleType) {
        ensureNavButton();
        navButton.setNavigationIconScaleType(scaleType);
    }

    public void setNavigationOnClickListener(View.OnClickListener onClickListener) {
        ensureNavButton();
        navButton.setOnClickListener(onClickListener);
    }

    public void setNavigationViewCheckBoxCustomCheckFrameColor(int color) {
        ensureNavButton();
        navButton.setCustomCheckFrameColor(color);
    }

    public void setNavigationViewCheckBoxCustomCheckBackgroundColor(int color) {
        ensureNavButton();
        navButton.setCustomCheckBackgroundColor(color);
    }

    public void setNavigationViewVCheckBoxSelectType(int type) {
        setNavigationViewCheckType(type, null);
    }

    public void setNavigationViewVisiable(int visible) {
        d0_2.D0(navButton, visible);
    }

    public void setNavigationViewCheckType(int type, com.torviria.widget.toolbar.e_2.a_2 listener) {
        navButton.setCheckType(type, listener);
    }

    public void setNavigationViewCheckTypeChangedListener(com.torviria.widget.toolbar.e_2.a_2 listener) {
        navButton.setVCheckTypeChangedListener(listener);
    }

    /**
     * Attaches the navigation button if needed before changing its mode, so a mode can be shown
     * without an icon.
     */
    public void setNavigationViewMode(int mode) {
        ensureNavButton();
        if (!isChildAdded(navButton)) {
            addSystemView(navButton, true);
        }
        navButton.setViewGroupUIMode(mode);
    }

    /**
     * The first menu child gets firstItemValue only when applyToFirst is set. Every later child
     * gets otherItemValue.
     */
    public void setMenuItemSpacing(int firstItemValue, int otherItemValue, boolean applyToFirst) {
        if (menuLayout == null) {
            return;
        }
        int childCount = menuLayout.getChildCount();
        if (applyToFirst) {
            d0_2.e0(menuLayout.getChildAt(0), firstItemValue);
        }
        for (int i = 1; i < childCount; i++) {
            d0_2.e0(menuLayout.getChildAt(i), otherItemValue);
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    public void setOnRightIconClickListener(TitleTextView.OnRightIconClickListener onRightIconClickListener) {
        if (titleTextView != null) {
            titleTextView.setOnRightIconClickListener(onRightIconClickListener);
        }
    }

    /**
     * Only a change rebuilds the context: 0 uses the view's context, and any other id wraps it in
     * a ContextThemeWrapper.
     */
    public void setPopupTheme(int resId) {
        if (popupTheme != resId) {
            popupTheme = resId;
            if (resId == 0) {
                this.popupContext = getContext();
            } else {
                this.popupContext = new ContextThemeWrapper(getContext(), resId);
            }
        }
    }

    public void setResponsiveState(ResponsiveState responsiveState) {
        this.responsiveState = responsiveState;
    }

    public void setSubtitle(int subtitleId) {
        setSubtitle(getContext().getText(subtitleId));
    }

    /**
     * A non-empty subtitle creates and attaches the view and restyles it in land style. An empty
     * one detaches it. Text, title spacing, accessibility and the toolbar callback are updated in
     * every case.
     */
    public void setSubtitle(CharSequence subtitle) {
        if (!TextUtils.isEmpty(subtitle)) {
            ensureSubtitleView();
            applySubtitleGravity();
            if (!isChildAdded(subtitleTextView)) {
                addSystemView(subtitleTextView, true);
            }
            if (isLandStyle()) {
                updateSubtitleStyle();
            }
        } else if (subtitleTextView != null && isChildAdded(subtitleTextView)) {
            removeView(subtitleTextView);
            addedViews.remove(subtitleTextView);
        }
        d0_2.v0(subtitleTextView, subtitle);
        subtitleText = subtitle;
        updateTitleLineSpacing();
        refreshAccessibility();
        this.toolbar.getTitleCallBack().i(subtitleText);
    }

    public void setSubtitleContentDescription(CharSequence contentDescription) {
        if (getSubtitleTextView() != null) {
            getSubtitleTextView().setContentDescription(contentDescription);
            refreshAccessibility();
        }
    }

    public void setSubtitleTextColor(int color) {
        setSubtitleTextColor(ColorStateList.valueOf(color));
    }

    public void setSubtitleTextColor(ColorStateList colorList) {
        setSubTitleTextColorFinal(colorList);
    }

    public void setSubtitleTextViewAplha(float alpha) {
        subtitleAlpha = alpha;
        d0_2.C0(subtitleTextView, alpha);
    }

    public void setSubtitleTypeface(Typeface tf) {
        if (subtitleTextView != null) {
            subtitleTextView.setTypeface(tf);
        }
    }

    public void setTitle(int titleId) {
        setTitle(getContext().getText(titleId));
    }

    /**
     * A non-empty title is attached once. An empty one detaches the view but keeps it for reuse.
     * The text is stored and sent to the toolbar's title callback on every call.
     */
    public void setTitle(CharSequence title) {
        if (!TextUtils.isEmpty(title)) {
            ensureTitleView();
            applyTitleGravity();
            if (!isChildAdded(this.titleTextView)) {
                addSystemView(this.titleTextView, true);
            } else if (y_2.i(String.valueOf(this.titleText))) {
                invalidate();
            }
        } else if (titleTextView != null && isChildAdded(titleTextView)) {
            removeView(titleTextView);
            this.addedViews.remove(titleTextView);
        }
        d0_2.v0(titleTextView, title);
        this.titleText = title;
        refreshAccessibility();
        this.toolbar.getTitleCallBack().e(this.titleText);
    }

    public void setTitleContentDescription(CharSequence contentDescription) {
        if (getTitleTextView() != null) {
            getTitleTextView().setContentDescription(contentDescription);
            refreshAccessibility();
        }
    }

    /**
     * Attaching follows setTitle, but the view is toggled by whether an icon is given, not by the
     * text.
     */
    public void setTitleIcon(Drawable drawable) {
        if (drawable != null) {
            ensureTitleView();
            applyTitleGravity();
            if (!isChildAdded(this.titleTextView)) {
                addSystemView(this.titleTextView, true);
            } else if (y_2.i(String.valueOf(this.titleText))) {
                invalidate();
            }
        } else if (titleTextView != null && isChildAdded(titleTextView)) {
            removeView(titleTextView);
            this.addedViews.remove(titleTextView);
        }
        titleTextView.setIcon(drawable);
        refreshAccessibility();
    }

    public void setTitleMarginBottom(int margin) {
        titleMarginBottom = margin;
        requestLayout();
    }

    public void setTitleMarginEnd(int margin) {
        titleMarginEnd = margin;
        requestLayout();
    }

    public void setTitleMarginStart(int margin) {
        titleMarginStart = margin;
        requestLayout();
    }

    public void setTitleMarginTop(int margin) {
        titleMarginTop = margin;
        requestLayout();
    }

    public void setTitleTextColor(int color) {
        setTitleTextColor(ColorStateList.valueOf(color));
    }

    public void setTitleTextColor(ColorStateList colorList) {
        setTitleTextColorFinal(colorList);
    }

    /**
     * The alpha is stored for later views and also sent to the toolbar's title callback.
     */
    public void setTitleTextViewAplha(float alpha) {
        titleAlpha = alpha;
        d0_2.C0(titleTextView, alpha);
        this.toolbar.getTitleCallBack().c(alpha);
    }

    public void setTitleTextViewVisibility(int visibility) {
        d0_2.D0(titleTextView, visibility);
        refreshAccessibility();
        this.toolbar.getTitleCallBack().g(visibility);
    }

    public void setTitleTypeface(Typeface tf) {
        if (titleTextView != null) {
            titleTextView.setTypeface(tf);
        }
    }

    public void setUseLandStyleWhenOrientationLand(boolean useLandSyle) {
        useLandStyleWhenLand = useLandSyle;
    }

    public void setTitleAppearance(Context context, int id) {
        this.titleTextAppearance = id;
        if (titleTextView != null) {
            titleTextView.setTextAppearance(context, id);
        }
    }

    public void setSubtitleAppearance(Context context, int id) {
        this.subtitleTextAppearance = id;
        if (this.subtitleTextView != null) {
            this.subtitleTextView.setTextAppearance(context, id);
        }
    }

    public void setMaxEms(int maxEms) {
        this.maxEms = maxEms;
    }

    /**
     * Only a change does anything: both text views get CENTER (17) or START (8388611) gravity, and
     * a new layout is requested so the centring code in onLayout runs.
     */
    public void setTitleCenter(boolean titleCenter) {
        if (this.titleCenter != titleCenter) {
            this.titleCenter = titleCenter;
            d0_2.a0(titleTextView, titleCenter ? 17 : 8388611);
            d0_2.p0(titleTextView, 0, 0, 0, 0);
            d0_2.a0(this.subtitleTextView, this.titleCenter ? 17 : 8388611);
            d0_2.p0(this.subtitleTextView, 0, 0, 0, 0);
            requestLayout();
        }
    }

    public void setHeadingFirst(boolean isHeadingFirst) {
        headingFirst = isHeadingFirst;
        if (titleTextView != null) {
            updateTitleStyle();
        }
    }

    /**
     * Accepts only 0 to 1 and redraws only when the value changes.
     */
    public void setHighlightScale(float scale) {
        if (!(scale < 0.0f) && !(scale > 1.0f) && h_scale != scale) {
            h_scale = scale;
            invalidate();
        }
    }

    /**
     * Re-resolves the stored colour resources against baseContext. Only the title path also
     * notifies the toolbar callback.
     */
    public void refreshTextColors() {
        if (u_2.v(this.titleColorRes)) {
            setTitleTextColorFinal(u_2.e(this.baseContext, this.titleColorRes));
        }
        if (u_2.v(this.subtitleColorRes)) {
            d0_2.x0(this.subtitleTextView, u_2.e(this.baseContext, this.subtitleColorRes));
        }
    }

    public final void updateTitleLineSpacing() {
        if (titleTextView == null) {
            return;
        }
        // Under both context checks the title drops font padding and uses a 0.7 line-spacing
        // multiplier. Otherwise font padding is kept only while there is no subtitle text.
        if (v_2.g(getContext()) && u_2.w(getContext())) {
            titleTextView.setIncludeFontPadding(false);
            titleTextView.setLineSpacing(0.0f, 0.7f);
        } else {
            titleTextView.setIncludeFontPadding(TextUtils.isEmpty(subtitleText));
            titleTextView.setLineSpacing(0.0f, 1.0f);
        }
    }

    public void setHighlightVisibility(boolean visibility) {
        if (h_line_visibility != visibility) {
            h_line_visibility = visibility;
            invalidate();
        }
    }

    /**
     * Always false unless collapsible. Otherwise true only when no visible child has both a
     * positive measured width and height.
     */
    public final boolean hasNoVisibleChildren() {
        if (!this.collapsible) {
            return false;
        }
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            if (isChildVisible(childAt) && childAt.getMeasuredWidth() > 0 && childAt.getMeasuredHeight() > 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        // -2 is WRAP_CONTENT. The two-int constructor also sets START | CENTER_VERTICAL gravity.
        return new LayoutParams(-2, -2);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attributeSet) {
        return new LayoutParams(getContext(), attributeSet);
    }

    @Override
    public LayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutParams) {
        if (layoutParams instanceof LayoutParams) {
            return new LayoutParams((LayoutParams) layoutParams);
        }
        if (layoutParams instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) layoutParams);
        }
        return new LayoutParams(layoutParams);
    }

    public void setMaxLines(int maxLines) {
        if (this.maxLines != maxLines) {
            this.maxLines = maxLines;
        }
    }

    /**
     * Recomputes the title-to-navigation gap for the new style and pushes it to the navigation
     * button and every menu item view.
     */
    public void refreshMenuStyle(boolean isLandScape) {
        this.titleNavGap = ToolbarStyles.getNavigationIconRes(this.toolbar, isLandScape);
        if (this.navButton != null) {
            this.navButton.setLandStyle(isLandScape);
        }
        if (this.menuLayout != null) {
            List list = ToolbarStyles.getMenuItemViews(this.menuLayout);
            for (int i = 0; i < list.size(); i++) {
                MenuItemHelper.update(list.get(i));
            }
        }
    }

    /**
     * Waits 200 ms, then sends a hover-enter accessibility event (128) to the first visible of
     * navigation button, logo and title.
     */
    public void postAccessibilityFocus() {
        if (this.titleTextView == null) {
            return;
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                View view;
                if (isChildVisible(navButton)) {
                    view = navButton;
                } else if (isChildVisible(logoView)) {
                    view = logoView;
                } else if (isChildVisible(titleTextView)) {
                    view = titleTextView;
                } else {
                    view = null;
                }
                if (view == null) {
                    return;
                }
                view.sendAccessibilityEvent(128);
                if (navButton != null) {
                    d0_2.O(navButton, ToolbarLayout.this);
                    d0_2.N(ToolbarLayout.this, navButton);
                }
            }
        }, 200L);
    }

    /**
     * Fills the list with visible ordinary children whose resolved horizontal gravity equals the
     * requested one. In RTL the children are walked in reverse, so laying them out in list order
     * keeps child order reading from the start side.
     */
    public final void addCustomViewsWithGravity(List list, int gravity) {
        boolean isRtl = getLayoutDirection() == 1;
        int childCount = getChildCount();
        int absoluteGravity = Gravity.getAbsoluteGravity(gravity, getLayoutDirection());
        list.clear();
        View childAt;
        LayoutParams layoutParams;
        if (isRtl) {
            for (int i = childCount - 1; i >= 0; i--) {
                childAt = getChildAt(i);
                layoutParams = (LayoutParams) childAt.getLayoutParams();
                if (layoutParams.childType == 0 && isChildVisible(childAt) && getAbsoluteHorizontalGravity(LayoutParams.getGravity(layoutParams)) == absoluteGravity) {
                    list.add(childAt);
                }
            }
            return;
        }
        for (int i = 0; i < childCount; i++) {
            childAt = getChildAt(i);
            layoutParams = (LayoutParams) childAt.getLayoutParams();
            if (layoutParams.childType == 0 && isChildVisible(childAt) && getAbsoluteHorizontalGravity(LayoutParams.getGravity(layoutParams)) == absoluteGravity) {
                list.add(childAt);
            }
        }
    }

    /**
     * Builds the collapse button once, with the stored icon and description. It is given params
     * but not attached here.
     */
    public void ensureCollapseButton() {
        if (this.collapseButton == null) {
            this.collapseButton = new ImageButton(getContext(), null, ToolbarStyles.collapseButtonStyle);
            this.collapseButton.setImageDrawable(this.collapseIcon);
            this.collapseButton.setContentDescription(this.collapseContentDescription);
            LayoutParams generateDefaultLayoutParams = generateDefaultLayoutParams();
            // Takes the vertical bits from the buttonGravity attribute and aligns to the start
            // horizontally.
            LayoutParams.setGravity(generateDefaultLayoutParams, (gravity & 112) | 8388611);
            this.collapseButton.setLayoutParams(generateDefaultLayoutParams);
            this.collapseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }

    public final void ensureMenuLayout() {
        if (menuLayout == null) {
            this.menuLayout = new MenuLayout(getContext(), this.toolbar, this);
            this.menuLayout.setOnMenuItemClickListener(this.defaultMenuListener);
            LayoutParams generateDefaultLayoutParams = generateDefaultLayoutParams();
            // The vertical bits set here are overridden: getChildTopPosition forces the menu to
            // CENTER_VERTICAL on every layout.
            LayoutParams.setGravity(generateDefaultLayoutParams, (gravity & 112) | 3);
            this.menuLayout.setLayoutParams(generateDefaultLayoutParams);
            // allowHide is false, so the menu is attached even while a custom view is present.
            addSystemView(this.menuLayout, false);
        }
    }
}
