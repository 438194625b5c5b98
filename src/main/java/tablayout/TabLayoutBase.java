/*
 * A tab strip view built on TabLayoutInternal. Its constructor reads styled attributes and, based
 * on layoutType (10, 11 or 12) and several platform checks, chooses the text sizes, tab heights,
 * indicator geometry, divider and background. After that it keeps them in step with configuration
 * changes, night mode, window insets, blur results and theme color callbacks. When moveType is 0,
 * indicator, text-size and color changes go to the strip itself; otherwise most setters forward
 * them to each TabItemIndicator in tabItemViews, which setMoveType fills and removeAllTabs clears.
 * Selection animations never change the text size: setTextSizeScale scales each TextView around
 * its baseline, and animateTextColor reads the selectedTextColor and unselectedTextColor values
 * that setTabItemColors caches.
 */
package tablayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.animation.Interpolator;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.animation.PathInterpolatorCompat;

import app.blur.BlurCallback;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.c0_2;
import com.torviria.core.utils.d0_2;
import com.torviria.core.utils.d_2;
import com.torviria.core.utils.g_2;
import com.torviria.core.utils.h_2;
import com.torviria.core.utils.k_2;
import com.torviria.core.utils.m_2;
import com.torviria.core.utils.n_2;
import com.torviria.core.utils.p_2;
import com.torviria.core.utils.s_2;
import com.torviria.core.utils.t_2;
import com.torviria.core.utils.u_2;
import com.torviria.core.utils.v_2;
import com.torviria.core.utils.x_2;
import com.torviria.core.utils.y_2;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.tabs.VTabItemStartOverImpl;
import com.vivo.moodcube.R;
import app.interpolator.EaseOutPowerInterpolator;
import resources.StringRes;
import responsive.ResponsiveHelper;
import responsive.layout.ResponsiveState;
import tabs.indicator.TabLayoutInternal;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public abstract class TabLayoutBase extends TabLayoutInternal implements TabLayoutInterface {

    /**
     * Font scale level used instead of fontScaleLevel by setTextWeightAndFontScaleLevel, for
     * layoutType 11 text laid out right to left when v_2.c(context) is at least 14.
     */
    public int selectedFontScaleLevel = 6;

    /**
     * Stays -1 when no height is known. The init methods call setDefaultHeight only for other
     * values, while updateTabLayoutSize passes it on unchecked for layoutType 10 outside
     * landscape.
     */
    public int defaultTabHeight = -1;

    /**
     * backgroundColorResId is the color resource for the background fill, and for the divider
     * stroke when setDividerAlphaByState is called with selected true. styleMode picks the
     * drawable that u_2.j supplies when the current background is not a LayerDrawable.
     */
    public int backgroundColorResId, styleMode;

    /**
     * Created by initCompatAttributes or initNonCompatAttributes and registered at the end of the
     * constructor, so it is null until one of those has run.
     */
    public DeprecatedOnTabSelectedListener tabStateListener;

    /**
     * Refreshed on each configuration change. windowState 4 installs the insets listener, 8
     * removes it, and screenState 16 affects the landscape margins for layoutType 12.
     */
    public ResponsiveState displayInfo;

    /**
     * With 0, the strip draws a single indicator. Most setters forward work to tabItemViews for
     * any other value, but setMoveType builds per-tab item views only for 1.
     */
    public int moveType = 0;

    /**
     * Stored so that item views inflated later by setMoveType start with the last type passed to
     * setAnimationType.
     */
    public int animationType = 0;

    /**
     * Per-tab indicator views for moveType 1. setMoveType adds and removes entries and
     * removeAllTabs clears the list, so it should always match the current custom views.
     */
    public final List<TabItemIndicator> tabItemViews = new ArrayList<>();

    /**
     * Duration in milliseconds for the selection color and size animations; setAnimationDuration
     * overwrites it.
     */
    public int defaultAnimationDuration = 250;

    /**
     * Cubic curve with control points (0.33, 0) and (0.67, 1), shared by the text color and text
     * size animators.
     */
    public final Interpolator interpolator = PathInterpolatorCompat.create(0.33F, 0.0F, 0.67F, 1.0F);

    /**
     * Starts at 7. The constructor lowers it to 3 or 4 when v_2.g(context) is true, and to 4 or 5
     * for layoutType 11, before initIndicatorSizes reads it.
     */
    public int fontScaleLevel = 7;

    /**
     * Height used for layoutType 10 in landscape by updateTabLayoutSize. initCompatAttributes
     * reads it with defaultTabHeight as the fallback; initNonCompatAttributes leaves it at -1.
     */
    public int smallDefaultHeight = -1;

    /**
     * Starting value comes from two h_2 checks, and the blurEnable attribute can override it in
     * the constructor.
     */
    public boolean blurEnable = h_2.o(getContext()) && h_2.e();

    /**
     * When false, setBackgroundDrawableColor returns at once and setDividerColorAndAlpha never
     * clears the fill. The constructor reads it with a default of true.
     */
    public boolean backgroundEnabled = false;

    /**
     * When true, a night-mode switch skips the blur and color reload, but onNightModeChanged is
     * still called with the new mode.
     */
    public boolean mLockNightMode = false;

    /**
     * Effective card flag. It is true only when cardStyleAttr is requested and the platform check
     * in the init method or setCardStyle passes.
     */
    public boolean mCardStyle = false;

    /**
     * Requested card style as given by the attribute or setCardStyle, kept separately so
     * setCardStyle can ignore repeated requests.
     */
    public boolean cardStyleAttr = false;

    /**
     * Set by the blur callback to the opposite of its result. When false, setCardStyle does
     * nothing and setDividerColorAndAlpha paints the fill transparent.
     */
    public boolean mNeedShowBackground = true;

    /**
     * Stroke width in pixels, truncated to int when drawn. Changing it takes effect only on the
     * next setDividerColorAndAlpha call.
     */
    public float dividerHeight = 0.0F;

    /**
     * Only the UI_MODE_NIGHT_MASK bits, compared in onConfigurationChanged to detect a day/night
     * switch.
     */
    public int uiMode;

    /**
     * Offset reapplied through setIndicatorOffsetY on every addTab, so tabs added later pick it
     * up.
     */
    public int indicatorOffsetY2;

    public int dividerColorResId;

    /**
     * Used as the start value in lerpIndicatorHeight during collapse.
     */
    public float collapsedIndicatorHeight;

    /**
     * Used as the end value in lerpIndicatorHeight, which it returns whenever the collapse
     * fraction is above 0.
     */
    public float expandedIndicatorHeight;

    /**
     * Reports the current scroll duration once, at call time. The listener is not kept, so later
     * duration changes are not sent to it, and a null listener is ignored.
     */
    public void setScrollDurationChangeListener(TabLayoutBase.ScrollDurationListener l) {
        if (l != null) {
            l.onScrollDurationChanged(getScrollDuration());
        }
    }

    public TabLayoutBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLayoutBase(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TabLayoutBase(Context context, AttributeSet attrs, int defStyleAttr, int defStyle) {
        super(context, attrs, defStyleAttr, defStyle);
        // Read first because the insets decision at the end of the constructor checks
        // displayInfo.windowState.
        displayInfo = ResponsiveHelper.getResponsiveState(this.context);
        springHelper = new TabTouchHelper(this, this.context);
        // With overseas true, only the night bits are read here. orientation and screenLayout are
        // then recorded by initNonCompatAttributes when that path runs.
        if (overseas) {
            setLayoutDirection(LAYOUT_DIRECTION_LOCALE);
            this.uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        } else {
            d_2.i(this, "6.0.2.4");
            Configuration configuration = this.context.getResources().getConfiguration();
            // Recorded so that onConfigurationChanged and isScreenLayoutChanged can tell when
            // rotation or the long-screen bits change.
            orientation = configuration.orientation;
            screenLayout = configuration.screenLayout & Configuration.SCREENLAYOUT_LONG_MASK;
            this.uiMode = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        }

        // This TypedArray is recycled inside initCompatAttributes or initNonCompatAttributes, so
        // every attribute read from it must come before that call.
        TypedArray a = ResMapManager.obtainTypedArray(this.context, attrs, StyleableRes.tabLayout, 0, defStyle);
        layoutType = a.getInt(StyleableRes.tabLayoutType, 10);
        tabTextMode = a.getInt(StyleableRes.tabTextMode, 100);

        // Example: with v_2.g true and v_2.l false, the level becomes 4, and the next check raises
        // it to 5 if layoutType is 11.
        if (v_2.g(this.context)) {
            fontScaleLevel = v_2.l() ? 3 : 4;
        }

        if (v_2.g(this.context)  && layoutType == 11) {
            fontScaleLevel = v_2.l() ? 4 : 5;
        }
        // Must follow the font scale adjustment, since it scales three text sizes with the current
        // fontScaleLevel.
        initIndicatorSizes();

        if (v_2.g(this.context)) {
            tabTextMode = 100;
        }

        moveType = a.getInt(StyleableRes.moveType, 0);
        // The attribute value, with a dimension as fallback, is replaced when v_2.g(context) is
        // true.
        indicatorOffsetY2 = a.getDimensionPixelSize(StyleableRes.indicatorOffsetY, u_2.h(this.context, DimenRes.indicatorOffsetY));

        if (v_2.g(this.context)) {
            indicatorOffsetY2 = u_2.h(this.context, TabSizeProvider.getIndicatorOffsetYRes());
        }

        // The expanded height replaces the indicator height only when a positive height is already
        // set, layoutType is 10 and v_2.g(context) is true.
        if (selectedIndicatorHeight > 0 && layoutType == 10) {
            if (v_2.g(this.context)) {
                selectedIndicatorHeight = u_2.h(context, DimenRes.indicatorHeightExpanded);
                setIndicatorHeight(selectedIndicatorHeight);
            }
        }

        // Pixel sizes from attributes. setFontScaleLevel later recomputes both from
        // normalTextSizeSp and tabTextScale, which are derived from them below.
        normalTextSize = a.getDimensionPixelSize(StyleableRes.normalTextSize, u_2.h(this.context, DimenRes.normalTextSize));
        currentTextSize = a.getDimensionPixelSize(StyleableRes.selectedTextSize, u_2.h(this.context, DimenRes.selectedTextSize));
        blurEnable = a.getBoolean(StyleableRes.blurEnable, blurEnable);
        backgroundEnabled = a.getBoolean(StyleableRes.backgroundEnable, true);

        normalTextSizeSp = u_2.z(this.context, (int) normalTextSize);
        tabTextScale = u_2.z(this.context, (int) currentTextSize);
        tabTextWeight = a.getInt(StyleableRes.tabTextWeight, -1);

        dividerColorResId = n_2.c(this.context, R.color.torviria_vtablayout_divider_color_rom13_5, mIsGlobalTheme, "vigour_tmbsel_text_color_light", "color", "vivo");
        // k_2.n() chooses which of two dimensions sets the divider stroke width.
        dividerHeight = k_2.n() ? u_2.h(this.context, DimenRes.dividerHeightVariant) : u_2.h(this.context, DimenRes.dividerHeight);

        // Full-width content needs the attribute, layoutType 11, and either v_2.c(context) of at
        // least 15 or v_2.g(context).
        tabContentFullWidth = a.getBoolean(StyleableRes.tabContentFullWidth, false) && layoutType == 11 && (v_2.c(this.context) >= 15 || v_2.g(this.context));
        final int tabItemNeedWidth = a.getDimensionPixelSize(StyleableRes.tabItemNeedWidth, -1);
        // Full-width tabs get an end inset equal to the saved start inset. Otherwise the
        // tabItemNeedWidth attribute is used, or -1 when it is absent.
        tabPaddingUnused = tabContentFullWidth ? contentInsetStartSaved : tabItemNeedWidth;
        setContentInsetsInternal(contentInsetStartSaved, tabPaddingUnused);

        // The non-compat path runs only for overseas builds where v_2.g(context) is false; every
        // other case takes the compat path.
        if (overseas && !v_2.g(this.context)) {
            initNonCompatAttributes(a);
        } else {
            initCompatAttributes(a);
        }
        // Must come after the init method, because that is where tabStateListener is created.
        addOnTabSelectedListener(tabStateListener);
        // Recomputes normalTextSize and currentTextSize from the sp-based values set above and by
        // the compat path; this does nothing for layoutType 12.
        setFontScaleLevel(this.fontScaleLevel);
        updateTabLimits();
        restoreTabTextColors();

        setupOutline();

        // The insets listener is installed only for layoutType 12, and only when one of the three
        // window checks holds.
        if (v_2.g(getContext()) || k_2.i() || (displayInfo != null && displayInfo.windowState == 4)) {
            if (layoutType == 12) {
                setWindowInsetListener(this);
            }
        }

        // Indicator dimensions are applied only for layouts that are neither full-width nor type
        // 12.
        if (!tabContentFullWidth && layoutType != 12) {
            p_2.b("VTabLayout", "initEffect");
            applyIndicatorDimensions();
        }
    }

    /**
     * Reflective handle looked up on first use in disableFLayout2 and reused by later calls.
     */
    public static Method disableFLayoutMethod;

    /***
     * 禁用字体粗细FLayout适配
     * @param context context
     * @param textView textView
     */
    public static void disableFLayout2(Context context, TextView textView) {
        // Only runs when v_2.c(context) is at least 14. Any exception, such as the method being
        // absent or the invoke failing, is logged and ignored, and the TextView is left as it was.
        if (v_2.c(context) >= 14) {
            try {
                if (disableFLayoutMethod == null) {
                    disableFLayoutMethod = textView.getClass().getDeclaredMethod("setEnableFLayout", boolean.class);
                    disableFLayoutMethod.setAccessible(true);
                }
                disableFLayoutMethod.invoke(textView, false);
            } catch (Exception e) {
                p_2.d("vtablayout_6.0.2.4", "disableFLayout() error:" + e.getMessage());
            }
        }
    }

    /***
     * 判断是不是自由窗口
     * @param context context
     * @return true 表示是自由窗口
     */
    public static boolean isFreeformWindow(Context context) {
        // The setting counts only when it equals exactly 1; a missing setting reads as 0, and any
        // exception leaves the result false.
        boolean isFreeform = false;
        try {
            isFreeform = Settings.System.getInt(context.getContentResolver(), "smartmultiwindow_freeform", 0) == 1;
        } catch (Exception ignored) {

        }
        return isFreeform;
    }

    public int navigationBarInsetRight;

    public boolean hasCutout;

    public int cutoutInsetLeft, cutoutInsetRight;

    /**
     * Shared static curve for lerpOverCollapse, so every instance eases the same way.
     */
    public static final TimeInterpolator collapsingInterpolator = new EaseOutPowerInterpolator();

    /***
     * 按折叠进度在起点与终点之间插值
     * @param start 文字大小起点
     * @param end   文字大小终点
     * @param collapsingPercent  折叠进度
     * @param isRound 是否取整
     * @return lerp()
     */
    public static float lerpOverCollapse(float start, float end, float collapsingPercent, boolean isRound) {
        // A positive progress is first multiplied by mid and capped at 1, then remapped by g_2.d
        // through collapsingInterpolator. Example: 0.5 gives 0.5 × 0.08000004 ≈ 0.04 before
        // remapping. Progress of zero or below reaches g_2.b unchanged.
        if (collapsingPercent > 0f) {
            float mid = 0.08000004F;
            float fractionMinmus = Math.min(collapsingPercent * mid, 1f);
            float fraction = g_2.d(0f, mid, fractionMinmus, collapsingInterpolator);
            p_2.b("vtablayout_6.0.2.4", "lerpVarOverStartEnd: [collapsingPercent,fractionMinmus,fraction] = 【" + collapsingPercent + ", " + fractionMinmus + ", " + fraction + "】;");
            collapsingPercent = fraction;
        }
        return g_2.b(start, end, 0, -1, collapsingPercent, isRound);
    }

    /**
     * The three Rects belong to the listener and are reused on every insets pass. Calling this
     * again replaces the view's current insets listener.
     */
    private void setWindowInsetListener(View parent) {
        parent.setOnApplyWindowInsetsListener(new OnApplyWindowInsetsListener() {

            Rect cutoutRect = new Rect();
            Rect statusBarRect = new Rect();
            Rect navigationBarRect = new Rect();

            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                StringBuffer sBuffer = new StringBuffer();
                sBuffer.append("view = " + y_2.f(v) + "-" + u_2.o(v) + "@" + v.hashCode() + ";");

                DisplayCutout cutout = insets.getDisplayCutout();
                //注意凹槽可能多个，这里合并处理
                if (cutout == null) {
                    cutoutRect.setEmpty();
                } else {
                    cutoutRect.set(cutout.getSafeInsetLeft(), cutout.getSafeInsetTop(), cutout.getSafeInsetRight(), cutout.getSafeInsetBottom());
                }
                sBuffer.append("cutoutInsetRect  = " + cutoutRect + ";");

                final Insets insetRect = insets.getInsets(WindowInsets.Type.statusBars());
                statusBarRect.set(insetRect.left, insetRect.top, insetRect.right, insetRect.bottom);
                sBuffer.append("statusBarInsetRect  = " + statusBarRect + ";");
                final Insets insetRect2 = insets.getInsets(WindowInsets.Type.navigationBars());
                navigationBarRect.set(insetRect2.left, insetRect2.top, insetRect2.right, insetRect2.bottom);
                sBuffer.append("navigationBarInsetRect  = " + navigationBarRect + ";");
                // Only left and right cutouts count. navigationBarInsetRight is refreshed only
                // while such a cutout exists; otherwise it keeps its last value.
                if (cutoutRect.left == 0 && cutoutRect.right == 0) {
                    hasCutout = false;
                } else {
                    hasCutout = true;
                    navigationBarInsetRight = navigationBarRect.right;
                }
                // Resizes whenever a side cutout exists or its sides differ from the last pass.
                // Example: left going from 80 to 0 triggers one resize, and later passes with both
                // at 0 trigger none.
                if (cutoutRect.left != 0 || cutoutRect.right != 0 || cutoutInsetLeft != cutoutRect.left || cutoutInsetRight != cutoutRect.right) {
                    updateTabLayoutSize();
                }
                // Saved only after the comparison above, so the next pass compares against this
                // pass's values.
                cutoutInsetLeft = cutoutRect.left;
                cutoutInsetRight = cutoutRect.right;

                p_2.b("vtablayout_6.0.2.4", " onApplyWindowInsets: sb = " + sBuffer);
                // Returns the view's own default insets handling, so insets are passed on as
                // usual.
                return v.onApplyWindowInsets(insets);
            }
        });
    }

    /**
     * Each tab's text is followed by one space, so tabs "A" and "B" give "A B " with a trailing
     * space. With no tabs the result is empty. Every index is assumed to return a non-null tab.
     */
    public String getAllTabText() {
        int tabCount = getTabCount();
        StringBuilder stringBuilder = new StringBuilder();
        if (tabCount < 0) {
            return stringBuilder.toString();
        }
        for (int i = 0; i < tabCount; i++) {
            Tab tabAt = getTabAt(i);
            stringBuilder.append(tabAt.getText2()).append(" ");
        }
        return stringBuilder.toString();
    }

    /**
     * 根据选中状态应用文字字重与大小
     * @param textView TextView
     * @param isSelect 是否选中
     */
    @Override
    public void applyTextWeight(TextView textView, boolean isSelect) {
        // Handles layout types in order. Type 12 only sets a font weight and returns. Type 11
        // first applies weight and font scale. Full-width tabs stop before any size change. When
        // both sizes are equal, the size is set without scaling. In the remaining case the base
        // size is set and the view is scaled fully on or off.
        if (textView == null) {
            p_2.d("vtablayout_6.0.2.4", "textView: is null");
            return;
        }
        if (layoutType == 12) {
            if (v_2.l()) {
                c0_2.t(textView, isSelect ? 600 : 500);
            } else if (isSelect) {
                c0_2.s(textView);
            } else {
                c0_2.q(textView);
            }
            return;
        }
        if (layoutType == 11) {
            setTextWeightAndFontScaleLevel(textView);
        }
        if (tabContentFullWidth) {
            p_2.b("vtablayout_6.0.2.4", "Tab mode is button, Do not set textSize");
            return;
        }
        // Equal sizes mean scaling would be a no-op, so the size and sub-layout weight are set
        // directly.
        if (normalTextSize == currentTextSize) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
            setSubTabLayoutWeight(textView);
            return;
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        // At percent 0, setTextSizeScale uses width index 1 for pivot and minimum width; at
        // percent 1 it uses index 0.
        float[] selectTextWidths = measureTextWidths(textView, normalTextSize, currentTextSize);
        setTextSizeScale(textView, selectTextWidths[1], selectTextWidths[0], isSelect ? 1.0F : 0.0F);
        // The color list is reapplied after scaling so the static state matches getTabTextColors.
        textView.setTextColor(getTabTextColors());
    }

    @Override
    public void prepareScrollAnimator() {
        super.prepareScrollAnimator();
    }

    public void addTab(CharSequence content) {
        // Tabs added this way are clickable.
        addTab(content, true);
    }

    public void addTab(CharSequence content, boolean clickable) {
        // Clickability is set before adding. Only the first tab is selected on add, and only when
        // it is clickable.
        setClickableTabs(clickable);
        Tab tab = newTab().setDescription(content);
        addTab(tab, getTabCount() == 0 && clickable);
        if (tab.view != null && tab.view.getTextView() != null) {
            setTextWeightAndFontScaleLevel(tab.view.getTextView());
        }
        // Reapplied on every add, so with moveType not 0 newly created item views also receive the
        // offset.
        setIndicatorOffsetY(indicatorOffsetY2);
        if (layoutType == 12) {
            // For layoutType 12, each new tab's ellipsis layout is refreshed as soon as it is
            // added.
            updateTabEllipsizeLayout(tab);
        }
    }


    public void animateTabTextColor(View tabView, boolean isSelect) {
        animateTextColor(tabView, isSelect, defaultAnimationDuration);
    }

    /**
     * Returns when the two cached colors are equal or the view is not a TextView. ObjectAnimator
     * drives setTextColor(int) through the textColor property, and ArgbEvaluator blends each
     * channel rather than the packed int. isSelect true runs unselected to selected; false runs
     * the reverse. A duration of 0 jumps to the end.
     */
    public final void animateTextColor(View tabView, boolean isSelect, final long duration) {
        final int startColor = unselectedTextColor;
        final int endColor = selectedTextColor;
        if (startColor == endColor) {
            return;
        }

        if (tabView instanceof TextView) {
            ValueAnimator animator = ObjectAnimator.ofInt((TextView) tabView, "textColor", new int[]{isSelect ? startColor : endColor, isSelect ? endColor : startColor});
            animator.setEvaluator(new ArgbEvaluator());

            animator.setDuration(duration);
            animator.setInterpolator(interpolator);
            animator.start();
        }
    }

    public void animateTabTextSize(View tabView, boolean isSelect) {
        animateTextSizeWithDuration(tabView, isSelect, defaultAnimationDuration);
    }

    public final void animateTextSizeWithDuration(View tabView, boolean isSelect, final long duration) {
        // Index -1 means no particular tab position.
        animateTextSizeAtIndex(tabView, isSelect, duration, -1);
    }

    public final void animateTextSizeAtIndex(View tabView, boolean isSelect, final long duration, final int index) {
        if (tabView instanceof TextView) {
            // Raised before any size work so the scroll logic in the parent knows a text animation
            // is starting.
            delayNextAnimation = true;
            final TextView textView = (TextView) tabView;

            //等长时字体缩放动画设置
            if (normalTextSize == currentTextSize) {
                if (v_2.c(context) > 15  && layoutType == 10 && !v_2.l()) {
                    c0_2.u(textView, 60);
                }
                // When tabTextUnused is true, any leftover scale is reset to 1, and the minimum
                // width and pivot are recalculated at percent 0.
                if (tabTextUnused) {
                    textView.setScaleX(1f);
                    textView.setScaleY(1f);
                    float[] selectTextWidths = measureTextWidths(textView, normalTextSize, normalTextSize);
                    setTextSizeScale(textView, selectTextWidths[1], selectTextWidths[0], 0f);
                }
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
                if (textView.getParent() instanceof Tab) {
                    setTextViewEllipsize((Tab) textView.getParent());
                }
                return;
            }

            updateTextWeight(textView, isSelect);

            // Selecting animates the percent from 0 to 1 and deselecting from 1 to 0. Both widths
            // are measured once before the animator starts, so every frame interpolates between
            // the same two values.
            final float start = isSelect ? 0F : 1F;
            final float end = isSelect ? 1F : 0F;
            final float[] selectTextWidths = measureTextWidths(textView, normalTextSize, currentTextSize);
            ValueAnimator animator = ValueAnimator.ofFloat(start, end);
            animator.setDuration(duration);
            animator.setInterpolator(interpolator);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setTextSizeScale(textView, selectTextWidths[1], selectTextWidths[0], (Float) animation.getAnimatedValue());
                }
            });
            // The ellipsis is refreshed on both cancel and end, so an interrupted animation still
            // leaves the text layout correct.
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    if (textView.getParent() instanceof Tab) {
                        setTextViewEllipsize((Tab) textView.getParent());
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (textView.getParent() instanceof Tab) {
                        setTextViewEllipsize((Tab) textView.getParent());
                    }
                }
            });
            animator.start();
        }
    }

    /***
     * 按进度在两值间插值，进度大于0时返回终点
     * @param start 起点
     * @param end   终点
     * @param fraction  进度
     * @return start~end
     */
    public float lerpIndicatorHeight(float start, float end, double fraction) {
        // Any positive fraction is clamped to 0, so the result is end. Otherwise the result is end
        // + (end − start) × fraction. Example: start 4, end 8, fraction −0.5 gives 8 + 4 × −0.5 =
        // 6.
        fraction = fraction > 0 ? 0 : fraction;
        return end + (float) ((end - start) * fraction);
    }

    public void setDividerAlphaByState(float alpha, boolean selected) {
        // With selected true, the stroke uses the background color resource instead of the divider
        // color.
        setDividerColorAndAlpha(alpha, u_2.d(context, selected ? backgroundColorResId : dividerColorResId));
    }

    /**
     * The three text sizes depend on fontScaleLevel at the moment of the call. setFontScaleLevel
     * does not rerun this method, so later level changes leave these sizes as they were.
     */
    public final void initIndicatorSizes() {
        int ellipsizeTextSize1 = (int) u_2.f(context, DimenRes.ellipsizeTextSize);
        int tweenTextSize1 = (int) u_2.f(context, DimenRes.tweenTextSize);
        int baseTextSize1 = (int) u_2.f(context, DimenRes.baseTextSize);

        ellipsizeTextSize = m_2.d(context, ellipsizeTextSize1, fontScaleLevel);
        tweenTextSize = m_2.d(context, tweenTextSize1, fontScaleLevel);
        baseTextSize = m_2.d(context, baseTextSize1, fontScaleLevel);

        collapsedIndicatorHeight = u_2.h(context, DimenRes.indicatorHeightCollapsed);
        expandedIndicatorHeight = u_2.h(context, DimenRes.indicatorHeightExpanded);

        ellipsizeTextSize = u_2.b(context, ellipsizeTextSize);
        tweenTextSize = u_2.b(context, tweenTextSize);
        baseTextSize = u_2.b(context, baseTextSize);
    }

    /**
     * 初始化默认属性
     * @param a 属性集
     */
    public final void initCompatAttributes(TypedArray a) {
        // The card flag changes only when the attribute is present. Even then, the effective flag
        // needs v_2.c(context) of at least 15.
        styleMode = TabBackgroundMode.compatBackground;
        if (a.hasValue(StyleableRes.cardStyle)) {
            cardStyleAttr = a.getBoolean(StyleableRes.cardStyle, false);
            mCardStyle = cardStyleAttr && v_2.c(context) >= 15;
        }
        backgroundColorResId = mCardStyle ? R.color.torviria_vtablayout_bg_card_color_rom13_5 : R.color.torviria_vtablayout_bg_color_rom13_5;

        // Under the global theme, the background fill comes from a color resource looked up by
        // name.
        if (mIsGlobalTheme) {
            setBackgroundDrawableColor(u_2.d(context, n_2.d(context, "vivo_window_statusbar_bg_color", "color", "vivo")));
        }

        boolean rom14AndGreater = v_2.c(context) >= 14;
        // For layoutType 10 with v_2.c(context) of at least 14, the text scale and base size come
        // from dedicated dimensions. When v_2.g(context) is also true they come from the tween and
        // base sizes instead.
        if ((rom14AndGreater) && layoutType == 10) {
            tabTextScale = u_2.f(context, DimenRes.tabTextScaleRom14);
            normalTextSizeSp = u_2.f(context, DimenRes.normalTextSizeRom14);
            if (v_2.g(context)) {
                tabTextScale = u_2.f(context, DimenRes.tweenTextSize);
                normalTextSizeSp = u_2.f(context, DimenRes.baseTextSize);
            }
        }
        if ((rom14AndGreater) && layoutType == 10) {
            // This compares resource ids, not values. The weight is replaced only when the
            // attribute points at that exact integer resource.
            if (a.getResourceId(StyleableRes.tabTextWeight, 0) == R.integer.torviria_vtablayout_tab_scale_weight_rom14_5) {
                tabTextWeight = getResources().getInteger(R.integer.torviria_vtabs_tab_text_weight_rom14_5);
            }
        }
        // Height precedence: the attribute first, then the k_2.n() override for type 10, then the
        // v_2.g(context) overrides, which win when they apply.
        defaultTabHeight = a.getInt(StyleableRes.defaultHeight, -1);
        if (k_2.n() && layoutType == 10) {
            defaultTabHeight = u_2.q(context, R.integer.torviria_vtablayout_tab_default_height_rom14_5);
        }
        if (v_2.g(context)) {
            if (layoutType == 10) {
                if (!tabTextUnused) {
                    defaultTabHeight = u_2.q(context, t_2.t() ? R.integer.torviria_vtablayout_tab_default_height_rom14_5_math : R.integer.torviria_vtablayout_tab_default_height_rom14_5_normal);
                } else {
                    defaultTabHeight = u_2.q(context, t_2.t() ? R.integer.torviria_vtablayout_tab_default_height_rom14_5_math_cust : R.integer.torviria_vtablayout_tab_default_height_rom14_5_normal_cust);
                }
            }
            if (layoutType == 11 && mIsGlobalTheme) {
                defaultTabHeight = u_2.q(context, t_2.t() ? R.integer.torviria_vtablayout_tab_default_height_rom14_5_math_even : R.integer.torviria_vtablayout_tab_default_height_rom14_5_normal_even);
            }
        }

        // Read before recycle below. Without the attribute, it falls back to the height just
        // chosen.
        smallDefaultHeight = a.getInt(StyleableRes.smallDefaultHeight, defaultTabHeight);

        // No attribute may be read from a after this line; the constructor does no further reads
        // once this method returns.
        a.recycle();

        if (defaultTabHeight != -1) {
            setDefaultHeight(defaultTabHeight);
        }

        if (tabContentFullWidth) {
            TabLayoutHelper.applyButtonStyle(context, this);
        }
        // In both callbacks, a pending skip flag is consumed once: it suppresses animation and
        // static styling for that event. Otherwise the tab animates when tabs are clickable and no
        // page update is pending, or gets static weight and size when its custom view is a
        // TextView.
        tabStateListener = new DeprecatedOnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                if (tab.isSkipAnimation()) {
                    tab.setSkipAnimation(false);
                } else {
                    if (isTabClickable() && !pendingPageUpdate) {
                        animateTabTextColor(tab.getCustomView(), false);
                        animateTabTextSize(tab.getCustomView(), false);
                    } else if (tab.getCustomView() instanceof TextView) {
                        applyTextWeight((TextView) tab.getCustomView(), false);
                    }
                }
                // The content description becomes the tab text here, while the reselected callback
                // sets the shared selected-state description.
                tab.view.setContentDescription(tab.getText2());
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
                if (tab.isSkipAnimation()) {
                    tab.setSkipAnimation(false);
                } else {
                    if (isTabClickable() && !pendingPageUpdate) {
                        animateTabTextColor(tab.getCustomView(), true);
                        animateTabTextSize(tab.getCustomView(), true);
                    } else if (tab.getCustomView() instanceof TextView) {
                        applyTextWeight((TextView) tab.getCustomView(), true);
                    }
                }
                tab.view.setContentDescription(u_2.s(context, StringRes.selectedDescription));
            }

        };

        // Runs the blur check, whose callback may repaint the background. The divider then starts
        // fully opaque in the background color.
        setBlurEnable(blurEnable);
        setDividerColorAndAlpha(1f, u_2.d(context, backgroundColorResId));
        t_2.x(this, 0);
    }

    public final void initNonCompatAttributes(TypedArray a) {
        styleMode = TabBackgroundMode.nonCompatBackground;

        // Only the height is read on this path, and the array is recycled right away.
        defaultTabHeight = a.getInt(StyleableRes.defaultHeight, -1);
        a.recycle();

        boolean rom14 = v_2.g(context);
        // When v_2.g(context) is true, layoutType 10 always uses a resource-defined height, with
        // t_2.t() choosing which of two.
        if (rom14 && layoutType == 10) {
            this.defaultTabHeight = u_2.q(context, t_2.t() ? R.integer.torviria_vtablayout_tab_default_height_rom14_5_math_cust : R.integer.torviria_vtablayout_tab_default_height_rom14_5_normal_cust);
        }

        if (defaultTabHeight != -1) {
            setDefaultHeight(defaultTabHeight);
        }

        // Same selection behavior as the compat listener: a skip flag is consumed once, otherwise
        // the tab animates or gets static styling, and the content description is updated.
        tabStateListener = new DeprecatedOnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                if (tab.isSkipAnimation()) {
                    tab.setSkipAnimation(false);
                } else {
                    if (isTabClickable() && !pendingPageUpdate) {
                        animateTabTextColor(tab.getCustomView(), false);
                        animateTabTextSize(tab.getCustomView(), false);
                    } else if (tab.getCustomView() instanceof TextView) {
                        applyTextWeight((TextView) tab.getCustomView(), false);
                    }
                }
                tab.view.setContentDescription(tab.getText2());
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
                if (tab.isSkipAnimation()) {
                    tab.setSkipAnimation(false);
                } else {
                    if (isTabClickable() && !pendingPageUpdate) {
                        animateTabTextColor(tab.getCustomView(), true);
                        animateTabTextSize(tab.getCustomView(), true);
                    } else if (tab.getCustomView() instanceof TextView) {
                        applyTextWeight((TextView) tab.getCustomView(), true);
                    }
                }
                tab.view.setContentDescription(u_2.s(context, StringRes.selectedDescription));
            }

        };

        // Recorded here because the constructor skips this for overseas builds.
        Configuration configuration = context.getResources().getConfiguration();
        orientation = configuration.orientation;
        screenLayout = configuration.screenLayout & Configuration.SCREENLAYOUT_LONG_MASK;
    }

    public int screenLayout;

    /**
     * Has a side effect: it saves the new value, so a second call with the same configuration
     * returns false. Example: the long-screen bits changing from no to yes return true once.
     */
    public final boolean isScreenLayoutChanged(Configuration configuration) {
        int currentScreenLayout = configuration.screenLayout & Configuration.SCREENLAYOUT_LONG_MASK;
        if (currentScreenLayout != screenLayout) {
            screenLayout = currentScreenLayout;
            return true;
        }
        return false;
    }

    /***
     * 应用indicator色值
     * @param indicatorColor 指示器颜色
     */
    public final void applyIndicatorColor(int indicatorColor) {
        // The strip always gets the color. Item views get it only when moveType is exactly 1.
        setSelectedTabIndicatorColor(indicatorColor);
        if (moveType == 1) {
            for (TabItemIndicator item : tabItemViews) {
                item.setIndicatorColor(indicatorColor);
            }
        }
    }

    /**
     * 恢复非选中的tab字体样式为未选中状态
     * @param tabIndex 选中的tab位置
     */
    public final void resetOtherTabTextStyles(int tabIndex) {
        // Only custom views that are TextViews are restyled. An out-of-range tabIndex resets every
        // tab, and each index is assumed to return a non-null tab.
        for (int i = 0; i < getTabCount(); i++) {
            if (i != tabIndex) {
                Tab tab = getTabAt(i);
                TextView tabTextView = null;
                if (tab.getCustomView() instanceof TextView) {
                    tabTextView = (TextView) tab.getCustomView();
                }
                if (tabTextView != null) {
                    applyTextWeight(tabTextView, false);
                }
            }
        }
    }

    /**
     * Reuses the current LayerDrawable, or builds one for styleMode, and the background layer must
     * be a GradientDrawable or the cast throws. While blur hides the background, the fill is made
     * transparent and the tint cleared. The stroke color is the given color combined with the
     * alpha by d0_2.d.
     */
    public final void setDividerColorAndAlpha(float dividerAlpha, int dividerColor) {
        LayerDrawable layerDrawable;
        Drawable background = getBackground();
        if (background instanceof LayerDrawable) {
            layerDrawable = (LayerDrawable) background;
        } else {
            layerDrawable = (LayerDrawable) u_2.j(context, styleMode);
        }
        GradientDrawable outsideStrokeDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(DrawableRes.backgroundLayer);
        if (backgroundEnabled && !mNeedShowBackground) {
            outsideStrokeDrawable.setColor(Color.TRANSPARENT);
            setBackgroundTintList(null);
        }
        outsideStrokeDrawable.setStroke((int) dividerHeight, d0_2.d(dividerColor, dividerAlpha));
        // Set every time so that a freshly built drawable replaces any background that was not a
        // LayerDrawable.
        setBackground(layerDrawable);
        if (p_2.b) {
            p_2.b("vtablayout_6.0.2.4", "setDividerAlpha:" + dividerAlpha + " mNeedShowBackground:" + mNeedShowBackground + " dividerColor:" + Integer.toHexString(d0_2.d(dividerColor, dividerAlpha)) + " mDividerHeight:" + dividerHeight);
        }
    }

    /**
     * 设置选中指定tab
     *
     * @param position  位置
     * @param animation 是否使用动画
     */
    public void selectTab(final int position, boolean animation) {
        // Positions outside 0 to tabCount−1 are ignored. Animated requests and position 0 select
        // right away. For position 0, a one-shot layout listener also snaps the color and size
        // with zero duration. Non-animated requests for other positions defer to the next layout
        // pass, then set the scroll position and size. Each deferred step first checks that the
        // tab still sits at that position.
        final int tabCount = getTabCount();
        if (position >= 0 && position < tabCount) {
            Tab tab = getTabAt(position);
            if (tab != null) {
                if (animation || position == 0) {
                    selectTab(tab);
                    setClickableTabs(true);
                    if (position == 0) {
                        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                if (tab != getTabAt(position)) {
                                    return;
                                }
                                animateTextColor(tab.getCustomView(), true, 0);
                                animateTextSizeWithDuration(tab.getCustomView(), true, 0);
                            }
                        });
                    }
                } else {
                    getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            if (tab != getTabAt(position)) {
                                return;
                            }
                            setScrollPositionInternal(position, 0, false, false);
                            if (tab.getCustomView() != null) {
                                animateTextSizeAtIndex(tab.getCustomView(), true, 0, position);
                            }
                            setClickableTabs(true);
                        }
                    });
                }
            }
            // Runs right away, before the deferred layout step, so the other tabs lose their
            // selected styling even before the target tab is styled.
            if (!animation) {
                resetOtherTabTextStyles(position);
            }
        }
    }

    /***
     * 应用tabItem色值
     * @param selectedTextColor 选中文字颜色
     * @param unselectedTextColor  未选中文字颜色
     */
    public final void applyTabItemColors(int selectedTextColor, int unselectedTextColor) {
        // When tabFollowSystemColor is true, both given colors are used. Otherwise, if
        // unSelectTabFollowSystemColor is false, the given selected color is paired with the
        // cached unselected color. When both flags are false and true respectively, both cached
        // colors are kept and the arguments are ignored.
        if (tabFollowSystemColor) {
            ColorStateList colorStateList = createTabTextColors(unselectedTextColor, selectedTextColor);
            setTabItemColors(colorStateList);
        } else if (!unSelectTabFollowSystemColor) {
            setTabItemColors(createTabTextColors(this.unselectedTextColor, selectedTextColor));
        } else  {
            setTabItemColors(createTabTextColors(this.unselectedTextColor, this.selectedTextColor));
        }
    }

    /**
     * 设置未选中和选中的文本尺寸
     *
     * @param unselected 未选中的文本尺寸
     * @param selected   选中的文本尺寸
     */
    public void setTextSizeRange(float unselected, float selected) {
        // With moveType 0, the sizes are stored and every tab is resized with zero duration, with
        // the selected tab at the selected size. A null tab stops the loop. Otherwise each item
        // view gets the pair.
        if (moveType == 0) {
            normalTextSize = unselected;
            currentTextSize = selected;

            int tabCount = getTabCount();
            for (int i = 0; i < tabCount; i++) {
                Tab tab = getTabAt(i);
                if (tab == null) {
                    return;
                }
                animateTextSizeWithDuration(tab.getCustomView(), i == getSelectedTabPosition(), 0);
            }
        } else {
            for (TabItemIndicator item : tabItemViews) {
                item.setTextSizes(unselected, selected);
            }
        }
    }

    /***
     * 设置tab文字的缩放比例，缩放中心Y为文字基线
     * @param textView 选中textView
     * @param targetOffsetStartPX 增宽px
     * @param selectedOffsetStartPX 默认偏移px
     * @param selectPercent tab被选中这一过程的百分比
     */
    public final void setTextSizeScale(final TextView textView, final float targetOffsetStartPX, final float selectedOffsetStartPX, float selectPercent) {
        // 根据选中percent调整text size
        float scale = (currentTextSize - normalTextSize) / normalTextSize * selectPercent + 1.0F;

        if (Float.isNaN(scale)) {
            return;
        }
        // Interpolates the width. Example: target 100 and selected 120 at percent 0.5 give 110.
        float pxSize = targetOffsetStartPX + selectPercent * (selectedOffsetStartPX - targetOffsetStartPX);

        // Right-to-left text pivots on its right edge at pxSize and left-to-right text on x = 0,
        // so scaling grows away from the text's starting side.
        if (isTextRtl(textView)) {
            textView.setPivotX(pxSize);
        } else {
            textView.setPivotX(0);
        }
        int baseLine = textView.getBaseline();
        if (baseLine > 0) {
            textView.setPivotY(baseLine);
        } else {
            // Before layout the baseline is not known yet, so a pre-draw listener sets the pivot
            // later. It returns false, which cancels that draw pass.
            d0_2.J0(textView, new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    int baseLine = textView.getBaseline();
                    if (baseLine > 0) {
                        textView.setPivotY(baseLine);
                    }
                    return false;
                }
            });
        }

        textView.setScaleX(scale);
        textView.setScaleY(scale);
        // The width is capped at textMaxWidth only when unusedFlag is true.
        if (pxSize > textMaxWidth && unusedFlag) {
            pxSize = textMaxWidth;
        }
        // Scale does not change measured size, so the minimum width reserves room for the scaled
        // text.
        textView.setMinWidth((int) pxSize);
        if (p_2.b) {
            p_2.b("vtablayout_6.0.2.4", "setTextSizeSelectPercent width:" + pxSize);
        }
    }

    public final void setBackgroundDrawableColor(int drawableCornerColor) {
        if (p_2.b) {
            p_2.b("vtablayout_6.0.2.4", "updateBackgroundDrawableColor: #" + Integer.toHexString(drawableCornerColor));
        }

        // The call is logged before this check, so disabled backgrounds still show up in the log.
        if (!backgroundEnabled) {
            return;
        }
        LayerDrawable layerDrawable;
        Drawable background = getBackground();
        if (background instanceof LayerDrawable) {
            layerDrawable = (LayerDrawable) background;
        } else {
            layerDrawable = (LayerDrawable) u_2.j(context, styleMode);
        }
        // Only the fill color of this layer changes; the stroke set by setDividerColorAndAlpha
        // stays as it is.
        GradientDrawable cardBackground = (GradientDrawable) layerDrawable.findDrawableByLayerId(DrawableRes.backgroundLayer);
        cardBackground.setColor(drawableCornerColor);
        setBackground(layerDrawable);
    }

    public final void updateIconFillet() {
        // Recomputed when the window becomes visible and when the fillet-follow flag changes.
        cornerRadius = VThemeIconUtils.k(getContext(), 101, iconThemeEnabled);
    }

    public int getIndicatorHeight() {
        return selectedIndicatorHeight;
    }

    @Override
    public int getTabLayoutType() {
        return layoutType;
    }

    /**
     * followSystemBackgroundColor starts false, so dynamic colors leave the background alone until
     * setFollowSystemBackgroundColor(true) is called.
     */
    public boolean followSystemBackgroundColor, tabFollowSystemColor = true;

    public boolean unSelectTabFollowSystemColor = true;

    /***
     * 更新加载系统色值
     */
    public final void updateSystemColors() {
        // VThemeIconUtils.J, given iconTintEnabled, calls back one of the methods below. For
        // layoutType 12, every color callback routes to setViewDefaultColor.
        VThemeIconUtils.J(context, iconTintEnabled, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorByDayModeRom14(int[] colorResults) {
                if (layoutType == 12) {
                    setViewDefaultColor();
                } else {
                    // Element 2 of the result array is taken as the indicator color. The night
                    // callback passes it through VThemeIconUtils.H first.
                    int rawIndicatorColor = colorResults[2];
                    applyIndicatorColor(rawIndicatorColor);
                }
            }

            @Override
            public void setSystemColorNightModeRom14(int[] colorResults) {
                if (layoutType == 12) {
                    setViewDefaultColor();
                } else {
                    int rawIndicatorColor = VThemeIconUtils.H(colorResults[2]);
                    applyIndicatorColor(rawIndicatorColor);
                }
            }

            @Override
            public void setSystemColorRom13AndLess(float sysColorAlpha) {
                if (layoutType == 12) {
                    setViewDefaultColor();
                } else {
                    int primaryColor = VThemeIconUtils.u();
                    // A result of -1 leaves the indicator color unchanged.
                    if (primaryColor != -1) {
                        applyIndicatorColor(primaryColor);
                    }
                }
            }

            @Override
            public void setViewDefaultColor() {
                // Layout 12 uses fixed resource colors for indicator, tab background and text.
                // Other layouts reuse selectedIndicatorColor, or a named color under the global
                // theme. They reapply text and background only when following the system
                // background and backgroundColorResId is set.
                if (layoutType == 12) {
                    tabTextColorDefault = u_2.d(context, R.color.torviria_vtablayout_tab_indicator_color_rom15_0);
                    applyIndicatorColor(tabTextColorDefault);
                    setTabBackgroundColor(getResources().getColor(R.color.torviria_vtablayout_tab_bg_color_rom15_0));
                    selectedTextColor = getResources().getColor(R.color.torviria_vtablayout_seleted_text_color_rom15_0);
                    unselectedTextColor = getResources().getColor(R.color.torviria_vtablayout_unseleted_text_color_rom15_0);
                    setTabItemColors(createTabTextColors(unselectedTextColor, selectedTextColor));
                } else {
                    selectedIndicatorColor = mIsGlobalTheme ? u_2.d(context,
                            n_2.d(context, "title_btn_text_defualt_normal_light", "color", "vivo")) : selectedIndicatorColor;
                    applyIndicatorColor(selectedIndicatorColor);
                    if (followSystemBackgroundColor && backgroundColorResId != 0) {
                        setTabItemColors(createTabTextColors(unselectedTextColor, selectedTextColor));
                        setBackgroundColorResId(backgroundColorResId);
                    }
                }
            }

            @Override
            public void setMyDynamicColor() {
                // Layout 12 uses one color for both text states and derives the tab background
                // from it with u_2.A. Other layouts go through applyTabItemColors, and only change
                // the background when following the system background, picking the card or default
                // color by mCardStyle.
                if (layoutType == 12) {
                    tabTextColorDefault = VThemeIconUtils.p(context, VThemeIconUtils.z, VThemeIconUtils.M);
                    applyIndicatorColor(tabTextColorDefault);
                    selectedTextColor = VThemeIconUtils.p(context, VThemeIconUtils.z, VThemeIconUtils.C);
                    unselectedTextColor = selectedTextColor;
                    setTabBackgroundColor(u_2.A(selectedTextColor, 13));
                    setTabItemColors(createTabTextColors(unselectedTextColor, selectedTextColor));
                } else {
                    final int ROM14_5_FILLET_NORMAL_COLOR_LIGHT_SRC_COLOR = VThemeIconUtils.p(context, VThemeIconUtils.w, VThemeIconUtils.F);
                    applyIndicatorColor(ROM14_5_FILLET_NORMAL_COLOR_LIGHT_SRC_COLOR);
                    int selectedTextColor = VThemeIconUtils.p(context, VThemeIconUtils.z, VThemeIconUtils.C);
                    int unselectedTextColor = VThemeIconUtils.p(context, VThemeIconUtils.z, VThemeIconUtils.I);
                    applyTabItemColors(selectedTextColor, unselectedTextColor);
                    if (followSystemBackgroundColor) {
                        final int defaultColor = VThemeIconUtils.p(context, VThemeIconUtils.z, VThemeIconUtils.M);
                        final int cardColor = VThemeIconUtils.p(context, VThemeIconUtils.z, VThemeIconUtils.L);
                        int bg_color = mCardStyle ? cardColor : defaultColor;
                        setBackgroundDrawableColor(bg_color);
                    }
                }
            }

            @Override
            public void setMyDynamicColorNightMode() {
                // The night variant of the dynamic scheme. Unlike the day variant, it never
                // changes the background drawable color for layouts other than 12.
                if (layoutType == 12) {
                    tabTextColorDefault = VThemeIconUtils.p(context, VThemeIconUtils.z, VThemeIconUtils.C);
                    applyIndicatorColor(tabTextColorDefault);
                    selectedTextColor = VThemeIconUtils.p(context, VThemeIconUtils.z, VThemeIconUtils.K);
                    unselectedTextColor = selectedTextColor;
                    setTabBackgroundColor(u_2.A(selectedTextColor, 38));
                    setTabItemColors(createTabTextColors(unselectedTextColor, selectedTextColor));
                } else {
                    final int ROM14_5_FILLET_NORMAL_COLOR_LIGHT_SRC_COLOR = VThemeIconUtils.p(context, VThemeIconUtils.w, VThemeIconUtils.J);
                    applyIndicatorColor(ROM14_5_FILLET_NORMAL_COLOR_LIGHT_SRC_COLOR);
                    int viewTabSelectedTextColorRom14_5 = VThemeIconUtils.p(context, VThemeIconUtils.z, VThemeIconUtils.K);
                    int viewTabDefaultTextColorRom14_5 = VThemeIconUtils.p(context, VThemeIconUtils.z, VThemeIconUtils.G);
                    applyTabItemColors(viewTabSelectedTextColorRom14_5, viewTabDefaultTextColorRom14_5);
                }
            }
        });
    }

    /**
     * Padding is refreshed per tab for layoutType 10 or tab mode 0. Landscape, when k_2.n() is
     * false, uses the small height and symmetric landscape insets; otherwise the default height
     * and the saved insets are used. Layout 12 sets margins instead.
     */
    public final void updateTabLayoutSize() {
        if (layoutType == 10 || getTabMode() == 0) {
            for (int i = 0; i < getTabCount(); i++) {
                Tab tabAt = getTabAt(i);
                updateTabPadding(tabAt);
            }
            if (!k_2.n() && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (layoutType == 10) {
                    setDefaultHeight(smallDefaultHeight);
                }
                int padding = u_2.h(context, DimenRes.landscapeContentInset);
                setContentInsetsInternal(padding, padding);
            } else {
                if (layoutType == 10) {
                    setDefaultHeight(defaultTabHeight);
                }
                setContentInsetsInternal(contentInsetStartSaved, tabPaddingUnused);
            }
        } else if (layoutType == 12) {
            if (k_2.n() || orientation != Configuration.ORIENTATION_LANDSCAPE) {
                setLayoutMarginsInternal(contentInsetStartSaved, contentInsetStartSaved);
            } else {
                // Example of the cutout case: navigationBarInsetRight 120 with offset plus x_2.a
                // equal to 40 gives a margin of 120 on both sides.
                int offset = t_2.t() ? s_2.a(26) : s_2.a(24);
                if (hasCutout && displayInfo != null && (displayInfo.screenState == 16 || displayInfo.getWindowInfo().getSizeType() == 4)) {
                    offset = t_2.t() ? s_2.a(11) : s_2.b(context, 10);
                    offset = Math.max(navigationBarInsetRight, offset + x_2.a(context));
                }
                setLayoutMarginsInternal(offset, offset);
            }
        }
    }

    @Override
    public void onTabsUpdated() {
        // tabLayoutDirty makes this a one-time pass: once set, later calls return at once until
        // the flag is cleared elsewhere.
        if (tabLayoutDirty) {
            return;
        }
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            // Only unselected tabs get the ellipsis refresh; the selected one is skipped.
            if (tab != null && !tab.isSelected2()) {
                setTextViewEllipsize(tab);
            }
        }
        tabLayoutDirty = true;
    }


    @Override
    public void removeAllTabs() {
        super.removeAllTabs();
        // Cleared together with the tabs so that setters for moveType 1 stop reaching views that
        // were removed.
        tabItemViews.clear();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Sizes and ellipsis are recomputed on attach, because insets, orientation or tabs may
        // have changed while detached.
        updateTabLayoutSize();
        updateAllTabEllipsize();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        displayInfo = ResponsiveHelper.getResponsiveState(context);
        // In a freeform window, system colors are reloaded on every configuration change.
        if (isFreeformWindow(context)) {
            updateSystemColors();
        }
        int currentUiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (this.uiMode != currentUiMode) {
            this.uiMode = currentUiMode;
            // Layout 12 reloads system colors and returns early, which skips onNightModeChanged
            // and the orientation handling below. Other layouts reset text colors to defaults
            // unless the global theme is active.
            if (!mLockNightMode) {
                setBlurEnable(blurEnable);

                if (layoutType == 12) {
                    updateSystemColors();
                    return;
                }
                if (!mIsGlobalTheme) {
                    selectedTextColor = ContextCompat.getColor(getContext(), R.color.torviria_vtablayout_seleted_text_color_rom13_5);
                    unselectedTextColor = ContextCompat.getColor(getContext(), R.color.torviria_vtablayout_unseleted_text_color_rom13_5);
                    if (overseas) {
                        updateSystemColors();
                    } else {
                        setTabItemColors(createTabTextColors(unselectedTextColor, selectedTextColor));
                    }
                }
            }
            onNightModeChanged(this.uiMode);
        }
        // isScreenLayoutChanged is evaluated only when orientation is unchanged, because the ||
        // stops at the first true test.
        if ((orientation != newConfig.orientation) || isScreenLayoutChanged(newConfig) || isFreeformWindow(context)) {
            final Tab tab = getTabAt(getSelectedTabPosition());
            if (tab != null) {
                final TabView tabView = tab.view;
                if (tabView != null) {
                    // One-shot listener: after the selected tab's next layout, it either scrolls
                    // and resizes (freeform) or snaps the scroll position. It then reapplies
                    // selected styling when the condition below holds.
                    tabView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            tabView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            if (isFreeformWindow(context)) {
                                scrollToTab(getSelectedTabPosition());
                                updateTabLayoutSize();
                            } else {
                                setScrollPositionInternal(getSelectedTabPosition(), 0, false, false);
                            }

                            // && binds tighter than ||, so this reads as (v_2.l() false, not full
                            // width, moveType not 1) or (layoutType 10 and moveType not 1).
                            if (!v_2.l() && !tabContentFullWidth && moveType != 1
                                    || layoutType == 10 && moveType != 1) {
                                applyTextWeight(tabView.getTextView(), true);
                            }
                        }
                    });
                }
            }

            // Stored here, after the listener is queued. The listener itself reads only positions
            // once layout has finished.
            if (orientation != newConfig.orientation) {
                orientation = newConfig.orientation;
                updateTabLayoutSize();
            }
            if (displayInfo != null) {
                if (displayInfo.windowState == 4) {
                    setWindowInsetListener(this);
                } else if (displayInfo.windowState == 8) {
                    setOnApplyWindowInsetsListener(null);
                }
            }
            // Only layoutType 11 tabs that are neither full width nor per-item get their ellipsis
            // recalculated.
            if (!tabContentFullWidth && moveType != 1 && layoutType == 11) {
                updateAllTabEllipsize();
            }
        }
    }

    /**
     * 拦截触摸事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (layoutType == 12) {
            // Layout 12 lets springHelper claim the gesture first; everything else goes to the
            // parent's interception.
            if (springHelper.interceptTouchEvent(ev)) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 处理触摸事件，不可滑动时直接消费
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Always reports the event as consumed, except when returning the parent's result. For
        // layout 12, touchEnabled is not checked. If the parent throws, the exception is caught
        // and the event counts as consumed.
        if (layoutType == 12) {
            springHelper.handleTouchEvent(ev);
        } else {
            if (touchEnabled) {
                try {
                    return super.onTouchEvent(ev);
                } catch (Exception e) {
                    return true;
                }
            }
        }
        return true;
    }

    /**
     * 监听ui可见性
     *
     * @param changedView 发生变化的view
     * @param visibility 可见性
     */
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Colors are reloaded each time the view becomes visible, picking up theme changes made
        // while it was hidden.
        if (visibility == View.VISIBLE) {
            updateSystemColors();
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            // Window visibility also refreshes the corner radius, which the view-level callback
            // does not.
            updateSystemColors();
            updateIconFillet();
        }
    }

    /**
     * 设置动画持续时间
     *
     * @param scrollDuration 持续时间
     */
    public void setAnimationDuration(int scrollDuration) {
        // With moveType 0 the strip's scrollDuration changes; otherwise each item view gets the
        // value. defaultAnimationDuration is updated in both cases.
        if (moveType == 0) {
            this.scrollDuration = scrollDuration;
        } else {
            for (TabItemIndicator item : tabItemViews) {
                item.setAnimationDuration(scrollDuration);
            }
        }
        defaultAnimationDuration = scrollDuration;
    }

    /**
     * 设置动画类型
     *
     * @param type 动画类型
     */
    public void setAnimationType(int type) {
        // Existing item views also receive tabTextMode. The stored type is applied to item views
        // created later.
        if (moveType != 0) {
            for (TabItemIndicator item : tabItemViews) {
                item.setAnimType(type);
                item.setTabLayoutArea(tabTextMode);
            }
        }
        animationType = type;
    }

    /***
     * 设置背景色
     * @param backgroundColorResId2 背景色
     */
    public void setBackgroundColorResId(final int backgroundColorResId2) {
        backgroundColorResId = backgroundColorResId2;

        // The resource id is always stored, but it is painted only when neither the global theme
        // nor blur is active. Otherwise it waits until the blur callback reports blur off.
        if (!mIsGlobalTheme && !blurEnable) {
            setBackgroundDrawableColor(u_2.d(context, backgroundColorResId2));
        } else {
            if (p_2.b) {
                p_2.b("vtablayout_6.0.2.4", "setBackgroundColorResId mIsBlurEnable:" + blurEnable + " mIsGlobalTheme:" + mIsGlobalTheme);
            }
        }
    }

    /***
     * 设置开启blur，用来控制启动或关闭blur
     * @param enable 启动
     */
    public void setBlurEnable(boolean enable) {
        blurEnable = enable;
        // The callback result decides whether the background is shown. When it reports false
        // outside the global theme, the stored background color is repainted.
        h_2.B(this, 2, false, enable, mIsGlobalTheme, false, 1, new BlurCallback() {
            @Override
            public void onBlurResult(boolean isBlurEnable) {
                mNeedShowBackground = !isBlurEnable;
                if (!isBlurEnable && !mIsGlobalTheme) {
                    setBackgroundColorResId(backgroundColorResId);
                }
            }
        });
    }

    /***
     * 设置卡片样式
     * @param cardStyle 是否为卡片样式
     */
    public void setCardStyle(final boolean cardStyle) {
        if (p_2.b) {
            p_2.b("vtablayout_6.0.2.4", "setCardStyle:" + cardStyle + " mNeedShowBackground:" + mNeedShowBackground);
        }
        // Ignored while the background is hidden by blur or when the requested value is unchanged.
        // In that case the request is not stored, so a later call with the same value is not a
        // no-op.
        if (!mNeedShowBackground || (cardStyleAttr == cardStyle)) {
            return;
        }
        cardStyleAttr = cardStyle;
        // Unlike initCompatAttributes, v_2.i(context) also allows the card style here.
        mCardStyle = cardStyleAttr && (v_2.c(context) >= 15 || v_2.i(context));
        backgroundColorResId = mCardStyle ? R.color.torviria_vtablayout_bg_card_color_rom13_5 : R.color.torviria_vtablayout_bg_color_rom13_5;
        setBackgroundColorResId(backgroundColorResId);
    }

    public void setCoordinatorOffsetChanged(float percent) {
        // Only works when tabTextUnused is true. Otherwise it logs and returns.
        if (!tabTextUnused) {
            p_2.b("vtablayout_6.0.2.4", "setCoordinatorOffsetChanged vCollapsingTabLayout = false");
            return;
        }
        // Both sizes move toward ellipsizeTextSize as percent grows. The base-size result becomes
        // the unselected size and the tween result the selected size in setTextSizeRange.
        float realtimeTextSize = lerpOverCollapse(tweenTextSize, ellipsizeTextSize, percent, false);
        float realtimeLargeTextSize = lerpOverCollapse(baseTextSize, ellipsizeTextSize, percent, false);
        // percent goes straight into lerpIndicatorHeight, so any positive percent gives the
        // expanded height and radius end value.
        float realtimeSelectedIndicatorHeight = lerpIndicatorHeight(collapsedIndicatorHeight, expandedIndicatorHeight, percent);
        float realtimeSelectedIndicatorRadius = lerpIndicatorHeight(indicatorRadius, indicatorShadowPadding, percent);
        setTextSizeRange(realtimeLargeTextSize, realtimeTextSize);
        setIndicatorHeight((int) realtimeSelectedIndicatorHeight);
        // A negative indicatorRadius keeps the strip's radius as it is.
        if (indicatorRadius >= 0) {
            tabStrip.setSelectedIndicatorRadius(realtimeSelectedIndicatorRadius);
        }
    }

    public void setDividerAlpha(float alpha) {
        setDividerColorAndAlpha(alpha, u_2.d(context, dividerColorResId));
    }

    /**
     * 设置分割线的高度
     * @param height 分割线的高度
     */
    public void setDividerHeight(float height) {
        // Only stored; call setDividerAlpha or another divider setter to redraw with the new
        // width.
        dividerHeight = height;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        //遍历tabView设置是否可用
        int tabCount = getTabCount();
        for (int i = 0; i < tabCount; i++) {
            Tab tab = getTabAt(i);
            if (tab == null) {
                return;
            }
            tab.view.setEnabled(enabled);
        }
        touchEnabled = enabled;
        // The disabled alpha is 0.4 when VThemeIconUtils.E(context) is true and 0.3 otherwise.
        if (VThemeIconUtils.E(context)) {
            setAlpha(enabled ? 1 : 0.4f);
        } else {
            setAlpha(enabled ? 1 : 0.3f);
        }
    }

    public void setFollowNightSystemColor(boolean isFollow) {
        // Forwarded only for full-width item views with moveType 1. Otherwise the call does
        // nothing and the flag is not stored.
        if (moveType == 1 && tabContentFullWidth) {
            for (TabItemIndicator item : tabItemViews) {
                item.setFollowNightSystemColor(isFollow);
            }
        }
    }

    public void setFollowSystemBackgroundColor(boolean isFollow) {
        // Colors reload only when the flag actually changes.
        if (isFollow != this.followSystemBackgroundColor) {
            this.followSystemBackgroundColor = isFollow;
            updateSystemColors();
        }
    }

    public void setFollowSystemColor(boolean isFollow) {
        // iconTintEnabled is what updateSystemColors passes to VThemeIconUtils.J, so the reload
        // right after uses the new value.
        if (this.iconTintEnabled != isFollow) {
            this.iconTintEnabled = isFollow;
            if (moveType == 1) {
                for (TabItemIndicator item : tabItemViews) {
                    item.setFollowSystemColor(isFollow);
                }
            }
            updateSystemColors();
        }
    }

    public void setFollowSystemFillet(boolean isFollow) {
        // Only a change triggers the radius recomputation.
        if (this.iconThemeEnabled != isFollow) {
            this.iconThemeEnabled = isFollow;
            updateIconFillet();
        }
    }

    public void setFontScaleLevel(int fontScaleLevel) {
        // Layout 12 ignores font scale requests, and the level is not stored for it.
        if (layoutType == 12) {
            return;
        }
        this.fontScaleLevel = fontScaleLevel;
        // Both sizes come from the sp-based values set up by the constructor and the compat path.
        // Existing tabs are not resized until their text is styled again.
        currentTextSize = m_2.d(context, tabTextScale, fontScaleLevel);
        normalTextSize = m_2.d(context, normalTextSizeSp, this.fontScaleLevel);
        currentTextSize = u_2.b(context, currentTextSize);
        normalTextSize = u_2.b(context, normalTextSize);
    }


    /**
     * 设置指示器颜色
     *
     * @param color 颜色
     */
    public void setIndicatorColor(int color) {
        // Stored so that setViewDefaultColor reapplies this color outside the global theme.
        selectedIndicatorColor = color;
        applyIndicatorColor(color);
    }

    /**
     * 设置指示器高度
     */
    public void setIndicatorHeight(int height) {
        // With moveType 0, the strip's indicator changes; otherwise each item view's indicator
        // changes.
        if (moveType == 0) {
            setSelectedTabIndicatorHeight(height);
        } else {
            for (TabItemIndicator item : tabItemViews) {
                item.setIndicatorHeight(height);
            }
        }
    }

    /**
     * 设置指示器偏移值
     *
     * @param offset 偏移值
     */
    public void setIndicatorOffsetY(int offset) {
        if (moveType == 0) {
            // The field change needs a new layout pass before the strip shows the new offset.
            indicatorOffsetY = offset;
            requestLayout();
        } else {
            for (TabItemIndicator item : tabItemViews) {
                item.setIndicatorOffsetY(offset);
            }
        }
    }

    @Override
    public void setLayoutDirection(int layoutDirection) {
        super.setLayoutDirection(layoutDirection);
        // Each existing tab gets the direction too, so their contents mirror along with the strip.
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            if (tab != null) {
                tab.setLayoutDirection2(layoutDirection);
            }
        }
    }

    /**
     * 设置光效是否启用
     * @param enable 是否启用
     */
    @Override
    public void setLightEffectEnable(boolean enable) {
        // Does nothing unless v_2.g(context) is true.
        if (!v_2.g(context)) {
            return;
        }
        if (moveType == 0) {
            super.setLightEffectEnable(enable);
        } else {
            for (TabItemIndicator item : tabItemViews) {
                item.setLightEffectEnable(enable);
            }
        }
    }

    /**
     * 设置指示器移动类型
     *
     * @param type 移动类型
     */
    public void setMoveType(int type) {
        // Switching to 1 hides the strip indicator and bottom padding, then inflates an item view
        // per tab, copying its text, animation type and text mode. Any other value unwraps
        // existing item views, restores their text as the tab description, clears the custom view
        // and drops the view from tabItemViews.
        if (moveType != type) {
            moveType = type;
            final int tabCount = getTabCount();
            if (moveType == 1) {
                setIndicatorHeight(0);
                setTabPaddingBottom(0);
                for (int i = 0; i < tabCount; i++) {
                    Tab tab = getTabAt(i);
                    if (tab != null) {
                        VTabItemStartOverImpl tabItem = (VTabItemStartOverImpl) LayoutInflater.from(context).inflate(R.layout.torviria_vtab_indicator_view_rom13_5, null);
                        tabItem.setLayoutDirection(getLayoutDirection());
                        tabItem.setText(tab.getText2());
                        tabItem.setAnimType(animationType);
                        tabItem.setTabLayoutArea(tabTextMode);
                        tab.setCustomView(tabItem);
                        tabItemViews.add(tabItem);
                    }
                }
            } else {
                for (int i = 0; i < tabCount; i++) {
                    Tab tab = getTabAt(i);
                    if (tab != null) {
                        View customView = tab.getCustomView();
                        if (customView instanceof VTabItemStartOverImpl) {
                            VTabItemStartOverImpl tabItem = (VTabItemStartOverImpl) customView;
                            tab.setDescription(tabItem.getTextView().getText());
                            tab.setCustomView(null);
                            tabItemViews.remove(tabItem);
                        }
                    }
                }
            }
        }
    }



    /**
     * Checked by onTouchEvent for layouts other than 12. Both setEnabled and setScroll write it.
     */
    public boolean touchEnabled = true;

    /**
     * 设置是否可以滑动
     * @param enable 是否可以滑动
     */
    public void setScroll(boolean enable) {
        this.touchEnabled = enable;
    }

    /**
     * 设置选中指定tab
     *
     * @param position 位置
     */
    public void setSelectTab(int position) {
        // Always animated; use selectTab(position, false) for the deferred, non-animated path.
        selectTab(position, true);
    }

    /***
     * 设置选中tab是否跟随系统色
     * @param isFollow 是否跟随
     */
    public void setTabFollowSystemColor(boolean isFollow) {
        if (tabFollowSystemColor != isFollow) {
            tabFollowSystemColor = isFollow;
            updateSystemColors();
        }
    }

    /**
     * 设置tab字体颜色
     * @param color 颜色
     */
    public void setTabItemColors(ColorStateList color) {
        // With moveType 0 the list goes to the strip; otherwise to each item view. In both cases
        // the two state colors are cached for animateTextColor.
        if (moveType == 0) {
            setTabTextColors(color);
        } else {
            for (TabItemIndicator item : tabItemViews) {
                item.setColors(color);
            }
        }
        // The enabled-selected state gives the selected color. States that do not match fall back
        // to the default color resources.
        selectedTextColor = color.getColorForState(HorizontalScrollView.ENABLED_SELECTED_STATE_SET, ContextCompat.getColor(context, R.color.torviria_vtablayout_seleted_text_color_rom13_5));
        unselectedTextColor = color.getColorForState(HorizontalScrollView.ENABLED_STATE_SET, ContextCompat.getColor(context, R.color.torviria_vtablayout_unseleted_text_color_rom13_5));
    }

    /**
     * 设置tabLayout内容，后padding
     * @param end 后padding
     */
    @Override
    public void setTabLayoutPaddingEnd(int end) {
        super.setTabLayoutPaddingEnd(end);
    }

    /**
     * 文字字重
     * @param textView TextView
     */
    public void setTextWeightAndFontScaleLevel(TextView textView) {
        // A null view is logged and skipped. The later font scale call overrides the earlier one
        // for right-to-left layoutType 11 text. When v_2.l() is true, layout types 10 and 11 take
        // tabTextWeight and 12 takes 500; otherwise a c0_2 method is chosen by layout type.
        if (textView == null) {
            p_2.d("vtablayout_6.0.2.4", "textView is null");
            return;
        }
        if (v_2.g(context)) {
            m_2.k(context, textView, fontScaleLevel);
        }
        if (v_2.c(context) >= 14 && layoutType == 11 && isTextRtl(textView)) {
            m_2.k(context, textView, selectedFontScaleLevel);
        }
        if (layoutType == 11 && !tabContentFullWidth) {
            // Layout 11 without full width resets to the base size, undoing any earlier size
            // change.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        }
        if (layoutType == 10) {
            if (v_2.l()) {
                c0_2.t(textView, tabTextWeight);
            } else {
                c0_2.r(textView);
            }
        }
        if (layoutType == 11) {
            if (v_2.l()) {
                c0_2.t(textView, tabTextWeight);
            } else {
                c0_2.q(textView);
            }
        }
        if (layoutType == 12) {
            if (v_2.l()) {
                c0_2.t(textView, 500);
            } else {
                c0_2.q(textView);
            }
        }
    }

    /***
     * 未选中tab跟随系统色
     * @param isFollow 是否跟随
     */
    public void setUnSelectTabFollowSystemColor(boolean isFollow) {
        if (unSelectTabFollowSystemColor != isFollow) {
            // Colors reload only on a real change, via applyTabItemColors for layouts other than
            // 12.
            unSelectTabFollowSystemColor = isFollow;
            updateSystemColors();
        }
    }

    /**
     * Receives the current scroll duration once, from setScrollDurationChangeListener.
     */
    public interface ScrollDurationListener {
        void onScrollDurationChanged(long scrollDuration);
    }
}
