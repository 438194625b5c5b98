// Stand-in for the vendor UI kit's tab strip base: a horizontal scroll view holding a row of tabs, with an indicator under the selected tab and tab-selection listeners.
package tabs.indicator;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.moodcube.R;

import sysprop.SystemPropertyReader;
import tablayout.DimenRes;
import tablayout.TabLayoutInterface;
import tablayout.TabTouchHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The fields below are the state the concrete tab layout (tablayout.TabLayoutBase) reads and
 * writes; sizes are in pixels unless named Sp.
 *
 * Listener calls, as the tab layouts and panels built on this class expect them: the tab that
 * becomes selected gets onTabReselected, the tab that loses the selection gets onTabSelected, and
 * selecting the selected tab again gives onTabUnselected.
 */
public abstract class TabLayoutInternal extends HorizontalScrollView implements TabLayoutInterface {
    /**
     * Tab widths follow the mode: 0 gives each tab an equal weighted share of the strip, 1 sizes
     * each tab to its content (see setTabMode).
     */
    public static final int MODE_FIXED = 0;
    public static final int MODE_SCROLLABLE = 1;

    public interface DeprecatedOnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /**
     * The context the layout was built with; the tab views and resource lookups use it.
     */
    public final Context context;
    /**
     * True only when the system property ro.product.overseas reads exactly "yes"; a missing
     * property counts as "no".
     */
    public boolean overseas;
    public int orientation;
    public int layoutType = 10;
    public int tabTextMode = 100;
    public int selectedIndicatorHeight;
    public float normalTextSize;
    public float currentTextSize;
    public float normalTextSizeSp;
    public float tabTextScale;
    public int tabTextWeight = -1;
    public boolean mIsGlobalTheme;
    public boolean tabContentFullWidth;
    public int contentInsetStartSaved;
    public int tabPaddingUnused;
    public float ellipsizeTextSize;
    public float tweenTextSize;
    public float baseTextSize;
    public boolean tabTextUnused;
    public boolean delayNextAnimation;
    public boolean pendingPageUpdate;
    public int textMaxWidth;
    public boolean unusedFlag;
    public int selectedTextColor;
    public int unselectedTextColor;
    public int selectedIndicatorColor;
    public int tabTextColorDefault;
    /**
     * Corner radius in pixels, used both for the layout's outline clip and for each tab background
     * made after it is set.
     */
    public float cornerRadius;
    public boolean iconThemeEnabled = true;
    public boolean iconTintEnabled = true;
    public int scrollDuration = 250;
    public int indicatorOffsetY;
    /**
     * Any negative value leaves the strip's own indicator radius untouched in
     * applyIndicatorDimensions.
     */
    public float indicatorRadius = -1.0f;
    public float indicatorShadowPadding;
    public final TabStrip tabStrip;
    /**
     * Cleared whenever the tab list changes; the next layout then calls onTabsUpdated.
     */
    public boolean tabLayoutDirty;
    public TabTouchHelper springHelper;

    /**
     * Tabs in the order they were added; each tab's position is its index here, since tabs are
     * only appended or all removed together.
     */
    private final List<Tab> tabs = new ArrayList<>();
    private final List<DeprecatedOnTabSelectedListener> listeners = new ArrayList<>();
    private Tab selectedTab;
    private ColorStateList tabTextColors;
    private boolean clickableTabs = true;
    private int tabMode = MODE_SCROLLABLE;
    private int tabPaddingStart;
    private int tabPaddingEnd;
    private int tabPaddingBottom;
    private int tabBackgroundColor;
    private boolean hasTabBackground;
    /**
     * Default height in pixels, or -1 when none is set; see onMeasure.
     */
    private int defaultHeightPx = -1;
    private boolean lightEffectEnabled;
    /**
     * Made lazily by prepareScrollAnimator and reused for every selection; animateIndicatorTo
     * needs it to exist.
     */
    private ValueAnimator scrollAnimator;

    public TabLayoutInternal(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        // Read once here, so a later change of the property is not seen by this view.
        overseas = "yes".equals(SystemPropertyReader.get("ro.product.overseas", "no"));
        orientation = context.getResources().getConfiguration().orientation;
        selectedIndicatorHeight = context.getResources().getDimensionPixelSize(DimenRes.indicatorHeightExpanded);
        TypedArray accent = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        // Falls back to opaque black when the theme defines no colorAccent.
        selectedIndicatorColor = accent.getColor(0, 0xFF000000);
        accent.recycle();
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to at least the viewport width, which lets MODE_FIXED tabs share the
        // full width through their weights.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        // Calls HorizontalScrollView's addView directly, bypassing any addView this class or a
        // subclass declares, and puts the strip at index 0, the scroll view's single child.
        super.addView(tabStrip, 0, new HorizontalScrollView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static ColorStateList createTabTextColors(int normalColor, int selectedColor) {
        // SELECTED_STATE_SET must come first: a ColorStateList takes the first set the view's
        // state matches, and EMPTY_STATE_SET matches every state.
        return new ColorStateList(new int[][]{SELECTED_STATE_SET, EMPTY_STATE_SET},
                new int[]{selectedColor, normalColor});
    }

    // ---- tabs ----

    public Tab newTab() {
        // The tab is not in the strip yet and keeps position -1 until addTab.
        Tab tab = new Tab(this);
        tab.view = new TabView(context, tab);
        return tab;
    }

    public void addTab(Tab tab, boolean setSelected) {
        // The position is taken before the add, so the first tab gets 0, the second 1, and so on.
        tab.position = tabs.size();
        tabs.add(tab);
        applyTabLayoutParams(tab);
        tabStrip.addView(tab.view);
        tab.view.update();
        // Padding and background go on after the view is in the strip, so a tab added later gets
        // the same look as the earlier ones.
        updateTabPadding(tab);
        if (hasTabBackground) {
            applyTabBackground(tab);
        }
        tabLayoutDirty = false;
        if (setSelected) {
            // Selecting here fires the listeners just as a tap would.
            selectTab(tab);
        }
    }

    public void removeAllTabs() {
        // No listener is called; the selection is simply dropped, so getSelectedTabPosition then
        // returns -1.
        tabStrip.removeAllViews();
        tabs.clear();
        selectedTab = null;
        tabStrip.clearIndicator();
        tabLayoutDirty = false;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public Tab getTabAt(int index) {
        // Returns null rather than throwing for an index out of range; setScrollPositionInternal
        // relies on this for the tab after the last.
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public int getSelectedTabPosition() {
        return selectedTab != null ? selectedTab.position : -1;
    }

    public void addOnTabSelectedListener(DeprecatedOnTabSelectedListener listener) {
        // Null and a listener already present are ignored, so each listener is called at most once
        // per event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Selects the tab, moves the indicator under it and scrolls it into view, then calls the
     * listeners (see the class comment for which call each tab gets).
     */
    public void selectTab(Tab tab) {
        Tab previous = selectedTab;
        // Selecting the selected tab again only notifies the listeners; the indicator and scroll
        // stay as they are, and selectTab(null) with nothing selected does nothing.
        if (previous == tab) {
            if (tab != null) {
                // Iterates over a copy so a listener can add or remove listeners during the call
                // without a ConcurrentModificationException.
                for (DeprecatedOnTabSelectedListener l : new ArrayList<>(listeners)) {
                    l.onTabUnselected(tab);
                }
            }
            return;
        }
        selectedTab = tab;
        for (Tab t : tabs) {
            // Every tab view's selected state is reset, so exactly one view (or none, for null)
            // ends up selected and its text takes the selected colour.
            t.view.setSelected(t == tab);
        }
        if (tab != null) {
            // The indicator slides only when there is an old indicator to slide from and the views
            // have real positions; the first selection or one made before layout places it
            // directly.
            if (isLaidOut() && previous != null) {
                // Must run before animateIndicatorTo, which starts this animator.
                prepareScrollAnimator();
                tabStrip.animateIndicatorTo(tab.view);
            } else {
                tabStrip.setIndicatorUnder(tab.view);
            }
            scrollToTab(tab.position);
        }
        for (DeprecatedOnTabSelectedListener l : new ArrayList<>(listeners)) {
            // Selecting null clears the selection and notifies only the tab that lost it.
            if (previous != null) {
                l.onTabSelected(previous);
            }
            if (tab != null) {
                l.onTabReselected(tab);
            }
        }
    }

    public void setClickableTabs(boolean clickable) {
        clickableTabs = clickable;
    }

    public boolean isTabClickable() {
        return clickableTabs;
    }

    public int getTabMode() {
        return tabMode;
    }

    /**
     * MODE_FIXED shares the width equally between the tabs; MODE_SCROLLABLE sizes each tab to
     * its content.
     */
    public void setTabMode(int mode) {
        // Setting the current mode again does nothing, so the tab layout params are not rebuilt
        // needlessly.
        if (tabMode != mode) {
            tabMode = mode;
            updateTabLimits();
        }
    }

    public boolean isFullWidthIndicator() {
        return tabContentFullWidth;
    }

    // ---- text ----

    public ColorStateList getTabTextColors() {
        return tabTextColors;
    }

    public void setTabTextColors(ColorStateList colors) {
        tabTextColors = colors;
        for (Tab tab : tabs) {
            // A null list is stored but the views keep the colours they already have.
            if (colors != null) {
                tab.view.getTextView().setTextColor(colors);
            }
        }
    }

    /**
     * Sets the text colours back to the kit's default selected and unselected colours.
     */
    public void restoreTabTextColors() {
        // Both colours are also kept in the public fields for code that reads them separately.
        selectedTextColor = context.getColor(R.color.torviria_vtablayout_seleted_text_color_rom13_5);
        unselectedTextColor = context.getColor(R.color.torviria_vtablayout_unseleted_text_color_rom13_5);
        setTabTextColors(createTabTextColors(unselectedTextColor, selectedTextColor));
    }

    /**
     * The text's width at the selected size (index 0) and at the normal size (index 1), paddings
     * included.
     */
    public float[] measureTextWidths(TextView textView, float normalSize, float selectedSize) {
        // Works on a copy of the view's paint so the view's own text size is not changed by the
        // measuring.
        TextPaint paint = new TextPaint(textView.getPaint());
        String text = textView.getText().toString();
        // Horizontal padding is counted in both widths, so the results are the view's full widths
        // at each size, not the bare text widths.
        float padding = textView.getPaddingLeft() + textView.getPaddingRight();
        paint.setTextSize(selectedSize);
        float selectedWidth = paint.measureText(text) + padding;
        paint.setTextSize(normalSize);
        float normalWidth = paint.measureText(text) + padding;
        return new float[]{selectedWidth, normalWidth};
    }

    public boolean isTextRtl(TextView textView) {
        CharSequence text = textView.getText();
        // True when the view is laid out right-to-left or the first strong character of the text
        // is right-to-left; text with no strong character counts as left-to-right.
        return textView.getLayoutDirection() == LAYOUT_DIRECTION_RTL
                || TextDirectionHeuristics.FIRSTSTRONG_LTR.isRtl(text, 0, text.length());
    }

    /**
     * Gives the text the configured weight, when one is set.
     */
    public void setSubTabLayoutWeight(TextView textView) {
        if (tabTextWeight > 0) {
            setWeight(textView, tabTextWeight);
        }
    }

    /**
     * Selected text takes the configured weight (bold when none is set), other text the normal
     * weight.
     */
    public void updateTextWeight(TextView textView, boolean isSelect) {
        // 700 is bold and 400 is the regular weight; a configured weight of 0 or less counts as
        // not set.
        setWeight(textView, isSelect ? (tabTextWeight > 0 ? tabTextWeight : 700) : 400);
    }

    public void setTextViewEllipsize(Tab tab) {
        TextView textView = tab.view.getTextView();
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // A textMaxWidth of 0 or less leaves whatever maximum width the view already has.
        if (textMaxWidth > 0) {
            textView.setMaxWidth(textMaxWidth);
        }
    }

    /**
     * Ellipsizes the tab's text within an equal share of the layout's width.
     */
    public void updateTabEllipsizeLayout(Tab tab) {
        setTextViewEllipsize(tab);
        // Before the first layout getWidth() is 0, so only the single-line ellipsize is applied
        // and the width limit waits for a later call.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width > 0 && !tabs.isEmpty()) {
            // With 1080 px of width, 4 tabs and 24 px start and end tab padding, each text may be
            // at most 1080 / 4 - 24 - 24 = 222 px wide.
            tab.view.getTextView().setMaxWidth(width / tabs.size() - tabPaddingStart - tabPaddingEnd);
        }
    }

    public void updateAllTabEllipsize() {
        for (Tab tab : tabs) {
            setTextViewEllipsize(tab);
        }
    }

    // ---- sizes and paddings ----

    /**
     * The layout's height in dp, used unless its parent fixes the height.
     */
    public void setDefaultHeight(int heightDp) {
        // A negative height removes the default; at density 2.75, 48 dp becomes 132 px, and 0 dp
        // gives 0, which onMeasure ignores.
        defaultHeightPx = heightDp < 0 ? -1 : Math.round(heightDp * getResources().getDisplayMetrics().density);
        requestLayout();
    }

    public void setContentInsetsInternal(int start, int end) {
        // Negative insets are clamped to 0; top and bottom padding of the strip are kept.
        tabStrip.setPaddingRelative(Math.max(0, start), tabStrip.getPaddingTop(), Math.max(0, end),
                tabStrip.getPaddingBottom());
    }

    public void setTabLayoutPaddingEnd(int end) {
        tabStrip.setPaddingRelative(tabStrip.getPaddingStart(), tabStrip.getPaddingTop(), end, tabStrip.getPaddingBottom());
    }

    public void setLayoutMarginsInternal(int start, int end) {
        // The cast holds because the constructor gave the strip HorizontalScrollView.LayoutParams,
        // which are margin params.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tabStrip.getLayoutParams();
        lp.setMarginStart(start);
        lp.setMarginEnd(end);
        // Setting the params again makes the new margins take effect in the next layout.
        tabStrip.setLayoutParams(lp);
    }

    public void setTabPaddingStart(int padding) {
        tabPaddingStart = padding;
        updateAllTabPadding();
    }

    public void setTabPaddingEnd(int padding) {
        tabPaddingEnd = padding;
        updateAllTabPadding();
    }

    public void setTabPaddingBottom(int padding) {
        tabPaddingBottom = padding;
        updateAllTabPadding();
    }

    public void updateTabPadding(Tab tab) {
        if (tab != null) {
            // Top padding is always 0; start and end are relative, so they swap sides in
            // right-to-left layouts.
            tab.view.setPaddingRelative(tabPaddingStart, 0, tabPaddingEnd, tabPaddingBottom);
        }
    }

    /**
     * Applies the tab mode and the text width limit to every tab.
     */
    public void updateTabLimits() {
        for (Tab tab : tabs) {
            // Rebuilding the params is what applies a new tab mode to tabs that already exist.
            applyTabLayoutParams(tab);
            if (textMaxWidth > 0) {
                tab.view.getTextView().setMaxWidth(textMaxWidth);
            }
        }
        // The strip is laid out again once, after all tabs are updated, rather than once per tab.
        tabStrip.requestLayout();
    }

    public void setTabBackgroundColor(int color) {
        tabBackgroundColor = color;
        // From now on addTab also gives each new tab this background.
        hasTabBackground = true;
        for (Tab tab : tabs) {
            applyTabBackground(tab);
        }
    }

    // ---- indicator ----

    public void setSelectedTabIndicatorColor(int color) {
        selectedIndicatorColor = color;
        tabStrip.invalidate();
    }

    public void setSelectedTabIndicatorHeight(int height) {
        selectedIndicatorHeight = height;
        tabStrip.invalidate();
    }

    public void applyIndicatorDimensions() {
        // Only a radius of 0 or more reaches the strip; the default -1 leaves it as it is.
        if (indicatorRadius >= 0) {
            tabStrip.setSelectedIndicatorRadius(indicatorRadius);
        }
        tabStrip.invalidate();
    }

    /**
     * With the light effect on, the indicator glows in its own colour.
     */
    public void setLightEffectEnable(boolean enable) {
        lightEffectEnabled = enable;
        tabStrip.invalidate();
    }

    /**
     * Clips the layout to a rounded rect of cornerRadius.
     */
    public void setupOutline() {
        // The provider reads cornerRadius each time the outline is asked for, not once here.
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
            }
        });
        // A radius of 0 or less turns clipping off, so the rounded outline only affects shadows.
        setClipToOutline(cornerRadius > 0);
    }

    // ---- scrolling ----

    public int getScrollDuration() {
        return scrollDuration;
    }

    /**
     * Makes the animator that slides the indicator, with the current scroll duration.
     */
    public void prepareScrollAnimator() {
        if (scrollAnimator == null) {
            // Runs from 0 to 1; the strip maps that fraction onto its own start and end bounds.
            scrollAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            scrollAnimator.setInterpolator(new DecelerateInterpolator());
            scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // getAnimatedFraction already has the decelerate curve applied, so the
                    // indicator slows as it reaches the new tab.
                    tabStrip.setIndicatorFraction(animation.getAnimatedFraction());
                }
            });
        }
        // Set on every call so a changed scrollDuration takes effect with the next selection.
        scrollAnimator.setDuration(scrollDuration);
    }

    /**
     * Smoothly scrolls so that the tab is centred, as far as the strip allows.
     */
    public void scrollToTab(int position) {
        int x = scrollXFor(position, 0.0f);
        if (isLaidOut()) {
            // Before layout the tab positions are not known and an animation would be lost, so the
            // view jumps instead.
            smoothScrollTo(x, 0);
        } else {
            scrollTo(x, 0);
        }
    }

    /**
     * Scrolls to position + offset (offset 0..1 toward the next tab); moves the indicator there
     * when updateIndicator and marks the nearest tab selected when updateSelectedText.
     */
    public void setScrollPositionInternal(int position, float positionOffset, boolean updateSelectedText,
                                          boolean updateIndicator) {
        // Out-of-range positions, and every position when there are no tabs, are ignored.
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        if (scrollAnimator != null && scrollAnimator.isRunning()) {
            // Stops a running selection animation so it cannot overwrite the position this call
            // sets.
            scrollAnimator.cancel();
        }
        scrollTo(scrollXFor(position, positionOffset), 0);
        if (updateIndicator) {
            Tab next = getTabAt(position + 1);
            // For the last tab there is no next view, so the indicator stays under it whatever the
            // offset.
            tabStrip.setIndicatorBetween(tabs.get(position).view, next != null ? next.view : null, positionOffset);
        }
        if (updateSelectedText) {
            // Position 2 with offset 0.6 gives round(2.6) = 3, so the next tab shows as selected
            // once the scroll passes halfway.
            int nearest = Math.round(position + positionOffset);
            for (Tab tab : tabs) {
                tab.view.setSelected(tab.position == nearest);
            }
        }
    }

    public void onNightModeChanged(int uiMode) {
        // Applying the stored colours again makes the text views resolve them anew; with no stored
        // colours only the indicator is redrawn.
        setTabTextColors(tabTextColors);
        tabStrip.invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default height is used only when the parent does not fix the height exactly;
        // vertical padding is added on top, so 132 px with 8 px top and bottom padding measures
        // 148 px.
        if (defaultHeightPx > 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(defaultHeightPx + getPaddingTop() + getPaddingBottom(),
                    MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Tab positions may move in any layout, so the indicator is snapped to the selected tab
        // again, except while an animation is carrying it there.
        if (selectedTab != null && (scrollAnimator == null || !scrollAnimator.isRunning())) {
            tabStrip.setIndicatorUnder(selectedTab.view);
        }
        // Calls onTabsUpdated on every layout while tabLayoutDirty is false and there are tabs.
        if (!tabLayoutDirty && !tabs.isEmpty()) {
            onTabsUpdated();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        tabStrip.invalidate();
    }

    private int scrollXFor(int position, float offset) {
        // A missing view at this index gives scroll position 0.
        View tabView = tabStrip.getChildAt(position);
        if (tabView == null) {
            return 0;
        }
        View next = tabStrip.getChildAt(position + 1);
        float center = tabView.getLeft() + tabView.getWidth() / 2.0f;
        if (next != null) {
            // The centre moves toward the next tab's centre by the offset: centres 350 and 500
            // with offset 0.5 give 425.
            center += (next.getLeft() + next.getWidth() / 2.0f - center) * offset;
        }
        // Centring that point in a 400 px wide view with the strip at 0 gives 425 - 200 = 225.
        int x = Math.round(tabStrip.getLeft() + center - getWidth() / 2.0f);
        int max = Math.max(0, tabStrip.getWidth() - (getWidth() - getPaddingLeft() - getPaddingRight()));
        // Clamped to 0..(strip width - inner width): a 1000 px strip in a 400 px view without
        // padding allows 0..600, and a strip narrower than the view always gives 0.
        return Math.max(0, Math.min(x, max));
    }

    private void updateAllTabPadding() {
        for (Tab tab : tabs) {
            updateTabPadding(tab);
        }
    }

    private void applyTabLayoutParams(Tab tab) {
        // Width 0 with weight 1 splits the strip's width equally in MODE_FIXED; any other mode
        // value sizes tabs to their content.
        LinearLayout.LayoutParams lp = tabMode == MODE_FIXED
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tab.view.setLayoutParams(lp);
    }

    private void applyTabBackground(Tab tab) {
        // Each tab gets its own drawable, so the radius and colour in force at this call stay with
        // that tab.
        GradientDrawable background = new GradientDrawable();
        background.setColor(tabBackgroundColor);
        background.setCornerRadius(cornerRadius);
        tab.view.setBackground(background);
    }

    private static void setWeight(TextView textView, int weight) {
        Typeface base = textView.getTypeface() != null ? textView.getTypeface() : Typeface.DEFAULT;
        // The weight is clamped to 1..1000, the range Typeface.create accepts; a view without
        // typeface starts from Typeface.DEFAULT.
        textView.setTypeface(Typeface.create(base, Math.max(1, Math.min(1000, weight)), false));
    }

    /**
     * One tab: its text, an optional custom view shown instead of the text, and its view in the
     * strip.
     */
    public static class Tab {
        public TabView view;
        private final TabLayoutInternal parent;
        private CharSequence text;
        private View customView;
        /**
         * Stays -1 until addTab; removeAllTabs does not reset it.
         */
        private int position = -1;
        private boolean skipAnimation;

        Tab(TabLayoutInternal parent) {
            this.parent = parent;
        }

        public int getPosition() {
            return position;
        }

        public CharSequence getText2() {
            return text;
        }

        /**
         * Sets the tab's text.
         */
        public Tab setDescription(CharSequence text) {
            // The text view is refreshed only once the tab has its view; newTab gives it one
            // straight away.
            this.text = text;
            if (view != null) {
                view.update();
            }
            return this;
        }

        /**
         * The custom view, or the tab's own text view when none is set.
         */
        public View getCustomView() {
            if (customView != null) {
                return customView;
            }
            // Null only for a tab made without newTab, which has no view.
            return view != null ? view.getTextView() : null;
        }

        public Tab setCustomView(View customView) {
            this.customView = customView;
            if (view != null) {
                view.update();
            }
            return this;
        }

        public boolean isSkipAnimation() {
            return skipAnimation;
        }

        public void setSkipAnimation(boolean skipAnimation) {
            this.skipAnimation = skipAnimation;
        }

        public boolean isSelected2() {
            // The position check stops a tab that was never added (position -1) from counting as
            // selected when no tab is selected, which also gives -1.
            return parent.getSelectedTabPosition() == position && position >= 0;
        }

        public void setLayoutDirection2(int layoutDirection) {
            if (view != null) {
                view.setLayoutDirection(layoutDirection);
            }
        }
    }

    /**
     * A tab's view in the strip: its text, or its custom view; a tap selects the tab.
     */
    public class TabView extends LinearLayout {
        private final TextView textView;
        private final Tab tab;
        private View shownCustomView;

        public TabView(Context context, Tab tab) {
            super(context);
            this.tab = tab;
            setGravity(Gravity.CENTER);
            setOrientation(HORIZONTAL);
            setClipChildren(false);
            textView = new TextView(context);
            textView.setSingleLine(true);
            textView.setGravity(Gravity.CENTER);
            addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored while tabs are set unclickable or the layout is disabled;
                    // selecting the selected tab again still reaches the listeners.
                    if (clickableTabs && TabLayoutInternal.this.isEnabled()) {
                        selectTab(TabView.this.tab);
                    }
                }
            });
        }

        public TextView getTextView() {
            return textView;
        }

        /**
         * The width of the shown content, scaled as the text is when selected: by its current
         * scale for a negative amount, else by amount (0..1) of the selected text scale.
         */
        public int getScaledContentWidth(float amount) {
            View content = shownCustomView != null ? shownCustomView : textView;
            float scale = content.getScaleX();
            // With normal size 15, selected size 18 and amount 0.5, the scale is 1 + (1.2 - 1) *
            // 0.5 = 1.1, so a 100 px wide text counts as 110 px. Without both sizes the content's
            // current scaleX is used.
            if (amount >= 0 && normalTextSize > 0 && currentTextSize > 0) {
                scale = 1.0f + (currentTextSize / normalTextSize - 1.0f) * amount;
            }
            return Math.round(content.getWidth() * scale);
        }

        public int getContentHeight() {
            View content = shownCustomView != null ? shownCustomView : textView;
            // Scaled by scaleY so a text enlarged by its scale is measured at its drawn height.
            return Math.round(content.getHeight() * content.getScaleY());
        }

        /**
         * Bottom of the shown content, in this view's coordinates.
         */
        int getContentBottom() {
            View content = shownCustomView != null ? shownCustomView : textView;
            return content.getBottom();
        }

        void update() {
            // The custom view is swapped only when it changed, so repeated updates do not remove
            // and add the same view.
            if (shownCustomView != tab.customView) {
                if (shownCustomView != null) {
                    removeView(shownCustomView);
                }
                shownCustomView = tab.customView;
                if (shownCustomView != null) {
                    ViewParent oldParent = shownCustomView.getParent();
                    // A view may have only one parent, and addView would throw if the custom view
                    // were still attached elsewhere.
                    if (oldParent instanceof ViewGroup) {
                        ((ViewGroup) oldParent).removeView(shownCustomView);
                    }
                    addView(shownCustomView);
                }
            }
            // The text view is hidden rather than removed, so clearing the custom view shows the
            // text again.
            textView.setVisibility(shownCustomView != null ? GONE : VISIBLE);
            // The text is set even while hidden, and it also serves as the content description for
            // accessibility.
            textView.setText(tab.text);
            if (tabTextColors != null) {
                textView.setTextColor(tabTextColors);
            }
            if (normalTextSize > 0) {
                // A normal text size of 0 or less leaves the text view's own size.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
            }
            setContentDescription(tab.text);
        }
    }

    /**
     * The row of tab views; draws the indicator under the selected tab.
     */
    public class TabStrip extends LinearLayout {
        private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF indicatorRect = new RectF();
        private float selectedIndicatorRadius;
        /**
         * Left and right are -1 when there is no indicator; any bounds with right <= left are not
         * drawn.
         */
        private float left = -1;
        private float right = -1;
        private float bottomOfContent;
        private float fromLeft;
        private float fromRight;
        private float fromBottom;
        private float toLeft;
        private float toRight;
        private float toBottom;

        public TabStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setWillNotDraw(false);
            setClipChildren(false);
        }

        public void setSelectedIndicatorRadius(float radius) {
            selectedIndicatorRadius = radius;
            invalidate();
        }

        void clearIndicator() {
            left = -1;
            right = -1;
            invalidate();
        }

        void setIndicatorUnder(TabView tabView) {
            RectF bounds = TabIndicatorBounds.getBounds(TabLayoutInternal.this, tabView);
            left = bounds.left;
            right = bounds.right;
            // The indicator's height position follows the bottom of the tab's shown content,
            // converted into strip coordinates.
            bottomOfContent = tabView.getTop() + tabView.getContentBottom();
            invalidate();
        }

        void setIndicatorBetween(TabView from, TabView to, float fraction) {
            RectF start = TabIndicatorBounds.getBounds(TabLayoutInternal.this, from);
            RectF end = to != null ? TabIndicatorBounds.getBounds(TabLayoutInternal.this, to) : start;
            left = start.left + (end.left - start.left) * fraction;
            right = start.right + (end.right - start.right) * fraction;
            // The vertical position stays with the starting tab throughout the drag.
            bottomOfContent = from.getTop() + from.getContentBottom();
            invalidate();
        }

        void animateIndicatorTo(TabView tabView) {
            RectF bounds = TabIndicatorBounds.getBounds(TabLayoutInternal.this, tabView);
            fromLeft = left;
            fromRight = right;
            fromBottom = bottomOfContent;
            toLeft = bounds.left;
            toRight = bounds.right;
            toBottom = tabView.getTop() + tabView.getContentBottom();
            // With no indicator to slide from (cleared or never set), the indicator is placed
            // directly instead of animating from -1.
            if (fromRight <= fromLeft) {
                setIndicatorUnder(tabView);
                return;
            }
            // Cancelling first restarts from 0 even when a previous slide is still running; the
            // new start is wherever that slide had reached.
            scrollAnimator.cancel();
            scrollAnimator.start();
        }

        void setIndicatorFraction(float fraction) {
            left = fromLeft + (toLeft - fromLeft) * fraction;
            right = fromRight + (toRight - fromRight) * fraction;
            bottomOfContent = fromBottom + (toBottom - fromBottom) * fraction;
            invalidate();
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            // Children are drawn first so the indicator appears on top of the tab views.
            super.dispatchDraw(canvas);
            if (selectedIndicatorHeight <= 0 || right <= left) {
                return;
            }
            // Clamped so the indicator stays inside the strip: strip height 48, indicator 3,
            // content bottom 40 and offset 6 give min(46, 45) = 45.
            float top = Math.min(bottomOfContent + indicatorOffsetY, getHeight() - selectedIndicatorHeight);
            indicatorRect.set(left, top, right, top + selectedIndicatorHeight);
            indicatorPaint.setColor(selectedIndicatorColor);
            if (lightEffectEnabled) {
                // The glow's blur radius equals the indicator height.
                indicatorPaint.setShadowLayer(selectedIndicatorHeight, 0, 0, selectedIndicatorColor);
            } else {
                indicatorPaint.clearShadowLayer();
            }
            // A radius of 0 or less gives fully rounded ends: half the indicator height.
            float radius = selectedIndicatorRadius > 0 ? selectedIndicatorRadius : selectedIndicatorHeight / 2.0f;
            canvas.drawRoundRect(indicatorRect, radius, radius, indicatorPaint);
        }
    }
}
