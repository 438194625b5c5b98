/*
 * Runs a two-page panel screen: a ViewPager2 whose first page holds the common elements panel and
 * whose second page holds the icon style, wallpaper, official theme, double desktop and wallpaper
 * preview panels. onFinishInflate builds both pages, attaches the adapter and page callback,
 * creates the presenters, starts a background theme parse that notifies them, and registers a
 * package-added receiver. showContainer and closeContainer bracket each visible session: they add
 * and remove the pre-draw listener and time how long the panel stays open. The page callback, the
 * nested spring listener and the pre-draw listener share scrollState, nestedScrolling and
 * nestedOffset to keep a separate preview layout faded and aligned with the pager.
 */
package com.vivo.moodcube.ui.welravex;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import anim.SimpleAnimatorListener;
import tordevio.BlurUtils;
import ui.blur.DynamicBlurSupport;
import app.blur.BlurCallback;
import app.valrilor.WallpaperValriLorManager;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import app.wallpaper.deform.DeformContentLayout;
import app.deform.CommonElementsPresenter;
import java.util.Objects;
import mvp.DeformerPresenter;
import ui.nightmode.NightModeHelper;
import app.wallpaper.panel.IconStylePresenter;
import app.wallpaper.panel.WallpaperPanelPresenter;
import app.wallpaper.panel.WallpaperPreviewPresenter;
import spring.scroll.SpringScrollListener;
import ui.wallpaper.OfficialThemeDataManager;
import app.imagecache.CornerRadiusManager;
import app.imagecache.CustomThemeFilesUtil;
import app.imagecache.DensityUtils;
import app.imagecache.DeviceInfo;
import app.imagecache.FontSizeUtils;
import app.imagecache.PelsaLiaLog;
import app.imagecache.PrefsHelper;
import app.imagecache.ThemeConfig;
import app.imagecache.ThreadPools2;
import app.imagecache.Utilities;
import app.imagecache.VCodeReport;
import vibrator.VibratorManager;
import app.wallpaper.preview.WallpaperDataManager;
import pelsalia.ipc.WindowViewHelper;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.vivo.moodcube.MoodCubeApplication;
import com.vivo.moodcube.R;
import com.vivo.moodcube.ui.welravex.colorstyle.MaterialColorModel;
import com.vivo.moodcube.ui.welravex.commonelements.BackgroundRoundAngleRelativeLayout;
import com.vivo.moodcube.ui.welravex.commonelements.CommonElementsPanel;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Most panel references are public fields that stay null between construction and onFinishInflate.
 * Methods that use them without checks, such as refreshAllPanels, showContainer, initAccessibility
 * and refreshOfficialTheme, must only run after inflation has finished.
 */
public class WelravexContainerView extends FrameLayout {
    /**
     * Cached from getContext() in onFinishInflate and null before then, so resource lookups
     * through it, as in setDefaultElevation and handlePageSwitchTouch, also depend on inflation
     * having finished.
     */
    public Context context;

    /**
     * Filled by addPresenterListeners with the icon style and common elements presenters. The same
     * list instance, not a copy, is handed to the theme parsers that run on a pool thread.
     */
    public List<OnParseXmlEndListener> onParseXmlEndListeners = new ArrayList();

    /**
     * Holds exactly two pages: index 0 is the common elements page and index 1 is the page with
     * the other five panels.
     */
    public ViewPager2 panelContainer;

    public CommonElementsPanel commonElementsPanel;

    public IconStyleDeformPanel iconStylePanel;

    public WallPaperDeformPanel wallPaperPanel;

    public OfficialThemePanel officialThemePanel;

    public DoubleDesktopDeformPanel doubleDesktopPanel;

    public WallpaperPreviewDeformPanel wallpaperPreviewPanel;

    public boolean opened;

    public boolean skillGuideLocated;

    /**
     * Set at the end of showContainer. closeContainer subtracts it from the current time: a panel
     * opened at 10000 ms and closed at 13500 ms reports "3500".
     */
    public long lastOpenTime;

    public WallpaperPanelPresenter wallPaperPresenter;

    public IconStylePresenter iconStylePresenter;

    public CommonElementsPresenter commonElementsPresenter;

    /**
     * Shared by the show and hide tip animations, so each one can cancel a set the other started
     * before it begins its own.
     */
    public AnimatorSet iconSizeTipAnimator;

    public static final PathInterpolator OUT_INTERPOLATOR = new PathInterpolator(0.2F, 0.7F, 0.6F, 1.0F);

    public static final PathInterpolator IN_OUT_INTERPOLATOR = new PathInterpolator(0.19F, 0.0F, 0.33F, 1.0F);

    public static final PathInterpolator IN_INTERPOLATOR = new PathInterpolator(0.4F, 0.0F, 0.88F, 0.41F);

    public static final PathInterpolator SOFT_OUT_INTERPOLATOR = new PathInterpolator(0.54F, 0.18F, 0.7F, 1.0F);

    /**
     * The icon size tip animations use this curve. createScaleAnimator builds a new interpolator
     * with the same control points instead of reusing this one.
     */
    public static final PathInterpolator EASE_INTERPOLATOR = new PathInterpolator(0.25F, 0.1F, 0.25F, 1.0F);

    public ValueAnimator valueAnimator = null;

    public WallpaperPreviewPresenter wallpaperPreviewPresenter;

    public View iconSizeTipView;

    /**
     * Inflation constructor. Every panel reference stays null here and is filled in by
     * onFinishInflate.
     */
    public WelravexContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Object getPresenter() {
        getWelravexPresenter();
        return null;
    }

    /**
     * Throws NullPointerException for a null argument. Otherwise it passes a null
     * DeformerPresenter to the overload below, which has an empty body, so the argument itself is
     * never stored.
     */
    public void setPresenter(Object presenter) {
        Objects.requireNonNull(presenter);
        setPresenter((DeformerPresenter)null);
    }

    public DeformerPresenter getWelravexPresenter() {
        return null;
    }

    public void setPresenter(DeformerPresenter presenter) {}

    /**
     * Created on the first registerThemeReceiver call. onFinishInflate relies on it being non-null
     * straight after that call, when it hands the receiver this container.
     */
    public ThemeInstallReceiver themeInstallReceiver;

    /**
     * onInterceptTouchEvent resets this on every ACTION_DOWN and returns it.
     */
    public boolean intercepted = false;

    public List<DynamicTouchablePage> pageList = new ArrayList<>();

    /**
     * True while the nested scroll layout reports a non-zero spring progress. It enables the
     * pre-draw alignment, stops the two scrollable panels from scrolling, skips edge-tap page
     * switching, and stops the page callback from translating the preview layout.
     */
    public boolean nestedScrolling = false;

    /**
     * Last spring progress value. Its sign chooses the pre-draw branch: at zero or below, a
     * preview already shifted left stays pinned at minus its content width.
     */
    public float nestedOffset = 0.0F;

    public NestedScrollLayout nestedScrollLayout;

    // Keeps the preview layout aligned with the pager while the nested scroll moves the panels.
    public final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        // Always returns true, so the frame is drawn whichever branch runs. It does nothing if the
        // pager or the preview move container is missing.
        public boolean onPreDraw() {
            if (WelravexContainerView.this.panelContainer != null) {
                if (WindowViewHelper.getInstance(WelravexContainerView.this.getContext()).getPreviewLayout() != null && WindowViewHelper.getInstance(WelravexContainerView.this.getContext()).getPreviewLayout().getMoveContainerView() != null) {
                    // Outside nested scrolling, applyPageScrollOffset owns the translation, so
                    // this listener leaves it alone.
                    if (!WelravexContainerView.this.nestedScrolling)
                        return true;
                    int[] location = new int[2];
                    WelravexContainerView.this.panelContainer.getLocationOnScreen(location);
                    // Example: a pager at screen x 100 on a density-3 screen gives 100 - 72 = 28,
                    // so the move container follows the pager 24 dp to its left.
                    int currentComponentLeft = location[0] - DensityUtils.dpToPx(24.0F);
                    int pagerWidth = WindowViewHelper.getInstance(WelravexContainerView.this.getContext()).getPreviewLayout().getMoveContentViewWidth();
                    float posX = WindowViewHelper.getInstance(WelravexContainerView.this.getContext()).getPreviewLayout().getMoveContainerView().getTranslationX();
                    // In left-to-right layouts, when the spring offset is not positive and the
                    // container is already off to the left, it snaps to exactly -pagerWidth (for
                    // example -900 for a 900 px content width) instead of tracking the pager. The
                    // inner comparison skips the write when it already has that value.
                    if (WelravexContainerView.this.nestedOffset <= 0.0F && posX < 0.0F && !Utilities.isRtl(WelravexContainerView.this.getResources())) {
                        if (posX != -pagerWidth)
                            WindowViewHelper.getInstance(WelravexContainerView.this.getContext()).getPreviewLayout().getMoveContainerView().setTranslationX(-pagerWidth);
                    } else {
                        WindowViewHelper.getInstance(WelravexContainerView.this.getContext()).getPreviewLayout().getMoveContainerView().setTranslationX(currentComponentLeft);
                    }
                }
                return true;
            }
            return true;
        }
    };


    /**
     * Starts at 1 to match the page that onFinishInflate selects before this callback is
     * registered. From then on, onPageSelected keeps it updated.
     */
    public int scrollState = 1;

    /**
     * Set on an ACTION_DOWN that lands inside the edge strip handled by handlePageSwitchTouch. A
     * switch happens at ACTION_UP only if this and pageTapEnabled are both true.
     */
    public boolean touchDownOnPage = false;

    /**
     * Cleared by any ACTION_MOVE outside the edge strip, so a drag that leaves the strip never
     * counts as a tap. Both flags reset on each ACTION_DOWN in dispatchTouchEvent.
     */
    public boolean pageTapEnabled = true;

    public final ViewPager2.OnPageChangeCallback pageChangeListener = new ViewPager2.OnPageChangeCallback() {

        // Stays false until the first scroll-state change, so onPageScrolled ignores every
        // callback before that. Once set, it is never cleared.
        public boolean scrollStarted = false;

        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
            PelsaLiaLog.debug("WelravexContainerView", "onPageScrollStateChanged");
            this.scrollStarted = true;
            // State 1 is ViewPager2.SCROLL_STATE_DRAGGING: the device vibrates when the user
            // starts dragging. The states below 1 reach the idle branch only when they equal 0,
            // SCROLL_STATE_IDLE.
            if (state == 1)
                VibratorManager.getInstance().vibrate(300);
            if (state != 0)
                return;
            // scrollState holds the last page passed to onPageSelected(). A value of 0 shows the preview
            // layout and reports the tab exposure; 1 hides it.
            if (WelravexContainerView.this.scrollState == 0) {
                WindowViewHelper.getInstance(WelravexContainerView.this.getContext()).updatePreviewLayout(true, true, 0);
                VCodeReport.reportTabExposure();
            } else if (WelravexContainerView.this.scrollState == 1) {
                WindowViewHelper.getInstance(WelravexContainerView.this.getContext()).updatePreviewLayout(false, false, 4);
            }
            // When the pager settles, the icon style prompt is dismissed and the double desktop
            // panel collapses, whichever page it settled on.
            if (WelravexContainerView.this.iconStylePanel != null)
                WelravexContainerView.this.iconStylePanel.hidePromptPopWindow();
            WelravexContainerView.this.shrinkDoubleDesktopPanel("onPageScrollStateChanged");
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            if (!this.scrollStarted) {
                PelsaLiaLog.debug("WelravexContainerView", "not begin scroll");
                return;
            }
            // Position 0 with offset 1.0 means the pager sits fully on the second page. If the
            // preview layout is missing or invisible at that point, nothing is faded or moved.
            if (position == 0 && positionOffset == 1.0F && (WindowViewHelper.getInstance(WelravexContainerView.this.getContext()).getPreviewLayout() == null || WindowViewHelper.getInstance(WelravexContainerView.this.getContext()).getPreviewLayout().getVisibility() == View.INVISIBLE))
                return;
            // Only scrolling between page 0 and page 1 is reported with position 0, so only that
            // range drives the preview layout and replays the icon style prompt animation while
            // the prompt is visible.
            if (position == 0) {
                applyPageScrollOffset(positionOffset, positionOffsetPixels);
                if (WelravexContainerView.this.iconStylePanel != null && WelravexContainerView.this.iconStylePanel.getPromptPopWindow() != null && WelravexContainerView.this.iconStylePanel.getPromptPopWindow().getVisibility() == View.VISIBLE)
                    WelravexContainerView.this.iconStylePanel.playShowAnimationIfChecked();
            }
        }

        public void onPageSelected(int state) {
            super.onPageSelected(state);
            // Stores the value for the idle branch of onPageScrollStateChanged() to read.
            WelravexContainerView.this.scrollState = state;
        }

        // Shows the preview layout if needed and sets its alpha to 1 - positionOffset. With
        // enhanced dynamic blur and blur enabled, it scales the blur radius and dark percent by
        // that alpha. Example: offset 0.25 gives alpha 0.75, radius 0.599 × 0.75 ≈ 0.449 and dark
        // percent 0.118 × 0.75 = 0.0885.
        public final void applyPageScrollOffset(float positionOffset, float positionOffsetPixels) {
            if (WindowViewHelper.getInstance(WelravexContainerView.this.getContext()).getPreviewLayout().getVisibility() != View.VISIBLE)
                WindowViewHelper.getInstance(WelravexContainerView.this.getContext()).updatePreviewLayout(false, false, 0);
            View previewLayout = WindowViewHelper.getInstance(WelravexContainerView.this.getContext()).getPreviewLayout();
            float alpha = 1.0F - positionOffset;
            previewLayout.setAlpha(alpha);
            if (DynamicBlurSupport.isEnhancedDynamicEnabled) {
                com.torviria.core.utils.h_2.L(WindowViewHelper.getInstance(WelravexContainerView.this.getContext()).getPreviewLayout().getmPreviewLeft(), alpha);
                com.torviria.core.utils.h_2.L(WindowViewHelper.getInstance(WelravexContainerView.this.getContext()).getPreviewLayout().getmPreviewRight(), alpha);
                com.torviria.core.utils.h_2.L(WindowViewHelper.getInstance(WelravexContainerView.this.getContext()).getPreviewLayout().getPreviewBottom(), alpha);
                com.torviria.core.utils.h_2.L(WindowViewHelper.getInstance(WelravexContainerView.this.getContext()).getPreviewLayout(), alpha);
                if (MoodCubeApplication.getInstance().isBlurEnabled()) {
                    // These are static fields of BlurUtils, written just before applyBlurMask is
                    // called. The success flag passed to the callback is not used.
                    BlurUtils.sBlurRadius = 0.599F * alpha;
                    NightModeHelper.isNightModeEnabled();
                    BlurUtils.sDarkPercent = 0.118F * alpha;
                    BlurUtils.applyBlurMask(WindowViewHelper.getInstance(WelravexContainerView.this.getContext()).getPreviewLayout(), new BlurCallback() {
                        public void onBlurResult(boolean isSuccess) {}
                    });
                    PelsaLiaLog.debug("WelravexContainerView", "sBlurRadius: " + BlurUtils.sBlurRadius + " positionOffset: " + positionOffset + " sDarkPercent: " + BlurUtils.sDarkPercent);
                }
            }
            float moveContainerViewTransX = WindowViewHelper.getInstance(WelravexContainerView.this.getContext()).getPreviewLayout().getMoveContentViewWidth();
            PelsaLiaLog.debug("WelravexContainerView", "moveContainerViewTransX: " + moveContainerViewTransX + " positionOffsetPixels: " + positionOffsetPixels);
            // The threshold is half the move content width. With a 1000 px width, 400 px of scroll
            // calls onScrollBeforeHalf and 600 px calls onScrollAfterHalf.
            if (positionOffsetPixels < moveContainerViewTransX * 0.5F) {
                WindowViewHelper.getInstance(WelravexContainerView.this.getContext()).getPreviewLayout().onScrollBeforeHalf();
            } else {
                WindowViewHelper.getInstance(WelravexContainerView.this.getContext()).getPreviewLayout().onScrollAfterHalf();
            }
            // In left-to-right layouts the container moves opposite to the swipe, and in
            // right-to-left layouts it moves with it. During nested scrolling the pre-draw
            // listener sets the translation instead.
            if (!WelravexContainerView.this.nestedScrolling)
                WindowViewHelper.getInstance(WelravexContainerView.this.getContext()).getPreviewLayout().getMoveContainerView().setTranslationX(Utilities.isRtl(WelravexContainerView.this.getResources()) ? positionOffsetPixels : -positionOffsetPixels);
        }
    };

    /**
     * Static, so the posted lambda in applyBlurToLayout can call it. The corner radius is read
     * from CornerRadiusManager each time it runs, so it picks up the value current at that moment.
     */
    public static void applyRoundAngle(BackgroundRoundAngleRelativeLayout blurView) {
        BlurUtils.setupOs5Shadow(blurView, CornerRadiusManager.getInstance().getCurrentCornerRadius());
    }

    /**
     * There is no duplicate check: every call appends, including a listener that is already in the
     * list.
     */
    public void addOnParseXmlEndListener(OnParseXmlEndListener listener) {
        this.onParseXmlEndListeners.add(listener);
    }

    /**
     * Jumps to the second page without animation.
     */
    public void selectSecondPage() {
        this.panelContainer.setCurrentItem(1, false);
    }

    /**
     * Each target is null-checked, so a call made before onFinishInflate does nothing.
     */
    public void resetScrollState() {
        if (this.nestedScrollLayout != null)
            this.nestedScrollLayout.k();
        if (this.commonElementsPanel != null)
            this.commonElementsPanel.resetNestedScroll();
    }

    public void refreshOfficialTheme() {
        this.officialThemePanel.updateThemeList();
    }

    /**
     * Clears the shared wallpaper and official theme data, then builds a new preview presenter and
     * reattaches the preview content. These are the same three steps initPresenters uses for that
     * panel, and the previous presenter is replaced rather than reused.
     */
    public void resetPresenter() {
        PelsaLiaLog.info("WelravexContainerView", "resetPresenter start");
        WallpaperDataManager.destroyInstance();
        OfficialThemeDataManager.reset();
        this.officialThemePanel.resetThemeData();
        this.wallpaperPreviewPresenter = new WallpaperPreviewPresenter(this.wallpaperPreviewPanel, getContext());
        this.wallpaperPreviewPanel.setPresenter(this.wallpaperPreviewPresenter);
        this.wallpaperPreviewPanel.attachContentView();
    }

    /**
     * Null panels are skipped. The shadow with the current corner radius is posted to the panel's
     * message queue, so it runs after this call returns, while the background blur is applied at
     * once. showContainer passes true as the frame-layer flag and refreshAllPanels passes false.
     */
    public final void applyBlurToLayout(BackgroundRoundAngleRelativeLayout panel, boolean isAddFrameLayer) {
        if (panel != null) {
            panel.post(() -> applyRoundAngle(panel));
            BlurUtils.applyBlurWithBackground(panel, isAddFrameLayer);
        }
    }

    public void setDefaultElevation() {
        // getDimensionPixelSize converts the dimension to whole pixels before it is applied to the
        // four second-page panels.
        setViewElevation(this.context.getResources().getDimensionPixelSize(R.dimen.panel_elevation));
    }

    /**
     * Makes every panel focusable by key and by touch. In the new UI style the preview panel is
     * announced as a heading labelled "wallpaper"; otherwise it uses the preview label.
     * showContainer calls this on every open, so a new delegate object is set each time.
     */
    public final void initAccessibility() {
        this.commonElementsPanel.setFocusable(true);
        this.commonElementsPanel.setFocusableInTouchMode(true);
        this.commonElementsPanel.setContentDescription(this.context.getString(R.string.speech_text_common_elements_secondpage));
        this.iconStylePanel.setFocusable(true);
        this.iconStylePanel.setFocusableInTouchMode(true);
        this.wallPaperPanel.setFocusable(true);
        this.wallPaperPanel.setFocusableInTouchMode(true);
        this.officialThemePanel.setFocusable(true);
        this.officialThemePanel.setFocusableInTouchMode(true);
        this.wallpaperPreviewPanel.setFocusable(true);
        this.wallpaperPreviewPanel.setFocusableInTouchMode(true);
        if (MoodCubeApplication.getInstance().isNewUiStyle()) {
            this.wallpaperPreviewPanel.setContentDescription(getResources().getString(R.string.speech_text_wallpaper));
            ViewCompat.setAccessibilityDelegate(this.wallpaperPreviewPanel, new AccessibilityDelegateCompat() {
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setHeading(true);
                }
            });
        } else {
            this.wallpaperPreviewPanel.setContentDescription(this.context.getString(R.string.speech_text_wallpaper_preview));
        }
    }

    public void onFinishInflate() {
        super.onFinishInflate();
        this.context = getContext();
        this.panelContainer = (ViewPager2)findViewById(R.id.panel_container);
        // Turning splitting off keeps every pointer of a gesture on the child that received the
        // first pointer, so two fingers cannot drive different pages at once.
        this.panelContainer.setMotionEventSplittingEnabled(false);
        this.nestedScrollLayout = (NestedScrollLayout)findViewById(R.id.nested_scroll);
        this.nestedScrollLayout.setIsDisplacement(false);
        this.nestedScrollLayout.setNestedListener(new SpringScrollListener() {
            public void onSpringStart() {}

            public void onSpringCancel() {}

            public void onSpringEnd() {}

            // Any non-zero progress counts as nested scrolling. For example, v = -12.5 sets
            // nestedScrolling to true and nestedOffset to -12.5, and the two panels stop scrolling
            // until v returns to exactly 0.
            public void onSpringProgress(float v) {
                PelsaLiaLog.debug("WelravexContainerView", " OnTransContent - v: " + v);
                WelravexContainerView.this.nestedScrolling = (v != 0.0F);
                WelravexContainerView.this.nestedOffset = v;
                if (WelravexContainerView.this.commonElementsPanel != null)
                    WelravexContainerView.this.commonElementsPanel.setScrollAble(!WelravexContainerView.this.nestedScrolling);
                if (WelravexContainerView.this.iconStylePanel != null)
                    WelravexContainerView.this.iconStylePanel.setScrollAble(!WelravexContainerView.this.nestedScrolling);
            }

            public void onSpringScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {}
        });
        NightModeHelper.disableNightMode(this.panelContainer);
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Both pages are inflated without a parent. bindPanel later adds them to the pager's item
        // containers, and the indices 0 and 1 match their adapter positions.
        DynamicTouchablePage page1 = (DynamicTouchablePage)layoutInflater.inflate(R.layout.deform_container_page1, null);
        DynamicTouchablePage page2 = (DynamicTouchablePage)layoutInflater.inflate(R.layout.deform_container_page2, null);
        page1.setPageIndex(0);
        page2.setPageIndex(1);
        this.commonElementsPanel = (CommonElementsPanel)page1.findViewById(R.id.deform_common_elements_panel);
        this.commonElementsPanel.setCommonElementLayoutPadding(true);
        this.iconStylePanel = (IconStyleDeformPanel)page2.findViewById(R.id.icon_change_panel);
        this.wallPaperPanel = (WallPaperDeformPanel)page2.findViewById(R.id.wallpaper_deform_panel);
        this.officialThemePanel = (OfficialThemePanel)page2.findViewById(R.id.official_theme_panel);
        this.wallpaperPreviewPanel = (WallpaperPreviewDeformPanel)page2.findViewById(R.id.wallpaper_preview_panel);
        this.wallpaperPreviewPanel.setExpandHidePanel(this.iconStylePanel);
        this.doubleDesktopPanel = (DoubleDesktopDeformPanel)page2.findViewById(R.id.double_desktop_panel);
        List<View> pages = new ArrayList<>();
        pages.add(page1);
        pages.add(page2);
        // Tapping a page that is not the current one moves to it with animation. Tapping the
        // current page does nothing.
        page1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (WelravexContainerView.this.getCurrentPage() != 0)
                    WelravexContainerView.this.panelContainer.setCurrentItem(0);
            }
        });
        page2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (WelravexContainerView.this.getCurrentPage() != 1)
                    WelravexContainerView.this.panelContainer.setCurrentItem(1);
            }
        });
        // The adapter only holds the two pre-built views. An offscreen limit of 2 keeps both pages
        // bound, and the transformer puts a fixed gap between them.
        this.panelContainer.setAdapter(new PanelPagerAdapter(pages));
        this.panelContainer.setCurrentItem(1, false);
        this.panelContainer.setOffscreenPageLimit(2);
        this.panelContainer.setPageTransformer(new MarginPageTransformer((int)getResources().getDimension(R.dimen.space_between_two_page)));
        this.panelContainer.registerOnPageChangeCallback(this.pageChangeListener);
        // ViewPager2's first child is its internal RecyclerView. Clipping is turned off so content
        // from the neighbouring page can draw outside its item bounds.
        View recyclerView = this.panelContainer.getChildAt(0);
        if (recyclerView instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView)recyclerView;
            rv.setClipChildren(false);
            rv.setClipToPadding(false);
            PagerSnapHelper snapHelper = new PagerSnapHelper();
            // ViewPager2 has attached its own snap helper; a RecyclerView takes one fling listener.
            rv.setOnFlingListener(null);
            snapHelper.attachToRecyclerView(rv);
            if (this.nestedScrollLayout != null)
                this.nestedScrollLayout.setVivoPagerSnapHelper(snapHelper);
        }
        // Order matters here: initPresenters must run before addPresenterListeners, which
        // registers the presenter fields, and registerThemeReceiver must run before
        // setContainerView, because that is where the receiver is created.
        updateBottomMargin();
        initPresenters();
        // Once per container: the presenters wait for the parsed theme before they build their lists.
        addPresenterListeners();
        registerThemeReceiver();
        this.themeInstallReceiver.setContainerView(this);
        this.iconSizeTipView = page2.findViewById(R.id.panel_icon_size_tip_container);
        TextView iconSizeTipTv = (TextView)page2.findViewById(R.id.panel_icon_size_tip_tv);
        FontSizeUtils.limitTextViewFontSize(this.context, iconSizeTipTv, 3);
        // The cancel button hides the tip with animation, which also clears the preference that
        // allows it to show.
        page2.findViewById(R.id.panel_icon_size_tip_iv_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                WelravexContainerView.this.hideIconSizeTip(true);
            }
        });
    }

    /**
     * Wraps the item_view_page container. bindPanel casts its view to FrameLayout, so that
     * layout's root must be a FrameLayout.
     */
    public static class PanelViewHolder extends RecyclerView.ViewHolder {
        public View pageView;

        public PanelViewHolder(View pageView) {
            super(pageView);
            this.pageView = pageView;
        }
    }

    public static class PanelPagerAdapter extends RecyclerView.Adapter {
        public List<View> panels;

        public PanelPagerAdapter(List<View> panels) {
            this.panels = panels;
        }

        public PanelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_page, parent, false);
            return new PanelViewHolder(view);
        }

        /**
         * Moves a pre-built page into the holder's container. A view can have only one parent, and
         * addView throws IllegalStateException if the view already has one, so the page is first
         * removed from wherever it was attached before.
         */
        public void bindPanel(PanelViewHolder panelViewHolder, int position) {
            ViewGroup viewGroup = (FrameLayout)panelViewHolder.pageView;
            View panel = this.panels.get(position);
            ViewParent parent = panel.getParent();
            if (parent != null)
                ((ViewGroup)parent).removeView(panel);
            viewGroup.addView(panel);
        }

        public int getItemCount() {
            return this.panels.size();
        }

        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindPanel((PanelViewHolder)holder, position);
        }
    }

    /**
     * Only ACTION_DOWN (0) is handled. Each new gesture clears intercepted and starts the animated
     * hide of the icon size tip. The method then returns whatever intercepted holds.
     */
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == 0) {
            this.intercepted = false;
            if (isTouchOnPanel(event))
                this.intercepted = false;
            hideIconSizeTip(true);
        }
        return this.intercepted;
    }

    /**
     * Returning false leaves any touch not consumed by a child to the parent.
     */
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        boolean isShowingAnimRunning = WindowViewHelper.getInstance(MoodCubeApplication.getInstance()).isPanelTransitioning();
        PelsaLiaLog.info("WelravexContainerView", "dispatchKeyEvent keyCode = " + keyCode + " isShowingAnimRunning = " + isShowingAnimRunning);
        // Key codes 4, 82 and 3 are BACK, MENU and HOME. On ACTION_UP (1) they hide the main
        // panel, unless a panel transition is running. The event is passed to super in every case.
        if (keyCode == 4 || keyCode == 82 || keyCode == 3)
            if (event.getAction() == 1 && !isShowingAnimRunning)
                WindowViewHelper.getInstance(this.context).hideMainPanel();
        return super.dispatchKeyEvent(event);
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        // The flags are reset before handlePageSwitchTouch sees the down event, so that same event
        // can set touchDownOnPage again.
        if (event.getAction() == 0) {
            this.touchDownOnPage = false;
            this.pageTapEnabled = true;
        }
        if (!this.nestedScrolling)
            handlePageSwitchTouch(event, this.nestedScrollLayout);
        return super.dispatchTouchEvent(event);
    }

    /**
     * Hides the main panel first and then logs extra.toString(), so a null extra throws only after
     * the panel has been hidden.
     */
    public boolean dispatchTransparentWindowException(Bundle extra) {
        WindowViewHelper.getInstance(getContext().getApplicationContext()).hideMainPanel();
        PelsaLiaLog.debug("WelravexContainerView", "dispatchTransparentWindowException:" + extra.toString());
        return true;
    }

    // A tap inside the edge strip of the current page switches to the other page.
    public final void handlePageSwitchTouch(MotionEvent ev, View panelRoot) {
        if (panelRoot == null || this.panelContainer == null)
            return;
        int[] location = new int[2];
        panelRoot.getLocationOnScreen(location);
        int pageTop = location[1];
        int pageBottom = pageTop + panelRoot.getHeight();
        // The width of the edge strip that counts as a tap on the neighbouring page. The strip
        // spans the height of panelRoot on screen.
        int pageSpace = this.context.getResources().getDimensionPixelSize(R.dimen.welravex_launcher_new_style_welcome_margin_start);
        if (getCurrentPage() == 1) {
            // On the second page the strip runs from raw x 0 to pageSpace. With pageSpace 40, a
            // tap at x 30 within the vertical range moves the pager to page 0.
            if (ev.getRawY() >= pageTop && ev.getRawY() <= pageBottom && 0 <= ev.getRawX() && ev.getRawX() <= pageSpace) {
                if (ev.getAction() == 0)
                    this.touchDownOnPage = true;
                if (ev.getAction() == 1 && this.touchDownOnPage && this.pageTapEnabled)
                    this.panelContainer.setCurrentItem(0);
            } else if (ev.getAction() == 2) {
                this.pageTapEnabled = false;
            }
        } else {
            // On the first page the strip is at the right edge. With a width of 1080 and pageSpace
            // 40, it spans x 1040 to 1080, and a tap there moves the pager to page 1.
            int rightSpace = getWidth() - pageSpace;
            if (ev.getRawY() >= pageTop && ev.getRawY() <= pageBottom && rightSpace <= ev.getRawX() && ev.getRawX() <= getWidth()) {
                if (ev.getAction() == 0)
                    this.touchDownOnPage = true;
                if (ev.getAction() == 1 && this.touchDownOnPage && this.pageTapEnabled)
                    this.panelContainer.setCurrentItem(1);
            } else if (ev.getAction() == 2) {
                this.pageTapEnabled = false;
            }
        }
    }

    public int getCurrentPage() {
        return this.panelContainer.getCurrentItem();
    }

    public CommonElementsPanel getCommonElementsPanel() {
        return this.commonElementsPanel;
    }

    public WallPaperDeformPanel getWallPaperDeformPanel() {
        return this.wallPaperPanel;
    }

    public IconStyleDeformPanel getIconStyleDeformPanel() {
        return this.iconStylePanel;
    }

    public OfficialThemePanel getOfficialThemePanel() {
        return this.officialThemePanel;
    }

    public DoubleDesktopDeformPanel getDoubleDesktopPanel() {
        return this.doubleDesktopPanel;
    }

    public WallpaperPreviewDeformPanel getWallpaperPreviewDeformPanel() {
        return this.wallpaperPreviewPanel;
    }

    public void reloadCommonElements() {
        this.commonElementsPanel.refreshColorList();
    }

    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Runs the animated hide, which also clears the preference, so a tip that was visible is
        // not shown again after detaching.
        hideIconSizeTip(true);
    }

    /**
     * Acts only on flip devices, and only while the tip is hidden and the preference still allows
     * it. Alpha and scale are set to 0 before the view becomes visible, so the tip grows from
     * nothing over 250 ms.
     */
    public void showIconSizeTip() {
        if (!DeviceInfo.isFlipDevice())
            return;
        if (this.iconSizeTipView.getVisibility() != View.VISIBLE && PrefsHelper.isFlipIconSizeBubbleTip()) {
            // Cancelling an AnimatorSet calls onAnimationCancel and then onAnimationEnd on its
            // listener, so a running hide set first snaps the tip to GONE before this one makes it
            // visible.
            if (this.iconSizeTipAnimator != null && this.iconSizeTipAnimator.isRunning()) {
                this.iconSizeTipAnimator.cancel();
                this.iconSizeTipAnimator = null;
            }
            PelsaLiaLog.debug("WelravexContainerView", "showFlipPanelIconSizeTip:");
            this.iconSizeTipAnimator = new AnimatorSet();
            Animator[] animatorList = { ObjectAnimator.ofFloat(this.iconSizeTipView, "alpha", new float[] { 0.0F, 1.0F }), ObjectAnimator.ofFloat(this.iconSizeTipView, "scaleX", new float[] { 0.0F, 1.0F }), ObjectAnimator.ofFloat(this.iconSizeTipView, "scaleY", new float[] { 0.0F, 1.0F }) };
            this.iconSizeTipAnimator.setDuration(250L);
            this.iconSizeTipAnimator.setInterpolator(EASE_INTERPOLATOR);
            this.iconSizeTipAnimator.addListener(new Animator.AnimatorListener() {
                public void onAnimationStart(Animator animation) {
                    PelsaLiaLog.debug("WelravexContainerView", "showFlipPanelIconSizeTip: onAnimationStart");
                }

                // Both end and cancel leave the tip fully visible at its normal scale, so an
                // interrupted show never leaves it half-sized.
                public void onAnimationEnd(Animator animation) {
                    PelsaLiaLog.debug("WelravexContainerView", "showFlipPanelIconSizeTip: onAnimationEnd");
                    WelravexContainerView.this.iconSizeTipView.setVisibility(View.VISIBLE);
                    WelravexContainerView.this.iconSizeTipView.setAlpha(1.0F);
                    WelravexContainerView.this.iconSizeTipView.setScaleX(1.0F);
                    WelravexContainerView.this.iconSizeTipView.setScaleY(1.0F);
                }

                public void onAnimationCancel(Animator animation) {
                    PelsaLiaLog.debug("WelravexContainerView", "showFlipPanelIconSizeTip: onAnimationCancel");
                    WelravexContainerView.this.iconSizeTipView.setVisibility(View.VISIBLE);
                    WelravexContainerView.this.iconSizeTipView.setAlpha(1.0F);
                    WelravexContainerView.this.iconSizeTipView.setScaleX(1.0F);
                    WelravexContainerView.this.iconSizeTipView.setScaleY(1.0F);
                }

                public void onAnimationRepeat(Animator animation) {}
            });
            this.iconSizeTipView.setAlpha(0.0F);
            this.iconSizeTipView.setScaleX(0.0F);
            this.iconSizeTipView.setScaleY(0.0F);
            this.iconSizeTipView.setVisibility(View.VISIBLE);
            this.iconSizeTipAnimator.playTogether(animatorList);
            this.iconSizeTipAnimator.start();
        }
    }

    /**
     * Does nothing unless this is a flip device and the tip is visible with the preference set.
     * The preference is cleared first, so the tip is not offered again, whether the hide is
     * animated or immediate.
     */
    public final void hideIconSizeTip(boolean isAnim) {
        if (!DeviceInfo.isFlipDevice())
            return;
        if (this.iconSizeTipView.getVisibility() == View.VISIBLE && PrefsHelper.isFlipIconSizeBubbleTip()) {
            PrefsHelper.clearFlipIconSizeBubbleTip();
            if (isAnim) {
                // Cancelling a running show set triggers its callbacks, which snap the tip to full
                // alpha and scale, so the hide always starts from 1.
                if (this.iconSizeTipAnimator != null && this.iconSizeTipAnimator.isRunning()) {
                    this.iconSizeTipAnimator.cancel();
                    this.iconSizeTipAnimator = null;
                }
                PelsaLiaLog.debug("WelravexContainerView", "hideFlipPanelIconSizeTip:");
                this.iconSizeTipAnimator = new AnimatorSet();
                Animator[] animatorList = { ObjectAnimator.ofFloat(this.iconSizeTipView, "alpha", new float[] { 1.0F, 0.0F }), ObjectAnimator.ofFloat(this.iconSizeTipView, "scaleX", new float[] { 1.0F, 0.0F }), ObjectAnimator.ofFloat(this.iconSizeTipView, "scaleY", new float[] { 1.0F, 0.0F }) };
                this.iconSizeTipAnimator.setDuration(250L);
                this.iconSizeTipAnimator.setInterpolator(EASE_INTERPOLATOR);
                this.iconSizeTipAnimator.addListener(new Animator.AnimatorListener() {
                    public void onAnimationStart(Animator animation) {
                        PelsaLiaLog.debug("WelravexContainerView", "hideFlipPanelIconSizeTip: onAnimationStart");
                    }

                    public void onAnimationEnd(Animator animation) {
                        PelsaLiaLog.debug("WelravexContainerView", "hideFlipPanelIconSizeTip: onAnimationEnd");
                        // After hiding, alpha and scale are reset to 1 so the GONE view keeps its
                        // normal transform.
                        WelravexContainerView.this.iconSizeTipView.setVisibility(View.GONE);
                        WelravexContainerView.this.iconSizeTipView.setAlpha(1.0F);
                        WelravexContainerView.this.iconSizeTipView.setScaleX(1.0F);
                        WelravexContainerView.this.iconSizeTipView.setScaleY(1.0F);
                    }

                    public void onAnimationCancel(Animator animation) {
                        PelsaLiaLog.debug("WelravexContainerView", "hideFlipPanelIconSizeTip: onAnimationCancel");
                        WelravexContainerView.this.iconSizeTipView.setVisibility(View.GONE);
                        WelravexContainerView.this.iconSizeTipView.setAlpha(1.0F);
                        WelravexContainerView.this.iconSizeTipView.setScaleX(1.0F);
                        WelravexContainerView.this.iconSizeTipView.setScaleY(1.0F);
                    }

                    public void onAnimationRepeat(Animator animation) {}
                });
                this.iconSizeTipAnimator.playTogether(animatorList);
                this.iconSizeTipAnimator.start();
            } else {
                this.iconSizeTipView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The reason is used only in the log line. The collapse happens whenever the panel exists.
     */
    public void shrinkDoubleDesktopPanel(String reason) {
        PelsaLiaLog.debug("WelravexContainerView", "shrinkDoubleDeskPanel: " + reason);
        if (this.doubleDesktopPanel != null)
            this.doubleDesktopPanel.collapseAnimated();
    }

    /**
     * Each presenter is built around its panel and then set back on it. The preview presenter
     * takes the panel before the context, and its content is attached only after the presenter has
     * been set.
     */
    public final void initPresenters() {
        this.wallPaperPresenter = new WallpaperPanelPresenter(getContext(), this.wallPaperPanel);
        this.wallPaperPanel.setPresenter(this.wallPaperPresenter);
        this.iconStylePresenter = new IconStylePresenter(getContext(), this.iconStylePanel);
        this.iconStylePanel.setPresenter(this.iconStylePresenter);
        this.commonElementsPresenter = new CommonElementsPresenter(getContext(), this.commonElementsPanel);
        this.commonElementsPanel.setPresenter(this.commonElementsPresenter);
        this.wallpaperPreviewPresenter = new WallpaperPreviewPresenter(this.wallpaperPreviewPanel, getContext());
        this.wallpaperPreviewPanel.setPresenter(this.wallpaperPreviewPresenter);
        this.wallpaperPreviewPanel.attachContentView();
    }

    /**
     * Registers two presenters. Then, on a ThreadPools2 thread rather than the caller's thread, it
     * runs ThemeConfig.reloadTheme and then CustomThemeFilesUtil.parseThemeConfig, passing both
     * the same listener list and true.
     */
    public void addPresenterListeners() {
        addOnParseXmlEndListener(this.iconStylePresenter);
        addOnParseXmlEndListener(this.commonElementsPresenter);
        ThreadPools2.execute(new Runnable() {
            public void run() {
                ThemeConfig.reloadTheme(WelravexContainerView.this.getOnParseXmlEndListeners(), true);
                CustomThemeFilesUtil.parseThemeConfig(WelravexContainerView.this.getOnParseXmlEndListeners(), true);
            }
        });
    }

    public List<OnParseXmlEndListener> getOnParseXmlEndListeners() {
        return this.onParseXmlEndListeners;
    }

    /**
     * Implemented by the presenters that wait for the theme XML parse. The flag is the parse
     * result handed back by the parsers.
     */
    public interface OnParseXmlEndListener {
        void onParseXmlEnd(boolean parsed);
    }

    public void updateBottomMargin() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)this.nestedScrollLayout.getLayoutParams();
        // The bottom margin equals the bottom bar height only with gesture navigation on a device
        // that supports the welravex; otherwise it is 0. setLayoutParams applies the change.
        if (Utilities.isGestureNavigation() && Utilities.isSupportWelravex()) {
            layoutParams.bottomMargin = Utilities.getBottomBarHeight();
        } else {
            layoutParams.bottomMargin = 0;
        }
        this.nestedScrollLayout.setLayoutParams(layoutParams);
    }

    /**
     * When opening, scale goes from 1.0 to 0.85; when closing, from 0.85 to 1.0, over 350 ms.
     * Start and end values are set explicitly and each frame sets the interpolated value. Null
     * views are skipped. The animator is returned without being started, so the caller must start
     * it.
     */
    public ValueAnimator createScaleAnimator(boolean isOpen, final DeformContentLayout... views) {
        final float startScale = isOpen ? 1.0F : 0.85F;
        final float endScale = isOpen ? 0.85F : 1.0F;
        final ValueAnimator animator = ValueAnimator.ofFloat(startScale, endScale);
        animator.setInterpolator(new PathInterpolator(0.25F, 0.1F, 0.25F, 1.0F));
        animator.setDuration(350L);
        animator.addListener(new SimpleAnimatorListener() {
            public void onAnimStart(Animator animation) {
                for (View view : views) {
                    if (view != null) {
                        view.setScaleX(startScale);
                        view.setScaleY(startScale);
                    }
                }
            }

            public void onAnimEnd(Animator animation) {
                for (View view : views) {
                    if (view != null) {
                        view.setScaleX(endScale);
                        view.setScaleY(endScale);
                        // At the end of the animation, a double desktop panel is also returned to
                        // its shrunk state after its scale has been set.
                        if (view instanceof DoubleDesktopDeformPanel)
                            ((DoubleDesktopDeformPanel)view).resetToShrunk();
                    }
                }
            }
        });
        animator.addUpdateListener(new SimpleAnimatorListener() {
            public void onAnimUpdate(ValueAnimator animation) {
                float scale = ((Float)animation.getAnimatedValue()).floatValue();
                for (View view : views) {
                    if (view != null) {
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                }
            }
        });
        return animator;
    }

    /**
     * Covers the four second-page panels other than the official theme panel. The common elements
     * panel is untouched, and each panel is null-checked.
     */
    public void setOtherPanelAlphaForThemePanel(float alpha) {
        if (this.iconStylePanel != null)
            this.iconStylePanel.setAlpha(alpha);
        if (this.wallPaperPanel != null)
            this.wallPaperPanel.setAlpha(alpha);
        if (this.wallpaperPreviewPanel != null)
            this.wallpaperPreviewPanel.setAlpha(alpha);
        if (this.doubleDesktopPanel != null)
            this.doubleDesktopPanel.setAlpha(alpha);
    }

    public void setOtherPanelScaleForThemePanel(float scale) {
        if (this.iconStylePanel != null) {
            this.iconStylePanel.setScaleX(scale);
            this.iconStylePanel.setScaleY(scale);
        }
        if (this.wallPaperPanel != null) {
            this.wallPaperPanel.setScaleX(scale);
            this.wallPaperPanel.setScaleY(scale);
        }
        if (this.wallpaperPreviewPanel != null) {
            this.wallpaperPreviewPanel.setScaleX(scale);
            this.wallpaperPreviewPanel.setScaleY(scale);
        }
        if (this.doubleDesktopPanel != null) {
            this.doubleDesktopPanel.setScaleX(scale);
            this.doubleDesktopPanel.setScaleY(scale);
        }
    }

    /**
     * With enhanced blur, every blur flag is cleared first, then colours and themes are refreshed,
     * and then blur is applied again without the frame layer. No panel is null-checked.
     */
    public void refreshAllPanels() {
        if (DynamicBlurSupport.isEnhancedDynamicEnabled) {
            this.wallPaperPanel.setBlurSuccess(false);
            this.iconStylePanel.setBlurSuccess(false);
            this.officialThemePanel.setBlurSuccess(false);
            this.doubleDesktopPanel.setBlurSuccess(false);
            this.wallpaperPreviewPanel.setBlurSuccess(false);
            this.commonElementsPanel.setBlurSuccess(false);
        }
        this.commonElementsPanel.refreshColorList();
        this.wallPaperPanel.updateNightColors(false);
        this.iconStylePanel.updateColorsAndStyle();
        this.doubleDesktopPanel.refreshTheme();
        this.wallpaperPreviewPanel.refreshTheme();
        this.officialThemePanel.refreshThemes();
        if (DynamicBlurSupport.isEnhancedDynamicEnabled) {
            applyBlurToLayout(this.commonElementsPanel, false);
            applyBlurToLayout(this.iconStylePanel, false);
            applyBlurToLayout(this.officialThemePanel, false);
            applyBlurToLayout(this.wallPaperPanel, false);
            applyBlurToLayout(this.doubleDesktopPanel, false);
            applyBlurToLayout(this.wallpaperPreviewPanel, false);
        }
    }

    public void setSkillGuideLocate(boolean guideLocate) {
        this.skillGuideLocated = guideLocate;
    }

    public void setThemeTitle(String title) {
        // String.format puts the title into the format specifier of the official theme speech
        // string.
        this.officialThemePanel.setContentDescription(String.format(this.context.getString(R.string.speech_text_official_theme_secondpage), title));
    }

    public void setViewElevation(float panelElevation) {
        if (this.wallpaperPreviewPanel != null)
            this.wallpaperPreviewPanel.setElevation(panelElevation);
        if (this.iconStylePanel != null)
            this.iconStylePanel.setElevation(panelElevation);
        if (this.wallPaperPanel != null)
            this.wallPaperPanel.setElevation(panelElevation);
        // The double desktop panel gets the elevation only once its content view exists. The other
        // three panels only need to be non-null.
        if (this.doubleDesktopPanel != null && this.doubleDesktopPanel.getContentView() != null)
            this.doubleDesktopPanel.setElevation(panelElevation);
    }

    /**
     * Registers only once per container, on the application context, for PACKAGE_ADDED with the
     * package scheme. Flag 2 is Context.RECEIVER_EXPORTED, which is passed only when
     * isSupportWallpaperBlur is true.
     */
    public final void registerThemeReceiver() {
        if (this.themeInstallReceiver == null) {
            this.themeInstallReceiver = new ThemeInstallReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
            intentFilter.addDataScheme("package");
            if (Utilities.isSupportWallpaperBlur()) {
                MoodCubeApplication.getInstance().registerReceiver(this.themeInstallReceiver, intentFilter, 2);
            } else {
                MoodCubeApplication.getInstance().registerReceiver(this.themeInstallReceiver, intentFilter);
            }
            PelsaLiaLog.info("WelravexContainerView", "BBKTheme:ThemeInstallReceiver be registerReceiver");
        }
    }

    public void unregisterThemeReceiver() {
        // Failures such as IllegalArgumentException for a receiver that is not registered are
        // logged, not thrown. The field is not cleared, so a later registerThemeReceiver call does
        // not register again.
        if (this.themeInstallReceiver != null)
            try {
                MoodCubeApplication.getInstance().unregisterReceiver(this.themeInstallReceiver);
            } catch (Exception ex) {
                PelsaLiaLog.error("WelravexContainerView", "unregisterThemeUninstallReceiver error", ex);
            }
    }

    /**
     * Checks the pager's direct children that are DeformContentLayout instances. The event's getX
     * and getY are compared with each child's on-screen bounds, edges included.
     */
    public boolean isTouchOnPanel(MotionEvent ev) {
        if (this.panelContainer == null)
            return false;
        for (int i = 0; i < this.panelContainer.getChildCount(); i++) {
            View v = this.panelContainer.getChildAt(i);
            if (v instanceof DeformContentLayout) {
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                int left = location[0];
                int right = left + v.getWidth();
                int top = location[1];
                int bottom = top + v.getHeight();
                if (ev.getX() >= left && ev.getX() <= right && ev.getY() >= top && ev.getY() <= bottom)
                    return true;
            }
        }
        return false;
    }

    /**
     * Removes the pre-draw listener and reports the current wallpapers. If the icon style panel's
     * accessibility importance is NO_HIDE_DESCENDANTS (4), it is restored to YES (1). Finally, the
     * open duration is reported with the preview position.
     */
    public void closeContainer() {
        if (this.nestedScrollLayout != null && this.preDrawListener != null)
            this.nestedScrollLayout.getViewTreeObserver().removeOnPreDrawListener(this.preDrawListener);
        if (this.wallpaperPreviewPanel != null)
            this.wallpaperPreviewPanel.reportCurrentWallpapers();
        if (this.iconStylePanel != null && ViewCompat.getImportantForAccessibility(this.iconStylePanel) == 4)
            ViewCompat.setImportantForAccessibility(this.iconStylePanel, 1);
        int previewPosition = WindowViewHelper.getInstance(getContext()).getPreviewPosition();
        String time = String.valueOf(System.currentTimeMillis() - this.lastOpenTime);
        VCodeReport.reportDeformDuration(time, previewPosition);
    }

    /**
     * Shows the container first, then animates the pager to the first page.
     */
    public void openDefaultPage() {
        showContainer();
        this.panelContainer.setCurrentItem(0);
    }

    public void openContainer() {
        PelsaLiaLog.debug("WelravexContainerView", "deformContainer open");
        showContainer();
        // After 200 ms the wallpaper panel sends an accessibility event of type 128,
        // TYPE_VIEW_HOVER_ENTER.
        this.wallPaperPanel.postDelayed(new Runnable() {
            public void run() {
                WelravexContainerView.this.wallPaperPanel.sendAccessibilityEvent(128);
            }
        }, 200L);
    }

    public final void showContainer() {
        bringToFront();
        if (getVisibility() != View.VISIBLE)
            setVisibility(View.VISIBLE);
        if (this.nestedScrollLayout != null && this.preDrawListener != null) {
            // Removing before adding leaves exactly one registration of the listener, however many
            // times the container is shown.
            this.nestedScrollLayout.getViewTreeObserver().removeOnPreDrawListener(this.preDrawListener);
            this.nestedScrollLayout.getViewTreeObserver().addOnPreDrawListener(this.preDrawListener);
        }
        // In the new UI style without enhanced blur, every panel's blur flag is cleared here. With
        // enhanced blur, the flags are left alone and blur is applied further down with the frame
        // layer.
        if (MoodCubeApplication.getInstance().isNewUiStyle() && !DynamicBlurSupport.isEnhancedDynamicEnabled) {
            com.torviria.core.utils.h_2.a(this.wallPaperPanel);
            com.torviria.core.utils.h_2.a(this.iconStylePanel);
            com.torviria.core.utils.h_2.a(this.officialThemePanel);
            com.torviria.core.utils.h_2.a(this.doubleDesktopPanel);
            com.torviria.core.utils.h_2.a(this.wallpaperPreviewPanel);
            com.torviria.core.utils.h_2.a(this.commonElementsPanel);
            this.wallPaperPanel.setBlurSuccess(false);
            this.iconStylePanel.setBlurSuccess(false);
            this.officialThemePanel.setBlurSuccess(false);
            this.doubleDesktopPanel.setBlurSuccess(false);
            this.wallpaperPreviewPanel.setBlurSuccess(false);
            this.commonElementsPanel.setBlurSuccess(false);
        }
        this.iconStylePanel.attachContentView();
        this.wallPaperPanel.attachContentView();
        this.officialThemePanel.onShow();
        this.officialThemePanel.setContainerView(this);
        this.doubleDesktopPanel.attachContentView();
        this.doubleDesktopPanel.setContainerView(this);
        this.wallpaperPreviewPanel.attachContentView();
        this.wallpaperPreviewPanel.setContainerView(this);
        this.commonElementsPanel.initPanel();
        CornerRadiusManager.getInstance().refreshCornerRadius();
        if (DynamicBlurSupport.isEnhancedDynamicEnabled) {
            applyBlurToLayout(this.commonElementsPanel, true);
            applyBlurToLayout(this.iconStylePanel, true);
            applyBlurToLayout(this.officialThemePanel, true);
            applyBlurToLayout(this.wallPaperPanel, true);
            applyBlurToLayout(this.doubleDesktopPanel, true);
            applyBlurToLayout(this.wallpaperPreviewPanel, true);
        }
        this.opened = true;
        updateBottomMargin();
        // Runs 300 ms later on a pool thread, and only the first time in a day. It reports icon
        // style, colours, the switch state and the wallpaper style.
        ThreadPools2.executeDelayed(new Runnable() {
            public void run() {
                if (VCodeReport.isFirstDailyReport()) {
                    String commonColorStr;
                    String isClearIcon;
                    String isFirstColorSwitch;
                    // Colour details are collected only for icon style values 5 and 6. For every
                    // other value, both strings stay null.
                    if (IconStyleDeformPanel.getIconStyleValue() == 5 || IconStyleDeformPanel.getIconStyleValue() == 6) {
                        if (WelravexContainerView.this.iconStylePanel.isSimpleWallpaperChecked()) {
                            commonColorStr = "0";
                        } else {
                            StringBuilder commonColorStrBuilder = new StringBuilder();
                            commonColorStrBuilder.append("#");
                            commonColorStrBuilder.append(Integer.toHexString(WallpaperValriLorManager.getIconBackColor()));
                            commonColorStrBuilder.append("#");
                            commonColorStrBuilder.append(Integer.toHexString(WallpaperValriLorManager.getIconForeColor()));
                            commonColorStrBuilder.append("#");
                            commonColorStrBuilder.append(Integer.toHexString(WallpaperValriLorManager.getIconMainColor()));
                            commonColorStr = commonColorStrBuilder.toString();
                        }
                        if (WelravexContainerView.this.iconStylePanel.isFirstColorChecked()) {
                            isClearIcon = "1";
                        } else {
                            isClearIcon = "0";
                        }
                        // After this swap, isClearIcon holds the colour string or "0", and
                        // commonColorStr holds "1" or "0" from the first-colour check, in the
                        // order reportIconStyle takes them.
                        isFirstColorSwitch = isClearIcon;
                        isClearIcon = commonColorStr;
                        commonColorStr = isFirstColorSwitch;
                    } else {
                        commonColorStr = null;
                        isClearIcon = null;
                    }
                    // Size and shape are reported one-based: a stored size value of 0 is reported
                    // as "1".
                    VCodeReport.reportIconStyle(String.valueOf(IconStyleDeformPanel.getIconSizeValue() + 1), String.valueOf(WelravexContainerView.this.iconStylePanel.getVcodeDateReportIconStyle()), String.valueOf(IconStyleDeformPanel.getIconShapeValue() + 1), isClearIcon, commonColorStr);
                    int systemColorMode = WallpaperValriLorManager.getSystemColorMode();
                    String backgroundColors = String.valueOf(systemColorMode);
                    if (Utilities.isSupportWallpaperBlur()) {
                        // Colour modes 2 and 3 report "#primary#secondary#index" from the material
                        // model, with the colours in lowercase hex. For example, 0xFF3366CC
                        // becomes "ff3366cc". Other modes report the mode number.
                        if (systemColorMode == 2 || systemColorMode == 3) {
                            int[] systemColors = WallpaperValriLorManager.getSystemColors();
                            MaterialColorModel materialColorModel = WallpaperValriLorManager.getSystemMaterialModelForVcode(systemColors[0], systemColors[1], systemColorMode, Integer.valueOf(WelravexContainerView.this.getCommonElementsPanel().getCurrentIndexForVcode()));
                            StringBuilder builder = new StringBuilder();
                            builder.append("#");
                            builder.append(Integer.toHexString(materialColorModel.getPrimaryColor()));
                            builder.append("#");
                            builder.append(Integer.toHexString(materialColorModel.getSecondaryColor()));
                            builder.append("#");
                            builder.append(materialColorModel.getIndexForVcode());
                            String str = builder.toString();
                            PelsaLiaLog.debug("WelravexContainerView", "openPanel materialColorModel =" + materialColorModel.toString() + ", systemColor =" + str);
                            backgroundColors = str;
                        }
                        VCodeReport.reportColorSwitchWithTab(backgroundColors, String.valueOf(CommonElementsPresenter.isFollowThemeEnabled() ? 1 : 0), String.valueOf(WallpaperValriLorManager.getSystemCorner() + 1), WelravexContainerView.this.getCommonElementsPanel().getCurrentTipTypeFomatToVcode());
                    } else {
                        // Without wallpaper blur support, only mode 2 reports its two system
                        // colours as hex, and every other mode reports its number.
                        if (systemColorMode == 2) {
                            int[] systemColors = WallpaperValriLorManager.getSystemColors();
                            StringBuilder systemColor = new StringBuilder();
                            systemColor.append("#");
                            systemColor.append(Integer.toHexString(systemColors[0]));
                            systemColor.append("#");
                            systemColor.append(Integer.toHexString(systemColors[1]));
                            backgroundColors = systemColor.toString();
                        }
                        VCodeReport.reportColorSwitch(backgroundColors, String.valueOf(CommonElementsPresenter.isFollowThemeEnabled() ? 1 : 0), String.valueOf(WallpaperValriLorManager.getSystemCorner() + 1));
                    }
                    // The setting defaults to 1 when it is absent. A stored 0 is reported as "1",
                    // and any other value as "0".
                    VCodeReport.reportSwitchState(Settings.System.getInt(MoodCubeApplication.getInstance().getContentResolver(), "pref_show_deform", 1) == 0 ? "1" : "0");
                    WelravexContainerView.this.wallPaperPanel.reportWallpaperStyle("A674|10034");
                }
            }
        }, 300);
        // The open time is recorded after the report is scheduled, and closeContainer measures the
        // duration from it.
        this.lastOpenTime = System.currentTimeMillis();
        initAccessibility();
    }
}
