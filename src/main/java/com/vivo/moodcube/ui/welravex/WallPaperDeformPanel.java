/*
 * Shows one of several lazily inflated content cards inside a single root FrameLayout, choosing
 * the card from the current wallpaper state. Each card getter also records that card's top and
 * bottom layouts in currentTopView and currentBottomView. switchBehaviorViewWithAnim reads those
 * fields before and after a swap so it can cross-fade the two cards and animate their heights.
 * Events from the shared wallpaper manager trigger either a full switch or refreshTarget, which
 * copies the behavior state bean into whichever card is current. The style grid card sends item
 * taps and presses to the presenter and to scale and mask animations. Colours, the opening frame
 * animation and the one-time tips are refreshed on attach and on each switch.
 */
package com.vivo.moodcube.ui.welravex;

import accessibility.AccessibilityUtils;
import anim.SimpleAnimatorListener;
import tordevio.BlurUtils;
import ui.blur.DynamicBlurSupport;
import app.pelsalia.util.CommonUtils;
import app.wallpaper.deform.DeformContentLayout;
import app.wallpaper.deform.DeformWallpaperStyleItem;
import app.wallpaper.deform.DeformWallpaperStyleManager;
import app.wallpaper.deform.WallpaperStateUtil;
import app.pelsalia.environment.EnvironmentManager;
import app.utils.AppInstallUtils;
import ui.nightmode.NightModeHelper;
import app.wallpaper.panel.WallpaperPanelPresenter;
import compat.ColorStateUtils;
import app.imagecache.CornerRadiusManager;
import app.imagecache.DeviceInfo;
import app.imagecache.FontSizeUtils;
import app.imagecache.PelsaLiaLog;
import app.imagecache.PrefsHelper;
import app.imagecache.ThreadPools2;
import app.imagecache.TypefaceCache;
import app.imagecache.Utilities;
import app.imagecache.VCodeReport;
import pelsalia.ipc.WindowViewHelper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.vivo.moodcube.MoodCubeApplication;
import com.vivo.moodcube.R;
import com.vivo.moodcube.changed.wallpaperchanged.PelsaLiaWallpaperManager;
import com.vivo.moodcube.ui.welravex.wallpaper.behavior.BehaviorStateBean;
import com.vivo.moodcube.ui.welravex.wallpaper.behavior.BehaviorWallpaperUtilsV20;

import java.util.HashMap;
import java.util.List;

public class WallPaperDeformPanel extends DeformContentLayout
        implements SeekBar.OnSeekBarChangeListener, WallpaperStyleAdapter.StyleItemListener,
        SignSeekBar.OnHotPosSelectedListener, View.OnClickListener,
        SignSeekBarVirtual.OnHotPosSelectedListener,
        PelsaLiaWallpaperManager.WallpaperEventListener {

    /**
     * Log tag for every debug, info and error call in this class. onFinishInflate also uses it as
     * the key when it registers the panel with the corner radius manager.
     */
    private static final String TAG = "Launcher.WallPaperDeformPanel";

    /**
     * Codes that reportWallpaperStyle sends under the wallpaper_style key. They are distinct
     * codes, not bit flags: OR-ing blurred (1) and visible (2) gives 3, which is the shifting
     * code, while the blurred-visible combination is 5. The value 16 is returned when no style
     * flag is set.
     */
    private static final int WALLPAPER_STYLE_NULL = 16;
    private static final int WALLPAPER_STYLE_BLURRED = 1;
    private static final int WALLPAPER_STYLE_VISIBLE = 2;
    private static final int WALLPAPER_STYLE_ANIMATION = 4;
    private static final int WALLPAPER_STYLE_SHIFTING = 3;

    /**
     * Combination codes. getWallpaperStyleCode returns exactly one code for each input, testing
     * three-flag combinations before two-flag ones and two-flag ones before single flags.
     */
    private static final int WALLPAPER_STYLE_BLURRED_VISIBLE = 5;
    private static final int WALLPAPER_STYLE_BLURRED_SHIFTING = 6;
    private static final int WALLPAPER_STYLE_VISIBLE_SHIFTING = 8;
    private static final int WALLPAPER_STYLE_BLURRED_ANIMATION = 9;
    private static final int WALLPAPER_STYLE_BLURRED_VISIBLE_SHIFTING = 7;
    private static final int WALLPAPER_STYLE_VISIBLE_ANIMATION = 11;
    private static final int WALLPAPER_STYLE_BLURRED_VISIBLE_ANIMATION = 10;

    /**
     * Minimum gap in milliseconds between two accepted clicks in isClickAllowed, measured with
     * SystemClock.elapsedRealtime.
     */
    private static final long CLICK_TIME = 800;

    /**
     * Settings for the press and release animations. They are public static and mutable, so every
     * panel instance shares them, and a change made through one instance affects all of them.
     */
    public static int showDuration = 250;
    public static int pressDuration = 200;
    public static float pressScaleX = 0.91f;
    public static float pressScaleY = 0.91f;
    public static float normalScale = 1f;
    public static PathInterpolator showInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1);
    public static PathInterpolator pressInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1);
    public static PathInterpolator hideInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1);
    /**
     * Used only by hideStyleTip. hideFlipPanelTip uses hideInterpolator, which has the same
     * control points.
     */
    public static final PathInterpolator tipInterpolator =
            new PathInterpolator(0.25f, 0.1f, 0.25f, 1);

    /**
     * Last progress reported through onProgressChanged by either seek bar that registers this
     * panel. It is -1 until the first change.
     */
    public int lastProgress = -1;
    /**
     * Scale and alpha the press animation last reached, written on every frame by its update
     * listeners. playRestoreAnim starts from these values, so a release in the middle of a press
     * animates back from where the press stopped; for example, released at scale 0.95, the restore
     * runs from 0.95 to 1.
     */
    public float startScaleX;
    public float startScaleY;
    /**
     * The mask fades from minAlpha to maxAlpha on press and back to minAlpha on release.
     */
    public float minAlpha = 0f;
    public float maxAlpha = 1f;
    public float startAlpha = 0;
    /**
     * Elapsed-realtime timestamp of the last accepted click. It starts at 0, so the first click is
     * accepted once the device has been up longer than CLICK_TIME.
     */
    public long lastClickTime = 0;
    /**
     * Mask view of the grid item most recently pressed or released. Both the press and the release
     * animations reassign it, and their start listeners read it back when they begin.
     */
    public ImageView styleMaskImage;
    public WallpaperStyleAdapter gridAdapter;
    public Context panelContext;
    /**
     * The press set is kept so that a new press can cancel the previous one. The show set is
     * replaced on each release.
     */
    public AnimatorSet pressAnimatorSet;
    public AnimatorSet showAnimatorSet;

    public Typeface mediumTypeface =
            Typeface.create("sans-serif-medium", Typeface.NORMAL);

    /**
     * Single FrameLayout that holds the current card, created once by getContentView. During a
     * switch it briefly holds both the old card and the new card.
     */
    public FrameLayout rootLayout;
    /**
     * Card currently shown. The refresh, colour, grid and corner methods branch on which cached
     * card this field is identical to.
     */
    public View currentBehaviorView;
    /**
     * Top and bottom layouts of the current card, set by each card getter. They are null for the
     * style, unsupported and forbidden cards, and switchBehaviorViewWithAnim reads their heights.
     */
    public View currentTopView;
    public View currentBottomView;
    /**
     * Single 0-to-1 animator reused for card switches. Its listeners are removed and added again
     * on each switch.
     */
    public ValueAnimator switchAnimator;

    /**
     * Views of the behavior card. They are set when getBehaviorContentView first inflates the card
     * and are null until then, as are the view groups of every other card below.
     */
    public CardView behaviorCardView;
    public CustomRelativeLayout behaviorTopLayout;
    public RelativeLayout behaviorTopRightLayout;
    public TextView unitNameText;
    public TextView totalTitleText;
    public ImageView energyView;
    public CustomRelativeLayout behaviorBottomLayout;
    public TextView targetDescriptionText;
    public SignSeekBar behaviorSeekBar;
    public TextView targetText;
    public View behaviorContentView;

    public CustomRelativeLayout volumeTopLayout;
    public ImageView volumeShowImage;
    public CustomRelativeLayout volumeBottomLayout;
    public TextView volumeTitleText;
    public TextView volumeDescriptionText;
    public View volumeScreenContentView;

    public CustomRelativeLayout virtualTopLayout;
    public TextView virtualTitleText;
    public ImageView virtualShowImage;
    public CustomRelativeLayout virtualBottomLayout;
    public TextView virtualDescriptionText;
    public SignSeekBarVirtual virtualSeekBar;
    public View virtualThumbView;
    public View virtualStepContentView;

    public CustomRelativeLayout tomorrowTopLayout;
    public RelativeLayout tomorrowTopRightLayout;
    public TextView tomorrowRightText;
    public TextView tomorrowKmText;
    public TextView tomorrowRightNameText;
    public CustomRelativeLayout tomorrowBottomLayout;
    public TextView tomorrowMileageText;
    public TextView tomorrowProgressText;
    public TextView tomorrowProgressUnitText;
    public ProgressBar tomorrowProgressBar;
    public View tomorrowCityContentView;

    public CustomRelativeLayout lightTopLayout;
    public TextView lightRightText;
    public TextView lightUnitText;
    public TextView lightNameText;
    public CustomRelativeLayout lightBottomLayout;
    public TextView lightDescriptionText;
    public SignSeekBar lightSeekBar;
    public ImageView lightThumbImage;
    public ImageView thumbFakeImage;
    public LinearLayout lightBottomLinear;
    public View lightBottomView;
    public TextView lightBottomText;
    public View lightContentView;

    public TextView styleTitleText;
    public TextView flipTipText;
    public RelativeLayout styleTopLayout;
    public DeformGridView styleGrid;
    public View wallpaperStyleContentView;

    public TextView unsupportedTitleText;
    public ImageView unsupportedImage;
    public TextView unsupportedTipText;
    public View defaultContentView;

    public View forbiddenView;
    public ImageView forbiddenImage;

    /**
     * Frame animation shown on the top area of the current card. loadOpenAnim replaces it on the
     * main thread, and it can be null while a new one is loading.
     */
    public AnimationDrawable openAnimDrawable;

    /**
     * tipAnimatorSet is shared by hideFlipPanelTip and hideStyleTip, so starting one tip's hide
     * cancels a running hide of the other.
     */
    public RelativeLayout tipContainer;
    public AnimatorSet tipAnimatorSet;

    public WallpaperPanelPresenter presenter;
    /**
     * Curve applied to the raw fraction of switchAnimator before that fraction drives alpha and
     * heights.
     */
    public PathInterpolator fadeInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 0.1f);

    /**
     * Listener given to the presenter in setPresenter. Its body overrides no methods.
     */
    public WallpaperPanelPresenter.PanelListener presenterCallback =
            new WallpaperPanelPresenter.PanelListener() {
            };

    /**
     * Keeps the inflation context for all later inflation and string lookups. Registers the panel
     * with the shared wallpaper manager, so onWallpaperEvent receives events from then on.
     */
    public WallPaperDeformPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        panelContext = context;
        PelsaLiaWallpaperManager.getInstance().addListener(this);
    }

    /**
     * Cancels running switch animations on the two seek bars; each one is null until its card is
     * first inflated. Called at the start of a card switch, before the card changes.
     */
    public final void stopSeekBars() {
        if (behaviorSeekBar != null) {
            behaviorSeekBar.cancelSwitchAnimations();
        }
        if (lightSeekBar != null) {
            lightSeekBar.cancelSwitchAnimations();
        }
    }

    /**
     * Chooses the card from the wallpaper state checks, and the first true branch wins. For
     * example, a wallpaper that is both blurred and visible gets the behavior card, not the volume
     * card. Each getter called here also updates currentTopView and currentBottomView.
     */
    private void getCurrentBehaviorView() {
        if (WallpaperStateUtil.isLiveWallpaperEnabled()
                || WallpaperStateUtil.isWallpaperBlurred()
                || WallpaperStateUtil.isWallpaperLocked()
                || WallpaperStateUtil.isWallpaperDeformable()) {
            currentBehaviorView = getBehaviorContentView();
        } else if (WallpaperStateUtil.isWallpaperAnimating()
                || WallpaperStateUtil.isWallpaperVisible()) {
            currentBehaviorView = getVolumeOrScreenContentView();
        } else if (WallpaperStateUtil.isWallpaperShifting()) {
            currentBehaviorView = getVirtualStepContentView();
        } else if (WallpaperStateUtil.isWallpaperPaused()) {
            currentBehaviorView = getTomorrowCityContentView();
        } else if (WallpaperStateUtil.isWallpaperCustomized()) {
            currentBehaviorView = getLightContentView();
        } else if (!WallpaperStateUtil.isStaticWallpaperMode()) {
            currentBehaviorView = getDefaultContentView();
        } else {
            currentBehaviorView = getNormalContentView();
        }
        // Forces full opacity because a cancelled switch sets the current card's alpha to 0.
        currentBehaviorView.setAlpha(1.0f);
        // The spoken description depends only on static mode, not on which card was chosen.
        if (!WallpaperStateUtil.isStaticWallpaperMode()) {
            currentBehaviorView.setContentDescription(Utilities.concatToString(
                    panelContext.getString(R.string.behavior_wallpaper_current), ",",
                    panelContext.getString(R.string.speech_text_role_tip)));
        } else {
            currentBehaviorView.setContentDescription(Utilities.concatToString(
                    panelContext.getString(R.string.behavior_wallpaper_style), ",",
                    panelContext.getString(R.string.local_handle_for_wallpaper)));
        }
    }

    /**
     * Returns the top layout of the current behavior view, or null if it has none.
     */
    private View getCurrentTopView() {
        return currentTopView;
    }

    /**
     * Returns the bottom layout of the current behavior view, or null if it has none.
     */
    private View getCurrentBottomView() {
        return currentBottomView;
    }

    /**
     * Builds the root on the first call, adds it to this layout and places the card for the
     * current state inside it at match-parent size. Later calls return the same root, so a later
     * state change has to go through switchBehaviorViewWithAnim to change the card.
     */
    @Override
    public View getContentView() {
        if (rootLayout == null) {
            rootLayout = new FrameLayout(getContext());
            RelativeLayout.LayoutParams frameLayoutParams = new RelativeLayout.LayoutParams(ViewGroup
                    .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            addView(rootLayout, frameLayoutParams);
            getCurrentBehaviorView();
            rootLayout.addView(currentBehaviorView, frameLayoutParams);
        }
        return rootLayout;
    }

    /**
     * True when the environment manager's realtime blur call returns false. Used only to choose
     * the bottom background of the virtual step card.
     */
    public final boolean isDayMode() {
        return !EnvironmentManager.getInstance().updateRealtimeBlurActive();
    }

    private boolean isNight() {
        return NightModeHelper.isNightModeEnabled();
    }

    /**
     * Inflates and wires the behavior card on first use and reuses it afterwards. The seek bar
     * reports both raw progress and selected hot positions to this panel, and its range is fixed
     * at 0 to 120.
     */
    private View getBehaviorContentView() {
        if (behaviorContentView == null) {
            behaviorContentView = View.inflate(panelContext, R.layout.deform_behavior_wallpaper, null);
            behaviorCardView = behaviorContentView.findViewById(R.id.behavior_wallpaper_container);
            behaviorTopLayout = behaviorContentView.findViewById(
                    R.id.volume_screen_layout_top);
            behaviorTopRightLayout = behaviorContentView.findViewById(
                    R.id.volume_screen_layout_top_right);
            unitNameText = behaviorContentView.findViewById(R.id.unit_name_text_view);
            totalTitleText = behaviorContentView.findViewById(R.id.complete_title_total_textview);
            energyView = behaviorContentView.findViewById(R.id.behavior_energy_view);

            behaviorBottomLayout = behaviorContentView.findViewById(
                    R.id.volume_screen_layout_bottom);
            targetDescriptionText = behaviorContentView.findViewById(R.id.target_description);
            behaviorSeekBar = behaviorContentView.findViewById(
                    R.id.deform_wallpaper_sign_seek_bar);
            thumbFakeImage = behaviorContentView.findViewById(R.id.wallpaper_thumb_fake);

            targetText = behaviorContentView.findViewById(R.id.deform_wallpaper_target_tv);

            behaviorTopLayout.setOnClickListener(this);
            behaviorSeekBar.setOnSeekBarChangeListener(this);
            behaviorSeekBar.setOnHotPosSelectedListener(this);

            behaviorSeekBar.setMin(0);
            behaviorSeekBar.setMax(120); // 上限

            // Caps the description's font size scaling at the level FontSizeUtils defines for 4.
            FontSizeUtils.limitTextViewFontSize(panelContext, targetDescriptionText, 4);
            targetDescriptionText.setTypeface(mediumTypeface);
            targetText.setTypeface(TypefaceCache.getVivoSansCond(getContext()));
            behaviorCardView.setContentDescription(
                    panelContext.getString(R.string.deform_behavior_title_description));
            AccessibilityUtils.setSpeechFocusable(behaviorCardView);
            String role = panelContext.getString(R.string.speech_text_role_title);
            AccessibilityUtils.setSpeechRole(targetDescriptionText, role);
        }

        // These assignments sit outside the inflate block so that a cached card also becomes the
        // current top and bottom for the switch height animation.
        currentTopView = behaviorTopLayout;
        currentBottomView = behaviorBottomLayout;

        return behaviorContentView;
    }

    /**
     * Inflates the volume or screen card once. On each call it sets currentTopView and
     * currentBottomView to its layouts, and its top layout opens settings through onClick.
     */
    public View getVolumeOrScreenContentView() {
        if (volumeScreenContentView == null) {
            volumeScreenContentView = View.inflate(panelContext, R.layout.deform_behavior_volume, null);
            volumeTopLayout = volumeScreenContentView.findViewById(R.id.volume_screen_layout_top);
            volumeShowImage = volumeScreenContentView.findViewById(R.id.deform_behavior_show);
            volumeBottomLayout = volumeScreenContentView.findViewById(
                    R.id.volume_screen_layout_bottom);
            volumeTitleText = volumeScreenContentView.findViewById(R.id.deform_behavior_title);
            volumeDescriptionText = volumeScreenContentView.findViewById(R.id.deform_behavior_description);

            volumeTopLayout.setOnClickListener(this);
            volumeTitleText.setTypeface(mediumTypeface);
            volumeDescriptionText.setTypeface(mediumTypeface);

            FontSizeUtils.limitTextViewFontSize(panelContext, volumeDescriptionText, 4);

            AccessibilityUtils.setSpeechFocusable(volumeScreenContentView);
            String role = panelContext.getString(R.string.speech_text_role_title);
            AccessibilityUtils.setSpeechRole(volumeDescriptionText, role);
        }

        currentTopView = volumeTopLayout;
        currentBottomView = volumeBottomLayout;

        return volumeScreenContentView;
    }

    /**
     * Inflates the virtual step card once. Only a hot-position listener is set on its seek bar,
     * with no seek bar change listener, so its progress never reaches onProgressChanged.
     */
    public View getVirtualStepContentView() {
        if (virtualStepContentView == null) {
            virtualStepContentView = View.inflate(panelContext,
                    R.layout.deform_behavior_normal_iqoo, null);
            virtualTopLayout = virtualStepContentView.findViewById(R.id.virtual_behavior_layout_top);
            virtualTitleText = virtualStepContentView.findViewById(R.id.virtual_behavior_target_title);
            virtualShowImage = virtualStepContentView.findViewById(R.id.virtual_behavior_show);
            virtualBottomLayout = virtualStepContentView.findViewById(R.id.virtual_behavior_layout_bottom);
            virtualDescriptionText = virtualStepContentView.findViewById(R.id.virtual_behavior_target_description);
            virtualThumbView = virtualStepContentView.findViewById(R.id.wallpaper_thumb_fake_virtual);
            virtualSeekBar = virtualStepContentView.findViewById(R.id.sign_seek_bar_virtual);

            virtualSeekBar.setOnHotPosSelectedListener(this);

            virtualTopLayout.setOnClickListener(this);
            virtualDescriptionText.setTypeface(mediumTypeface);
        }

        currentTopView = virtualTopLayout;
        currentBottomView = virtualBottomLayout;

        return virtualStepContentView;
    }

    /**
     * Inflates the tomorrow card once. It has no seek bar; its values come from refreshTarget and
     * appear as text and a progress bar.
     */
    private View getTomorrowCityContentView() {
        if (tomorrowCityContentView == null) {
            tomorrowCityContentView = View.inflate(panelContext,
                    R.layout.deform_behavior_tomorrow_city, null);
            tomorrowTopLayout = tomorrowCityContentView.findViewById(R.id.deform_tomorrow_relative_top);
            tomorrowTopRightLayout = tomorrowCityContentView.findViewById(R.id.deform_tomorrow_relative_top_right);
            tomorrowRightText = tomorrowCityContentView.findViewById(R.id.deform_tomorrow_right_text);
            tomorrowKmText = tomorrowCityContentView.findViewById(R.id.deform_tomorrow_right_km_text);
            tomorrowRightNameText = tomorrowCityContentView.findViewById(R.id.deform_tomorrow_right_name);
            tomorrowBottomLayout = tomorrowCityContentView.findViewById(R.id.deform_tomorrow_relative_layout);
            tomorrowMileageText = tomorrowCityContentView.findViewById(R.id.deform_tomorrow_accumulated_mileage_text);
            tomorrowProgressText = tomorrowCityContentView.findViewById(R.id.deform_tomorrow_progress_number);
            tomorrowProgressUnitText = tomorrowCityContentView.findViewById(R.id.deform_tomorrow_progress_unit);
            tomorrowProgressBar = tomorrowCityContentView.findViewById(R.id.deform_tomorrow_progress);

            tomorrowTopLayout.setOnClickListener(this);
            tomorrowRightText.setTypeface(TypefaceCache.getVivoSansCond(getContext()));
            tomorrowProgressText.setTypeface(TypefaceCache.getVivoSansCond(getContext()));
            tomorrowMileageText.setTypeface(mediumTypeface);
            tomorrowCityContentView.setContentDescription(
                    panelContext.getString(R.string.tomorrow_city_title_description));
            AccessibilityUtils.setSpeechFocusable(tomorrowCityContentView);
        }

        currentTopView = tomorrowTopLayout;
        currentBottomView = tomorrowBottomLayout;

        return tomorrowCityContentView;
    }

    /**
     * Inflates the light card once. The thumb image is reset on every call, not only on inflation,
     * so it follows the current night mode each time this card is picked.
     */
    private View getLightContentView() {
        if (lightContentView == null) {
            lightContentView = View.inflate(panelContext, R.layout.deform_behavior_light_meet, null);
            lightTopLayout = lightContentView.findViewById(R.id.deform_light_relative_top);
            lightRightText = lightContentView.findViewById(R.id.deform_light_right_text);
            lightUnitText = lightContentView.findViewById(R.id.deform_light_text_unit);
            lightNameText = lightContentView.findViewById(R.id.deform_light_name);
            lightBottomLayout = lightContentView.findViewById(R.id.deform_light_relative_bottom);
            lightDescriptionText = lightContentView.findViewById(R.id.deform_light_bottom_description);
            lightSeekBar = lightContentView.findViewById(R.id.deform_light_sign_seekbar);
            lightThumbImage = lightContentView.findViewById(R.id.deform_light__thumb_fake);
            lightBottomLinear = lightContentView.findViewById(R.id.deform_light_bottom_linear);
            lightBottomView = lightContentView.findViewById(R.id.deform_light_bottom_view);
            lightBottomText = lightContentView.findViewById(R.id.deform_light_bottom_text);
            FontSizeUtils.limitTextViewFontSize(panelContext, lightBottomText, 4);
            lightRightText.setTypeface(TypefaceCache.getVivoSansCond(getContext()));

            lightTopLayout.setOnClickListener(this);
            lightSeekBar.setOnSeekBarChangeListener(this);
            lightSeekBar.setOnHotPosSelectedListener(this);
            lightSeekBar.setMin(0);
            lightSeekBar.setMax(120); // 上限

            FontSizeUtils.limitTextViewFontSize(panelContext, lightDescriptionText, 4);
            lightDescriptionText.setTypeface(mediumTypeface);
            String role = panelContext.getString(R.string.speech_text_role_title);
            AccessibilityUtils.setSpeechRole(lightDescriptionText, role);
        }

        lightThumbImage.setImageResource(isNight() ? R.drawable.group_fake_night
                : R.drawable.group_fake);

        currentTopView = lightTopLayout;
        currentBottomView = lightBottomLayout;

        return lightContentView;
    }

    /**
     * Inflates the style grid card once. The flip tip container is shown only on a flip device
     * whose dynamic state is ready. The style tip text is shown only while the stored preference
     * asks for it, with a different string on flip devices and on other devices. The grid adapter
     * is created later by initStyleGrid.
     */
    private View getNormalContentView() {
        if (wallpaperStyleContentView == null) {
            wallpaperStyleContentView = View.inflate(panelContext, R.layout.deform_wallpaper_layout, null);
            styleTitleText = wallpaperStyleContentView.findViewById(R.id.wallpaper_style_textview);
            styleTopLayout = wallpaperStyleContentView.findViewById(R.id.wallpaper_style_top);
            styleGrid = wallpaperStyleContentView.findViewById(R.id.deform_style_grid);
            tipContainer = wallpaperStyleContentView.findViewById(R.id.panel_tip_container);
            boolean showTip = DeviceInfo.isFlipDevice() && EnvironmentManager.getInstance()
                    .isDynamicReady();
            if (showTip) {
                tipContainer.setVisibility(VISIBLE);
            } else {
                tipContainer.setVisibility(GONE);
            }
            flipTipText = wallpaperStyleContentView.findViewById(R.id.flip_deform_panel_behavior_wallpaper_style_tip_tv);
            FontSizeUtils.limitTextViewFontSize(panelContext, flipTipText, 3);
            boolean styleTipNeeded = PrefsHelper.isFlipWallpaperStyleTip();
            if (styleTipNeeded) {
                if (DeviceInfo.isFlipDevice()) {
                    flipTipText.setText(R.string.flip_deform_panel_behavior_wallpaper_style_tip);
                } else {
                    flipTipText.setText(R.string.local_handle_for_wallpaper);
                }
                flipTipText.setVisibility(View.VISIBLE);
            } else {
                flipTipText.setVisibility(View.GONE);
            }
            styleTopLayout.setContentDescription(
                    Utilities.concatToString(panelContext.getString(R.string.behavior_wallpaper_style),
                            ",", panelContext.getString(R.string.local_handle_for_wallpaper)));
            String role = panelContext.getString(R.string.speech_text_role_title);
            AccessibilityUtils.setSpeechRole(styleTopLayout, role);
            tipContainer.setFocusable(true);

            PelsaLiaLog.debug(TAG, "getNormalContentView mWallPaperStyleContentView == null");
        }

        // This card has no top or bottom layout, so a switch to or from it skips the height
        // animation.
        currentTopView = null;
        currentBottomView = null;

        return wallpaperStyleContentView;
    }

    /**
     * Unsupported-state card, picked when the wallpaper is not in static mode and no behavior
     * state check matched.
     */
    @Override
    public View getDefaultContentView() {
        if (defaultContentView == null) {
            defaultContentView = View.inflate(panelContext, R.layout.deform_wallpaper_unsupport, null);
            unsupportedTitleText = defaultContentView.findViewById(R.id.wallpaper_unsupported_title);
            unsupportedImage = defaultContentView.findViewById(R.id.wallpaper_unsupported_image);
            unsupportedTipText = defaultContentView.findViewById(R.id.wallpaper_unsupported_tip);
        }

        currentTopView = null;
        currentBottomView = null;

        return defaultContentView;
    }

    /**
     * Overlay that attachContentView adds directly to this panel, not to rootLayout, when the
     * wallpaper style preference is off. Calling this getter also clears currentTopView and
     * currentBottomView.
     */
    private View getForbiddenContentView() {
        if (forbiddenView == null) {
            forbiddenView = View.inflate(panelContext, R.layout.deform_behavior_wallpaper_forbidden, null);
            forbiddenImage = forbiddenView.findViewById(R.id.image_forbidden);
        }

        currentTopView = null;
        currentBottomView = null;

        return forbiddenView;
    }

    /**
     * Sends the selected hot position to the presenter and chooses the call by state. Shifting is
     * checked before blurred, and blurred before customized; any other state uses applyTarget. All
     * three seek bars register this panel, so this handles each of them.
     */
    @Override
    public void onHotPosSelected(int hotPos) {
        PelsaLiaLog.debug(TAG, "onHotPosChange hotProgress =" + hotPos);
        if (WallpaperStateUtil.isWallpaperShifting()) {
            getPresenter().applyVirtualStep(hotPos);
        } else if (WallpaperStateUtil.isWallpaperBlurred()) {
            getPresenter().applyPhysicalStep(hotPos);
        } else if (WallpaperStateUtil.isWallpaperCustomized()) {
            getPresenter().applyLightStep(hotPos);
        } else {
            getPresenter().applyTarget(hotPos);
        }
    }

    /**
     * Only updates the number shown next to the seek bar. Customized is tested first, so a state
     * that is both customized and blurred updates the light text. Any other state changes nothing.
     */
    @Override
    public void onHotPosSettled(int hotPos) {
        PelsaLiaLog.debug(TAG, "onHotPosChange hotPosition =" + hotPos);
        if (WallpaperStateUtil.isWallpaperCustomized()) {
            lightRightText.setText(String.valueOf(hotPos));
        } else if (WallpaperStateUtil.isLiveWallpaperEnabled()
                || WallpaperStateUtil.isWallpaperBlurred()
                || WallpaperStateUtil.isWallpaperLocked()
                || WallpaperStateUtil.isWallpaperDeformable()) {
            targetText.setText(String.valueOf(hotPos));
        }
    }

    /**
     * Copies the manager's behavior state into whichever cached card is current, matched by
     * identity. Nothing happens when the state or the current card is null, or when the current
     * card is the style, unsupported or forbidden card. Seek bar steps and the number are rebuilt
     * only when the state lists at least one target option, so an empty or null list leaves the
     * old ones in place.
     */
    public final void refreshTarget() {
        final BehaviorStateBean state = PelsaLiaWallpaperManager.getInstance().getBehaviorState();
        if (state != null && currentBehaviorView != null) {
            if (currentBehaviorView == behaviorContentView) {
                PelsaLiaLog.debug(TAG, "doGetTarget getContentView() == mBehaviorContentView");
                unitNameText.setText(state.common.targetUnitName);
                totalTitleText.setText(state.welravex.title);
                targetDescriptionText.setText(state.welravex.description);
                List<BehaviorStateBean.TargetOption> options = state.welravex.targetOptions;
                int stepNum = options == null ? 0 : options.size();
                if (stepNum > 0) {
                    behaviorSeekBar.setOptions(stepNum, options);
                    behaviorSeekBar.setInitialProgress(state.common.target, thumbFakeImage);
                    behaviorSeekBar.buildHotPositions("mBehaviorContentView");
                    targetText.setText(String.valueOf(state.common.target));
                }
                // The spoken title comes from comparing against one fixed package name; any other
                // package gets the generic description.
                boolean isMountain = "com.vivo.livewallpaper.behaviormountain"
                        .equals(state.common.pkgName);
                int contentDesc = isMountain
                        ? R.string.deform_peak_behavior_title_description
                        : R.string.deform_behavior_title_description;
                behaviorCardView.setContentDescription(panelContext.getString(contentDesc));
                AccessibilityUtils.setSpeechFocusable(behaviorSeekBar);
                // The target number and the unit text are concatenated with no separator and then
                // joined with the title and the tip role.
                behaviorTopRightLayout.setContentDescription(
                        Utilities.concatToString(targetText.getText().toString()
                                                + unitNameText.getText().toString(),
                                totalTitleText.getText().toString(), ",",
                                panelContext.getString(R.string.speech_text_role_tip)));
                AccessibilityUtils.setSpeechFocusable(behaviorTopRightLayout);
            } else if (currentBehaviorView == volumeScreenContentView) {
                PelsaLiaLog.debug(TAG, "doGetTarget getContentView() == mVolumeOrScreenBehaviorContentView");
                volumeTitleText.setText(state.welravex.title);
                volumeDescriptionText.setText(state.welravex.description);
            } else if (currentBehaviorView == virtualStepContentView) {
                PelsaLiaLog.debug(TAG, "doGetTarget getContentView() == mVirtualBehaviorContentView");
                virtualTitleText.setText(state.welravex.title);
                virtualDescriptionText.setText(state.welravex.description);
                // The virtual seek bar takes the target multiplied by 1000, so a target of 8 sets
                // progress 8000. It receives no options or hot positions here.
                virtualSeekBar.setInitialProgress(state.common.target * 1000);
            } else if (currentBehaviorView == tomorrowCityContentView) {
                PelsaLiaLog.debug(TAG, "doGetTarget getContentView() == mCityBehaviorContentView");
                tomorrowRightText.setText(state.common.targetName);
                tomorrowKmText.setText(state.common.targetUnitName);
                tomorrowRightNameText.setText(state.welravex.title);
                tomorrowMileageText.setText(state.welravex.description);
                tomorrowProgressText.setText(state.common.targetProgressName);
                tomorrowProgressUnitText.setText(state.common.targetUnitName);

                // The progress bar's max and progress are parsed from the target name string and
                // the progress name string.
                tomorrowProgressBar.setMax(Utilities.parseScaledInt(state.common.targetName));
                tomorrowProgressBar.setProgress(Utilities.parseScaledInt(state.common.targetProgressName));

                tomorrowTopRightLayout.setContentDescription(
                        Utilities.concatToString(tomorrowRightText.getText().toString(),
                                tomorrowKmText.getText().toString(),
                                tomorrowRightNameText.getText().toString(),
                                "," + panelContext.getString(R.string.speech_text_role_tip)));
                AccessibilityUtils.setSpeechFocusable(tomorrowTopRightLayout);
                tomorrowBottomLayout.setContentDescription(
                        Utilities.concatToString(tomorrowMileageText.getText().toString(),
                                tomorrowProgressText.getText().toString(),
                                tomorrowProgressUnitText.getText().toString(),
                                "," + panelContext.getString(R.string.speech_text_role_progressbar)));
                AccessibilityUtils.setSpeechFocusable(tomorrowBottomLayout);
            } else if (currentBehaviorView == lightContentView) {
                PelsaLiaLog.debug(TAG, "doGetTarget getContentView() == mLightBehaviorContentView");
                lightUnitText.setText(state.common.targetUnitName);
                lightNameText.setText(state.welravex.title);
                lightDescriptionText.setText(state.welravex.description);

                List<BehaviorStateBean.TargetOption> targetOptions = state.welravex.targetOptions;
                int stepNum = targetOptions == null ? 0 : targetOptions.size();
                if (stepNum > 0) {
                    lightSeekBar.setOptions(stepNum, targetOptions);
                    lightSeekBar.setInitialProgress(state.common.target, lightThumbImage);
                    lightSeekBar.buildHotPositions("mLightBehaviorContentView");
                    lightRightText.setText(String.valueOf(state.common.target));
                }
                lightTopLayout.setContentDescription(
                        Utilities.concatToString(lightRightText.getText().toString(),
                                lightUnitText.getText().toString(), lightNameText.getText().toString(),
                                ",", panelContext.getString(R.string.speech_text_role_tip)));

                // Only the first table option is used. With no table options the bottom entry is
                // hidden and the method returns, after the top description has already been set.
                final List<BehaviorStateBean.TableOptions> tableOptions = state.skyLight.tableOptions;

                if (tableOptions == null || tableOptions.size() <= 0) {
                    lightBottomLinear.setVisibility(View.GONE);
                    return;
                }

                lightBottomLinear.setVisibility(View.VISIBLE);

                final BehaviorStateBean.TableOptions tableOption = tableOptions.get(0);
                if (tableOption != null) {
                    Drawable lightDrawable = PelsaLiaWallpaperManager.getInstance()
                            .createSkyLightDrawable(panelContext, tableOption.id,
                                    CornerRadiusManager.getInstance().getCurrentCornerRadius());
                    lightBottomView.setBackground(lightDrawable);
                    lightBottomText.setText(tableOption.name);
                    // The listener captures this refresh's state and option, and a later refresh
                    // replaces it with fresh values. A tap hides the main panel, sends the option
                    // value to the state's authorities, and reports the fixed click event with
                    // click=1.
                    lightBottomLinear.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PelsaLiaLog.debug(TAG, "doGetTarget onClick tableOptionLeft.value"
                                            + tableOption.value);
                            WindowViewHelper.getInstance(MoodCubeApplication.getInstance())
                                    .hideMainPanel();
                            BehaviorWallpaperUtilsV20.getInstance().sendCallClick(
                                    getPanelContext(WallPaperDeformPanel.this), state.common.authorities,
                                    tableOption.value);
                            HashMap<String, String> param = new HashMap<>();
                            param.put("click", "1");
                            VCodeReport.reportEventIfValid("A674|10036", param);
                        }
                    });
                    lightBottomLinear.setContentDescription(lightBottomText.getText().toString());
                    AccessibilityUtils.setSpeechButton(lightBottomLinear,
                            panelContext.getString(R.string.speech_text_btn),
                            panelContext.getString(R.string.speech_text_opera_activation), false);
                } else {
                    lightBottomLinear.setVisibility(View.GONE);
                }
            } else {
                PelsaLiaLog.debug(TAG, "doGetTarget setBackground();");
            }
        } else {
            PelsaLiaLog.debug(TAG, "doGetTarget else setBackground();");
        }
    }

    /**
     * Always forwards the selection first. Then it hides the main panel in two cases: when the
     * companion app is missing, in which case it also installs the bundled APK from a fixed system
     * path, or when neither the delete-image permission nor the app's storage permissions are
     * held. With the app installed and permission present, the panel stays open.
     */
    @Override
    public void onItemClick(int position) {
        presenter.selectWallpaper(position);
        if (!AppInstallUtils.isAppInstalled("com.vivo.welravex")) {
            WindowViewHelper.getInstance(getContext()).hideMainPanel();
            AppInstallUtils.installApk(MoodCubeApplication.getInstance(),
                    "/system/custom/app/VivoWelravex/VivoWelravex.apk");
        } else if (!Utilities.isDeleteImagePermission()
                && !CommonUtils.hasPermissions("com.vivo.welravex",
                        DeformWallpaperStyleManager.storagePermissions)) {
            WindowViewHelper.getInstance(getContext()).hideMainPanel();
        }
    }

    /**
     * A press plays the shrink animation and hides the style tip with animation, which clears its
     * preference so the tip does not come back.
     */
    @Override
    public void onItemTouchDown(View view, int position) {
        playPressAnim(view);
        hideStyleTip(true);
    }

    @Override
    public void onItemTouchUp(View view, int position) {
        playRestoreAnim(view);
    }

    /**
     * Shrinks the item image and its mask to pressScale while fading the mask in, over
     * pressDuration. Any running press set is cancelled first so two presses do not animate the
     * same views. Update listeners record the values reached for playRestoreAnim.
     */
    public final void playPressAnim(final View view) {
        FrameImageView frameImageView = view.findViewById(R.id.deform_wallpaper_style_iv);
        styleMaskImage = view.findViewById(R.id.deform_wallpaper_style_iv_mask);
        AnimatorSet rebackAnimatorSet;
        if (pressAnimatorSet != null) {
            pressAnimatorSet.cancel();
        }
        ValueAnimator scaleXAnimator = ObjectAnimator.ofFloat(frameImageView, "scaleX", normalScale, pressScaleX);
        ValueAnimator scaleYAnimator = ObjectAnimator.ofFloat(frameImageView, "scaleY", normalScale, pressScaleY);
        ValueAnimator maskScaleXAnimator = ObjectAnimator.ofFloat(styleMaskImage, "scaleX", normalScale, pressScaleX);
        ValueAnimator maskScaleYAnimator = ObjectAnimator.ofFloat(styleMaskImage, "scaleY", normalScale, pressScaleY);
        ValueAnimator alphaSpringBackAnimator = ObjectAnimator.ofFloat(styleMaskImage, "alpha",
                minAlpha, maxAlpha);
        pressAnimatorSet = new AnimatorSet();
        pressAnimatorSet.setDuration(pressDuration);
        pressAnimatorSet.setInterpolator(pressInterpolator);
        rebackAnimatorSet = pressAnimatorSet;
        rebackAnimatorSet.playTogether(scaleXAnimator, scaleYAnimator, maskScaleXAnimator,
                maskScaleYAnimator, alphaSpringBackAnimator);
        pressAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                getStyleMaskView(WallPaperDeformPanel.this).setVisibility(View.VISIBLE);
            }
        });
        scaleXAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                startScaleX = (float) animation.getAnimatedValue();
            }
        });
        scaleYAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                startScaleY = (float) animation.getAnimatedValue();
            }
        });
        alphaSpringBackAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                startAlpha = (float) animation.getAnimatedValue();
            }
        });
        pressAnimatorSet.start();
    }

    /**
     * Animates the image and mask back to normalScale and the mask alpha back to minAlpha,
     * starting from the values the press reached. The duration scales with startScaleX: a full
     * press gives 250 * 0.91 / 0.91 = 250 ms, and a release at 0.96 gives 250 * 0.96 / 0.91 =
     * 263.7, truncated to 263 ms.
     */
    public final void playRestoreAnim(View view) {
        ValueAnimator scaleXAnimator;
        ValueAnimator scaleYAnimator;
        ValueAnimator maskScaleXAnimator;
        ValueAnimator maskScaleYAnimator;
        ValueAnimator alphaSpringBackAnimator;
        FrameImageView normalImage = view.findViewById(R.id.deform_wallpaper_style_iv);
        styleMaskImage = view.findViewById(R.id.deform_wallpaper_style_iv_mask);
        scaleXAnimator = ObjectAnimator.ofFloat(normalImage, "scaleX", startScaleX, normalScale);
        scaleYAnimator = ObjectAnimator.ofFloat(normalImage, "scaleY", startScaleY, normalScale);
        maskScaleXAnimator = ObjectAnimator.ofFloat(styleMaskImage, "scaleX", startScaleX, normalScale);
        maskScaleYAnimator = ObjectAnimator.ofFloat(styleMaskImage, "scaleY", startScaleY, normalScale);
        alphaSpringBackAnimator = ObjectAnimator.ofFloat(styleMaskImage, "alpha",
                startAlpha, minAlpha);
        showAnimatorSet = new AnimatorSet();
        showAnimatorSet.setDuration((long) (showDuration * startScaleX / pressScaleX));
        showAnimatorSet.setInterpolator(showInterpolator);
        showAnimatorSet.playTogether(scaleXAnimator, scaleYAnimator, maskScaleXAnimator,
                maskScaleYAnimator, alphaSpringBackAnimator);
        showAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                getStyleMaskView(WallPaperDeformPanel.this).setVisibility(View.VISIBLE);
            }
        });
        showAnimatorSet.start();
    }

    /**
     * Sets the presenter's item mode and refreshes the grid immediately on the calling thread.
     * applyState instead posts the refresh to the main handler.
     */
    public void setCurrentState(int state) {
        getPresenter().setItemsMode(state);
        if (gridAdapter != null) {
            gridAdapter.refreshItems(styleGrid);
        }
    }

    /**
     * Maps the four flags to one code by testing combinations in a fixed order. With all four true
     * it returns 7, because shifting is tested before animation. Visible, animation and shifting
     * without blurred gives 8, because visible plus shifting is tested before visible plus
     * animation. Animation plus shifting alone gives 4, because animation is the first single flag
     * checked after the pairs. No flags gives 16.
     */
    public int getWallpaperStyleCode(boolean isBlurred, boolean isVisible, boolean isAnimation,
                                     boolean isShifting) {
        if (isBlurred && isVisible && isShifting) {
            return WALLPAPER_STYLE_BLURRED_VISIBLE_SHIFTING;
        }
        if (isBlurred && isVisible && isAnimation) {
            return WALLPAPER_STYLE_BLURRED_VISIBLE_ANIMATION;
        }
        if (isBlurred && isVisible) {
            return WALLPAPER_STYLE_BLURRED_VISIBLE;
        }
        if (isBlurred && isShifting) {
            return WALLPAPER_STYLE_BLURRED_SHIFTING;
        }
        if (isVisible && isShifting) {
            return WALLPAPER_STYLE_VISIBLE_SHIFTING;
        }
        if (isBlurred && isAnimation) {
            return WALLPAPER_STYLE_BLURRED_ANIMATION;
        }
        if (isVisible && isAnimation) {
            return WALLPAPER_STYLE_VISIBLE_ANIMATION;
        }
        if (isBlurred) {
            return WALLPAPER_STYLE_BLURRED;
        }
        if (isVisible) {
            return WALLPAPER_STYLE_VISIBLE;
        }
        if (isAnimation) {
            return WALLPAPER_STYLE_ANIMATION;
        }
        if (isShifting) {
            return WALLPAPER_STYLE_SHIFTING;
        }
        return WALLPAPER_STYLE_NULL;
    }

    /**
     * Works out which styles are selected from the presenter's items and reports their combined
     * code under the given event id. Returns without reporting when the items are null or empty.
     * Style values 0, 2, 4 and 6 set the four flags and other values are ignored; for example,
     * selected items with styles 0 and 4 report code 9.
     */
    public void reportWallpaperStyle(String eventId) {
        List<DeformWallpaperStyleItem> items = presenter.getItems();
        if (items == null || items.isEmpty()) {
            return;
        }
        boolean isBlurred = false;
        boolean isVisible = false;
        boolean isAnimation = false;
        boolean isShifting = false;
        for (DeformWallpaperStyleItem item : items) {
            // only selected items are counted
            if (item.getCurrentButtonState() == 3) {
                switch (item.getWallpaperStyle()) {
                    case 0:
                        isBlurred = true;
                        break;
                    case 2:
                        isVisible = true;
                        break;
                    case 4:
                        isAnimation = true;
                        break;
                    case 6:
                        isShifting = true;
                        break;
                }
            }
        }
        int styleCode = getWallpaperStyleCode(isBlurred, isVisible, isAnimation, isShifting);
        HashMap<String, String> param = new HashMap<>();
        param.put("wallpaper_style", String.valueOf(styleCode));
        VCodeReport.reportEventIfValid(eventId, param);
    }

    /**
     * Recomputes the card for the current state and cross-fades from the old card over 250 ms. The
     * old card and its top and bottom layouts must be captured before getCurrentBehaviorView,
     * which overwrites them. Colours, grid, target and the opening animation are refreshed even
     * when the card is unchanged; in that case the method returns right after those refreshes. The
     * argument is used only by initStyleGrid.
     */
    public final void switchBehaviorViewWithAnim(int checkedItem) {
        if (rootLayout == null) {
            return;
        }
        final View finalOldView = currentBehaviorView;
        final View oldTopView = getCurrentTopView();
        final View oldBottomView = getCurrentBottomView();
        stopSeekBars();
        getCurrentBehaviorView();
        updateNightColors(true);
        initStyleGrid(checkedItem);
        refreshTarget();
        restartOpenAnim();
        if (finalOldView == currentBehaviorView) {
            String rootFrameLayoutVisibility = rootLayout == null ? "null" :
                    String.valueOf(rootLayout.getVisibility());
            PelsaLiaLog.debug(TAG, "swichBehaviorViewWithAnim oldView == currentBehaviorView return " +
                            " ,currentBehaviorView alpha: " + currentBehaviorView.getAlpha()
                    + " ,rootFramelayout visibility: " + rootFrameLayoutVisibility);
            return;
        }
        // Both cards are stacked in the root for the fade, the old one below the new one.
        // onAnimEnd removes the old one.
        rootLayout.removeAllViews();
        rootLayout.addView(finalOldView);
        rootLayout.addView(currentBehaviorView);
        // Heights come from CustomRelativeLayout.viewHeight. They stay 0 for a missing layout or
        // another kind of layout, and a 0 height disables the height animation below.
        int oldTopHeight = 0;
        int oldBottomHeight = 0;
        if (oldTopView instanceof CustomRelativeLayout) {
            oldTopHeight = ((CustomRelativeLayout) oldTopView).viewHeight;
        }
        if (oldBottomView instanceof CustomRelativeLayout) {
            oldBottomHeight = ((CustomRelativeLayout) oldBottomView).viewHeight;
        }
        int newTopHeight = 0;
        int newBottomHeight = 0;
        View newTopView = getCurrentTopView();
        if (newTopView instanceof CustomRelativeLayout) {
            newTopHeight = ((CustomRelativeLayout) newTopView).viewHeight;
        }
        View newBottomView = getCurrentBottomView();
        if (newBottomView instanceof CustomRelativeLayout) {
            newBottomHeight = ((CustomRelativeLayout) newBottomView).viewHeight;
        }
        PelsaLiaLog.debug(TAG, "switchBehaviorViewWithAnim oldTopHeight =" + oldTopHeight
                + ", oldBottomHeight =" + oldBottomHeight + "newTopHeight =" + newTopHeight
                + ", newBottomHeight =" + newBottomHeight);
        final int finalOldTopHeight = oldTopHeight;
        final int finalOldBottomHeight = oldBottomHeight;
        final int finalNewTopHeight = newTopHeight;
        final int finalNewBottomHeight = newBottomHeight;
        final ViewGroup.LayoutParams oldTopLayoutParams;
        final ViewGroup.LayoutParams oldBottomLayoutParams;
        final ViewGroup.LayoutParams newTopLayoutParams;
        final ViewGroup.LayoutParams newBottomLayoutParams;
        // heights are only animated when both layouts have the same total height
        if (oldTopHeight != 0 && oldBottomHeight != 0
                && newTopHeight != 0 && newBottomHeight != 0
                && (finalNewTopHeight - finalOldTopHeight) != 0
                && (finalOldTopHeight + finalOldBottomHeight)
                == (finalNewTopHeight + finalNewBottomHeight)) {
            // Worked case: old top 300 and bottom 200, new top 350 and bottom 150. Both totals are
            // 500 and the tops differ by 50, so the layout params are taken and the heights
            // animate. Otherwise all four params are null and applyViewHeight ignores them, so
            // only the alpha fades.
            oldTopLayoutParams = oldTopView.getLayoutParams();
            oldBottomLayoutParams = oldBottomView.getLayoutParams();
            newTopLayoutParams = newTopView.getLayoutParams();
            newBottomLayoutParams = newBottomView.getLayoutParams();
        } else {
            oldTopLayoutParams = null;
            oldBottomLayoutParams = null;
            newTopLayoutParams = null;
            newBottomLayoutParams = null;
        }
        // Reusing one animator means a switch that starts before the previous one ends cancels it
        // first, which notifies the previous listeners. The previous listeners are then removed so
        // that only this switch's callbacks remain.
        if (switchAnimator == null) {
            switchAnimator = ValueAnimator.ofFloat(0f, 1f);
        } else {
            switchAnimator.cancel();
            switchAnimator.removeAllUpdateListeners();
            switchAnimator.removeAllListeners();
        }
        switchAnimator.setDuration(250);
        switchAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // On each frame the old alpha goes from 1 to 0 and the new one from 0 to 1 using
                // the interpolated fraction. Old and new layouts get the same interpolated
                // heights; in the example above, at fraction 0.5 the top is 325 and the bottom is
                // 175. The style grid fades together with its card, on whichever side that card
                // is.
                float fraction = fadeInterpolator.getInterpolation(animation.getAnimatedFraction());
                finalOldView.setAlpha(1.0f + (0.0f - 1.0f) * fraction);
                getCurrentBehavior(WallPaperDeformPanel.this).setAlpha(
                        0.0f + (1.0f - 0.0f) * fraction);
                int topHeight = (int) (finalOldTopHeight
                        + (finalNewTopHeight - finalOldTopHeight) * fraction);
                int bottomHeight = (int) (finalOldBottomHeight
                        + (finalNewBottomHeight - finalOldBottomHeight) * fraction);
                setViewHeight(WallPaperDeformPanel.this, oldTopView, oldTopLayoutParams, topHeight);
                setViewHeight(WallPaperDeformPanel.this, oldBottomView, oldBottomLayoutParams,
                        bottomHeight);
                setViewHeight(WallPaperDeformPanel.this, getCurrentTopView(), newTopLayoutParams,
                        topHeight);
                setViewHeight(WallPaperDeformPanel.this, getCurrentBottomView(),
                        newBottomLayoutParams, bottomHeight);

                if (getStyleContentView(WallPaperDeformPanel.this) == finalOldView) {
                    getStyleGrid(WallPaperDeformPanel.this).setAlpha(1.0f + (0.0f - 1.0f) * fraction);
                }
                if (getStyleContentView(WallPaperDeformPanel.this) == getCurrentBehavior(WallPaperDeformPanel.this)) {
                    getStyleGrid(WallPaperDeformPanel.this).setAlpha(0.0f + (1.0f - 0.0f) * fraction);
                }
            }
        });
        switchAnimator.addListener(new SimpleAnimatorListener() {
            // On cancel the old card is made fully visible and the new card transparent, and all
            // four layouts go back to the old heights.
            @Override
            public void onAnimCancel(Animator animation) {
                super.onAnimCancel(animation);
                finalOldView.setAlpha(1f);
                getCurrentBehavior(WallPaperDeformPanel.this).setAlpha(0f);

                if (getStyleContentView(WallPaperDeformPanel.this) == finalOldView) {
                    getStyleGrid(WallPaperDeformPanel.this).setAlpha(1f);
                }

                if (getStyleContentView(WallPaperDeformPanel.this)
                        == getCurrentBehavior(WallPaperDeformPanel.this)) {
                    getStyleGrid(WallPaperDeformPanel.this).setAlpha(0f);
                }

                setViewHeight(WallPaperDeformPanel.this, oldTopView, oldTopLayoutParams,
                        finalOldTopHeight);
                setViewHeight(WallPaperDeformPanel.this, oldBottomView, oldBottomLayoutParams,
                        finalOldBottomHeight);
                setViewHeight(WallPaperDeformPanel.this, getCurrentTopView(), newTopLayoutParams,
                        finalOldTopHeight);
                setViewHeight(WallPaperDeformPanel.this, getCurrentBottomView(),
                        newBottomLayoutParams, finalOldBottomHeight);
            }

            // On end the old layouts return to their own heights, ready for when that card is
            // shown again, and the new layouts settle at their target heights. The old card is
            // removed only if the root still has more than one child. When the application asks
            // for a view reset, the root is rebuilt with only the current card.
            @Override
            public void onAnimEnd(Animator animation) {
                super.onAnimEnd(animation);
                setViewHeight(WallPaperDeformPanel.this, oldTopView, oldTopLayoutParams,
                        finalOldTopHeight);
                setViewHeight(WallPaperDeformPanel.this, oldBottomView, oldBottomLayoutParams,
                        finalOldBottomHeight);
                setViewHeight(WallPaperDeformPanel.this, getCurrentTopView(), newTopLayoutParams,
                        finalNewTopHeight);
                setViewHeight(WallPaperDeformPanel.this, getCurrentBottomView(),
                        newBottomLayoutParams, finalNewBottomHeight);
                PelsaLiaLog.debug(TAG, "switchBehaviorViewWithAnim onAnimationEnd " +
                                "newTopHeight =" + finalNewTopHeight + "newBottomHeight"
                                + finalNewBottomHeight + ", rootFramelayout.getChildCount() ="
                        + getRootLayout(WallPaperDeformPanel.this).getChildCount());
                if (getRootLayout(WallPaperDeformPanel.this).getChildCount() > 1) {
                    getRootLayout(WallPaperDeformPanel.this).removeView(finalOldView);
                }
                getCurrentBehavior(WallPaperDeformPanel.this).setAlpha(1.0f);
                if (MoodCubeApplication.getInstance().shouldResetViews()) {
                    getRootLayout(WallPaperDeformPanel.this).removeAllViews();
                    getRootLayout(WallPaperDeformPanel.this).addView(
                            getCurrentBehavior(WallPaperDeformPanel.this));
                }

                if (getStyleContentView(WallPaperDeformPanel.this)
                        == getCurrentBehavior(WallPaperDeformPanel.this)) {
                    getStyleGrid(WallPaperDeformPanel.this).setAlpha(1.0f);
                }
            }
        });
        switchAnimator.start();
        // Applies the current corner radius to the new card. This has an effect only if the card
        // is a CardView.
        setBehaviorViewCorner(CornerRadiusManager.getInstance().getCurrentCornerRadius());
    }

    /**
     * Applies the state and, on every call except the initial one, reports the resulting style
     * selection under a fixed event id.
     */
    public void onStateChange(int state, String caller, boolean isInitial) {
        PelsaLiaLog.debug(TAG, "onStateChange state:" + state + " caller:" + caller);
        applyState(state);
        if (!isInitial) {
            reportWallpaperStyle("A674|10033");
        }
    }

    /**
     * The item mode changes on the calling thread. The grid refresh and tip check are posted to
     * the main handler, so they run after the current main-thread work, read the adapter at that
     * time, and skip the refresh if it is still null.
     */
    public final void applyState(final int state) {
        getPresenter().setItemsMode(state);
        Utilities.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (getGridAdapter(WallPaperDeformPanel.this) != null) {
                    getGridAdapter(WallPaperDeformPanel.this).refreshItems(
                            getStyleGrid(WallPaperDeformPanel.this));
                }
                checkTipState(WallPaperDeformPanel.this);
            }
        });
    }

    /**
     * Static relay so the posted runnable can call hideTipIfChecked.
     */
    private static void checkTipState(WallPaperDeformPanel wallPaperDeformPanel) {
        wallPaperDeformPanel.hideTipIfChecked();
    }

    /**
     * Once the presenter has an active item, clears the stored style-tip flag and hides the tip
     * text without animation if it is showing. With no active item, or with the flag already
     * cleared, nothing changes.
     */
    public final void hideTipIfChecked() {
        boolean checked = getPresenter().hasActiveItem();
        PelsaLiaLog.debug(TAG, "wallpaperStyleChecked: " + checked);
        if (checked && PrefsHelper.isFlipWallpaperStyleTip()) {
            PrefsHelper.clearFlipWallpaperStyleTip();
            if (flipTipText != null && flipTipText.getVisibility() == View.VISIBLE) {
                flipTipText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns at once if the grid card was never set up. Otherwise posts the refresh, which checks
     * the adapter again when it runs.
     */
    public void refreshGrid() {
        if (gridAdapter == null || styleGrid == null) {
            return;
        }
        Utilities.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (getGridAdapter(WallPaperDeformPanel.this) != null) {
                    getGridAdapter(WallPaperDeformPanel.this).refreshItems(
                            getStyleGrid(WallPaperDeformPanel.this));
                }
            }
        });
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Registers the panel with the corner radius manager under TAG once inflation from XML
        // finishes.
        CornerRadiusManager.getInstance().registerView(TAG, this);
    }

    /**
     * Every touch event that reaches the panel first asks the container view, if one exists, to
     * shrink its double desktop panel. The event is then dispatched normally and the result
     * returned unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        WelravexContainerView containerView = WindowViewHelper
                .getInstance(panelContext).getPanelView();
        if (containerView != null) {
            containerView.shrinkDoubleDesktopPanel("WallPaperDeformPanel");
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Accepts a click only if at least CLICK_TIME ms have passed since the last accepted click; a
     * rejected click does not move the timestamp. With clicks at 1000, 1500 and 1850 ms, the
     * second is rejected (500 < 800) and the third is accepted (850 since 1000).
     */
    public final boolean isClickAllowed() {
        long currentTime = SystemClock.elapsedRealtime();
        if ((currentTime - lastClickTime) < CLICK_TIME) {
            return false;
        }
        lastClickTime = currentTime;
        return true;
    }

    /**
     * Debounced launch of a settings activity. The main panel is hidden first.
     * FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
     * context, not from an Activity.
     */
    public final void launchActivity(String packageName, String className) {
        if (!isClickAllowed()) {
            return;
        }
        try {
            WindowViewHelper.getInstance(MoodCubeApplication.getInstance())
                    .hideMainPanel();
            Intent settingIntent = new Intent();
            settingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            settingIntent.setClassName(packageName, className);
            settingIntent.putExtra("requester", "desk_welravex");
            settingIntent.putExtra("preview_id", 1);
            MoodCubeApplication.getInstance().startActivity(settingIntent);
        } catch (Exception e) {
            PelsaLiaLog.error(TAG, "changeWallpaper", e);
        }
    }

    /**
     * Event 1 switches cards and passes 1 on, so initStyleGrid releases the presenter when the
     * adapter already exists. Event 2 only refreshes the current card's values. Other event types
     * are ignored.
     */
    @Override
    public void onWallpaperEvent(int eventType) {
        if (eventType == 1) {
            switchBehaviorViewWithAnim(eventType);
        } else if (eventType == 2) {
            refreshTarget();
        }
    }

    /**
     * Shared by the top layouts of the behavior, volume, virtual, tomorrow and light cards. Builds
     * the settings class from the state's package; for example, package a.b gives
     * a.b.settings.BehaviorSettingsActivity. Reports click=2 even when the debounce rejects the
     * launch, and does nothing when there is no behavior state.
     */
    @Override
    public void onClick(View v) {
        BehaviorStateBean state = PelsaLiaWallpaperManager.getInstance().getBehaviorState();
        if (state != null) {
            String packageName = state.common.pkgName;
            String className = packageName + ".settings.BehaviorSettingsActivity";
            launchActivity(packageName, className);
            HashMap<String, String> param = new HashMap<>();
            param.put("click", "2");
            VCodeReport.reportEventIfValid("A674|10036", param);
        }
    }

    /**
     * Vibrancy arguments passed to BlurUtils.applyVibrancy for title text and tip text; their
     * meaning is defined there.
     */
    private static final int BLUR_TITLE_VIBRANCY = 0;
    private static final int BLUR_STYLE_VARIANT_2 = 2;
    private static final int BLUR_TIP_VIBRANCY = 1;
    private static final int BLUR_TIP_VARIANT = BLUR_STYLE_VARIANT_2;
    /**
     * Colours the style card's title and tip for night or day, so the style card must already be
     * inflated. Vibrancy is always cleared first and applied again only while enhanced dynamic
     * blur is on. This means turning the flag off removes an effect added by an earlier call.
     */
    private void applyStyleTipResColor(boolean isNight) {
        styleTitleText.setTextColor(panelContext.getColor(isNight
                ? R.color.night_color_cc : R.color.welravex_wallpaper_text_color));
        flipTipText.setTextColor(panelContext.getColor(isNight
                ? R.color.night_color_66 : R.color.wallpaper_style_tip_color));
        BlurUtils.clearVibrancy(styleTitleText);
        BlurUtils.clearVibrancy(flipTipText);
        if (DynamicBlurSupport.isEnhancedDynamicEnabled) {
            BlurUtils.applyVibrancy(styleTitleText, BLUR_TITLE_VIBRANCY, BLUR_STYLE_VARIANT_2);
            BlurUtils.applyVibrancy(flipTipText, BLUR_TIP_VIBRANCY, BLUR_TIP_VARIANT);
        }
    }

    /**
     * Same pattern for the unsupported card. It also swaps that card's image between two drawable
     * sets according to the enhanced flag and night mode.
     */
    private void applySearchHintColor(boolean isNight) {
        unsupportedTitleText.setTextColor(panelContext.getColor(isNight
                ? R.color.night_color_cc : R.color.welravex_wallpaper_text_color));
        unsupportedTipText.setTextColor(panelContext.getColor(isNight
                ? R.color.night_color_66 : R.color.search_bg_blur_style_color));
        if (DynamicBlurSupport.isEnhancedDynamicEnabled) {
            unsupportedImage.setBackgroundResource(isNight
                    ? R.drawable.desk_supersuit_wpstyle_icon_null_night_os5
                    : R.drawable.desk_supersuit_wpstyle_icon_null_os5);
        } else {
            unsupportedImage.setBackgroundResource(isNight
                    ? R.drawable.desk_supersuit_wpstyle_icon_null_night
                    : R.drawable.desk_supersuit_wpstyle_icon_null);
        }
        BlurUtils.clearVibrancy(unsupportedTitleText);
        BlurUtils.clearVibrancy(unsupportedTipText);
        if (DynamicBlurSupport.isEnhancedDynamicEnabled) {
            BlurUtils.applyVibrancy(unsupportedTitleText, BLUR_TITLE_VIBRANCY, BLUR_STYLE_VARIANT_2);
            BlurUtils.applyVibrancy(unsupportedTipText, BLUR_TIP_VIBRANCY, BLUR_TIP_VARIANT);
        }
    }

    /**
     * Recolours only the current card, matched by identity, plus the forbidden image if it exists.
     * Other cached cards keep their old colours until they become current and this method runs
     * again. With gridReady false (the attach path) all grid items are rebound; switches pass
     * true.
     */
    public void updateNightColors(boolean gridReady) {
        boolean isNight = isNight();
        updateBackground();
        View current = getCurrentBehavior(this);

        if (current == wallpaperStyleContentView) {
            applyStyleTipResColor(isNight);
            if (!gridReady && gridAdapter != null) {
                gridAdapter.bindAllItems(styleGrid);
            }
        } else if (current == behaviorContentView) {
            targetDescriptionText.setTextColor(panelContext.getColor(isNight
                    ? R.color.night_color_cc : R.color.welravex_setdailystep_color));
            thumbFakeImage.setImageResource(isNight
                    ? R.drawable.group_fake_night : R.drawable.group_fake);
            behaviorSeekBar.setMarkDrawable(ColorStateUtils.getStateDrawable(panelContext,
                    isNight ? R.drawable.img_xingweiwp_goal_indicator_night :
                            R.drawable.img_xingweiwp_goal_indicator));
            behaviorSeekBar.setThumb(ColorStateUtils.getStateDrawable(panelContext,
                    isNight ? R.drawable.group_night : R.drawable.group));
            // When the panel blur has succeeded, bottom layouts are made transparent; otherwise
            // they get a day or night background.
            if (isBlurSuccess()) {
                behaviorBottomLayout.setBackgroundColor(Color.TRANSPARENT);
            } else {
                behaviorBottomLayout.setBackgroundResource(isNight
                        ? R.drawable.defom_steps_background_night : R.drawable.defom_steps_background);
            }
        } else if (current == virtualStepContentView) {
            virtualDescriptionText.setTextColor(panelContext.getColor(isNight
                    ? R.color.night_color_cc : R.color.welravex_setdailystep_color));
            virtualSeekBar.setMarkDrawable(ColorStateUtils.getStateDrawable(panelContext, isNight
                    ? R.drawable.img_xingweiwp_goal_indicator_night
                    : R.drawable.img_xingweiwp_goal_indicator));
            virtualSeekBar.setThumb(ColorStateUtils.getStateDrawable(panelContext,
                    isNight ? R.drawable.group_night : R.drawable.group));
            // The virtual card is the only one with a third background, used in day colours when
            // the day-mode check is false.
            if (isBlurSuccess()) {
                virtualBottomLayout.setBackgroundColor(Color.TRANSPARENT);
            } else if (isDayMode()) {
                virtualBottomLayout.setBackgroundResource(isNight
                        ? R.drawable.defom_steps_background_night : R.drawable.defom_steps_background);
            } else {
                virtualBottomLayout.setBackgroundResource(isNight
                        ? R.drawable.defom_steps_background_night : R.drawable.defom_steps_background_blur);
            }
        } else if (current == lightContentView) {
            lightDescriptionText.setTextColor(panelContext.getColor(isNight
                    ? R.color.night_color_cc : R.color.welravex_step_description_color));
            lightThumbImage.setImageResource(isNight
                    ? R.drawable.group_fake_night : R.drawable.group_fake);
            lightSeekBar.setMarkDrawable(ColorStateUtils.getStateDrawable(panelContext,
                    isNight ? R.drawable.img_xingweiwp_goal_indicator_night :
                            R.drawable.img_xingweiwp_goal_indicator));
            lightSeekBar.setThumb(ColorStateUtils.getStateDrawable(panelContext,
                    isNight ? R.drawable.group_night : R.drawable.group));
            lightBottomLinear.setBackgroundResource(isNight
                    ? R.drawable.deform_light_bottom_btn_night : R.drawable.deform_light_bottom_btn);
            if (isBlurSuccess()) {
                lightBottomLayout.setBackgroundColor(Color.TRANSPARENT);
            } else {
                lightBottomLayout.setBackgroundResource(isNight
                        ? R.drawable.defom_steps_background_night : R.drawable.defom_steps_background);
            }
            lightBottomText.setTextColor(panelContext.getColor(isNight
                    ? R.color.night_color_cc : R.color.welravex_light_meet_enter_text));
        } else if (current == volumeScreenContentView) {
            volumeTitleText.setTextColor(panelContext.getColor(isNight
                    ? R.color.night_color_cc : R.color.welravex_wallpaper_text_color));
            volumeDescriptionText.setTextColor(panelContext.getColor(isNight
                    ? R.color.night_color_cc : R.color.welravex_setdailystep_color));
        } else if (current == tomorrowCityContentView) {
            tomorrowMileageText.setTextColor(panelContext.getColor(isNight
                    ? R.color.night_color_cc : R.color.welravex_tomorrow_city_description));
            if (isBlurSuccess()) {
                tomorrowBottomLayout.setBackgroundColor(Color.TRANSPARENT);
            } else {
                tomorrowBottomLayout.setBackgroundResource(isNight
                        ? R.drawable.defom_steps_background_night : R.drawable.defom_steps_background);
            }
        } else if (current == forbiddenView) {
            // do nothing
        } else if (current == defaultContentView) {
            applySearchHintColor(isNight);
            if (wallpaperStyleContentView != null && styleGrid != null) {
                if (!gridReady && gridAdapter != null) {
                    gridAdapter.bindAllItems(styleGrid);
                }
            }
        }
        // The forbidden image is updated whenever it has been inflated, even when its card is not
        // current, because it sits outside rootLayout.
        if (forbiddenImage != null) {
            forbiddenImage.setImageResource(isNight
                    ? R.drawable.deform_forbidden_image_night
                    : R.drawable.deform_forbidden_image);
        }
    }

    /**
     * The order of steps matters. The presenter service is bound before the grid loads its items,
     * and the target values are filled in before the frame background and opening animation are
     * chosen. Colours come last with gridReady false, so grid items are rebound. rootLayout is
     * dereferenced here, so getContentView must have run first.
     */
    @Override
    public void attachContentView() {
        super.attachContentView();
        getPresenter().ensureServiceBound();
        initStyleGrid(0);
        refreshTarget();
        applyCurrentWallpaperBackground();
        BehaviorStateBean state = PelsaLiaWallpaperManager.getInstance().getBehaviorState();
        if (state != null) {
            PelsaLiaLog.debug(TAG, "mCurrentWallpaperName: " + state.common.pkgName);
            restartOpenAnim();
        }
        // This getter call also sets currentTopView and currentBottomView to null.
        View forbiddenView = getForbiddenContentView();
        // When the style preference is off, the forbidden overlay is added once and the root is
        // hidden. When it is on, the overlay is removed if present and the root is shown.
        if (!PrefsHelper.isPrefWallpaperStyle()) {
            if (forbiddenView.getParent() == null) {
                addView(forbiddenView);
            }
            rootLayout.setVisibility(View.GONE);
        } else {
            if (forbiddenView.getParent() != null) {
                removeView(forbiddenView);
            }
            rootLayout.setVisibility(View.VISIBLE);
        }

        updateNightColors(false);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        lastProgress = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Puts openAnimDrawable on the view that matches the current state, checked in the same order
     * as applyCurrentWallpaperBackground, and starts it; returns if no drawable is loaded. In the
     * blurred case the behavior top gets a fixed background and the drawable goes on the energy
     * view. The fallback branch clears the energy view and uses the top layout instead.
     */
    public final void startOpenAnim() {
        PelsaLiaLog.info(TAG, "playOpenAnim anim is null ? " + (openAnimDrawable == null));
        if (openAnimDrawable == null) {
            return;
        }
        if (WallpaperStateUtil.isWallpaperBlurred() && behaviorTopLayout != null && energyView != null) {
            behaviorTopLayout.setBackground(ColorStateUtils.getStateDrawable(panelContext,
                    R.drawable.deform_behaviorwallper_background));
            energyView.setBackground(openAnimDrawable);
        } else if ((WallpaperStateUtil.isWallpaperAnimating()
                || WallpaperStateUtil.isWallpaperVisible()) && volumeShowImage != null) {
            volumeShowImage.setBackground(openAnimDrawable);
        } else if (WallpaperStateUtil.isWallpaperShifting() && virtualShowImage != null) {
            virtualShowImage.setBackground(openAnimDrawable);
        } else if (WallpaperStateUtil.isWallpaperPaused() && tomorrowTopLayout != null) {
            tomorrowTopLayout.setBackground(openAnimDrawable);
        } else if (WallpaperStateUtil.isWallpaperCustomized() && lightTopLayout != null) {
            lightTopLayout.setBackground(openAnimDrawable);
        } else if (energyView != null && behaviorTopLayout != null) {
            energyView.setBackground(null);
            behaviorTopLayout.setBackground(openAnimDrawable);
        }
        // The drawable is started even when no target view exists for the state.
        openAnimDrawable.start();
    }

    /**
     * Creates the drawable on the calling thread, which is a pool thread when called from
     * restartOpenAnim. Then, on the main handler, it stops any running drawable, swaps in the new
     * one and starts it.
     */
    public final void loadOpenAnim() {
        final AnimationDrawable drawable =
                PelsaLiaWallpaperManager.getInstance().createDeformAnimation(panelContext);

        Utilities.getMainHandler().post(() -> {
            if (openAnimDrawable != null && openAnimDrawable.isRunning()) {
                openAnimDrawable.stop();
            }
            openAnimDrawable = drawable;
            startOpenAnim();
        });
    }

    /**
     * Stops and forgets a running drawable immediately, then loads a fresh one on ThreadPools2. A
     * drawable that is not running stays referenced until the new one replaces it. Two quick calls
     * each load and post, and whichever posted runnable runs last becomes current.
     */
    public void restartOpenAnim() {
        if (openAnimDrawable != null && openAnimDrawable.isRunning()) {
            openAnimDrawable.stop();
            openAnimDrawable = null;
            PelsaLiaLog.info(TAG, "playOpenAnim isRunning");
        }
        ThreadPools2.execute(() -> loadOpenAnim());
    }

    /**
     * Accessors for views that other classes use. Each returns null until its card has been
     * inflated.
     */
    public View getBehaviorThumbVirtual() {
        return virtualThumbView;
    }

    public View getVolumeScreenView() {
        return volumeShowImage;
    }

    public View getVirtualView() {
        return virtualShowImage;
    }

    public View getPhysicalView() {
        return energyView;
    }

    /**
     * Rounds the corners only when the current card itself is a CardView.
     */
    public void setBehaviorViewCorner(int radius) {
        if (currentBehaviorView instanceof CardView) {
            BlurUtils.setRoundCorner(currentBehaviorView, radius);
        }
    }

    /**
     * Acts only while the style card is current. On the first call it builds the adapter, loads
     * the presenter's items with checking enabled, attaches the adapter, then releases and turns
     * checking off. Later calls release only when checkedItem is 1, which wallpaper event 1 sends;
     * attachContentView passes 0.
     */
    public final void initStyleGrid(int checkedItem) {
        if (currentBehaviorView == wallpaperStyleContentView) {
            if (gridAdapter == null) {
                gridAdapter = new WallpaperStyleAdapter(getContext());
                gridAdapter.setListener(this);
                gridAdapter.setItems(getPresenter().loadItems());
                getPresenter().setItemsChecked(true);
                styleGrid.setAdapter(gridAdapter);
                getPresenter().release();
                getPresenter().setItemsChecked(false);
            } else if (checkedItem == 1) {
                getPresenter().release();
            }
        }
    }

    /**
     * Puts the manager's current frame drawable on the view for the current state, in the same
     * order as startOpenAnim. Nothing happens when there is no frame. The frame is fetched once
     * for the null check and again for use.
     */
    public final void applyCurrentWallpaperBackground() {
        if (PelsaLiaWallpaperManager.getInstance().getCurrentFrame() == null) {
            return;
        }
        Drawable drawable =
                PelsaLiaWallpaperManager.getInstance().getCurrentFrame();
        if (WallpaperStateUtil.isWallpaperBlurred() && behaviorTopLayout != null && energyView != null) {
            behaviorTopLayout.setBackground(ColorStateUtils.getStateDrawable(panelContext,
                    R.drawable.deform_behaviorwallper_background));
            energyView.setBackground(drawable);
        } else if ((WallpaperStateUtil.isWallpaperAnimating()
                || WallpaperStateUtil.isWallpaperVisible()) && volumeShowImage != null) {
            volumeShowImage.setBackground(drawable);
        } else if (WallpaperStateUtil.isWallpaperShifting() && virtualShowImage != null) {
            virtualShowImage.setBackground(drawable);
        } else if (WallpaperStateUtil.isWallpaperPaused() && tomorrowTopLayout != null) {
            tomorrowTopLayout.setBackground(drawable);
        } else if (WallpaperStateUtil.isWallpaperCustomized() && lightTopLayout != null) {
            lightTopLayout.setBackground(drawable);
        } else if (energyView != null && behaviorTopLayout != null) {
            energyView.setBackground(null);
            behaviorTopLayout.setBackground(drawable);
        }
    }

    /**
     * Hides the flip tip only on a flip device, while the tip is visible and the environment's
     * dynamic state is ready; that state is reset first. With animation, the tip fades and shrinks
     * over 250 ms toward a pivot on its top edge, offset by the arrow padding. On both end and
     * cancel the container is hidden and its alpha and scale are restored to 1, so it is never
     * left shrunk.
     */
    public void hideFlipPanelTip(boolean animated) {
        if (!DeviceInfo.isFlipDevice()) {
            return;
        }
        if (tipContainer == null || tipContainer.getVisibility() != View.VISIBLE) {
            return;
        }
        if (EnvironmentManager.getInstance().isDynamicReady()) {
            EnvironmentManager.getInstance().resetDynamicState();
            if (animated) {
                // Cancelling the shared set also runs the cancel and end listeners of a running
                // hideStyleTip animation, which hides that tip's text.
                if (tipAnimatorSet != null && tipAnimatorSet.isRunning()) {
                    tipAnimatorSet.cancel();
                    tipAnimatorSet = null;
                }
                tipAnimatorSet = new AnimatorSet();
                if (panelContext != null) {
                    tipContainer.setPivotX(panelContext.getResources().getDimension(
                            R.dimen.deform_panel_tip_arrow_tip_padding_start));
                    tipContainer.setPivotY(0);
                }
                Animator[] animators = new Animator[]{
                        ObjectAnimator.ofFloat(tipContainer, "alpha", 1f, 0f),
                        ObjectAnimator.ofFloat(tipContainer, "scaleX", 1f, 0f),
                        ObjectAnimator.ofFloat(tipContainer, "scaleY", 1f, 0f)
                };
                tipAnimatorSet.setDuration(250);
                tipAnimatorSet.setInterpolator(hideInterpolator);
                tipAnimatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        PelsaLiaLog.debug(TAG, "hideFlipPanelTip: onAnimationStart");
                    }
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        PelsaLiaLog.debug(TAG, "hideFlipPanelTip: onAnimationEnd");
                        getTipContainer(WallPaperDeformPanel.this)
                                .setVisibility(View.GONE);
                        getTipContainer(WallPaperDeformPanel.this)
                                .setAlpha(1f);
                        getTipContainer(WallPaperDeformPanel.this)
                                .setScaleX(1f);
                        getTipContainer(WallPaperDeformPanel.this)
                                .setScaleY(1f);
                    }
                    @Override
                    public void onAnimationCancel(Animator animator) {
                        PelsaLiaLog.debug(TAG, "hideFlipPanelTip: onAnimationCancel");
                        getTipContainer(WallPaperDeformPanel.this)
                                .setVisibility(View.GONE);
                        getTipContainer(WallPaperDeformPanel.this)
                                .setAlpha(1f);
                        getTipContainer(WallPaperDeformPanel.this)
                                .setScaleX(1f);
                        getTipContainer(WallPaperDeformPanel.this)
                                .setScaleY(1f);
                    }
                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                });
                tipAnimatorSet.playTogether(animators);
                tipAnimatorSet.start();
            } else {
                tipContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears the stored tip flag before hiding, so later inflation of the style card does not show
     * the tip. If the text is visible but the flag is already clear, the text stays. With
     * animation, the text fades and shrinks over 250 ms about its default centre pivot, and its
     * alpha and scale are restored on end or cancel.
     */
    public final void hideStyleTip(boolean animated) {
        if (flipTipText == null || flipTipText.getVisibility() != View.VISIBLE) {
            return;
        }
        boolean styleTipNeeded = PrefsHelper.isFlipWallpaperStyleTip();
        if (styleTipNeeded) {
            PrefsHelper.clearFlipWallpaperStyleTip();
            if (animated) {
                if (tipAnimatorSet != null && tipAnimatorSet.isRunning()) {
                    tipAnimatorSet.cancel();
                    tipAnimatorSet = null;
                }
                PelsaLiaLog.debug(TAG, "hideFlipDeformPanelBehaviorWallpaperStyleTip:");
                tipAnimatorSet = new AnimatorSet();
                Animator[] animators = new Animator[]{
                        ObjectAnimator.ofFloat(flipTipText, "alpha", 1f, 0f),
                        ObjectAnimator.ofFloat(flipTipText, "scaleX", 1f, 0f),
                        ObjectAnimator.ofFloat(flipTipText, "scaleY", 1f, 0f)};
                tipAnimatorSet.setDuration(250);
                tipAnimatorSet.setInterpolator(tipInterpolator);
                tipAnimatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        PelsaLiaLog.debug(TAG, "hideFlipDeformPanelBehaviorWallpaperStyleTip: onAnimationStart");
                    }
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        PelsaLiaLog.debug(TAG, "hideFlipDeformPanelBehaviorWallpaperStyleTip: onAnimationEnd");
                        getFlipTipView(WallPaperDeformPanel.this)
                                .setVisibility(View.GONE);
                        getFlipTipView(WallPaperDeformPanel.this)
                                .setAlpha(1f);
                        getFlipTipView(WallPaperDeformPanel.this)
                                .setScaleX(1f);
                        getFlipTipView(WallPaperDeformPanel.this)
                                .setScaleY(1f);
                    }
                    @Override
                    public void onAnimationCancel(Animator animator) {
                        PelsaLiaLog.debug(TAG, "hideFlipDeformPanelBehaviorWallpaperStyleTip: onAnimationCancel");
                        getFlipTipView(WallPaperDeformPanel.this)
                                .setVisibility(View.GONE);
                        getFlipTipView(WallPaperDeformPanel.this)
                                .setAlpha(1f);
                        getFlipTipView(WallPaperDeformPanel.this)
                                .setScaleX(1f);
                        getFlipTipView(WallPaperDeformPanel.this)
                                .setScaleY(1f);
                    }
                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                });
                tipAnimatorSet.playTogether(animators);
                tipAnimatorSet.start();
            } else {
                flipTipText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the height through the given layout params and requests layout. A null params object or
     * null view makes it a no-op, which is how a switch without matching totals leaves heights
     * untouched.
     */
    public final void applyViewHeight(View view, ViewGroup.LayoutParams lp, int height) {
        if (lp == null || view == null) {
            return;
        }
        lp.height = height;
        view.requestLayout();
    }

    /**
     * Static accessors used from the anonymous listeners. Each reads the field when it is called,
     * so a listener sees the value at that moment, not the value when the listener was created.
     */
    private static void setViewHeight(WallPaperDeformPanel wallPaperDeformPanel, View view,
                                      ViewGroup.LayoutParams layoutParams, int height) {
        wallPaperDeformPanel.applyViewHeight(view, layoutParams, height);
    }

    private static View getStyleContentView(WallPaperDeformPanel wallPaperDeformPanel) {
        return wallPaperDeformPanel.wallpaperStyleContentView;
    }

    private static FrameLayout getRootLayout(
            WallPaperDeformPanel wallPaperDeformPanel) {
        return wallPaperDeformPanel.rootLayout;
    }

    private static RelativeLayout getTipContainer(
            WallPaperDeformPanel wallPaperDeformPanel) {
        return wallPaperDeformPanel.tipContainer;
    }

    /**
     * Returns the field as is, which is null until setPresenter runs. Methods such as
     * onHotPosSelected, applyState and initStyleGrid dereference it, so setPresenter must be
     * called before they are.
     */
    public WallpaperPanelPresenter getPresenter() {
        return presenter;
    }

    /**
     * Stores the presenter and gives it presenterCallback as its listener.
     */
    public void setPresenter(WallpaperPanelPresenter presenter) {
        this.presenter = presenter;
        presenter.setListener(presenterCallback);
    }

    private static Context getPanelContext(WallPaperDeformPanel wallPaperDeformPanel) {
        return wallPaperDeformPanel.panelContext;
    }

    private static DeformGridView getStyleGrid(
            WallPaperDeformPanel wallPaperDeformPanel) {
        return wallPaperDeformPanel.styleGrid;
    }

    private static WallpaperStyleAdapter getGridAdapter(
            WallPaperDeformPanel wallPaperDeformPanel) {
        return wallPaperDeformPanel.gridAdapter;
    }

    private static ImageView getStyleMaskView(
            WallPaperDeformPanel wallPaperDeformPanel) {
        return wallPaperDeformPanel.styleMaskImage;
    }

    private static TextView getFlipTipView(WallPaperDeformPanel wallPaperDeformPanel) {
        return wallPaperDeformPanel.flipTipText;
    }

    private static View getCurrentBehavior(
            WallPaperDeformPanel wallPaperDeformPanel) {
        return wallPaperDeformPanel.currentBehaviorView;
    }
}
