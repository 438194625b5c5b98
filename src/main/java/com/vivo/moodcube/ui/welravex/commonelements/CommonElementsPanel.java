/*
 * Drives a settings panel with a corner-radius slider, a follow-theme switch and one of two color
 * pickers, chosen by Utilities.isSupportWallpaperBlur(): when false, a paged grid fed by
 * ColorListAdapter in systemColorPager; when true, a two-tab picker of basic and wallpaper-derived
 * MaterialColorModel pages in customColorViewPager. onFinishInflate binds views and listeners, and
 * setPresenter must come before initPanel or any user input, since most handlers call presenter.
 * refreshViewStyles restyles for night mode and, with blur support, runs initColorState, which
 * builds the wallpaper models, then the basic models, then draws the picker. Choices go out
 * through presenter and come back through refreshSelect, which re-marks the models and redraws.
 */
package com.vivo.moodcube.ui.welravex.commonelements;

import android.animation.ValueAnimator;
import android.app.WallpaperColors;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.viewpager2.widget.ViewPager2;

import com.torviria.widget.components.switches.VMoveBoolButton;
import com.vivo.moodcube.MoodCubeApplication;
import com.vivo.moodcube.R;
import com.vivo.moodcube.changed.wallpaperchanged.PelsaLiaWallpaperManager;
import com.vivo.moodcube.ui.welravex.CircleImageView;
import com.vivo.moodcube.ui.welravex.DeformButton;
import com.vivo.moodcube.ui.welravex.colorstyle.MaterialColorAdapter;
import com.vivo.moodcube.ui.welravex.colorstyle.MaterialColorModel;
import com.vivo.moodcube.ui.welravex.colorstyle.MaterialThreeColorModel;
import com.vivo.moodcube.ui.welravex.colorstyle.SVGSystemDrawable;
import com.vivo.moodcube.ui.welravex.wallpaper.CustomColorPager;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import accessibility.AccessibilityUtils;
import app.valrilor.WallpaperValriLorManager;
import app.deform.ColorItem;
import app.deform.CommonElementsPresenter;
import app.wallpaper.deform.ViewListPagerAdapter;
import app.imagecache.CornerRadiusManager;
import app.imagecache.PelsaLiaLog;
import app.imagecache.Utilities;
import app.imagecache.VCodeReport;
import app.imagecache.ViewUtils;
import app.theme.ThemeUtils;
import app.wallpaper.deform.DeformContentLayout;
import compat.ColorStateUtils;
import app.imagecache.ThreadPools2;
import color.ColorFormatter;
import monet.ColorScheme;
import monet.ColorStyle;
import androidx.viewpager.widget.ViewPager;
import tabs.indicator.TabLayoutInternal;
import graphics.DrawableTint;
import tordevio.BlurUtils;
import ui.blur.DynamicBlurSupport;
import ui.nightmode.NightModeHelper;
import ui.wallpaper.OfficialThemeDataManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class CommonElementsPanel extends DeformContentLayout {
    private static final String TAG = "CommonElementsPanel";
    /**
     * Pages of the paged grid, one for every six color items; updateColorListContent clears and
     * rebuilds the list on each call.
     */
    public final List<SystemColorGridView> gridViews = new ArrayList<>();
    public CommonElementsPresenter presenter;
    /**
     * Filled on the first getContentView call. The inflation attaches to this layout, so every
     * later lookup must reuse this view rather than inflate a second copy.
     */
    public View contentViewCache;
    public TextView panelTitle;
    public TextView colorTitle;
    public TextView colorValueText;
    public TextView lockTitle;
    public TextView cornerTitle;
    public View cornerTopLine;
    public CustomColorPager systemColorPager;
    public LinearLayout systemColorContent;
    public LinearLayout gridIndicator;
    public DeformButton cornerGroup;
    public VMoveBoolButton lockSwitch;
    public CornerChangeListener cornerListener;
    public View cornerFakeView;
    public RelativeLayout topLayout;
    public RelativeLayout bottomLayout;
    public ColorListAdapter colorListAdapter;
    public RelativeLayout systemStyleLayout;
    /**
     * Resolved once in onFinishInflate. updateCircleAndDivider uses it as the primary color
     * whenever currentMode is 0.
     */
    public int defaultSystemColor;
    /**
     * Set from msg.what by themeChangeCallback. Value 2 in day mode is the only state that enables
     * the paged grid, and value 3 selects the theme-not-supported tip text.
     */
    public int themeStyle = 0;
    /**
     * Bound to the main looper, so postRefreshTips always runs its tip updates on the UI thread,
     * after whatever is running now.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Basic-tab models: preset items from the presenter followed by the sixteen seeds of
     * colorResIds. Rebuilt by checkOriginThemeNightMode.
     */
    public final List<MaterialColorModel> basicColorModels = new ArrayList<>();
    /**
     * Wallpaper-tab models, up to ten seeds times the four entries of styleList. Cleared and
     * rebuilt only when applyWallpaperColors receives non-null colors.
     */
    public final List<MaterialColorModel> wallpaperColorModels = new ArrayList<>();
    public MaterialColorAdapter colorAdapter;
    public MaterialThreeColorModel threeColorModel;
    /**
     * Snapshot of the system colors taken in initColorState. It is volatile because it is read
     * again from applyWallpaperColors, which may run after a background load. Indexes 0 and 1 are
     * the two colors used.
     */
    public volatile int[] systemColors;
    public volatile int[] fifteenColors;
    public TextView noSupportTipText;
    public TextView noSupportPartTip;
    public View noSupportAllView;
    public View noSupportWallpaperView;
    public TextView noSupportAllText;
    public RelativeLayout android13ColorLayout;
    public RelativeLayout noSupportAllLayout;
    public RelativeLayout wallpaperNoSupportLayout;
    public PelsaLiaTabLayout tabLayout;
    public RelativeLayout defaultColorLayout;
    public ImageView selectedColorIcon;
    public CircleImageView colorCircleView;
    public ViewPager2 customColorViewPager;
    public NestedScrollLayout nestedScroll;
    public View defaultLine;
    public LinearLayout colorIndicator;

    public final PathInterpolator pathInterpolator = new PathInterpolator(0.28f, 0.6f, 0.2f, 1);
    public ValueAnimator cornerAnimator = null;

    /**
     * Styles applied to each wallpaper seed. initColorState refills the list in a fixed order
     * before the wallpaper models are built, so each seed yields four models in that order.
     */
    public final ArrayList<ColorStyle> styleList = new ArrayList<>();
    /**
     * Model of the color now applied. It is null when currentMode is 0 or 1, and it is the
     * reference that isSameColorModel uses to mark a selection.
     */
    public MaterialColorModel currentModel;

    /**
     * Page shown on the basic tab, in left-to-right order; pageChangeCallback converts
     * right-to-left pager positions before storing them.
     */
    public int basicPageIndex = 0;
    /**
     * Same as basicPageIndex, for the wallpaper tab.
     */
    public int wallpaperPageIndex = 0;
    /**
     * Caller tag from refreshViewStyles. Only 0 lets checkOriginThemeNightMode select the tab that
     * matches the current mode; initPanel passes 2.
     */
    public volatile int initSource;
    /**
     * Tab shown before the last switch; 0 is the basic tab, 1 the wallpaper tab.
     */
    public int lastTipType = 0;
    /**
     * Tab now shown: 0 basic, 1 wallpaper. It decides which model list, page index and pending
     * model updateColorPicker uses.
     */
    public int currentTipType = 0;
    /**
     * Index reported through getCurrentIndexForVcode. It is reset to 0 when the default or absorb
     * circle is tapped, and it is otherwise taken from the selected model.
     */
    public int colorIndexForVcode = 0;
    /**
     * Color mode: 0 and 1 are set by the circle on the basic and wallpaper tabs, and 2 and 3 come
     * from picking a model on those tabs. Mode 2 marks basic models in buildColorModels and mode 3
     * marks wallpaper models in buildWallpaperColorModels.
     */
    public int currentMode = 0;
    public int selectedColor = Color.WHITE;

    /**
     * Handed once to colorAdapter.updateColor for the basic tab, then cleared, so it applies to a
     * single redraw only. Filled by getBasicSelectModel.
     */
    public MaterialColorModel pendingBasicModel = null;
    /**
     * Wallpaper-tab counterpart of pendingBasicModel, filled by getWallpaperSelectModel and
     * cleared after one redraw.
     */
    public MaterialColorModel pendingWallpaperModel = null;

    /**
     * Sixteen fixed seed colors for the basic tab. buildColorModels gives indexes 0 to 3
     * TONAL_SPOT, 4 to 10 RAINBOW and 11 to 15 FRUIT_SALAD, and stores i + 1, so the model indexes
     * run from 1 to 16.
     */
    public final int[] colorResIds = {
            R.color.color_1A73E8,
            R.color.color_0A8758,
            R.color.color_746BC1,
            R.color.color_A66800,
            R.color.color_FFB2B5,
            R.color.color_FFB868,
            R.color.color_E9C44A,
            R.color.color_BAF293,
            R.color.color_96CBFF,
            R.color.color_CBBFFF,
            R.color.color_F5ACFB,
            R.color.color_FFEEB2,
            R.color.color_CCEE99,
            R.color.color_B1EBFF,
            R.color.color_EBDCFF,
            R.color.color_FFD8EB
    };

    public CommonElementsPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View getContentView() {
        // Inflates once with attachToRoot true, which adds the layout as children of this panel;
        // the null check keeps repeated calls from adding it again.
        if (contentViewCache == null) {
            contentViewCache = LayoutInflater.from(mContext).inflate(R.layout.deform_common_elements_layout, this, true);
        }
        return contentViewCache;
    }

    @Override
    public View getDefaultContentView() {
        return null;
    }

    public View getCornerFakeView() {
        return cornerFakeView;
    }

    public String getCurrentIndexForVcode() {
        // String form of colorIndexForVcode, for example 5 becomes "5".
        return "" + colorIndexForVcode;
    }

    public int getCurrentTipType() {
        return currentTipType;
    }

    public String getCurrentTipTypeFomatToVcode() {
        // Maps tab 0 to "1" and any other value to "2".
        return currentTipType == 0 ? "1" : "2";
    }

    /**
     * Requires presenter to be set and onFinishInflate to have run. Passing 2 to refreshViewStyles
     * means the tab is not auto-selected from the color mode during this setup.
     */
    public void initPanel() {
        updateBackground();
        updateTabColors();
        // Deferred to the switch's message queue so the button colors are applied after the
        // current work completes; the null check covers the field being cleared by then.
        lockSwitch.post(new Runnable() {
            @Override
            public void run() {
                if (lockSwitch != null) {
                    Utilities.applyButtonColors(lockSwitch);
                }
            }
        });
        refreshViewStyles(2);
        showOrHideColorTips(presenter.getSelectedPosition());
        updateTipsWhenThemeChanged();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        PelsaLiaLog.debug(TAG, "onFinishInflate: ");
        colorValueText = getContentView().findViewById(R.id.common_elements_color_value);
        cornerGroup = getContentView().findViewById(R.id.common_elements_corner_group);
        topLayout = getContentView().findViewById(R.id.common_elements_top_rl);
        bottomLayout = getContentView().findViewById(R.id.common_elements_bottom_rl);
        cornerFakeView = getContentView().findViewById(R.id.corner_thumb_fake);
        lockSwitch = getContentView().findViewById(R.id.common_elements_lock_switch);
        colorTitle = getContentView().findViewById(R.id.common_elements_color_title);
        systemColorContent = getContentView().findViewById(R.id.system_color_content);
        panelTitle = getContentView().findViewById(R.id.common_elements_panel_title);
        systemStyleLayout = getContentView().findViewById(R.id.system_style_common_layout);
        lockTitle = getContentView().findViewById(R.id.common_elements_lock_title);
        cornerTopLine = getContentView().findViewById(R.id.view_corner_top_line);
        cornerTitle = getContentView().findViewById(R.id.common_elements_corner_title);
        systemColorPager = getContentView().findViewById(R.id.system_color_viewpager);
        gridIndicator = getContentView().findViewById(R.id.system_color_indicator);
        noSupportAllText = getContentView().findViewById(R.id.text_color_all_no_support);
        noSupportAllView = getContentView().findViewById(R.id.view_all_no_support);
        noSupportTipText = getContentView().findViewById(R.id.text_all_no_support_tip);
        tabLayout = getContentView().findViewById(R.id.tab_common_elements);
        wallpaperNoSupportLayout = getContentView().findViewById(R.id.rl_wallpapger_no_support);
        noSupportWallpaperView = getContentView().findViewById(R.id.view_no_support_wallpaper);
        defaultColorLayout = getContentView().findViewById(R.id.rl_default_color);
        selectedColorIcon = getContentView().findViewById(R.id.iv_color_selected);
        colorCircleView = getContentView().findViewById(R.id.civ_color);
        defaultLine = getContentView().findViewById(R.id.view_default_line);
        customColorViewPager = getContentView().findViewById(R.id.vp_custom_color);
        nestedScroll = getContentView().findViewById(R.id.nested_scroll);
        // Turns off displacement on the nested scroll wrapper around the material pager.
        nestedScroll.setIsDisplacement(false);
        setupViewPager();
        colorIndicator = getContentView().findViewById(R.id.ll_system_color_indicator);
        android13ColorLayout = getContentView().findViewById(R.id.rl_android13_color);
        noSupportAllLayout = getContentView().findViewById(R.id.rl_android13_all_no_support);
        noSupportPartTip = getContentView().findViewById(R.id.text_no_support_part_tip);

        // Layout params are read once, edited in the branch below, and written back together after
        // setupTabLayout. The edits take effect only through those setLayoutParams calls.
        RelativeLayout.LayoutParams panelTitleParams = (RelativeLayout.LayoutParams) panelTitle.getLayoutParams();
        RelativeLayout.LayoutParams lockTitleParams = (RelativeLayout.LayoutParams) lockTitle.getLayoutParams();
        RelativeLayout.LayoutParams cornerParams = (RelativeLayout.LayoutParams) cornerTitle.getLayoutParams();
        RelativeLayout.LayoutParams cornerGroupParams = (RelativeLayout.LayoutParams) cornerGroup.getLayoutParams();
        RelativeLayout.LayoutParams wallpaperNoSupportParams = (RelativeLayout.LayoutParams) wallpaperNoSupportLayout.getLayoutParams();

        // With blur support, the paged grid's title and content are hidden and the corner slider
        // takes the wide, short size with no start margin. Without it, the grid stays visible and
        // the slider is narrower, taller and indented.
        if (Utilities.isSupportWallpaperBlur()) {
            colorTitle.setVisibility(View.GONE);
            systemColorContent.setVisibility(View.GONE);
            lockTitleParams.setMargins(0, mContext.getResources().getDimensionPixelSize(R.dimen.welravex_14dp), 0, 0);
            cornerTopLine.setVisibility(View.GONE);
            cornerTitle.setText(R.string.system_radius_corner);
            cornerParams.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.corner_title_marginTop_187dp);
            cornerGroupParams.width = mContext.getResources().getDimensionPixelSize(R.dimen.deformButton_width_268dp);
            cornerGroupParams.height = mContext.getResources().getDimensionPixelSize(R.dimen.deformButton_height_52dp);
            cornerGroupParams.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.deformButton_marginTop_216dp);
            cornerGroupParams.setMarginStart(0);
            cornerGroup.setBackgroundResource(R.drawable.card_corner_seekbar_track_corner);
            panelTitleParams.setMargins(panelTitleParams.getMarginStart(), mContext.getResources().getDimensionPixelSize(R.dimen.welravex_13dp), panelTitleParams.getMarginEnd(), 0);
            wallpaperNoSupportParams.setMarginEnd(mContext.getResources().getDimensionPixelSize(R.dimen.welravex_behavior_22dp));
        } else {
            colorTitle.setVisibility(View.VISIBLE);
            systemColorContent.setVisibility(View.VISIBLE);
            lockTitleParams.setMargins(0, mContext.getResources().getDimensionPixelSize(R.dimen.welravex_14dp), 0, 0);
            cornerTopLine.setVisibility(View.VISIBLE);
            cornerTitle.setText(R.string.common_elements_corner_title_new);
            cornerParams.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.corner_title_marginTop_212dp);
            cornerGroupParams.width = mContext.getResources().getDimensionPixelSize(R.dimen.deformButton_width_211dp);
            cornerGroupParams.height = mContext.getResources().getDimensionPixelSize(R.dimen.deformButton_height_60dp);
            cornerGroupParams.setMarginStart(mContext.getResources().getDimensionPixelSize(R.dimen.deformButton_marginStart_71dp));
            cornerGroupParams.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.deformButton_marginTop_205dp);
            cornerGroup.setBackgroundResource(R.drawable.card_corner_seekbar_track);
            panelTitleParams.setMargins(panelTitleParams.getMarginStart(), mContext.getResources().getDimensionPixelSize(R.dimen.welravex_14dp), panelTitleParams.getMarginEnd(), 0);
        }
        setupTabLayout();
        lockTitle.setLayoutParams(lockTitleParams);
        cornerTitle.setLayoutParams(cornerParams);
        panelTitle.setLayoutParams(panelTitleParams);
        cornerGroup.setLayoutParams(cornerGroupParams);
        // wallpaperNoSupportParams is only changed in the blur branch, so it is only written back
        // there.
        if (Utilities.isSupportWallpaperBlur()) {
            wallpaperNoSupportLayout.setLayoutParams(wallpaperNoSupportParams);
        }

        cornerListener = new CornerChangeListener();
        cornerGroup.setOnChangeListener(cornerListener);
        // ViewUtils.getSystemColorRes may swap the default resource for a system-specific one; the
        // resolved color is stored for mode 0.
        defaultSystemColor = getResources().getColor(ViewUtils.getSystemColorRes(getContext(), R.color.default_system_color), null);
        // On each toggle: recolor the switch, tell the presenter, announce the new state, report
        // sw_st as 1 or 0, then refresh the spoken descriptions so they match the new state.
        lockSwitch.setOnBBKCheckedChangeListener(new VMoveBoolButton.n_2() {
            @Override
            public void onCheckedChanged(VMoveBoolButton buttonView, boolean isChecked) {
                Utilities.applyButtonColors(lockSwitch);
                presenter.setFollowTheme(isChecked);
                String announceText = isChecked
                        ? mContext.getString(R.string.speech_tip_lock_change_open_v2)
                        : mContext.getString(R.string.speech_tip_lock_change_close);
                AccessibilityUtils.getInstance().announce(announceText);
                HashMap<String, String> params = new HashMap<>();
                params.put("sw_st", String.valueOf(isChecked ? 1 : 0));
                VCodeReport.reportEventIfValid("A674|10025", params);
                updateSwitchAccessibility();
            }
        });
        // The style observer is registered here once per inflation; its callbacks use lockSwitch,
        // tabLayout and the circle views, which are bound above.
        registerStyleObserver();
        colorTitle.setFocusable(true);
        colorTitle.setFocusableInTouchMode(true);
        cornerTitle.setFocusable(true);
        cornerTitle.setFocusableInTouchMode(true);
        colorValueText.setFocusable(true);
        colorValueText.setFocusableInTouchMode(true);
        initAccessibility();
        // Registers this panel with the corner radius manager under a fixed key.
        CornerRadiusManager.getInstance().registerView("CommonElementsPanel", this);
    }

    private void registerStyleObserver() {
        // onStyleChanged ignores buttonTypes and forwards the two colors to onColorChanged, so
        // both events recolor the switch, the tab indicator and the selected-color icon.
        // onFilletChanged does nothing.
        CommonElementsStyleObserver.getInstance().register(new CommonElementsStyleObserver.StyleListener() {
            @Override
            public void onStyleChanged(int buttonTypes, int textColorPrimary, int colorPrimary) {
                onColorChanged(textColorPrimary, colorPrimary);
            }

            @Override
            public void onColorChanged(int textColorPrimary, int colorPrimary) {
                PelsaLiaLog.debug("colorChangeTest", "commonElements-onColorChanged");
                Utilities.applyButtonColors(lockSwitch);
                tabLayout.setIndicatorColor(colorPrimary);
                updateCircleAndDivider();
            }

            @Override
            public void onFilletChanged(int colorBackground) {

            }
        });
    }

    public final void setupViewPager() {
        // The nested scroll is told it wraps a pager, and motion splitting is turned off so one
        // pointer at a time drives the pages.
        nestedScroll.setIsViewPager(true);
        customColorViewPager.setMotionEventSplittingEnabled(false);
        // Child 0 of a ViewPager2 is its internal RecyclerView; if it is not, none of the tuning
        // below runs.
        View view = customColorViewPager.getChildAt(0);
        if (view instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) view;
            // With child and padding clipping off, pages can draw beyond their bounds.
            recyclerView.setClipChildren(false);
            recyclerView.setClipToPadding(false);
            recyclerView.setItemViewCacheSize(-1);

            PagerSnapHelper snapHelper = new PagerSnapHelper();
            // ViewPager2 has attached its own snap helper, and a RecyclerView takes only one
            // fling listener, so that one is let go before this helper attaches.
            recyclerView.setOnFlingListener(null);
            snapHelper.attachToRecyclerView(recyclerView);
            // The same snap helper is given to the nested scroll so both work with one paging
            // instance.
            nestedScroll.setVivoPagerSnapHelper(snapHelper);
        }
    }

    public final void setupTabLayout() {
        // Tabs are removed first so repeated calls do not add duplicates; tab 0 is basic and tab 1
        // is wallpaper absorption, matching currentTipType.
        tabLayout.removeAllTabs();
        updateTabColors();
        tabLayout.addTab(mContext.getText(R.string.color_basic));
        tabLayout.addTab(mContext.getText(R.string.color_absorption));
        tabLayout.setScroll(false);
        tabLayout.setDividerAlphaByState(0f, true);
        tabLayout.setBlurEnable(false);
        tabLayout.setBackgroundColorResId(android.R.color.transparent);
        tabLayout.setIndicatorHeight((int) mContext.getResources().getDimension(R.dimen.system_tab_indicator_height));
        tabLayout.setIndicatorOffsetY((int) mContext.getResources().getDimension(R.dimen.welravex_behavior_4dp));
        tabLayout.setTabPaddingStart((int) mContext.getResources().getDimension(R.dimen.welravex_10dp));
        tabLayout.setTabPaddingEnd((int) mContext.getResources().getDimension(R.dimen.welravex_10dp));
        // All tab-switch handling sits in onTabReselected; onTabSelected and onTabUnselected are
        // empty.
        tabLayout.addOnTabSelectedListener(new TabLayoutInternal.DeprecatedOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayoutInternal.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayoutInternal.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayoutInternal.Tab tab) {
                PelsaLiaLog.debug(TAG, "mTabCommonElements onTabSelected: pos=" + tab.getPosition());
                switch (tab.getPosition()) {
                    case 0:
                        // Returning when the tab is already current skips a redraw and a duplicate
                        // report.
                        if (currentTipType == 0) {
                            return;
                        }
                        PelsaLiaLog.debug(TAG, "mTextColorBasics");
                        // The old tab is saved before the switch; the icon visibility and the
                        // picker are then redrawn for the new tab with the current mode, animated,
                        // with default enabled and no new wallpaper request.
                        lastTipType = currentTipType;
                        currentTipType = 0;
                        customColorViewPager.computeScroll();

                        updateSelectedIconVisibility(currentTipType, currentMode);
                        updateColorPicker(currentTipType, currentMode, true, true, false);

                        HashMap<String, String> itemValueBasics = new HashMap<>();
                        // Tab 0 is reported as tab_type "1", tab 1 as "2".
                        itemValueBasics.put("tab_type", "1");
                        VCodeReport.reportEventIfValid("A674|10025", itemValueBasics);
                        break;
                    case 1:
                        if (currentTipType == 1) {
                            return;
                        }
                        PelsaLiaLog.debug(TAG, "mTextColorWallpaper");
                        lastTipType = currentTipType;
                        currentTipType = 1;
                        customColorViewPager.computeScroll();

                        updateSelectedIconVisibility(currentTipType, currentMode);
                        updateColorPicker(currentTipType, currentMode, true, true, false);

                        HashMap<String, String> itemValueWallpaper = new HashMap<>();
                        itemValueWallpaper.put("tab_type", "2");
                        VCodeReport.reportEventIfValid("A674|10025", itemValueWallpaper);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public final void initAccessibility() {
        // Gives the corner slider a spoken role with four levels and a slide hint, and maps
        // accessibility scroll actions onto level steps.
        cornerGroup.setFocusable(true);
        cornerGroup.setFocusableInTouchMode(true);
        String roleDescription = getResources().getString(R.string.speech_text_role_common_elements);
        cornerGroup.setContentDescription(roleDescription);
        cornerGroup.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                CharSequence roleDes = Utilities.concatToString(
                        String.format(getContext().getString(R.string.speech_text_deform_button_role), 4),
                        ",",
                        getContext().getString(R.string.speech_text_opera_slide_up_down)
                );
                info.getExtras().putCharSequence("AccessibilityNodeInfo.roleDescription", roleDes);
            }

            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                // Other actions fall through to the default handling.
                if (action == AccessibilityNodeInfo.ACTION_SCROLL_FORWARD || action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD) {
                    int currentLevel = presenter.getCornerLevel();
                    // The new level is kept within the slider's four marks.
                    if (action == AccessibilityNodeInfo.ACTION_SCROLL_FORWARD) {
                        // For example, forward from 3 stays at 3, and backward from 0 stays at 0.
                        currentLevel = Math.min(currentLevel + 1, 3);
                    } else {
                        currentLevel = Math.max(currentLevel - 1, 0);
                    }
                    // This follows the same steps as CornerChangeListener, plus
                    // updateCornerProgress, because no drag moved the slider. The report sends
                    // level + 1, so levels 0 to 3 are sent as 1 to 4.
                    presenter.setCornerLevel(currentLevel);
                    updateCornerProgress(currentLevel);
                    AccessibilityUtils.getInstance().announce(String.format(getContext().getString(R.string.speech_text_switch_icon), getCornerLevelName(currentLevel)));
                    CornerRadiusManager.getInstance().animateToLevel(currentLevel);
                    CornerRadiusManager.getInstance().updateIconStyleRadius(currentLevel);
                    presenter.onCornerSelected(false, true, currentLevel, true);

                    HashMap<String, String> itemValueCorner = new HashMap<>();
                    itemValueCorner.put("fillet", String.valueOf(currentLevel + 1));
                    VCodeReport.reportEventIfValid("A674|10025", itemValueCorner);
                    return true;
                }
                return super.performAccessibilityAction(host, action, args);
            }
        });
    }

    /**
     * The status text names the current state and the action text names the opposite, the one a
     * double-tap would bring. The switch and its whole row get the same description.
     */
    public final void updateSwitchAccessibility() {
        lockSwitch.setFocusable(true);
        lockSwitch.setFocusableInTouchMode(true);

        String statusText = lockSwitch.isChecked()
                ? mContext.getString(R.string.speech_text_open)
                : mContext.getString(R.string.speech_text_close);

        String actionText = lockSwitch.isChecked()
                ? mContext.getString(R.string.speech_text_close)
                : mContext.getString(R.string.speech_text_open);

        CharSequence contentDescLock = Utilities.concatToString(
                statusText,
                ",",
                mContext.getString(R.string.common_elements_follow_theme_new)
        );
        lockSwitch.setContentDescription(contentDescLock);
        AccessibilityUtils.setAccessibilityInfo(lockSwitch, mContext.getString(R.string.speech_text_switch_button), actionText);

        CharSequence contentDescLayout = Utilities.concatToString(
                statusText,
                ",",
                mContext.getString(R.string.common_elements_follow_theme_new)
        );
        systemStyleLayout.setContentDescription(contentDescLayout);
        AccessibilityUtils.setAccessibilityInfo(systemStyleLayout, mContext.getString(R.string.speech_text_switch_button), actionText);
    }

    public final void updateTabColors() {
        // Night mode is read on each call, so this must be called again after a mode change to
        // recolor the tab text.
        boolean nightModeEnable = NightModeHelper.isNightModeEnabled();
        tabLayout.setTabItemColors(TabLayoutInternal.createTabTextColors(
                mContext.getResources().getColor(nightModeEnable ? R.color.night_vtablayout_text_default_color : R.color.vtablayout_text_default_color),
                mContext.getResources().getColor(nightModeEnable ? R.color.night_vtablayout_text_select_color : R.color.vtablayout_text_select_color)));
    }

    /**
     * With blur support the tip is always hidden. Otherwise it is changed only with theme style 2
     * in day mode: the wallpaper or default position shows its tip, and any other position hides
     * it. Every other state leaves the tip as the other updaters set it.
     */
    public final void showOrHideColorTips(int position) {
        PelsaLiaLog.debug(TAG, "showOrHideColorTips position " + position + " mThemeStyle " + themeStyle + " " + CommonElementsPresenter.getDefaultIndex());

        if (Utilities.isSupportWallpaperBlur()) {
            colorValueText.setVisibility(View.GONE);
        } else if (themeStyle == 2 && !NightModeHelper.isNightModeEnabled()) {
            if (position == CommonElementsPresenter.getWallpaperIndex()) {
                colorValueText.setAlpha(1.0f);
                colorValueText.setVisibility(VISIBLE);
                colorValueText.setText(getResources().getString(R.string.common_elements_color_list_wallpaper_tips));
            } else if (position == CommonElementsPresenter.getDefaultIndex()) {
                colorValueText.setAlpha(1.0f);
                colorValueText.setVisibility(VISIBLE);
                colorValueText.setText(getResources().getString(R.string.common_elements_color_list_colorful_tips));
            } else {
                colorValueText.setVisibility(GONE);
            }
        }
    }

    /**
     * Models with a null on either side, or of two different sources, never match. Two "preset"
     * models match on palette and color index, two of another source on theme style and color
     * index. refreshSelect compares one model against both lists.
     */
    public final boolean isSameColorModel(MaterialColorModel first, MaterialColorModel second) {
        boolean isSame = false;
        // The do-while(false) runs once and acts as a block that break can leave; a null on either
        // side leaves isSame false.
        do {
            if (first == null || second == null) break;
            isSame = first.getColorSource().equals(second.getColorSource());
            // None of the models built in this panel use the source "preset" ("os_color_basic",
            // "os_color_google", "google_color_wallpaper"), so they are compared by theme style
            // and color index. For example, two "os_color_google" models with RAINBOW and index 5
            // match.
            if (isSame && first.getColorSource().equals("preset")) {
                isSame = first.getSystemPalette() == second.getSystemPalette() && first.getColorIndex() == second.getColorIndex();
            } else if (isSame) {
                isSame = first.getThemeStyle().equals(second.getThemeStyle()) && first.getColorIndex() == second.getColorIndex();
            }
        } while (false);
        return isSame;
    }

    /**
     * Tints the view's current background with the night or day default icon color.
     */
    public final void tintBackground(View view) {
        Drawable background = view.getBackground();
        boolean nightModeEnable = NightModeHelper.isNightModeEnabled();
        ColorStateList colorStateList = ColorStateList.valueOf(getResources().getColor(nightModeEnable ? R.color.common_default_icon_night_color : R.color.common_default_icon_light_color, null));
        // mutate gives this view's drawable its own state, so the tint does not carry over to
        // other users of the same resource.
        Drawable tintDrawable = DrawableTint.wrap(background.mutate());
        DrawableTint.applyTintList(tintDrawable, colorStateList);
        view.setBackground(tintDrawable);
    }

    private void setBackGroundTintColor(View view) {
        // Posted to the view's queue, so the tint is applied to whatever background the view has
        // when the post runs.
        view.post(() -> tintBackground(view));
    }

    /**
     * Handles the corner slider. Every change animates the radius and updates the icon style,
     * while presenter notice, announcement and report happen only for changes that are not marked
     * as initialisation.
     */
    public final class CornerChangeListener implements DeformButton.OnChangeListener {

        @Override
        public void onLevelChanged(int value, int type) {
            PelsaLiaLog.debug(TAG, "CornerChangeListener onChange value = " + value);
            CornerRadiusManager.getInstance().animateToLevel(value);
            CornerRadiusManager.getInstance().updateIconStyleRadius(value);
            // -1 marks a change made while initialising, which is not reported
            if (type != -1) {
                presenter.onCornerSelected(false, true, value, true);
                AccessibilityUtils.getInstance().announce(String.format(getContext().getString(R.string.speech_tip_icon_used_already), getCornerLevelName(value)));

                HashMap<String, String> itemValueCorner = new HashMap<>();
                // Level 0 to 3 is reported as 1 to 4.
                itemValueCorner.put("fillet", String.valueOf(value + 1));
                VCodeReport.reportEventIfValid("A674|10025", itemValueCorner);
            }
        }
    }

    /**
     * Handles taps in the paged grid: it tells the presenter, queues a tip refresh and reports the
     * choice.
     */
    public final class ColorListAdapterListener implements ColorListAdapter.ColorSelectListener {
        @Override
        public void onColorSelected(int index) {
            presenter.onColorSelected(false, true, index, true);
            postRefreshTips();

            String colorString;
            int presetIndex = index;

            // The wallpaper entry reports "1" and the default entry "0". Any other entry reports
            // the first two system colors as hex, for example 0xFF1A73E8 and 0xFF0A8758 become
            // "#ff1a73e8#ff0a8758".
            if (presetIndex == CommonElementsPresenter.wallpaperIndex) {
                colorString = "1";
            } else if (presetIndex == CommonElementsPresenter.defaultIndex) {
                colorString = "0";
            } else {
                colorString = "#"
                        + Integer.toHexString(WallpaperValriLorManager.getSystemColors()[0]) + "#"
                        + Integer.toHexString(WallpaperValriLorManager.getSystemColors()[1]);
            }

            HashMap<String, String> itemValueColor = new HashMap<>();
            itemValueColor.put("color", colorString);
            VCodeReport.reportEventIfValid("A674|10025", itemValueColor);
        }
    }

    /**
     * Levels 0, 1 and 2 get their own names; any other value, including out-of-range ones, gets
     * the fourth name.
     */
    public final String getCornerLevelName(int cornerLevel) {
        String result;
        if (cornerLevel == 0) {
            result = getResources().getString(R.string.common_elements_corner_level_1);
        } else if (cornerLevel == 1) {
            result = getResources().getString(R.string.common_elements_corner_level_2);
        } else if (cornerLevel == 2) {
            result = getResources().getString(R.string.common_elements_corner_level_3);
        } else {
            result = getResources().getString(R.string.common_elements_corner_level_4);
        }
        return result;
    }

    /**
     * Tracks the material pager's page. It stores the page per tab in left-to-right order and dims
     * every indicator dot but the current one.
     */
    public final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            PelsaLiaLog.debug("pageSlelct", "position: " + position);
            if (colorAdapter != null) {
                int totalSize = colorAdapter.getItemCount();
                PelsaLiaLog.debug(TAG, "pageviewCount =" + totalSize + ", position =" + position + "\uff0c" + " mCurrentTipType" + currentTipType);
                // With a single page the stored index is reset to 0 and the dots are left alone,
                // since updateIndicators builds no dots for one page.
                if (totalSize > 1) {
                    boolean isNightModel = NightModeHelper.isNightModeEnabled();
                    // Right-to-left layouts number pages from the other end. For example, with 4
                    // pages, pager position 0 is stored as 3.
                    position = Utilities.isRtl(getResources()) ? totalSize - 1 - position : position;
                    if (currentTipType == 0) {
                        basicPageIndex = position;
                    } else {
                        wallpaperPageIndex = position;
                    }
                    for (int i = 0; i < totalSize; i++) {
                        if (i == position) {
                            // These alphas match the ones updateIndicators uses, so a page swipe
                            // and a full rebuild look the same.
                            colorIndicator.getChildAt(i).setAlpha(isNightModel ? 0.9f : 0.6f);
                        } else {
                            colorIndicator.getChildAt(i).setAlpha(isNightModel ? 0.4f : 0.3f);
                        }
                    }
                } else {
                    if (currentTipType == 0) {
                        basicPageIndex = 0;
                    } else {
                        wallpaperPageIndex = 0;
                    }
                }
            }
        }
    };

    /**
     * Callback from MaterialColorAdapter. Picking the model that is already applied only
     * re-enables clicks and returns. Otherwise operType 0 (basic) applies mode 2 and any other
     * value applies mode 3.
     */
    public final void onMaterialColorSelected(int operType, MaterialColorModel materialColorModel) {
        if (isSameColorModel(currentModel, materialColorModel)) {
            // No selection follows this click, so the shared click flag is set back to true here.
            MaterialColorAdapter.sysColorClickAble = true;
            PelsaLiaLog.error(TAG, "initMaterViewpager click again");
            return;
        }
        colorIndexForVcode = materialColorModel.getIndexForVcode();
        int operMode = operType == 0 ? 2 : 3;
        presenter.selectColor(materialColorModel, operMode, true, true);
    }

    /**
     * Builds the basic-tab list: presenter color items from index 2 on, then the sixteen seeds.
     * For example, 6 color items give 4 + 16 = 20 models, which is five pages of four. Models are
     * marked selected only when the mode passed in is 2.
     */
    public final List<MaterialColorModel> buildColorModels(int currenOpertMode) {
        final List<MaterialColorModel> models = new ArrayList<>();

        final List<ColorItem> presetColor;

        int presetColorSize = 0;
        // With two or fewer color items there are no preset models, and presetColor stays null but
        // is never read, because the loop count stays 0.
        if (presenter.getColorItems().size() > 2) {
            presetColor = presenter.getColorItems().subList(2, presenter.getColorItems().size());
            presetColorSize = presetColor.size();
        } else {
            presetColor = null;
        }

        for (int i = 0; i < presetColorSize; i++) {
            ColorItem colorItem = presetColor.get(i);
            int accent = colorItem.getStartColor();
            String style = ColorStyle.TONAL_SPOT.toString();
            // A black start color is shown with a fixed blue accent and SPRITZ style, but the
            // model keeps the original start color. Preset models all carry index -1.
            if (SVGSystemDrawable.isBlackColor(accent)) {
                accent = ColorStateUtils.getColor(mContext, R.color.color_google_blue);
                style = ColorStyle.SPRITZ.toString();
            }
            MaterialColorModel presetMaterialColorModel = new MaterialColorModel("os_color_basic",
                    colorItem.getStartColor(),
                    colorItem.getEndColor(),
                    accent,
                    -1,
                    style,
                    WallpaperValriLorManager.getSystemShades(colorItem.getStartColor()));
            if (currenOpertMode == 2 && isSameColorModel(currentModel, presetMaterialColorModel)) {
                presetMaterialColorModel.setSelect(true);
                colorIndexForVcode = presetMaterialColorModel.getIndexForVcode();
            }

            models.add(presetMaterialColorModel);
        }

        for (int i = 0; i < colorResIds.length; i++) {
            int color = colorResIds[i];
            ColorStyle colorStyle;
            if (i <= 3) {
                colorStyle = ColorStyle.TONAL_SPOT;
            } else if (i < 11) {
                colorStyle = ColorStyle.RAINBOW;
            } else {
                colorStyle = ColorStyle.FRUIT_SALAD;
            }
            int accent = ColorStateUtils.getColor(mContext, color);
            // Entries 5 and 2 of the generated scheme's color list become the model's two display
            // colors, and its fifteen-color set is taken from the same scheme.
            ColorScheme colorScheme = new ColorScheme(accent, false, colorStyle);
            MaterialColorModel googleMaterialColorModel = new MaterialColorModel("os_color_google",
                    colorScheme.getColors().get(5),
                    colorScheme.getColors().get(2),
                    accent,
                    i + 1,
                    colorStyle.toString(),
                    SVGSystemDrawable.getFifteenColors(colorScheme));

            if (currenOpertMode == 2 && isSameColorModel(currentModel, googleMaterialColorModel)) {
                googleMaterialColorModel.setSelect(true);
                colorIndexForVcode = googleMaterialColorModel.getIndexForVcode();
            }
            models.add(googleMaterialColorModel);
        }

        PelsaLiaLog.debug(TAG, "materialColorModel.size: " + models.size());
        return models;
    }

    /**
     * Only acts for large cards; otherwise existing padding is kept. The start-side padding goes
     * on the right in right-to-left layouts and on the left otherwise, using the 22dp-named
     * dimension with blur support and the 14dp-named one without.
     */
    public void setCommonElementLayoutPadding(boolean isSupportLargeCard) {
        if (topLayout == null && cornerGroup == null) {
            return;
        }
        if (isSupportLargeCard) {
            if (Utilities.isRtl(getResources())) {
                if (Utilities.isSupportWallpaperBlur()) {
                    topLayout.setPadding(0, 0, mContext.getResources().getDimensionPixelSize(R.dimen.welravex_behavior_22dp), 0);
                    bottomLayout.setPadding(0, 0, mContext.getResources().getDimensionPixelSize(R.dimen.welravex_behavior_22dp), 0);
                } else {
                    topLayout.setPadding(0, 0, mContext.getResources().getDimensionPixelSize(R.dimen.welravex_behavior_14dp), 0);
                    bottomLayout.setPadding(0, 0, mContext.getResources().getDimensionPixelSize(R.dimen.welravex_behavior_14dp), 0);
                }
            } else {
                if (Utilities.isSupportWallpaperBlur()) {
                    topLayout.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.welravex_behavior_22dp), 0, 0, 0);
                    bottomLayout.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.welravex_behavior_22dp), 0, 0, 0);
                } else {
                    topLayout.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.welravex_behavior_14dp), 0, 0, 0);
                    bottomLayout.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.welravex_behavior_14dp), 0, 0, 0);
                }
            }
        }
    }

    public void setPresenter(CommonElementsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // A touch inside the visible nested scroll asks the parent not to intercept, so horizontal
        // swipes reach the color pager; the event still goes through normal interception here.
        if (ViewUtils.isViewVisible(nestedScroll) && ViewUtils.isTouchInView(nestedScroll, e.getRawX(), e.getRawY())) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(e);
    }

    public void updateCornerProgress(int value) {
        // Converts the level to a slider progress and moves the thumb and its fake view, then
        // requests layout so the new position is drawn.
        cornerGroup.setProgressAndFakeViewAnim(cornerGroup.getProgressByLevel(value, 1));
        cornerGroup.requestLayout();
    }

    /**
     * Turns dragging on or off for the scroll wrapper, the material pager and the corner slider
     * together.
     */
    public void setScrollAble(boolean scrollAble) {
        nestedScroll.setEnabled(scrollAble);
        customColorViewPager.setEnabled(scrollAble);
        cornerGroup.setEnabled(scrollAble);
    }

    /**
     * Reads the current system color state and builds the wallpaper color list;
     * when no wallpaper colors are cached they are computed off the main thread.
     */
    public final void initColorState() {
        // Reads the system color mode, colors and color wheel. For modes 2 and 3, the current
        // model is rebuilt from the first two system colors, using white when they are missing.
        currentMode = WallpaperValriLorManager.getSystemColorMode();
        systemColors = WallpaperValriLorManager.getSystemColors();
        fifteenColors = WallpaperValriLorManager.getSystemColorWheel();
        if (currentMode == 2 || currentMode == 3) {
            currentModel = WallpaperValriLorManager.getSystemMaterialModel(systemColors == null ? Color.WHITE : systemColors[0],
                    systemColors != null ? systemColors[1] : Color.WHITE,
                    currentMode);
        } else {
            currentModel = null;
        }
        // styleList is refilled before the wallpaper models are built, since
        // buildWallpaperColorModels makes one model per style for each seed.
        styleList.clear();
        styleList.add(ColorStyle.TONAL_SPOT);
        styleList.add(ColorStyle.SPRITZ);
        styleList.add(ColorStyle.VIBRANT);
        styleList.add(ColorStyle.EXPRESSIVE);

        // Cached wallpaper colors are used at once. Otherwise the bitmap is decoded on a pool
        // thread and the result is posted back to the main thread. Both paths call
        // applyWallpaperColors and then checkOriginThemeNightMode, so wallpaper models exist
        // before the basic list and the picker are built.
        WallpaperColors wallpaperColors = PelsaLiaWallpaperManager.getInstance().getWallpaperColors();
        if (wallpaperColors == null) {
            ThreadPools2.execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap wallpaperBitmap = PelsaLiaWallpaperManager.getInstance().loadWallpaperBitmap();
                    // A null bitmap gives null colors; applyWallpaperColors then keeps the
                    // previous wallpaper list, but checkOriginThemeNightMode still runs.
                    WallpaperColors loadedWallpaperColors = wallpaperBitmap != null ? WallpaperColors.fromBitmap(wallpaperBitmap) : null;
                    Utilities.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            applyWallpaperColors(loadedWallpaperColors);
                            checkOriginThemeNightMode();
                        }
                    });
                }
            });
        } else {
            applyWallpaperColors(wallpaperColors);
            checkOriginThemeNightMode();
        }
    }

    /**
     * Null colors keep the existing wallpaper models and return; otherwise the list is cleared and
     * rebuilt from the new colors.
     */
    public final void applyWallpaperColors(WallpaperColors wallpaperColors) {
        if (wallpaperColors == null) {
            PelsaLiaLog.error(TAG, "wallpaperColors is null");
            return;
        }
        wallpaperColorModels.clear();
        buildWallpaperColorModels(wallpaperColors);

        PelsaLiaLog.debug(TAG, "initCurrentType"
                + " Style.TONAL_SPOT = " + ColorStyle.TONAL_SPOT
                + ", mCurrentMaterialColorModel = " + currentModel
                + ", mCurrentMode = " + currentMode
                + ", systemColor[0] = " + (systemColors == null ? "null" : ColorFormatter.format(systemColors[0]))
                + ", fifteenColors = " + (fifteenColors != null ? Arrays.toString(fifteenColors) : "null")
        );
    }

    /**
     * Takes at most ten extracted seeds and makes four models each, up to 40 in all. The stored
     * index is seed position + 1, so 3 seeds give 12 models with indexes 1,1,1,1,2,2,2,2,3,3,3,3.
     */
    public final void buildWallpaperColorModels(WallpaperColors colors) {
        boolean hasTargetColor = false;

        List<Integer> list = ColorScheme.extractColors(colors);
        for (int index = 0, length = Math.min(list.size(), 10); index < length; index++) {
            int seed = list.get(index);
            for (int i = 0; i < styleList.size(); i++) {
                ColorStyle colorStyle = styleList.get(i);
                ColorScheme colorScheme = new ColorScheme(seed, false, colorStyle);
                MaterialColorModel materialColorModel = new MaterialColorModel("google_color_wallpaper",
                        colorScheme.getColors().get(5),
                        colorScheme.getColors().get(2),
                        colorScheme.getSourceColor(),
                        index + 1,
                        colorStyle.toString(),
                        SVGSystemDrawable.getFifteenColors(colorScheme));

                // A model is marked as selected only in mode 3; several can match, since the
                // comparison ignores the actual colors.
                if (currentMode == 3 && isSameColorModel(currentModel, materialColorModel)) {
                    materialColorModel.setSelect(true);
                    hasTargetColor = true;
                }

                wallpaperColorModels.add(materialColorModel);
            }
        }

        // If nothing matched in mode 3 and the current model came from "home_wallpaper", its index
        // is forced to 1 and the first model that now matches is marked. This changes currentModel
        // itself.
        if (currentMode == 3 && !hasTargetColor && currentModel != null) {
            if ("home_wallpaper".equals(currentModel.getColorSource())) {
                PelsaLiaLog.error(TAG, "buildBundle color_index error isFindSelect =" + hasTargetColor + ", mCurrentMaterialColorModel =" + currentModel.getColorIndex());
                currentModel.setColorIndex(1);
                for (MaterialColorModel materialColorModel : wallpaperColorModels) {
                    if (isSameColorModel(currentModel, materialColorModel)) {
                        materialColorModel.setSelect(true);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Keeps the last selected wallpaper model in pendingWallpaperModel; if none is selected, the
     * pending value is left as it was.
     */
    public void getWallpaperSelectModel() {
        for (int i = 0; i < wallpaperColorModels.size(); i++) {
            MaterialColorModel materialColorModel = wallpaperColorModels.get(i);
            if (materialColorModel.isSelect()) {
                pendingWallpaperModel = materialColorModel;
            }
        }
    }

    /**
     * Basic-tab counterpart of getWallpaperSelectModel, writing pendingBasicModel.
     */
    public void getBasicSelectModel() {
        for (int i = 0; i < basicColorModels.size(); i++) {
            MaterialColorModel materialColorModel = basicColorModels.get(i);
            if (materialColorModel.isSelect()) {
                pendingBasicModel = materialColorModel;
            }
        }
    }

    public void setFollowThemeChecked(boolean isFollow) {
        // The spoken description is refreshed right after so it reads the new state.
        lockSwitch.setChecked(isFollow);
        updateSwitchAccessibility();
    }

    public void refreshSelectedIcon(int type) {
        // Uses the shown tab with the given mode; see updateSelectedIconVisibility.
        updateSelectedIconVisibility(currentTipType, type);
    }

    public void selectColorItem(int selectedIndex) {
        // Both grid helpers do nothing until updateColorListContent has created the adapter.
        ColorListAdapter adapter = this.colorListAdapter;
        if (adapter != null) {
            adapter.selectItem(selectedIndex);
        }
    }

    public void refreshColorItemAlpha(int selectedIndex) {
        ColorListAdapter adapter = this.colorListAdapter;
        if (adapter != null) {
            adapter.refreshItemAlpha(selectedIndex);
        }
    }

    /**
     * When the theme check returns false, the material picker is replaced by a not-supported
     * notice. Otherwise it rebuilds the basic models, wires the circle, picks the tab and page for
     * the current mode and draws the picker.
     */
    public final void checkOriginThemeNightMode() {
        boolean notWholeTheme = ThemeUtils.isNotWholeTheme();
        PelsaLiaLog.debug(TAG, "checkOriginThemeNightMode "
                + " isOriginOs:" + notWholeTheme
                + "  NightModeHelper.isNightModelAfterCheck():" + NightModeHelper.isNightModeEnabled()
        );
        if (!notWholeTheme) {
            noSupportAllLayout.setVisibility(View.VISIBLE);
            android13ColorLayout.setVisibility(View.GONE);
            noSupportAllLayout.setFocusable(true);
            noSupportAllLayout.setFocusableInTouchMode(true);
            // The notice reads its own tip text followed by a tip role.
            noSupportAllLayout.setContentDescription(Utilities.concatToString(noSupportTipText.getText().toString(), ",", getResources().getString(R.string.speech_text_role_tip)));
        } else {
            noSupportAllLayout.setVisibility(View.GONE);
            android13ColorLayout.setVisibility(View.VISIBLE);
            PelsaLiaLog.debug(TAG, "initMaterViewpager mCurrentTipType =" + currentTipType + ", mCurrentMode =" + currentMode);
            basicColorModels.clear();
            basicColorModels.addAll(buildColorModels(currentMode));

            colorCircleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shared flag blocks repeat taps until a selection finishes. Tapping the
                    // circle for the mode already applied turns the flag back on and stops.
                    if (MaterialColorAdapter.sysColorClickAble) {
                        MaterialColorAdapter.sysColorClickAble = false;
                        // the circle applies the default color on the basic tab and the absorbed color on the wallpaper tab
                        int operMode = currentTipType == 0 ? 0 : 1;
                        colorIndexForVcode = 0;

                        if (currentMode == operMode) {
                            MaterialColorAdapter.sysColorClickAble = true;
                            PelsaLiaLog.error(TAG, "initMaterViewpager again operMode = " + operMode);
                            return;
                        }
                        // currentMode is updated before the presenter call, so a second tap in the
                        // same mode hits the early return.
                        currentMode = operMode;
                        presenter.selectColor(null, operMode, false, true);
                    }
                }
            });
            defaultLine.setAlpha(0.3f);
            wallpaperNoSupportLayout.setFocusable(true);
            wallpaperNoSupportLayout.setFocusableInTouchMode(true);
            wallpaperNoSupportLayout.setContentDescription(Utilities.concatToString(noSupportPartTip.getText().toString(), ",", getResources().getString(R.string.speech_text_role_tip)));

            // Only when refreshViewStyles was called with source 0 is the tab chosen from the
            // mode: modes 0 and 2 open the basic tab, and 1 and 3 open the wallpaper tab.
            if (initSource == 0) {
                lastTipType = currentTipType;
                currentTipType = currentMode == 0 || currentMode == 2
                        ? 0 : 1;
                tabLayout.selectTab(tabLayout.getTabAt(currentTipType));
            }

            // Four models per page, so the selected model's page is its index / 4. For example,
            // index 9 gives page 2; with 22 basic models there are ceil(22 / 4) = 6 pages, and
            // right-to-left turns page 2 into 6 - 1 - 2 = 3.
            if (currentMode == 0 || currentMode == 2) {
                basicPageIndex = 0;
                int totalBasicSize = (int) Math.ceil(basicColorModels.size() / 4f);
                for (int i = 0; i < basicColorModels.size(); i++) {
                    MaterialColorModel materialColorModel = basicColorModels.get(i);
                    if (materialColorModel.isSelect()) {
                        basicPageIndex = i / 4;
                        if (Utilities.isRtl(getResources())) {
                            basicPageIndex = totalBasicSize - 1 - basicPageIndex;
                        }
                        break;
                    }
                }
            } else {
                // The wallpaper page is found the same way, with no right-to-left conversion here.
                wallpaperPageIndex = 0;
                for (int i = 0; i < wallpaperColorModels.size(); i++) {
                    MaterialColorModel materialColorModel = wallpaperColorModels.get(i);
                    if (materialColorModel.isSelect()) {
                        wallpaperPageIndex = i / 4;
                        break;
                    }
                }
            }
            // The circle and selected icon are refreshed before the picker is redrawn without
            // animation.
            updateCircleAndDivider();
            updateColorPicker(currentTipType, currentMode, false, true, false);
        }
    }

    public void refreshViewStyles(int source) {
        // Stored first, because initColorState may finish later on the main thread and
        // checkOriginThemeNightMode reads it then.
        this.initSource = source;
        View contentView = getContentView();
        // The two material layouts are looked up again here so this method can run on its own.
        android13ColorLayout = contentView.findViewById(R.id.rl_android13_color);
        noSupportAllLayout = contentView.findViewById(R.id.rl_android13_all_no_support);
        // Without blur support both material layouts are hidden and no color state is read.
        if (Utilities.isSupportWallpaperBlur()) {
            initColorState();
        } else {
            android13ColorLayout.setVisibility(View.GONE);
            noSupportAllLayout.setVisibility(View.GONE);
        }
        updateBackground();
        boolean isNightMode = NightModeHelper.isNightModeEnabled();
        panelTitle.setTextColor(ColorStateUtils.getColor(mContext, isNightMode ? R.color.night_color_cc : R.color.deform_common_elements_panel_title));
        colorTitle.setTextColor(ColorStateUtils.getColor(mContext, isNightMode ? R.color.night_color_cc : R.color.deform_common_elements_panel_title));
        colorValueText.setTextColor(ColorStateUtils.getColor(mContext, isNightMode ? R.color.night_color_99 : R.color.welravex_new_style_text_color));

        cornerTitle.setTextColor(ColorStateUtils.getColor(mContext, isNightMode ? R.color.night_color_cc : R.color.deform_common_elements_panel_title));
        lockTitle.setTextColor(ColorStateUtils.getColor(mContext, isNightMode ? R.color.deform_common_elements_check_box_color_night : R.color.deform_common_elements_check_box_color));
        noSupportAllText.setTextColor(ColorStateUtils.getColor(mContext, isNightMode ? R.color.night_color_cc : R.color.color_333333));
        noSupportTipText.setText(isNightMode ? R.string.not_support_set_system_color_dark : R.string.not_support_set_system_color_theme);
        noSupportTipText.setTextColor(ColorStateUtils.getColor(mContext, isNightMode ? R.color.night_color_66 : R.color.common_element_color_no_support_text_color));
        noSupportPartTip.setTextColor(ColorStateUtils.getColor(mContext, isNightMode ? R.color.night_color_66 : R.color.common_element_color_no_support_text_color));
        //初始化角度滚动条样式， 夜间/日间模式背景
        cornerGroup.setPaintColor(isNightMode);
        // Thumb, track and fake thumb each pick an os5 or a standard drawable, with night and day
        // variants.
        if (MoodCubeApplication.getInstance().isOs5()) {
            cornerGroup.setThumb(ColorStateUtils.getDrawable(mContext, isNightMode ? R.drawable.common_elements_thumb_night_os5_corner : R.drawable.common_elements_thumb_os5_corner));
        } else {
            cornerGroup.setThumb(ColorStateUtils.getDrawable(mContext, isNightMode ? R.drawable.common_elements_thumb_night : R.drawable.common_elements_thumb));
        }

        if (MoodCubeApplication.getInstance().isOs5()) {
            cornerGroup.setBackgroundResource(isNightMode ? R.drawable.card_corner_seekbar_track_night_corner : R.drawable.card_corner_seekbar_track_corner);
        } else {
            cornerGroup.setBackgroundResource(isNightMode ? R.drawable.card_corner_seekbar_track_night : R.drawable.card_corner_seekbar_track);
        }

        // Vibrancy is cleared before it is maybe reapplied, so turning enhanced blur off removes
        // effects left by an earlier call, and turning it on does not stack them.
        BlurUtils.clearVibrancy(cornerGroup);
        if (DynamicBlurSupport.isEnhancedDynamicEnabled) {
            BlurUtils.applyVibrancy(cornerGroup, 1, 2);
            BlurUtils.setVibrancyOptLevel(cornerGroup);
        }
        cornerGroup.invalidate();

        if (MoodCubeApplication.getInstance().isOs5()) {
            cornerFakeView.setBackgroundResource(isNightMode ? R.drawable.common_elements_thumb_night_os5_corner_fake : R.drawable.common_elements_thumb_os5_corner_fake);
        } else {
            cornerFakeView.setBackgroundResource(isNightMode ? R.drawable.common_elements_thumb_fake_night : R.drawable.common_elements_thumb_fake);
        }

        // With enhanced blur the not-supported icons keep their current drawables and get a posted
        // tint; without it, they switch to the night or day drawables.
        if (DynamicBlurSupport.isEnhancedDynamicEnabled) {
            setBackGroundTintColor(noSupportAllView);
            setBackGroundTintColor(noSupportWallpaperView);
        } else {
            noSupportAllView.setBackgroundResource(isNightMode ? R.drawable.icon_all_no_support_night : R.drawable.icon_all_no_support);
            noSupportWallpaperView.setBackgroundResource(isNightMode ? R.drawable.icon_no_support_part_night : R.drawable.icon_no_support_part);
        }

        // Runs after the colors are set, so in night mode the paged grid is dimmed and locked
        // again.
        updateStateWhenNightModeChanged();

        BlurUtils.clearVibrancy(panelTitle);
        BlurUtils.clearVibrancy(lockTitle);
        BlurUtils.clearVibrancy(cornerTitle);
        BlurUtils.clearVibrancy(noSupportTipText);
        BlurUtils.clearVibrancy(noSupportAllText);
        if (DynamicBlurSupport.isEnhancedDynamicEnabled) {
            BlurUtils.applyVibrancy(panelTitle, 0, 2);
            BlurUtils.applyVibrancy(lockTitle, 1, 2);
            BlurUtils.applyVibrancy(cornerTitle, 0, 2);
            BlurUtils.applyVibrancy(noSupportTipText, 1, 2);
            BlurUtils.applyVibrancy(noSupportAllText, 0, 2);
        }
    }

    /**
     * With blur support the tip is hidden. Otherwise night mode dims the grid title and pager to
     * 0.3, stops touch and scroll, and shows the night tip. Day mode restores them but leaves the
     * tip text and visibility as they were.
     */
    public final void updateStateWhenNightModeChanged() {
        PelsaLiaLog.debug(TAG, "updateStateAndTipsWhenNightModeChanged " + NightModeHelper.isNightModeEnabled());
        if (Utilities.isSupportWallpaperBlur()) {
            colorValueText.setVisibility(View.GONE);
        } else {
            if (NightModeHelper.isNightModeEnabled()) {
                colorTitle.setAlpha(0.3f);
                systemColorPager.setAlpha(0.3f);
                // colorListAdapter is created by updateColorListContent, so this path needs that
                // to have run first.
                colorListAdapter.setTouchEnabled(false);
                systemColorPager.setScanScroll(false);
                colorValueText.setVisibility(View.VISIBLE);
                colorValueText.setAlpha(0.3f);
                colorValueText.setText(getResources().getString(R.string.night_mode_not_support_system_color_new));
            } else {
                colorTitle.setAlpha(1.0f);
                systemColorPager.setAlpha(1.0f);
                colorListAdapter.setTouchEnabled(true);
                systemColorPager.setScanScroll(true);
            }
        }
    }

    /**
     * Without blur support, only theme style 2 in day mode enables the grid; any other state dims
     * and locks it and shows the tip. The night text is set last, so it wins over the theme text,
     * and a day theme other than 3 leaves the text unchanged.
     */
    public final void updateTipsWhenThemeChanged() {
        PelsaLiaLog.debug(TAG, "updateTipsWhenThemeChanged " + themeStyle);
        if (Utilities.isSupportWallpaperBlur()) {
            colorValueText.setVisibility(View.GONE);
        } else {
            if (themeStyle == 2 && !NightModeHelper.isNightModeEnabled()) {
                colorTitle.setAlpha(1.0f);
                systemColorPager.setAlpha(1.0f);
                colorListAdapter.setTouchEnabled(true);
                systemColorPager.setScanScroll(true);
            } else {
                colorTitle.setAlpha(0.3f);
                systemColorPager.setAlpha(0.3f);
                colorListAdapter.setTouchEnabled(false);
                systemColorPager.setScanScroll(false);
                colorValueText.setVisibility(View.VISIBLE);
                colorValueText.setAlpha(0.3f);
                if (themeStyle == 3) {
                    colorValueText.setText(getResources().getString(R.string.theme_not_support_system_color_new));
                }
                if (NightModeHelper.isNightModeEnabled()) {
                    colorValueText.setText(getResources().getString(R.string.night_mode_not_support_system_color_new));
                }
            }
        }
    }

    /**
     * Does nothing until the presenter is set; the grid is rebuilt before the presenter restores
     * its default state.
     */
    public void refreshColorList() {
        if (presenter != null) {
            updateColorListContent();
            presenter.initDefaultState();
        }
    }

    /**
     * Compares the incoming model with every basic and wallpaper model, marking matches and
     * clearing the rest. Any match makes it the current model, and modes 0 and 1 clear the current
     * model anyway. A null model matches nothing, so every mark is cleared. The picker is then
     * redrawn without animation.
     */
    public void refreshSelect(int mode, MaterialColorModel materialColorModel, boolean isNeedRequestNewWallpapers) {
        for (int i = 0; i < basicColorModels.size(); i++) {
            MaterialColorModel m = basicColorModels.get(i);
            if (isSameColorModel(materialColorModel, m)) {
                m.setSelect(true);
                currentModel = materialColorModel;
                colorIndexForVcode = m.getIndexForVcode();
            } else {
                m.setSelect(false);
            }
        }

        for (int j = 0; j < wallpaperColorModels.size(); j++) {
            MaterialColorModel m = wallpaperColorModels.get(j);
            if (isSameColorModel(materialColorModel, m)) {
                m.setSelect(true);
                currentModel = materialColorModel;
                colorIndexForVcode = m.getIndexForVcode();
            } else {
                m.setSelect(false);
            }
        }

        if (mode == 0 || mode == 1) {
            currentModel = null;
        }

        currentMode = mode;
        PelsaLiaLog.debug(TAG, "refreshSelect " + "mCurrentMode =" + currentMode + ", mCurrentMaterialColorModel =" + currentModel + ", mColorIndexForCVode =" + colorIndexForVcode);
        updateColorPicker(currentTipType, currentMode, false, true, isNeedRequestNewWallpapers);
        updateSelectedIconState();
    }

    /**
     * Builds one dot per page of the paged grid, with end margins between dots; the first dot is
     * fully opaque and the others are at 0.4.
     */
    private void addPageIndicators(int total) {
        gridIndicator.removeAllViews();

        for (int i = 0; i < total; i++) {
            ImageView dot = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            if (i < total - 1) {
                params.setMarginEnd(getResources().getDimensionPixelOffset(R.dimen.welravex_icon_style_simple_color_indicator_margin));
            }
            dot.setLayoutParams(params);
            dot.setImageDrawable(ColorStateUtils.getDrawable(mContext, R.drawable.ic_simple_color_indicator));
            if (i != 0) {
                dot.setAlpha(0.4f);
            }
            gridIndicator.addView(dot);
        }
        requestLayout();
    }

    public void resetNestedScroll() {
        // Does nothing before the scroll wrapper is bound.
        if (nestedScroll != null) {
            nestedScroll.k();
        }
    }

    public void postRefreshTips() {
        // Posted so the three updaters run in order on the main thread. The theme updater runs
        // last, so its lock wins: in day mode with theme style 0, the night updater enables the
        // grid and the theme updater disables it again.
        handler.post(new Runnable() {
            @Override
            public void run() {
                showOrHideColorTips(presenter.getSelectedPosition());
                updateStateWhenNightModeChanged();
                updateTipsWhenThemeChanged();
            }
        });
    }

    /**
     * Rebuilds the paged grid: one shared adapter over all presenter color items, split across
     * pages of six. For example, 14 items give ceil(14 / 6) = 3 pages, each told its own page
     * number.
     */
    public void updateColorListContent() {
        PelsaLiaLog.debug(TAG, "updateColorListContent ");
        gridViews.clear();
        colorListAdapter = new ColorListAdapter(presenter.getColorItems(), new ColorListAdapterListener());

        int totalSize = (int) Math.ceil(presenter.getColorItems().size() / 6.0);

        for (int i = 0; i < totalSize; i++) {
            SystemColorGridView gridView = (SystemColorGridView) LayoutInflater.from(mContext).inflate(R.layout.deform_system_color_board, systemColorPager, false);
            gridView.addPage(colorListAdapter, i);
            gridViews.add(gridView);
        }

        // Page dots are only added when there is more than one page.
        if (systemColorPager != null) {
            systemColorPager.setAdapter(new ViewListPagerAdapter(gridViews));

            if (totalSize > 1) {
                addPageIndicators(totalSize);
            }

            // The listener of an earlier build counts its own pages, so it goes with that build.
            systemColorPager.clearOnPageChangeListeners();
            systemColorPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Right-to-left pages are mirrored before the dots are updated. For example,
                    // with 3 pages, position 0 lights dot 2.
                    if (totalSize > 1) {
                        position = Utilities.isRtl(getResources()) ? totalSize - 1 - position : position;
                        for (int j = 0; j < totalSize; j++) {
                            if (j == position) {
                                gridIndicator.getChildAt(j).setAlpha(1f);
                            } else {
                                gridIndicator.getChildAt(j).setAlpha(0.4f);
                            }
                        }
                    }
                }
            });
        }
        postRefreshTips();
        // Registers themeChangeCallback so theme changes update themeStyle and refresh the tips.
        OfficialThemeDataManager.getInstance().registerCallback(themeChangeCallback);
    }

    /**
     * Stores msg.what as the theme style, queues a tip refresh and returns true to mark the
     * message handled.
     */
    public final Handler.Callback themeChangeCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            PelsaLiaLog.debug(TAG, "updateWhenThemeChange msg:" + msg.what);
            themeStyle = msg.what;
            postRefreshTips();
            return true;
        }
    };

    /**
     * Sets the circle icon and spoken text for the tab given by type. The circle is described as
     * selected only when the mode matches its tab, 0 on basic and 1 on wallpaper. It then redraws
     * the pager, unless the wallpaper tab is shown over a dark wallpaper, in which case only the
     * not-supported notice appears.
     */
    public final void updateColorPicker(int type, int mode, boolean isNeedAnimotor, boolean defaultEnable, boolean needRequestWallpapers) {
        if (type == 0) {
            colorCircleView.setImageResource(R.drawable.icon_style_colorful);
            if (mode == 0) {
                colorCircleView.setContentDescription(Utilities.concatToString(getResources().getString(R.string.speech_text_selected), ",", getResources().getString(R.string.speech_text_default_color)));
                AccessibilityUtils.setAccessibilityRole(colorCircleView, getResources().getString(R.string.speech_text_btn));
            } else {
                colorCircleView.setContentDescription(getResources().getString(R.string.speech_text_default_color));
                AccessibilityUtils.setAccessibilityInfo(colorCircleView, getResources().getString(R.string.speech_text_btn), getResources().getString(R.string.speech_text_opera_activation));
            }
        } else {
            colorCircleView.setImageResource(R.drawable.simple_color_wallpaper_absorb);
            if (mode == 1) {
                colorCircleView.setContentDescription(Utilities.concatToString(getResources().getString(R.string.speech_text_selected), ",", getResources().getString(R.string.speech_text_absorb_color)));
                AccessibilityUtils.setAccessibilityRole(colorCircleView, getResources().getString(R.string.speech_text_btn));
            } else {
                colorCircleView.setContentDescription(getResources().getString(R.string.speech_text_absorb_color));
                AccessibilityUtils.setAccessibilityInfo(colorCircleView, getResources().getString(R.string.speech_text_btn), getResources().getString(R.string.speech_text_opera_activation));
            }
        }

        // In the dark-wallpaper case the adapter, page indexes and pending models are not touched
        // at all.
        if (Utilities.isWallpaperDark() && currentTipType == 1) {
            defaultColorLayout.setVisibility(View.GONE);
            defaultLine.setVisibility(View.GONE);
            customColorViewPager.setVisibility(View.GONE);
            nestedScroll.setVisibility(View.GONE);
            colorIndicator.setVisibility(View.GONE);
            wallpaperNoSupportLayout.setVisibility(View.VISIBLE);
        } else {
            defaultColorLayout.setVisibility(View.VISIBLE);
            defaultLine.setVisibility(View.VISIBLE);
            customColorViewPager.setVisibility(View.VISIBLE);
            nestedScroll.setVisibility(View.VISIBLE);
            colorIndicator.setVisibility(View.VISIBLE);
            wallpaperNoSupportLayout.setVisibility(View.GONE);

            // The page callback is off while the adapter updates and the pager jumps, so those
            // moves do not overwrite the stored page indexes; it is registered again at the end.
            customColorViewPager.unregisterOnPageChangeCallback(pageChangeCallback);
            // One adapter is created lazily and reused; updateColor swaps its content. Note that
            // the list follows type, while the page index and pending model follow currentTipType.
            if (colorAdapter == null) {
                colorAdapter = new MaterialColorAdapter(this::onMaterialColorSelected);
            }

            colorAdapter.updateColor(
                    type,
                    type == 0 ? basicColorModels : wallpaperColorModels,
                    defaultEnable,
                    currentTipType == 0 ? basicPageIndex : wallpaperPageIndex,
                    needRequestWallpapers,
                    currentTipType == 0 ? pendingBasicModel : pendingWallpaperModel);

            // Pending models are cleared after a single use.
            pendingBasicModel = null;
            pendingWallpaperModel = null;

            if (customColorViewPager.getAdapter() == null) {
                customColorViewPager.setAdapter(colorAdapter);
            }
            int totalSize = colorAdapter.getItemCount();
            int tempIndex = currentTipType == 0 ? basicPageIndex : wallpaperPageIndex;
            // The stored page is clamped to the last page. For example, page 5 with 3 pages
            // becomes 2.
            int currentPageIndex = tempIndex < totalSize ? tempIndex : totalSize - 1;
            updateIndicators(currentPageIndex, totalSize);

            PelsaLiaLog.debug(TAG, "updateColorTip "
                    + "mCurrentTipType =" + currentTipType
                    + ", mBasicPageIndex =" + basicPageIndex
                    + ", mWallpaperPageIndex =" + wallpaperPageIndex
                    + ", totalSize =" + totalSize
                    + ", mVpCustomColor.getCurrentItem() =" + customColorViewPager.getCurrentItem()
                    + ", currentPageIndex =" + currentPageIndex
                    + ", pageIndex =" + tempIndex);
            // Converted to the pager's own numbering in right-to-left layouts. For example, page 0
            // of 3 becomes item 2. The jump is made without smooth scrolling, and only when the
            // page differs.
            currentPageIndex = Utilities.isRtl(getResources()) ? totalSize - 1 - currentPageIndex : currentPageIndex;
            if (currentPageIndex != customColorViewPager.getCurrentItem()) {
                customColorViewPager.setCurrentItem(currentPageIndex, false);
            }

            customColorViewPager.registerOnPageChangeCallback(pageChangeCallback);
        }
    }

    /**
     * Rebuilds the material pager dots. With one page or none, the container is just emptied.
     * index is in left-to-right order, as pageChangeCallback stores it.
     */
    public final void updateIndicators(int index, int total) {
        colorIndicator.removeAllViews();
        if (total > 1) {
            boolean isNightModel = NightModeHelper.isNightModeEnabled();
            for (int i = 0; i < total; i++) {
                ImageView dot = new ImageView(mContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                if (i < total - 1) {
                    params.setMarginEnd(getContext().getResources().getDimensionPixelOffset(R.dimen.system_color_indicator));
                }
                dot.setLayoutParams(params);
                Drawable indicatorDrawable = ColorStateUtils.getDrawable(mContext, R.drawable.ic_simple_color_indicator);
                // requireNonNull throws if the indicator drawable cannot be loaded, instead of
                // adding a dot with no image.
                Drawable drawable = Objects.requireNonNull(indicatorDrawable);
                // Dots are tinted white at night and black by day; the current one is at 0.9 or
                // 0.6 and the rest at 0.4 or 0.3.
                drawable.setTint(isNightModel ? Color.WHITE : Color.BLACK);
                dot.setImageDrawable(drawable);
                if (i != index) {
                    dot.setAlpha(isNightModel ? 0.4f : 0.3f);
                } else {
                    dot.setAlpha(isNightModel ? 0.9f : 0.6f);
                }
                colorIndicator.addView(dot);
            }
        }
        colorIndicator.invalidate();
    }

    public final void updateCircleAndDivider() {
        // Reads fresh system colors into a local array that hides the field of the same name. Mode
        // 0 uses the default color's shades; other modes check whether the system color is black
        // and use the system color wheel.
        int[] systemColors = WallpaperValriLorManager.getSystemColors();
        boolean isBlackColor = false;
        int[] shades;
        int primaryColor = systemColors[0];
        if (currentMode == 0) {
            primaryColor = defaultSystemColor;
            shades = WallpaperValriLorManager.getSystemShades(primaryColor);
        } else {
            isBlackColor = SVGSystemDrawable.isBlackColor(primaryColor);
            shades = WallpaperValriLorManager.getSystemColorWheel();
        }
        threeColorModel = new MaterialThreeColorModel(currentModel, shades, isBlackColor);

        // The selected color depends on night mode, so this must run again after a mode change;
        // the icon visibility is updated afterwards.
        selectedColor = threeColorModel.getSelectedColor(NightModeHelper.isNightModeEnabled());
        selectedColorIcon.setImageDrawable(SVGSystemDrawable.selectedSVGColor(getContext(), selectedColor));
        updateSelectedIconVisibility(currentTipType, currentMode);

        PelsaLiaLog.debug(TAG, "updateCircleAndDivider"
                + " primaryColor =" + ColorFormatter.format(primaryColor)
                + ", isBlackColor =" + isBlackColor
                + ", mCurrentMaterialColorModel =" + currentModel
                + ",mCurrentThreeColorModel.getSelectedColor(mIsNightMode) =" + ColorFormatter.format(threeColorModel.getSelectedColor(NightModeHelper.isNightModeEnabled()))
                + ", NightModeHelper.isNightModelAfterCheck() =" + NightModeHelper.isNightModeEnabled()
                + ", fifteenColors =" + Arrays.toString(shades)
                + ", mCurrentThreeColorModel =" + threeColorModel
        );
    }

    public final void updateSelectedIconState() {
        // Only hides the icon, when mode and tab do not pair as 0/0 or 1/1; it never shows it.
        if (selectedColorIcon == null) {
            return;
        }
        if (!((currentMode == 0 && currentTipType == 0) || (currentMode == 1 && currentTipType == 1))) {
            selectedColorIcon.setVisibility(View.INVISIBLE);
        }
    }

    public final void updateSelectedIconVisibility(int tarType, int type) {
        // Shows the selected icon only for mode 0 on tab 0 or mode 1 on tab 1. For example, mode 2
        // on the basic tab hides it.
        if (selectedColorIcon == null) {
            return;
        }
        if ((type == 0 && tarType == 0)
                || (type == 1 && tarType == 1)) {
            selectedColorIcon.setVisibility(View.VISIBLE);
        } else {
            selectedColorIcon.setVisibility(View.INVISIBLE);
        }
    }
}
