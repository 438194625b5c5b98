/*
 * Runs the icon style panel. It mirrors the system icon settings in int fields, shows them on two
 * level sliders, a style entry and a title checkbox, and sends user changes through the
 * PelsaLiaService callback. onFinishInflate and attachContentView each re-read Settings into
 * iconStyleAndShapeValue, iconShapeValue, iconSizeValue and the title and corner values, then bind
 * views with initViewAndListener and redraw with refreshIconLayout, so the fields are loaded
 * before the views read them. A simple color board, a ViewPager of grids built by
 * setSimpleColorData, turns the chosen item into an icon color mode in WallpaperValriLorManager
 * and a combined style code sent through IconChangeDelegate. Turning icon titles off first shows
 * an animated confirmation prompt, and its promptShowing flag controls hover routing and direct
 * writes of the title setting.
 */
package com.vivo.moodcube.ui.welravex;

import accessibility.AccessibilityUtils;
import anim.SimpleAnimatorListener;
import app.animator.IconStylePanelAnimator;
import tordevio.BlurUtils;
import ui.blur.DynamicBlurSupport;
import pelsalia.ipc.PelsaLiaCallback;
import pelsalia.ipc.WindowViewHelper;
import app.valrilor.WallpaperValriLorManager;
import app.pelsalia.util.CommonUtils;
import compat.ColorStateUtils;
import app.wallpaper.deform.DeformContentLayout;
import app.wallpaper.deform.DeformWallpaperStyleItem;
import app.wallpaper.deform.DeformWallpaperStyleManager;
import app.wallpaper.deform.IconChangeDelegate;
import app.wallpaper.deform.SimpleViewPagerAdapter;
import ui.nightmode.NightModeHelper;
import androidx.viewpager.widget.ViewPager;
import app.utils.AppInstallUtils;
import app.wallpaper.panel.IconStylePresenter;
import app.theme.ThemeUtils;
import app.imagecache.CornerRadiusManager;
import app.imagecache.DeviceInfo;
import app.imagecache.FontSizeUtils;
import app.imagecache.PelsaLiaLog;
import app.imagecache.PrefsHelper;
import app.imagecache.ThemeConfig;
import app.imagecache.ThreadPools2;
import app.imagecache.Utilities;
import app.imagecache.VCodeReport;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.PathInterpolator;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torviria.core.utils.v_2;
import com.torviria.widget.button.VButton;
import com.torviria.widget.components.switches.VMoveBoolButton;
import com.torviria.widget.selection.VCheckBox;
import com.vivo.moodcube.MoodCubeApplication;
import com.vivo.moodcube.R;
import com.vivo.moodcube.changed.wallpaperchanged.PelsaLiaWallpaperManager;
import com.vivo.moodcube.launcher.PelsaLiaService;
import com.vivo.moodcube.ui.welravex.commonelements.BackgroundRoundAngleRelativeLayout;
import com.vivo.moodcube.ui.welravex.commonelements.CommonElementsStyleObserver;
import com.vivo.moodcube.ui.welravex.wallpaper.CustomColorPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Panel for the icon style: size and shape sliders, the style entry that opens the theme app, the
 * simple color board and the prompt shown before icon titles are hidden. Values are read from
 * Settings, and changes go out through the PelsaLiaService callback with the new values before the
 * old ones.
 */
public class IconStyleDeformPanel extends DeformContentLayout implements View.OnClickListener, DeformButton.OnChangeListener, SimpleColorAdapter.ColorSelectListener, PelsaLiaWallpaperManager.WallpaperEventListener, VMoveBoolButton.n_2 {
    private static final String TAG = "IconStyleDeformPanel";
    /**
     * These four curves drive the prompt animations. ordinaryInterpolator and
     * emphasizeInInterpolator are used by buildHideAnimator, which brings the prompt in.
     * showInterpolator and hideInterpolator are used by buildShowAnimator, which takes the prompt
     * away. Three of them share the same control points, so changing one alone changes only the
     * animations that use it.
     */
    public static final PathInterpolator ordinaryInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f);
    public static final PathInterpolator emphasizeInInterpolator = new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);
    public static final PathInterpolator showInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f);
    public static final PathInterpolator hideInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f);
    /**
     * Static, so every panel instance sees the last value read by loadIconFollowSystemCorner.
     * refreshIconLayout hides the shape slider and shows the "use system" text when it is 1.
     */
    public static int iconFollowSystemCorner = 0;
    /**
     * Filled on the first hover that needs it by calling getHitRect on the button, then reused on
     * later hovers without being measured again.
     */
    public Rect iconShapeHitRect;
    public Rect iconSizeHitRect;
    /**
     * Holds the panel's own content description while the prompt is showing. buildHideAnimator
     * saves it when the prompt finishes appearing, and buildShowAnimator puts it back when the
     * prompt finishes leaving.
     */
    public CharSequence contentDescriptionBackup;
    public String cornerLevel1Text;
    public String cornerLevel2Text;
    public String cornerLevel3Text;
    public String cornerLevel4Text;
    public ImageView iconCornerArrow;
    public TextView iconShapeUnsupportedDesc;
    public ImageView iconCornerBackground;
    public RelativeLayout iconCornerLayout;
    public String iconSizeBigText;
    public String iconSizeMidText;
    public String iconSizeSmallText;
    public TextView showTitleTipText;
    /**
     * The combined style code read from theme_icons_style_explore. updateIconStyleText names 1 and
     * 3 exquisite, 2, 4, 5 and 6 concise, and 7 and 8 texture, where 3, 4, 6 and 8 are the "open
     * shape" variants. It is also sent as the first style argument of every applyIconStyle call.
     */
    public int iconStyleAndShapeValue = 1;
    /**
     * Size level 0, 1 or 2. It is used directly as the size slider level and is clamped to that
     * range by the accessibility scroll actions.
     */
    public int iconSizeValue = 0;
    /**
     * Stored shape value, where 4 stands for slider level 0 and 1 to 3 are the levels themselves.
     * Use getNormalizedIconShape to turn it into a slider level and normalizeContour to turn a
     * level back into this form.
     */
    public int iconShapeValue = 1;
    /**
     * 0 for the concise style codes and 1 otherwise, as computed by computeIconStyleValue or set
     * from convertStyleValue. At 0, with no third-party icons, the three-circle entry to the
     * simple color board is shown.
     */
    public int iconStyleValue = 1;
    /**
     * Read from theme_exquisite_style_explore. It is only passed through, unchanged, as both the
     * new and the old value in applyIconStyle calls.
     */
    public int exquisiteStyleValue = 0;
    /**
     * One SimpleColorGridView per pager page. setSimpleColorData clears it and refills it, and the
     * adapter and the pager both take it as their page list.
     */
    public final List<SimpleColorGridView> gridViews = new ArrayList<>();
    /**
     * Cached value of item_icon_title_show, where 1 means titles shown. Both getIconTitleShow and
     * loadItemIconTitleShow overwrite it.
     */
    public int itemIconTitleShow = 1;
    /**
     * The title value last sent or loaded, passed as the old value to onSizeChanged. It stays -1
     * until loadItemIconTitleShow or setIconTitleShow first sets it.
     */
    public int lastIconTitleShow = -1;
    /**
     * Set to the current time whenever the simple wallpaper switch changes, and logged next to the
     * wallpaper manager's last change time when the wallpaper changes.
     */
    public long simpleWallpaperSwitchTime = 0L;
    /**
     * Despite the name, this set plays buildHideAnimator, which brings the title prompt into view.
     * It is started when the user unchecks the title box.
     */
    public AnimatorSet hideAnimatorSet;
    public View iconSimpleBoardView;
    public View iconStyleBoardView;
    /**
     * Logical page index, already mirrored for right-to-left layouts. updateIndicators uses it to
     * pick the bright dot when it rebuilds the indicator.
     */
    public int currentColorPage;
    /**
     * The inverse of the "do not prompt again" checkbox, kept by onPromptCheckedChanged. The apply
     * and cancel buttons read it to decide whether to stop future prompts.
     */
    public boolean titleShowEnabled = true;
    /**
     * While true, unchecking the title box opens the prompt instead of writing the setting. It is
     * loaded from PrefsHelper and cleared for good, and saved, once the user confirms or cancels
     * with "do not prompt again" ticked.
     */
    public boolean titleShowFollowUser = true;
    public RelativeLayout promptPopWindow;
    public VCheckBox notPromptAgainCheckBox;
    public VButton applyButton;
    public VButton cancelButton;
    public AnimatorSet showAnimatorSet;
    /**
     * True between entering and leaving the simple color board. Together with promptShowing it
     * decides where dispatchHoverEvent routes hover events.
     */
    public boolean simpleBoardShowing;
    /**
     * True from the end of the prompt's entry animation until it is dismissed. While true,
     * re-checking the title box does not write the setting, which lets cancel and the dismiss
     * paths re-check it without side effects.
     */
    public boolean promptShowing = false;
    public Rect promptHitRect;
    public VCheckBox titleShowSwitchCheckBox;
    public FrameLayout shadowSwitchLayout;
    public ImageView circleOneView;
    public ImageView circleTwoView;
    public ImageView circleThreeView;
    public RelativeLayout circleOneWhole;
    public RelativeLayout circleTwoWhole;
    public RelativeLayout circleThreeWhole;
    public View simpleColorTitleView;
    /**
     * Computed in setSimpleColorData as simpleColorCount divided by six, rounded up. Indicators
     * are drawn only when it is above 1.
     */
    public int simpleColorPageCount;
    public int simpleColorCount;
    public TextView simpleColorTextView;
    public View simpleWallpaperView;
    public TextView simpleWallpaperTextView;
    public VMoveBoolButton simpleWallpaperSwitch;
    public View notSupportSimplifiedEffectView;
    public View wallpaperAbsorbColorView;
    public TextView notSupportSimplifiedEffectText;
    public TextView wallpaperAbsorbColorText;
    public View simpleColorContentView;
    public CustomColorPager simpleColorPager;
    public LinearLayout simpleColorIndicator;
    public CommonElementsStyleObserver.StyleListener commonColorListener;
    public SimpleColorAdapter simpleColorAdapter;
    /**
     * Every icon style change from this panel goes through its applyIconStyle call, with the new
     * style, shape, size and exquisite values first and the current field values after them.
     */
    public final IconChangeDelegate vcodeReporter = new IconChangeDelegate();
    public DeformButton iconSizeButton;
    public DeformButton iconShapeButton;
    public TextView deformStyleTextView;
    public ImageView threeCircleToSimpleBoardView;
    public TextView styleTextView;
    public ImageView backToIconStyleBoardView;
    public IconStylePanelAnimator panelAnimator = new IconStylePanelAnimator(context);
    /**
     * Raw list of DeformWallpaperStyleItem, null until setSimpleColorData. onItemSelected and
     * updateAccordingMode treat index 0 as the wallpaper-absorb item, index 1 as the colorful
     * simple item, and indices from 2 on as fixed color sets whose preview path holds three
     * colors.
     */
    public List simpleColorData;
    public IconStylePresenter presenter;
    /**
     * Raised only while setupTitleShowCheckBox sets the checkbox from Settings, so that this
     * initial sync neither opens the prompt nor writes the title setting back.
     */
    public boolean ignoreTitleShowCallback = false;
    /**
     * Posted to ThreadPools2, so the wallpaper color pick in refreshWallpaperBitmap runs off the
     * calling thread.
     */
    public final Runnable refreshWallpaperBitmapTask = () -> refreshWallpaperBitmap();
    public View normalContentView;
    public View orangeFakeView;
    public View blueFakeView;

    public IconStyleDeformPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers for wallpaper events, which arrive in onWallpaperEvent.
        PelsaLiaWallpaperManager.getInstance().addListener(this);
    }

    /**
     * Fills the three preview circles from items 2, 3 and 4 of simpleColorData, the first three
     * fixed color sets. Each circle is skipped if its view has not been bound yet.
     */
    private void getThreeCircle() {
        List<DeformWallpaperStyleItem> threeColor = new ArrayList<>();
        // subList returns a view of items 2 up to but not including 5, so exactly three icons are
        // taken.
        if (simpleColorData.size() >= 5) {
            threeColor = simpleColorData.subList(2, 5);
        }
        if (circleOneView != null) {
            circleOneView.setImageDrawable(threeColor.get(0).getIcon());
        }
        if (circleTwoView != null) {
            circleTwoView.setImageDrawable(threeColor.get(1).getIcon());
        }
        if (circleThreeView != null) {
            circleThreeView.setImageDrawable(threeColor.get(2).getIcon());
        }
    }

    /**
     * Sets up the blur for a rounded layout. The shadow is applied in a post, so it runs after the
     * current layout pass, while the blur result arrives through the callback and goes to
     * setBlurState.
     */
    private void setIconStyleBlurEffectCustomized(BackgroundRoundAngleRelativeLayout layout) {
        if (layout != null) {
            layout.post(() -> applyBlurBackground(layout));
            BlurUtils.applyBlurOs6(layout, isBlurSuccess -> setBlurState(layout, isBlurSuccess));
        }
    }

    /**
     * Returns the stored shape value: 1 when the key is absent, and 0 if the Settings read throws.
     * A stored 4 means slider level 0.
     */
    public static int getIconShapeValue() {
        int iconShapeValue = 0;
        try {
            iconShapeValue = Settings.System.getInt(MoodCubeApplication.a().getContentResolver(),
                    "explore_theme_icons_radius_style", 1);
            PelsaLiaLog.debug(TAG, "getIconShapeValue key = explore_theme_icons_radius_style" +
                    " mIconShapeValue: " + iconShapeValue);
        } catch (Exception e) {
            PelsaLiaLog.error(TAG, "getIconShapeValue :" + e);
        }
        return iconShapeValue;
    }

    /**
     * Reads the size level from the Secure key first. The Secure default of -1 marks an absent
     * value, which falls back to the System key with default 0.
     */
    public static int getIconSizeValue() {
        final ContentResolver contentResolver = MoodCubeApplication.a().getContentResolver();
        int iconSize;
        try {
            iconSize = Settings.Secure.getInt(contentResolver, "deform_icons_size", -1);
            if (iconSize == -1) {
                iconSize = Settings.System.getInt(contentResolver, "deform_icons_size_explore", 0);
            }
        } catch (Exception e) {
            // When the Secure read throws, the System key is read instead, outside the try.
            iconSize = Settings.System.getInt(contentResolver, "deform_icons_size_explore", 0);
            PelsaLiaLog.error(TAG, "getIconSizeValue e: ", e);
        }
        PelsaLiaLog.debug(TAG, "getIconSizeValue iconSize:"+ iconSize);
        // Clamps negatives to 0. For example, a stored -2 gives 0, while 2 stays 2.
        return Math.max(iconSize, 0);
    }

    /**
     * Returns 1 when the key is absent and 0 when the read throws. computeIconStyleValue counts 0
     * as a non-concise code.
     */
    public static int getIconStyleValue() {
        int iconStyle;
        try {
            iconStyle = Settings.System.getInt(MoodCubeApplication.a().getContentResolver(),
                    "theme_icons_style_explore", 1);
        } catch (Exception e) {
            PelsaLiaLog.error(TAG, "getIconStyleValue :" + e);
            iconStyle = 0;
        }
        return iconStyle;
    }

    /**
     * Refreshes itemIconTitleShow as it reads. If the read throws, the previous cached value is
     * returned, so the title checkbox keeps its last known state.
     */
    private int getIconTitleShow() {
        try {
            itemIconTitleShow = Settings.System.getInt(MoodCubeApplication.a().getContentResolver(),
                    "item_icon_title_show", 1);
        } catch (Exception e) {
            PelsaLiaLog.error(TAG, "getIconTitleShow :" + e);
        }
        return itemIconTitleShow;
    }

    /**
     * Only a stored 1 counts as third-party icons. An absent key, which reads as -1, or a failed
     * read, which keeps 0, gives false.
     */
    public final boolean isThirdPartyIcon() {
        int isThirdThemeIcon = 0;
        try {
            isThirdThemeIcon = Settings.Secure.getInt(MoodCubeApplication.a().getContentResolver(),
                    "isThirdThemeIcon", -1);
            PelsaLiaLog.debug(TAG, "loadIsThirdIcon key = isThirdThemeIcon" +
                    " isThirdThemeIcon = "+ isThirdThemeIcon);
        } catch (Exception e) {
            PelsaLiaLog.error(TAG, "loadIsThirdIcon: " + e);
        }
        return isThirdThemeIcon == 1;
    }

    /**
     * Writes the shared static field and returns it. The "follow system corner" path in
     * refreshIconLayout depends on this being called before it.
     */
    public int loadIconFollowSystemCorner() {
        try {
            iconFollowSystemCorner = Settings.Secure.getInt(
                    MoodCubeApplication.a().getContentResolver(),
                    "launcher_icon_corner_follow_system", 0);
            PelsaLiaLog.debug(TAG, "loadIsUsedSystemCorner key = launcher_icon_corner_follow_system"
                    + " mIconFollowSystemCorner = " + iconFollowSystemCorner);
        } catch (Exception e) {
            PelsaLiaLog.error(TAG, "loadIsUsedSystemCorner: " + e);
        }
        return iconFollowSystemCorner;
    }

    /**
     * Also sets lastIconTitleShow, so the next onSizeChanged call reports the value that was in
     * Settings as the old one. On a failed read both fields keep their earlier values.
     */
    public void loadItemIconTitleShow() {
        try {
            itemIconTitleShow = Settings.System.getInt(MoodCubeApplication.a().getContentResolver(),
                    "item_icon_title_show", 1);
            lastIconTitleShow = itemIconTitleShow;
        } catch (Exception e) {
            PelsaLiaLog.error(TAG, "getItemIconTitleShow :" + e);
        }
    }

    /**
     * Settings.Secure.getString returns null for an absent key, so the result can be null as well
     * as the empty string the method starts with.
     */
    public final String loadThirdIconName() {
        String thirdIconName = "";
        try {
            thirdIconName = Settings.Secure.getString(MoodCubeApplication.a().getContentResolver(),
                    "cur_icon_style_res_name");
            PelsaLiaLog.debug(TAG, "loadThirdIconName key = cur_icon_style_res_name" +
                    " thirdIconName = " + thirdIconName);
        } catch (Exception e) {
            PelsaLiaLog.error(TAG, "loadThirdIconName: " + e);
        }
        return thirdIconName;
    }

    /**
     * Defaults to 0 both when the key is absent and when the read throws.
     */
    public int getExquisiteStyleValue() {
        int exquisiteStyle = 0;
        try {
            exquisiteStyle = Settings.System.getInt(MoodCubeApplication.a().getContentResolver(),
                    "theme_exquisite_style_explore", 0);
            PelsaLiaLog.debug(TAG, "getExquisiteStyleValue key = theme_exquisite_style_explore" +
                    " mExquisiteStyleValue = " + exquisiteStyle);
        } catch (Exception e) {
            PelsaLiaLog.error(TAG, "getExquisiteStyleValue :" + e);
        }
        return exquisiteStyle;
    }

    // A shape value of 0 is stored as 4.
    public static int normalizeContour(int iconShapeValue) {
        // Turns a slider level into the stored form. Level 0 gives 4, and levels 1 to 3 pass
        // through, so getNormalizedIconShape(normalizeContour(n)) returns n for n from 0 to 3.
        return iconShapeValue == 0 ? 4 : iconShapeValue;
    }

    /**
     * Inflates the panel layout once and keeps it. getContentView, attachContentView and
     * onFinishInflate all bind against this same view, which is why the view lookups can be
     * guarded by null checks.
     */
    private View getNormalContentView() {

        if (normalContentView == null) {
            // Inflated with no parent. Attaching it is left to the DeformContentLayout side
            // through getContentView.
            normalContentView = View.inflate(context, R.layout.deform_iconstyle_layout, null);
            normalContentView.setContentDescription(context.getString(R.string.speech_text_icon_change));
        }
        return normalContentView;
    }

    /**
     * Needs threeCircleToSimpleBoardView and simpleColorTitleView already bound, so
     * onFinishInflate calls it after initViewAndListener.
     */
    private void initAccessibilityDescriptions() {
        threeCircleToSimpleBoardView.setContentDescription(context.getString(R.string.icon_simple_board_title_new));
        AccessibilityUtils.setAccessibilityText(threeCircleToSimpleBoardView, context.getString(R.string.speech_text_btn),
                context.getString(R.string.speech_text_opera_activation), false);
        // Replaces the description set in initViewAndListener. Later initViewAndListener calls
        // skip this view because the field is no longer null, so this combined "title, back" text
        // stays.
        simpleColorTitleView.setContentDescription(Utilities.concatToString(context.getString(R.string.icon_simple_board_title_new), ",",
                context.getString(R.string.speech_text_back)));
        AccessibilityUtils.setAccessibilityText(simpleColorTitleView, context.getString(R.string.speech_text_btn),
                context.getString(R.string.speech_text_opera_activation), false);
    }

    /**
     * Finds each prompt view only while its field is null, so repeat calls keep the listeners
     * already attached. initCheckBoxPrompt runs on every call, however, and so sets its text and
     * listener again.
     */
    public final void initPromptPopWindowViews(View view) {
        if (promptPopWindow == null) {
            promptPopWindow = view.findViewById(R.id.prompt_pop_window);
        }
        if (notPromptAgainCheckBox == null) {
            notPromptAgainCheckBox = view.findViewById(R.id.not_prompt_again_checkbox);
            notPromptAgainCheckBox.setFollowSystemColor(false);
        }
        // Runs before the tip text and buttons are bound, but needs only notPromptAgainCheckBox,
        // which is set just above.
        initCheckBoxPrompt();
        PelsaLiaLog.debug(TAG, "IconStyleDeformPanel initPromptPopWindow " + DynamicBlurSupport.isEnhancedDynamicEnabled);
        if (showTitleTipText == null) {
            showTitleTipText = view.findViewById(R.id.close_title_show_tip);
            FontSizeUtils.limitTextViewFontSize(context, showTitleTipText, 4);
            showTitleTipText.setMovementMethod(ScrollingMovementMethod.getInstance());
            if (DeviceInfo.isFlipDevice()) {
                showTitleTipText.setText(getResources().getString(R.string.show_title_prompt_flip));
                showTitleTipText.setContentDescription(getResources().getString(R.string.show_title_prompt_flip));
            } else {
                showTitleTipText.setContentDescription(getResources().getString(R.string.show_title_prompt_v2));
            }
            showTitleTipText.setFocusable(true);
            showTitleTipText.setFocusableInTouchMode(true);
            showTitleTipText.setContentDescription(getResources().getString(R.string.prompt_popWindow_description));
            AccessibilityUtils.setAccessibilityFocusable(showTitleTipText);
        }
        // On flip devices the apply button gets the confirm text. Otherwise only its spoken
        // description is set, and the text comes from the layout.
        if (applyButton == null) {
            applyButton = view.findViewById(R.id.btn_apply);
            applyButton.setFollowColor(false);
            applyButton.setOnClickListener(this);
            if (DeviceInfo.isFlipDevice()) {
                applyButton.setText(getResources().getString(R.string.dialog_btn_confirm));
                applyButton.setContentDescription(getResources().getString(R.string.dialog_btn_confirm));
            } else {
                applyButton.setContentDescription(getResources().getString(R.string.close_icon_title_show));
            }
            AccessibilityUtils.setAccessibilityText(applyButton, getResources().getString(R.string.speech_text_btn), getResources().getString(R.string.speech_text_opera_activation), false);
        }
        if (cancelButton == null) {
            cancelButton = view.findViewById(R.id.btn_cancel);
            cancelButton.setOnClickListener(this);
            cancelButton.setContentDescription(getResources().getString(R.string.cancel));
            cancelButton.setFollowColor(false);
            AccessibilityUtils.setAccessibilityText(cancelButton, getResources().getString(R.string.speech_text_btn), getResources().getString(R.string.speech_text_opera_activation), false);
        }
    }
    /**
     * Syncs the title checkbox to Settings, where checked means item_icon_title_show is 1. The
     * listener is attached after the state is set, and ignoreTitleShowCallback is raised for that
     * set, so the sync writes nothing back.
     */
    public final void setupTitleShowCheckBox(VCheckBox checkBox) {
        if (checkBox == null) {
            return;
        }
        checkBox.setMaxLines(1);
        checkBox.setEllipsize(TextUtils.TruncateAt.END);
        ignoreTitleShowCallback = true;
        checkBox.setChecked(getIconTitleShow() == 1);
        ignoreTitleShowCallback = false;
        // The listener is set again on every call. This replaces the one from the previous call
        // rather than adding a second one.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onTitleShowCheckedChanged(checkBox, buttonView, isChecked));
        // The spoken action hint is the opposite of the state: "unselect" while checked and
        // "select" while unchecked.
        AccessibilityUtils.setAccessibilityText(checkBox, context.getString(R.string.speech_text_role_checkbox),
                checkBox.isChecked() ? context.getString(R.string.speech_text_opera_unselect) :
                        context.getString(R.string.speech_text_opera_select), false);
    }

    /**
     * Handles user changes of the title checkbox. Unchecking while titleShowFollowUser holds
     * animates the prompt in and leaves the setting for the apply button to write. Checking, or
     * unchecking once prompts are off, writes the setting directly, unless the prompt is on
     * screen.
     */
    public final void onTitleShowCheckedChanged(VCheckBox checkBox, CompoundButton buttonView, boolean isChecked) {
        if (!ignoreTitleShowCallback) {
            // A running dismiss animation is cancelled first, so both animations never drive the
            // prompt's scale and alpha at the same time.
            if (!isChecked && titleShowFollowUser) {
                if (showAnimatorSet != null && showAnimatorSet.isRunning()) {
                    showAnimatorSet.cancel();
                }
                // If the prompt is already animating in, a second uncheck does nothing more.
                if (hideAnimatorSet != null && hideAnimatorSet.isRunning()) {
                    return;
                }
                // A new AnimatorSet is built for each use, and its listeners close over the
                // current prompt views.
                hideAnimatorSet = buildHideAnimator();
                hideAnimatorSet.start();
                AccessibilityUtils.getAnnouncer().announce(getResources().getString(R.string.speech_tip_already_close) + getResources().getString(R.string.show_icon_title));
            } else if (!promptShowing) {
                setIconTitleShow(isChecked);
                AccessibilityUtils.getAnnouncer().announce(getResources().getString(R.string.speech_tip_already_open) + getResources().getString(R.string.show_icon_title));
            }
        }
        AccessibilityUtils.setAccessibilityText(checkBox, context.getString(R.string.speech_text_role_checkbox),
                checkBox.isChecked() ? context.getString(R.string.speech_text_opera_unselect) :
                        context.getString(R.string.speech_text_opera_select), false);
    }

    /**
     * Keeps titleShowEnabled as the inverse of the "do not prompt again" box, and announces the
     * new state for screen readers.
     */
    public final void onPromptCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            titleShowEnabled = true;
            AccessibilityUtils.getAnnouncer().announce(getResources().getString(R.string.speech_tip_already_close) + getResources().getString(R.string.not_prompt_again));
        } else {
            titleShowEnabled = false;
            AccessibilityUtils.getAnnouncer().announce(getResources().getString(R.string.speech_tip_already_open) + getResources().getString(R.string.not_prompt_again));
        }
        AccessibilityUtils.setAccessibilityText(notPromptAgainCheckBox, context.getString(R.string.speech_text_role_checkbox),
                notPromptAgainCheckBox.isChecked() ? context.getString(R.string.speech_text_opera_unselect) :
                        context.getString(R.string.speech_text_opera_select), false);
    }

    /**
     * Maps the stored shape to its level text. For example, stored 4, which is slider level 0,
     * reads as level 1, stored 1 as level 2, 2 as level 3 and 3 as level 4. Any other value also
     * falls to level 2.
     */
    private String getIconShapeValueString() {
        switch (iconShapeValue) {
            case 2:
                return cornerLevel3Text;
            case 3:
                return cornerLevel4Text;
            case 4:
                return cornerLevel1Text;
            default:
                return cornerLevel2Text;
        }
    }

    /**
     * Codes 2, 4, 5 and 6 are the concise styles in updateIconStyleText and give 0. Every other
     * code gives 1. For example, 5 gives 0 and 7 gives 1.
     */
    public int computeIconStyleValue() {
        return (iconStyleAndShapeValue == 2 || iconStyleAndShapeValue == 4
                || iconStyleAndShapeValue == 5 || iconStyleAndShapeValue == 6) ? 0 : 1;
    }

    /**
     * 0 reads as small and 2 as big, and any other value, including 1, reads as mid.
     */
    private String getIconSizeValueString() {
        switch (iconSizeValue) {
            case 0:
                return iconSizeSmallText;
            case 2:
                return iconSizeBigText;
            default:
                return iconSizeMidText;
        }
    }

    /**
     * Redraws the sliders and style entry from the current fields. Every exit path ends by
     * resetting the simple board to the style board and installing the accessibility delegates.
     * The delegates are installed last because setupAccessibilityDelegates checks whether the
     * shape slider is visible.
     */
    public final void refreshIconLayout() {
        iconSizeButton.setProgressByLevels(iconSizeValue, 0);
        iconSizeButton.setFocusable(true);
        iconSizeButton.setFocusableInTouchMode(true);
        iconSizeButton.setContentDescription(getResources().getString(R.string.speech_text_icon_size));
        updateIconStyleText();

        // The three-circle entry to the simple color board is offered only for the system's own
        // icons with a concise style, where iconStyleValue is 0.
        if (!isThirdPartyIcon() && 0 == iconStyleValue) {
            panelAnimator.resetPanelItems(true, circleOneWhole, circleTwoWhole, circleThreeWhole);
            threeCircleToSimpleBoardView.setVisibility(View.VISIBLE);
        } else {
            threeCircleToSimpleBoardView.setVisibility(View.GONE);
            // Otherwise the style board is forced back on screen and the simple board off, so the
            // board cannot stay open for a style that has no entry to it.
            if (iconSimpleBoardView != null && iconStyleBoardView != null) {
                iconStyleBoardView.setVisibility(View.VISIBLE);
                iconStyleBoardView.setAlpha(1f);
                iconSimpleBoardView.setVisibility(View.GONE);
            }
        }
        // The slider takes a level from 0 to 3, so a stored 4 is passed as 0.
        iconShapeButton.setProgressByLevels(getNormalizedIconShape(), 1);
        iconShapeButton.setFocusable(true);
        iconShapeButton.setFocusableInTouchMode(true);
        iconShapeButton.setContentDescription(getResources().getString(R.string.speech_text_icon_shape));
        // The shape slider stays only for codes 1, 2, 5 and 7. The "open shape" codes 3, 4, 6 and
        // 8, any other code, and third-party icons get the "unsupported" text instead.
        if (isThirdPartyIcon() || (iconStyleAndShapeValue != 1 && iconStyleAndShapeValue != 2
                && iconStyleAndShapeValue != 5 && iconStyleAndShapeValue != 7)) {
            iconShapeButton.setVisibility(View.GONE);
            iconShapeUnsupportedDesc.setVisibility(View.VISIBLE);
            iconShapeUnsupportedDesc.setText(R.string.icon_corner_radius_unsupported);
            iconShapeUnsupportedDesc.setContentDescription(getResources().getString(R.string.icon_corner_radius_unsupported));
            resetSimpleBoardViews();
            setupAccessibilityDelegates();
            return;
        }

        // Checked after the style test, so a style without shape support shows the "unsupported"
        // text rather than the "use system" text.
        if (iconFollowSystemCorner == 1) {
            iconShapeButton.setVisibility(View.GONE);
            iconShapeUnsupportedDesc.setVisibility(View.VISIBLE);
            iconShapeUnsupportedDesc.setText(R.string.icon_corner_radius_use_system);
            iconShapeUnsupportedDesc.setContentDescription(getResources().getString(R.string.icon_corner_radius_use_system));
            resetSimpleBoardViews();
            setupAccessibilityDelegates();
            return;
        }
        // Both tests passed, so the slider is shown and the description hidden.
        iconShapeButton.setVisibility(View.VISIBLE);
        iconShapeUnsupportedDesc.setVisibility(View.GONE);
        resetSimpleBoardViews();
        setupAccessibilityDelegates();
    }

    @Override
    public View getContentView() {
        return getNormalContentView();
    }

    @Override
    public View getDefaultContentView() {
        return null;
    }

    /**
     * Re-reads every setting on each attach, so the sliders show the current system values and not
     * those cached at inflate time.
     */
    @Override
    public void attachContentView() {
        super.attachContentView();
        PelsaLiaLog.debug(TAG, "setContentView: ");
        // iconStyleValue is derived from the combined code, so it has to be computed after that
        // code is read.
        iconStyleAndShapeValue = getIconStyleValue();
        iconStyleValue = computeIconStyleValue();
        iconShapeValue = getIconShapeValue();
        iconSizeValue = getIconSizeValue();
        exquisiteStyleValue = getExquisiteStyleValue();
        // Runs before the views are refreshed, and needs iconStyleValue already computed. It does
        // nothing until setSimpleColorData has supplied color data.
        updateSimpleModeState(true);
        loadItemIconTitleShow();
        loadIconFollowSystemCorner();

        PelsaLiaLog.debug(TAG, "setContentView mIconStyleAndShapeValue:" +
                iconStyleAndShapeValue + ",mIconStyleValue:" + iconStyleValue +
                ",mIconShapeValue:" + iconShapeValue + ",mIconSizeValue:" + iconSizeValue +
                ",mExquisiteStyleValue:" + exquisiteStyleValue + ",mItemIconTitleShow:" +
                itemIconTitleShow + ",mIconUsedSystemCorner:" + iconFollowSystemCorner);

        // Any prompt left open is closed without animation before the views are rebound.
        hidePromptPopWindow();
        initViewAndListener(getNormalContentView());
        refreshIconLayout();
        updateBackground();
        updateSimpleColorAdapter();
        updateColorsAndStyle();
    }

    /**
     * The double desktop panel is expanding next to this one: an open title prompt closes with its
     * dismiss animation.
     */
    public void onOtherPanelExpanding() {
        hidePromptWithCancel();
    }

    /**
     * The wallpaper preview now covers this panel: an open title prompt closes at once.
     */
    public void onWallpaperExpanded() {
        hidePromptPopWindow();
    }

    /**
     * Loads the level strings first, because the announcement helpers read them. The settings then
     * follow the same order as attachContentView, and the listeners registered here are registered
     * only once.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        PelsaLiaLog.debug(TAG, "onFinishInflate: ");
        // These texts back getIconSizeValueString and getIconShapeValueString for the slider
        // announcements.
        iconSizeSmallText = getResources().getString(R.string.icon_size_small);
        iconSizeMidText = getResources().getString(R.string.icon_size_mid);
        iconSizeBigText = getResources().getString(R.string.icon_size_big);
        cornerLevel1Text = getResources().getString(R.string.common_elements_corner_level_1);
        cornerLevel2Text = getResources().getString(R.string.common_elements_corner_level_2);
        cornerLevel3Text = getResources().getString(R.string.common_elements_corner_level_3);
        cornerLevel4Text = getResources().getString(R.string.common_elements_corner_level_4);
        iconStyleAndShapeValue = getIconStyleValue();
        iconShapeValue = getIconShapeValue();
        iconSizeValue = getIconSizeValue();
        iconStyleValue = computeIconStyleValue();
        exquisiteStyleValue = getExquisiteStyleValue();
        // Restores the "prompt before hiding titles" choice saved by the apply and cancel buttons.
        titleShowFollowUser = PrefsHelper.isPromptWindowShowCheckBox();
        loadItemIconTitleShow();
        loadIconFollowSystemCorner();
        updateBackground();
        initViewAndListener(getNormalContentView());
        refreshIconLayout();
        // Runs after initViewAndListener, because it writes to views that method binds.
        initAccessibilityDescriptions();
        // Registers the color listener only once, and the field guard prevents a second
        // registration.
        registerColorChangeListener();
        CornerRadiusManager.getInstance().registerView("IconStyleDeformPanel", this);
    }

    /**
     * Binds each view only while its field is null, so later calls with the same content view
     * attach no duplicate listeners. Each call still re-syncs the title checkbox and reruns the
     * prompt setup through the two init calls in the middle.
     */
    public final void initViewAndListener(View view) {
        PelsaLiaLog.debug(TAG, "initViewAndListener: ");
        if (iconCornerLayout == null) {
            iconCornerLayout = view.findViewById(R.id.rl_icon_corner);
            iconCornerLayout.setOnClickListener(this);
            AccessibilityUtils.setAccessibilityText(iconCornerLayout, context.getString(R.string.speech_text_btn),
                    context.getString(R.string.speech_text_opera_activation), false);
        }
        if (iconCornerBackground == null) {
            iconCornerBackground = view.findViewById(R.id.iv_icon_corner_bg);
        }
        if (iconCornerArrow == null) {
            iconCornerArrow = view.findViewById(R.id.iv_icon_corner_arrow);
        }
        if (iconShapeUnsupportedDesc == null) {
            iconShapeUnsupportedDesc = view.findViewById(R.id.icon_shape_unsupported_desc);
            AccessibilityUtils.setAccessibilityFocusable(iconShapeUnsupportedDesc);
        }
        if (iconSizeButton == null) {
            iconSizeButton = view.findViewById(R.id.double_desktop_icon_size);
            iconSizeButton.setOnChangeListener(this);
        }
        if (iconShapeButton == null) {
            iconShapeButton = view.findViewById(R.id.double_desktop_icon_shape);
            iconShapeButton.setOnChangeListener(this);
        }
        if (orangeFakeView == null) {
            orangeFakeView = view.findViewById(R.id.orange_thumb_fake);
        }
        if (blueFakeView == null) {
            blueFakeView = view.findViewById(R.id.blue_thumb_fake);
        }
        if (iconSimpleBoardView == null) {
            iconSimpleBoardView = view.findViewById(R.id.icon_simple_board);
            iconSimpleBoardView.setFocusable(true);
            iconSimpleBoardView.setContentDescription(getContext().getString(R.string.icon_simple_board_title_new));
        }
        if (iconStyleBoardView == null) {
            iconStyleBoardView = view.findViewById(R.id.icon_style_board);
        }
        if (deformStyleTextView == null) {
            deformStyleTextView = view.findViewById(R.id.id_text_deformstyle);
        }
        if (threeCircleToSimpleBoardView == null) {
            threeCircleToSimpleBoardView = view.findViewById(R.id.iv_three_circle_to_simple_board);
            threeCircleToSimpleBoardView.setOnClickListener(this);
        }
        if (styleTextView == null) {
            styleTextView = view.findViewById(R.id.icon_style_textview);
        }

        if (backToIconStyleBoardView == null) {
            backToIconStyleBoardView = view.findViewById(R.id.back_to_icon_style_board);
        }
        // The title checkbox ignores the system tint. Its colors come from updateColorsAndStyle
        // and the color listener instead.
        if (titleShowSwitchCheckBox == null) {
            titleShowSwitchCheckBox = view.findViewById(R.id.title_show_switch_checkbox);
            titleShowSwitchCheckBox.setFollowSystemColor(false);
            if (v_2.b() >= 15.0) {
                titleShowSwitchCheckBox.setTextColor(context.getColor(R.color.title_show_switch_text_color_os5));
            }
            // Moves the checkbox to the top of its parent's drawing order, so it is drawn over its
            // siblings.
            titleShowSwitchCheckBox.bringToFront();
        }
        // Re-reads item_icon_title_show on every call, including the calls from attachContentView.
        initTitleShowCheckBox();
        initPromptPopWindowViews(view);
        if (shadowSwitchLayout == null) {
            shadowSwitchLayout = view.findViewById(R.id.shadow_switch);
        }
        if (circleOneView == null) {
            circleOneView = view.findViewById(R.id.circle_one);
        }
        if (circleTwoView == null) {
            circleTwoView = view.findViewById(R.id.circle_two);
        }
        if (circleThreeView == null) {
            circleThreeView = view.findViewById(R.id.circle_three);
        }
        if (circleOneWhole == null) {
            circleOneWhole = view.findViewById(R.id.circle_one_whole);
        }
        if (circleTwoWhole == null) {
            circleTwoWhole = view.findViewById(R.id.circle_two_whole);
        }
        if (circleThreeWhole == null) {
            circleThreeWhole = view.findViewById(R.id.circle_three_whole);
        }
        if (simpleColorTitleView == null) {
            simpleColorTitleView = view.findViewById(R.id.simple_color_title);
            simpleColorTitleView.setOnClickListener(this);
            simpleColorTitleView.setContentDescription(context.getString(R.string.icon_color_description));
            AccessibilityUtils.setAccessibilityText(simpleColorTitleView, context.getString(R.string.speech_text_btn), context.getString(R.string.speech_text_opera_activation), false);
        }
        if (simpleColorTextView == null) {
            simpleColorTextView = view.findViewById(R.id.simple_color_tv);
        }
        if (simpleWallpaperView == null) {
            simpleWallpaperView = view.findViewById(R.id.simple_wallpaper);
        }
        if (simpleWallpaperTextView == null) {
            simpleWallpaperTextView = view.findViewById(R.id.simple_wallpaper_tv);
        }
        if (simpleWallpaperSwitch == null) {
            simpleWallpaperSwitch = view.findViewById(R.id.simple_wallpaper_switch);
            simpleWallpaperSwitch.setOnBBKCheckedChangeListener(this);
        }
        if (notSupportSimplifiedEffectView == null) {
            notSupportSimplifiedEffectView = view.findViewById(R.id.not_support_simplified_effect);
            notSupportSimplifiedEffectView.setFocusable(true);
            notSupportSimplifiedEffectView.setContentDescription(getContext().getString(R.string.not_support_simple_wallpaper));
            AccessibilityUtils.setRoleDescription(notSupportSimplifiedEffectView, context.getString(R.string.speech_text_role_tip));
        }
        if (notSupportSimplifiedEffectText == null) {
            notSupportSimplifiedEffectText = view.findViewById(R.id.not_support_simplified_effect_text);
        }
        if (wallpaperAbsorbColorView == null) {
            wallpaperAbsorbColorView = view.findViewById(R.id.wallpaper_absorb_color);
        }
        if (wallpaperAbsorbColorText == null) {
            wallpaperAbsorbColorText = view.findViewById(R.id.wallpaper_absorb_color_text);
        }
        if (simpleColorContentView == null) {
            simpleColorContentView = view.findViewById(R.id.simple_color_content);
        }
        if (simpleColorPager == null) {
            simpleColorPager = view.findViewById(R.id.simple_color_viewpager);

        }
        if (simpleColorIndicator == null) {
            simpleColorIndicator = view.findViewById(R.id.simple_color_indicator);
        }
    }

    /**
     * Requires notPromptAgainCheckBox to be bound already. Text size unit 1 is density-independent
     * pixels.
     */
    public final void initCheckBoxPrompt() {
        notPromptAgainCheckBox.setTextSize(1, 12.5f);
        notPromptAgainCheckBox.setMaxLines(2);
        notPromptAgainCheckBox.setEllipsize(TextUtils.TruncateAt.END);
        notPromptAgainCheckBox.setContentDescription(getResources().getString(R.string.not_prompt_again));
        AccessibilityUtils.setAccessibilityText(notPromptAgainCheckBox, context.getString(R.string.speech_text_role_checkbox),
                notPromptAgainCheckBox.isChecked() ? context.getString(R.string.speech_text_opera_unselect) :
                        context.getString(R.string.speech_text_opera_select), false);
        // Replaces any earlier listener, since initPromptPopWindowViews calls this each time.
        notPromptAgainCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onPromptCheckedChanged(buttonView, isChecked));
    }

    /**
     * Inverse of normalizeContour. Stored 4 becomes slider level 0, and 1 to 3 stay as they are.
     */
    public final int getNormalizedIconShape() {
        return iconShapeValue == 4 ? 0 : iconShapeValue;
    }

    /**
     * Applies a shape chosen as slider position. The position is converted to stored form, sent
     * with the current values as the old ones, and only then kept in iconShapeValue. With no
     * service callback, the field is left unchanged.
     */
    public void performIconShapeChange(int position) {
        try {
            PelsaLiaService.PelsaLiaBinder service = PelsaLiaService.getBinder();
            if (service != null && service.getCallback() != null){
                int iconShape = normalizeContour(position);
                vcodeReporter.applyIconStyle(service.getCallback(),
                        iconStyleAndShapeValue, iconShape, iconSizeValue, exquisiteStyleValue,
                        iconStyleAndShapeValue, iconShapeValue, iconSizeValue, exquisiteStyleValue);
                // Updated after the call, so applyIconStyle receives the previous shape as the old
                // value.
                iconShapeValue = iconShape;
            }
        } catch (Exception e) {
            PelsaLiaLog.error(TAG, "performAccessibilityAction e:", e);
        }
    }



    /**
     * Does nothing when ThemeUtils.isOriginOsTheme() is false or when no adapter exists yet. On a
     * dark wallpaper the first item is styled as unavailable. Otherwise it is styled as available,
     * checked or not as before.
     */
    public final void updateSimpleColorAdapter() {
        if (simpleColorAdapter == null || !ThemeUtils.isOriginOsTheme()) return;
        boolean firstItemChecked = isFirstColorChecked();
        if (Utilities.isWallpaperDark()) {
            simpleColorAdapter.applyFirstItemStyle(simpleColorAdapter.getPageViews(), false, false);
            // If the absorb item was selected on a now dark wallpaper, the saved absorb choice is
            // cleared.
            if (firstItemChecked) PrefsHelper.setWallpaperAbsorbSelect(false);
        } else {
            simpleColorAdapter.applyFirstItemStyle(simpleColorAdapter.getPageViews(), true, firstItemChecked);
        }
    }

    /**
     * True for codes 3, 4, 6 and 8, the "open shape" variants. onItemSelected uses it to keep that
     * variant when it changes the style, choosing 6 over 5 and 4 over 2.
     */
    public final boolean isSpecialShapeStyle() {
        return ((iconStyleAndShapeValue == 3) ||
                (iconStyleAndShapeValue == 4)) ||
                ((iconStyleAndShapeValue == 6) ||
                        (iconStyleAndShapeValue == 8));
    }

    /**
     * Resets the panel to the theme's default icon style. It sends the defaults with the current
     * values as the old ones, selects the color item whose detail path equals the default color
     * id, sets the color mode, then copies the defaults into the fields and redraws.
     */
    private void getThemeIconStyle() {
        PelsaLiaService.PelsaLiaBinder service = PelsaLiaService.getBinder();
        if (service != null && service.getCallback() != null) {
            try {
                // Argument order here: default style, radius and size first, then the panel's
                // current combined code, shape and size.
                service.getCallback().syncThemeIconStyle(ThemeConfig.getDefaultIconStyle(), ThemeConfig.getDefaultIconRadius(),
                        ThemeConfig.getDefaultIconSize(), iconStyleAndShapeValue, iconShapeValue, iconSizeValue);
            } catch (RemoteException e) {
                PelsaLiaLog.error(TAG, "onIconChange RemoteException:" + e.getMessage());
            }
        }
        // If no item matches this id, selectedIndex stays 0 and the default is handled as the
        // wallpaper-absorb item below.
        String colorName = ThemeConfig.getDefaultIconColorId();
        int selectedIndex = 0;
        // Walks every item, so only the match ends up enabled. For example, if the default id
        // matches item 3, the presenter's current and target styles both become 3.
        for (int i = 0; i < simpleColorData.size(); i++) {
            DeformWallpaperStyleItem item = (DeformWallpaperStyleItem) simpleColorData.get(i);
            if (item.getDetailPath().equals(colorName)) {
                presenter.setCurrentStyle(i);
                presenter.setTargetStyle(i);
                item.setEnabled(true);
                selectedIndex = i;
            } else {
                item.setEnabled(false);
            }
        }
        // Default style 0 uses color mode 2. Item 0 then means absorbing color from the wallpaper,
        // and any other index applies its own stored colors.
        if (ThemeConfig.getDefaultIconStyle() == 0) {
            WallpaperValriLorManager.setIconColorMode(2);
            // The absorb colors are picked from the wallpaper bitmap in the background, not here.
            if (selectedIndex == 0) {
                PrefsHelper.setWallpaperAbsorbSelect(true);
                ThreadPools2.execute(refreshWallpaperBitmapTask);
            } else {
                // The preview path holds the three colors and the thumbnail path the two flags,
                // both comma separated.
                DeformWallpaperStyleItem item = (DeformWallpaperStyleItem) simpleColorData.get(selectedIndex);
                int[] colors = parseColorList(item.getPreviewPath());
                boolean[] attrs = parseBooleanList(item.getThumbnailPath());
                if (colors.length >= 3 && attrs != null && attrs.length >= 2) {
                    WallpaperValriLorManager.setIconColor(colors[0], colors[1], colors[2], attrs[0], attrs[1]);
                }
            }
        } else if (ThemeConfig.getDefaultIconStyle() == 1) {
            ((DeformWallpaperStyleItem) simpleColorData.get(1)).setEnabled(true);
            // Style 1 re-enables the colorful item 1, even if the loop above disabled it, and
            // turns color mode off.
            WallpaperValriLorManager.setIconColorMode(0);
        } else {
            WallpaperValriLorManager.setIconColorMode(0);
        }
        // The colorful-icon preference follows the theme default being style 1.
        PrefsHelper.setSimpleColorfulIcon(ThemeConfig.getDefaultIconStyle() == 1);
        // Maps the theme's style 0 or 1 to 0 and 2 or 3 to 1, and passes any other value through.
        int styleValue = convertStyleValue(ThemeConfig.getDefaultIconStyle());
        iconShapeValue = ThemeConfig.getDefaultIconRadius();
        iconSizeValue = ThemeConfig.getDefaultIconSize();
        // Runs the board's exit animation so the panel returns to the style board. iconStyleValue
        // is assigned after it, just before refreshIconLayout reads it.
        applyTransitionState();
        iconStyleValue = styleValue;
        PelsaLiaLog.debug(TAG, "ThemeSimpleColor mIconStyleValue:" + iconStyleValue + ",mIconShapeValue:"
                + iconShapeValue + ",mIconSizeValue:" + iconSizeValue
                + " mIconStyleAndShapeValue = " + iconStyleAndShapeValue);
        refreshIconLayout();
    }

    /**
     * Rebuilds the color board from new data. It needs presenter set beforehand, because both the
     * mode sync and getThemeIconStyle call it. isInit chooses between syncing to the current color
     * mode and resetting to the theme defaults.
     */
    public void setSimpleColorData(boolean isInit, ArrayList colorData) {
        gridViews.clear();
        this.simpleColorData = colorData;
        simpleColorCount = simpleColorData.size();
        // Six items per page, rounded up. For example, 13 items give ceil(2.17), which is 3 pages,
        // and 12 items give 2.
        simpleColorPageCount = (int) Math.ceil(simpleColorCount / 6.0);
        simpleColorAdapter = new SimpleColorAdapter(context, simpleColorData, simpleColorPageCount);
        simpleColorAdapter.setListener(this);
        // The first sync passes false, so refreshAllState is not called before the grids below
        // exist.
        if (isInit) {
            updateSimpleModeState(false);
        } else {
            getThemeIconStyle();
        }
        // Assumes at least five items, since items 2 to 4 fill the circles.
        getThreeCircle();

        for (int page = 0; page < simpleColorPageCount; ++page) {
            SimpleColorGridView grid = (SimpleColorGridView) LayoutInflater.from(context)
                    .inflate(R.layout.deform_simple_color_gridview, simpleColorPager, false);
            grid.setAdapter(simpleColorAdapter, page);
            gridViews.add(grid);
        }

        // The page views are handed to the adapter before binding and before
        // updateSimpleColorAdapter, which styles the first item through getPageViews.
        simpleColorAdapter.setPageViews(gridViews);
        bindSimpleColorGrids(simpleColorAdapter, gridViews, simpleColorPageCount);
        updateSimpleColorAdapter();
        if (simpleColorPager != null) {
            simpleColorPager.setAdapter(new SimpleViewPagerAdapter(gridViews));
            updateIndicators(simpleColorPageCount);
            // Adds a page listener on each call. Dot alpha is then recomputed whenever a page is
            // selected.
            simpleColorPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float v, int i1) {
                }

                @Override
                public void onPageSelected(int position) {
                    // With a single page no indicator dots exist, so there is nothing to update.
                    if (simpleColorPageCount > 1) {
                        // Mirrors the pager position in right-to-left layouts. For example, with 3
                        // pages pager position 0 becomes logical page 2, matching the dot order.
                        if (Utilities.isRtl(getResources())) {
                            position = simpleColorPageCount - 1 - position;
                        }
                        currentColorPage = position;
                        boolean isNightMode = NightModeHelper.isNightModeEnabled();
                        for (int i = 0; i < simpleColorPageCount; ++i) {
                            if (i == position) {
                                simpleColorIndicator.getChildAt(i).setAlpha(isNightMode ? 0.9f : 0.6f);
                            } else {
                                simpleColorIndicator.getChildAt(i).setAlpha(isNightMode ? 0.4f : 0.3f);
                            }
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    public View getBlueFakeView() {
        return blueFakeView;
    }

    public View getOrangeFakeView() {
        return orangeFakeView;
    }

    public IconStylePresenter getPresenter() {
        return presenter;
    }

    public View getPromptPopWindow() {
        return promptPopWindow;
    }

    /**
     * Re-syncs the title checkbox with Settings through setupTitleShowCheckBox.
     */
    public final void initTitleShowCheckBox() {
        setupTitleShowCheckBox(titleShowSwitchCheckBox);
    }

    /**
     * Prepares the bottom row of the simple board each time the board opens. It picks which of the
     * three bottom views is shown, sets the switch from the stored wallpaper state, and refreshes
     * the spoken descriptions.
     */
    public final void initSimpleWallpaperView() {
        updateSimpleWallpaperVisibility();
        // Only bits 8 and 9 of this state move the switch. See setSimpleWallpaperSwitch.
        setSimpleWallpaperSwitch(DeformWallpaperStyleManager.getInstance().getWelravexState());
        wallpaperAbsorbColorView.setFocusable(true);
        wallpaperAbsorbColorView.setFocusableInTouchMode(true);
        simpleWallpaperView.setFocusable(true);
        simpleWallpaperView.setFocusableInTouchMode(true);
        simpleWallpaperView.setContentDescription(context.getString(R.string.simple_wallpaper_style_new));
        AccessibilityUtils.setAccessibilityText(simpleWallpaperView,
                simpleWallpaperSwitch.isChecked() ? context.getString(R.string.speech_text_open)
                        : context.getString(R.string.speech_text_close), null, false);
        simpleWallpaperSwitch.setFocusable(true);
        simpleWallpaperSwitch.setFocusableInTouchMode(true);
        // Button colors are applied in a post, so they are set after the pending layout. The null
        // check covers the field being cleared before the post runs.
        simpleWallpaperSwitch.post(() -> {
            if (simpleWallpaperSwitch != null) {
                Utilities.applyButtonColors(simpleWallpaperSwitch);
            }
        });
        AccessibilityUtils.setAccessibilityText(simpleWallpaperSwitch, context.getString(R.string.speech_text_role_simple_wallpaper_switch),
                simpleWallpaperSwitch.isChecked() ? context.getString(R.string.speech_text_close)
                        : context.getString(R.string.speech_text_open), false);
    }

    /**
     * Enables or disables the two sliders and the color pager together, skipping any that are not
     * bound yet.
     */
    public void setScrollAble(boolean enable) {
        if (null != iconSizeButton) {
            iconSizeButton.setEnabled(enable);
        }
        if (null != iconShapeButton) {
            iconShapeButton.setEnabled(enable);
        }
        if (null != simpleColorPager) {
            simpleColorPager.setEnabled(enable);
        }
    }

    /**
     * Restyles the panel for night mode, the system color and the blur mode. Views inside the
     * content view are styled only once it is inflated. The size slider and indicators are handled
     * outside that block, each with its own null check.
     */
    public void updateColorsAndStyle() {
        updateBackground();
        boolean isNightMode = NightModeHelper.isNightModeEnabled();
        if (normalContentView != null) {
            // Without enhanced blur, the prompt animations leave the prompt's children at their
            // current alpha. They are set to full opacity here so they never stay faded.
            if (!DynamicBlurSupport.isEnhancedDynamicEnabled) {
                promptPopWindow.setElevation(getResources().getDimensionPixelSize(R.dimen.prompt_level_elevation));
                showTitleTipText.setAlpha(1.0f);
                notPromptAgainCheckBox.setAlpha(1.0f);
                applyButton.setAlpha(1.0f);
                cancelButton.setAlpha(1.0f);
            }

            styleTextView.setTextColor(context.getColor(isNightMode ? R.color.night_color_cc : R.color.welravex_wallpaper_text_color));
            titleShowSwitchCheckBox.setCheckFrameColor(ColorStateUtils.getColorStateList(context, isNightMode ? R.color.checkBox_frame_night_color : R.color.checkBox_frame_light_color));
            circleOneWhole.setBackgroundResource(isNightMode ? R.drawable.circle_stroke_night : R.drawable.circle_stroke);
            circleTwoWhole.setBackgroundResource(isNightMode ? R.drawable.circle_stroke_night : R.drawable.circle_stroke);
            circleThreeWhole.setBackgroundResource(isNightMode ? R.drawable.circle_stroke_night : R.drawable.circle_stroke);
            deformStyleTextView.setTextColor(context.getColor(isNightMode ? R.color.night_color_cc : R.color.color_000000));
            iconCornerArrow.getDrawable().setTint(context.getColor(isNightMode ? R.color.night_color_cc : R.color.color_000000));
            iconShapeUnsupportedDesc.setBackgroundResource(isNightMode ? R.drawable.desk_supersuit_iconstyle_switch_bg_night : R.drawable.desk_supersuit_iconstyle_switch_bg);
            iconShapeUnsupportedDesc.setTextColor(context.getColor(isNightMode ? R.color.night_color_66 : R.color.welravex_movebutton_text_color));
            iconCornerBackground.setImageDrawable(ColorStateUtils.getDrawable(context, isNightMode ? R.drawable.icon_style_bg_night : R.drawable.icon_style_bg));

            // In right-to-left layouts the background and arrow are flipped horizontally, so the
            // arrow points the other way.
            if (Utilities.isRtl(getResources())) {
                styleTextView.setGravity(Gravity.END);
                iconCornerBackground.setRotationY(180.0f);
                iconCornerArrow.setRotationY(180.0f);
            }

            // Vibrancy is cleared before it is applied again, so switching enhanced blur off
            // leaves none behind.
            BlurUtils.clearVibrancy(styleTextView);
            BlurUtils.clearVibrancy(deformStyleTextView);
            BlurUtils.clearVibrancy(iconShapeUnsupportedDesc);

            if (DynamicBlurSupport.isEnhancedDynamicEnabled) {
                BlurUtils.applyVibrancy(styleTextView, 0, 2);
                BlurUtils.applyVibrancy(deformStyleTextView, 1, 2);
                BlurUtils.applyVibrancy(iconShapeUnsupportedDesc, 1, 2);
            }

            if (simpleColorAdapter != null) {
                simpleColorAdapter.refreshAllState();
            }
            if (iconShapeButton != null) {
                iconShapeButton.setPaintColor(isNightMode);
                iconShapeButton.setThumb(ColorStateUtils.getThumbDrawable(context, isNightMode ? R.drawable.desk_supersuit_iconstyle_switch_orange_night_os5_corner : R.drawable.desk_supersuit_iconstyle_switch_orange_os5_corner));
                iconShapeButton.setBackgroundResource(isNightMode ? R.drawable.desk_supersuit_iconstyle_switch_bg_night_os5_corner : R.drawable.desk_supersuit_iconstyle_switch_bg_os5_corner);
                BlurUtils.clearVibrancy(iconShapeButton);
                if (DynamicBlurSupport.isEnhancedDynamicEnabled) {
                    BlurUtils.applyVibrancy(iconShapeButton, 1, 2);
                    BlurUtils.setVibrancyOptLevel(iconShapeButton);
                }
                iconShapeButton.invalidate();
            }

            if (orangeFakeView != null) {
                orangeFakeView.setBackgroundResource(isNightMode ? R.drawable.desk_supersuit_iconstyle_switch_orange_night_os5_corner_fake : R.drawable.desk_supersuit_iconstyle_switch_orange_os5_corner_fake);
            }
            backToIconStyleBoardView.setImageResource(isNightMode ? R.drawable.ic_back_vector_night : R.drawable.ic_back_vector);
            simpleColorTextView.setTextColor(context.getColor(isNightMode ? R.color.night_color_cc : R.color.welravex_wallpaper_text_color));
            notSupportSimplifiedEffectText.setTextColor(context.getColor(isNightMode ? R.color.night_color_99 : R.color.simple_wallpaper_text_color));
            wallpaperAbsorbColorText.setTextColor(context.getColor(isNightMode ? R.color.night_color_99 : R.color.simple_wallpaper_text_color));
            simpleWallpaperTextView.setTextColor(context.getColor(isNightMode ? R.color.night_color_99 : R.color.simple_wallpaper_text_color));
            Utilities.applyButtonColors(simpleWallpaperSwitch);
            showTitleTipText.setTextColor(context.getColor(isNightMode ? R.color.night_color_cc : R.color.tip_text_color));
            cancelButton.setTextColor(context.getColor(isNightMode ? R.color.night_color_99 : R.color.title_hide_switch_text_color));
            notPromptAgainCheckBox.setCheckFrameColor(ColorStateUtils.getColorStateList(context, isNightMode ? R.color.checkBox_frame_night_color : R.color.checkBox_frame_light_color));
            // The apply button and both checkboxes follow the current system color. The tick color
            // is dark only for a black system color in night mode, and white otherwise.
            int systemColor = WallpaperValriLorManager.getSystemColor();
            applyButton.setStrokeColor(systemColor);
            applyButton.setTextColor(systemColor);
            boolean isBlackTheme = isNightMode && WallpaperValriLorManager.isBlackColor;
            int iconColor = context.getColor(isBlackTheme ? R.color.common_color_first_default_3 : R.color.white);
            titleShowSwitchCheckBox.x(systemColor, iconColor);
            titleShowSwitchCheckBox.setTextColor(systemColor);
            notPromptAgainCheckBox.x(systemColor, iconColor);
            notPromptAgainCheckBox.setTextColor(systemColor);

            BlurUtils.clearVibrancy(showTitleTipText);
            BlurUtils.clearVibrancy(notPromptAgainCheckBox);
            BlurUtils.clearVibrancy(simpleWallpaperTextView);
            BlurUtils.clearVibrancy(notSupportSimplifiedEffectText);
            BlurUtils.clearVibrancy(wallpaperAbsorbColorText);
            if (DynamicBlurSupport.isEnhancedDynamicEnabled) {
                BlurUtils.applyVibrancy(showTitleTipText, 0, 2);
                BlurUtils.applyVibrancy(notPromptAgainCheckBox, 1, 2);
                BlurUtils.setVibrancyOptLevel(notPromptAgainCheckBox);
                BlurUtils.applyVibrancy(simpleWallpaperTextView, 1, 2);
                BlurUtils.applyVibrancy(notSupportSimplifiedEffectText, 1, 2);
                BlurUtils.applyVibrancy(wallpaperAbsorbColorText, 1, 2);
            }
        }
        // Outside the content view check, so the size slider is styled whenever it has been bound.
        if (iconSizeButton != null) {
            iconSizeButton.setPaintColor(isNightMode);
            iconSizeButton.setThumb(ColorStateUtils.getThumbDrawable(context, isNightMode ? R.drawable.desk_supersuit_iconstyle_switch_blue_night_os5_corner : R.drawable.desk_supersuit_iconstyle_switch_blue_os5_corner));
            iconSizeButton.setBackgroundResource(isNightMode ? R.drawable.desk_supersuit_iconstyle_switch_bg_night_os5_corner : R.drawable.desk_supersuit_iconstyle_switch_bg_os5_corner);
            BlurUtils.clearVibrancy(iconSizeButton);
            if (DynamicBlurSupport.isEnhancedDynamicEnabled) {
                BlurUtils.applyVibrancy(iconSizeButton, 1, 2);
                BlurUtils.setVibrancyOptLevel(iconSizeButton);
            }
            iconSizeButton.invalidate();
        }
        if (blueFakeView != null) {
            blueFakeView.setBackgroundResource(isNightMode ? R.drawable.desk_supersuit_iconstyle_switch_blue_night_os5_corner_fake : R.drawable.desk_supersuit_iconstyle_switch_blue_os5_corner_fake);
        }
        // Rebuilds the dots so their tint follows the night mode just read.
        updateIndicators(simpleColorPageCount);
    }
    /**
     * Applies the shadow using the corner radius CornerRadiusManager currently reports.
     */
    public static void applyBlurBackground(BackgroundRoundAngleRelativeLayout layout) {
        BlurUtils.setupOs5Shadow(layout, CornerRadiusManager.getInstance().getCurrentCornerRadius());
    }
    /**
     * When blur works, the layout's background is made fully transparent so the blur shows
     * through. When it fails, the layout draws its own background again.
     */
    public static void setBlurState(BackgroundRoundAngleRelativeLayout layout, boolean isBlurSuccess) {
        if (isBlurSuccess) {
            layout.setBlurSuccess(true);
            layout.setBackgroundColor(0);
        } else {
            layout.setBlurSuccess(false);
            layout.updateBackground();
        }
    }
    /**
     * Registers a single style listener with the shared CommonElementsStyleObserver. On a color
     * change it recolors the checkboxes, the apply button, the wallpaper switch and the color
     * items. Each view is null-checked, because the listener can fire before the views are bound.
     */
    public final void registerColorChangeListener() {
        if (commonColorListener == null) {
            commonColorListener = new CommonElementsStyleObserver.StyleListener() {
                @Override
                public void onColorChanged(int i, int systemColor) {
                    // Same rule as in updateColorsAndStyle: a dark tick only for a black system
                    // color in night mode.
                    boolean isBlackTheme = NightModeHelper.isNightModeEnabled() && WallpaperValriLorManager.isBlackColor;
                    int color = context.getColor(isBlackTheme ? R.color.common_color_first_default_3 : R.color.white);
                    if (titleShowSwitchCheckBox != null) {
                        titleShowSwitchCheckBox.x(systemColor, color);
                        titleShowSwitchCheckBox.setTextColor(systemColor);
                    }
                    if (notPromptAgainCheckBox != null) {
                        notPromptAgainCheckBox.x(systemColor, color);
                        notPromptAgainCheckBox.setTextColor(systemColor);
                    }
                    if (applyButton != null) {
                        applyButton.setStrokeColor(systemColor);
                        applyButton.setTextColor(systemColor);
                    }
                    if (simpleWallpaperSwitch != null) {
                        Utilities.applyButtonColors(simpleWallpaperSwitch);
                    }
                    if (simpleColorAdapter != null) {
                        simpleColorAdapter.refreshAllState();
                    }
                }

                @Override
                public void onStyleChanged(int i, int systemColor, int i2) {
                    onColorChanged(systemColor, i2);
                }

                @Override
                public void onFilletChanged(int i) {
                }
            };
            CommonElementsStyleObserver.getInstance().register(commonColorListener);
        }
    }

    /**
     * Installs screen-reader delegates that turn scroll forward and backward into one-step
     * changes. The shape delegate is installed only while its slider is visible. The size delegate
     * is always set.
     */
    public final void setupAccessibilityDelegates() {
        if (iconShapeButton.getVisibility() == View.VISIBLE) {
            iconShapeButton.setAccessibilityDelegate(new AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    // Click is removed, so screen readers offer only the scroll actions for
                    // changing the level.
                    info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                    // The role text is formatted with 4, the number of shape levels. The size
                    // delegate uses 3.
                    info.getExtras().putCharSequence("AccessibilityNodeInfo.roleDescription", Utilities.concatToString(String.format(getContext().getString(R.string.speech_text_deform_button_role), 4), ",", getContext().getString(R.string.speech_text_opera_slide_up_down)));
                }

                @Override
                public boolean performAccessibilityAction(View host, int action, Bundle args) {
                    // Any action other than the two scrolls goes to the default handling.
                    if (action != AccessibilityNodeInfo.ACTION_SCROLL_FORWARD && action != AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD) {
                        return super.performAccessibilityAction(host, action, args);
                    }
                    int newValue;
                    // Forward from level 3 (stored 3) gives 4, the stored form of level 0. Forward
                    // from level 0 (stored 4) gives normalized 0 plus 1, which is 1.
                    if (action == AccessibilityNodeInfo.ACTION_SCROLL_FORWARD) {
                        newValue = getNormalizedIconShape() + 1;
                    } else {
                        // Backward from stored 1 gives 0, which normalizeContour stores as 4,
                        // meaning level 0. Backward from stored 4 gives 3.
                        newValue = normalizeContour(iconShapeValue - 1);
                    }

                    PelsaLiaService.PelsaLiaBinder service = PelsaLiaService.getBinder();
                    // The change is sent only when a service callback exists. The field, layout,
                    // report and announcement below are updated in either case.
                    if (service != null) {
                        try {
                            if (service.getCallback() != null) {
                                vcodeReporter.applyIconStyle(
                                        service.getCallback(),
                                        iconStyleAndShapeValue, newValue,
                                        iconSizeValue, exquisiteStyleValue,
                                        iconStyleAndShapeValue,
                                        iconShapeValue,
                                        iconSizeValue,
                                        exquisiteStyleValue);
                            }
                        } catch (Exception e) {
                            PelsaLiaLog.error(TAG, "performAccessibilityAction e:", e);
                        }
                    }
                    // Set after the call, so applyIconStyle received the previous shape as the old
                    // value.
                    iconShapeValue = newValue;
                    refreshIconLayout();
                    HashMap<String, String> map = new HashMap<>();
                    // Reports the shape as a 1-based level. For example, stored 4 is level 0 and
                    // reports "1".
                    map.put("contour", String.valueOf((getNormalizedIconShape() + 1)));
                    VCodeReport.reportEventIfValid("A674|10026", map);
                    AccessibilityUtils.getAnnouncer()
                            .announce(String.format(getContext().getString(R.string.speech_text_switch_icon),
                                    getIconShapeValueString()));
                    return true;
                }
            });
        }
        // Same flow as the shape delegate, but the new size is clamped rather than stepped to a
        // stored form.
        iconSizeButton.setAccessibilityDelegate(new AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                // Formatted with 3, the number of size levels.
                info.getExtras().putCharSequence("AccessibilityNodeInfo.roleDescription", Utilities.concatToString(String.format(getContext().getString(R.string.speech_text_deform_button_role), 3), ",", getContext().getString(R.string.speech_text_opera_slide_up_down)));
            }

            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                if (action != AccessibilityNodeInfo.ACTION_SCROLL_FORWARD && action != AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD) {
                    return super.performAccessibilityAction(host, action, args);
                }
                int newValue;
                if (action == AccessibilityNodeInfo.ACTION_SCROLL_FORWARD) {
                    // The new size is kept within the three levels. getIconSizeValueString names 0
                    // small and 2 big, and reads every other value as mid.
                    newValue = Math.min(iconSizeValue + 1, 2);
                } else {
                    // Backward stops at 0. For example, 0 stays 0 and 2 becomes 1.
                    newValue = Math.max(iconSizeValue - 1, 0);
                }

                PelsaLiaService.PelsaLiaBinder service = PelsaLiaService.getBinder();
                if (service != null) {
                    try {
                        if (service.getCallback() != null) {
                            vcodeReporter.applyIconStyle(service.getCallback(),
                                    iconStyleAndShapeValue,
                                    iconShapeValue, newValue,
                                    exquisiteStyleValue,
                                    iconStyleAndShapeValue,
                                    iconShapeValue,
                                    iconSizeValue,
                                    exquisiteStyleValue);
                        }
                    } catch (Exception e) {
                        PelsaLiaLog.error(TAG, "performAccessibilityAction e:", e);
                    }
                }
                // Assigned before refreshIconLayout, so the slider moves to the new level.
                iconSizeValue = newValue;
                refreshIconLayout();
                HashMap<String, String> map = new HashMap<>();
                // Reported as a 1-based level, so size 2 reports "3".
                map.put("size", String.valueOf((iconSizeValue + 1)));
                VCodeReport.reportEventIfValid("A674|10026", map);
                AccessibilityUtils.getAnnouncer().announce(String.format(getContext().getString(R.string.speech_text_switch_icon), getIconSizeValueString()));
                return true;
            }
        });
    }

    /**
     * Asks the adapter to fill each of the first pageCount grids with its page. The list has to
     * hold at least that many grids.
     */
    public void bindSimpleColorGrids(SimpleColorAdapter adapter, List gridViews, int pageCount) {
        for (int i = 0; i < pageCount; ++i) {
            adapter.refreshPage((SimpleColorGridView) gridViews.get(i), i);
        }
    }

    /**
     * Reads the color mode from WallpaperValriLorManager and applies it to the color items.
     */
    public final void updateSimpleModeState(boolean isInit) {
        int wallpaperAbsorb = WallpaperValriLorManager.getIconColorMode();
        PelsaLiaLog.debug(TAG, "mode = " + wallpaperAbsorb);
        updateAccordingMode(wallpaperAbsorb, isInit);
    }

    /**
     * Marks which color item is selected for the given mode. Mode 1 selects the absorb item 0, and
     * mode 2 selects the fixed color set whose three colors match the manager's. Mode 0 selects
     * the colorful item 1 only when iconStyleValue is 0. In the other cases, including mode 0 with
     * iconStyleValue 1, the items are left as they are.
     */
    public final void updateAccordingMode(int wallpaperAbsorb, boolean isInit) {
        // Until setSimpleColorData supplies data there is nothing to mark, and presenter may still
        // be unset.
        if (simpleColorData == null) {
            PelsaLiaLog.debug(TAG, "updateAccordingMode mSimpleColorData = null, mode = " + wallpaperAbsorb + ", isUpdate =" + isInit);
            return;
        }
        // The two preferences are set from the mode before the branches, and mode 0 with a concise
        // style also sets the colorful flag again below.
        PrefsHelper.setSimpleColorfulIcon(wallpaperAbsorb == 0 && iconStyleValue == 0);
        PrefsHelper.setWallpaperAbsorbSelect(wallpaperAbsorb == 1);
        // Absorb mode: only item 0 stays enabled, and the presenter's current and target both
        // become 0.
        if (wallpaperAbsorb == 1) {
            presenter.setCurrentStyle(0);
            presenter.setTargetStyle(0);
            for (int i = 0; i < simpleColorCount; i++) {
                ((DeformWallpaperStyleItem) simpleColorData.get(i)).setEnabled(i == 0);
            }

        } else if (wallpaperAbsorb == 2) {
            // The manager's current back, fore and main colors are compared against each set's
            // parsed preview colors, in that order.
            int iconBackColor = WallpaperValriLorManager.getIconBackColor();
            int iconForeColor = WallpaperValriLorManager.getIconForeColor();
            int iconMainColor = WallpaperValriLorManager.getIconMainColor();

            ((DeformWallpaperStyleItem) simpleColorData.get(0)).setEnabled(false);
            ((DeformWallpaperStyleItem) simpleColorData.get(1)).setEnabled(false);

            // Starts at 2 because items 0 and 1 are not fixed color sets. For example, if item 4's
            // preview colors equal all three current colors, item 4 is enabled and becomes both
            // current and target.
            for (int i = 2; i < simpleColorCount; i++) {
                DeformWallpaperStyleItem item = (DeformWallpaperStyleItem) simpleColorData.get(i);
                String previewPath = item.getPreviewPath();
                int[] colors = parseColorList(previewPath);
                if (iconBackColor == colors[0] && iconForeColor == colors[1] && iconMainColor == colors[2]) {
                    item.setEnabled(true);
                    presenter.setCurrentStyle(i);
                    presenter.setTargetStyle(i);
                } else {
                    item.setEnabled(false);
                }
            }
        } else if (wallpaperAbsorb == 0 && iconStyleValue == 0) {
            // Colorful mode selects item 1 and disables every other item.
            presenter.setCurrentStyle(1);
            presenter.setTargetStyle(1);
            PrefsHelper.setSimpleColorfulIcon(true);
            for (int i = 0; i < simpleColorCount; i++) {
                ((DeformWallpaperStyleItem) simpleColorData.get(i)).setEnabled(i == 1);
            }

        }
        // Only the attach-time path passes true and redraws every item. setSimpleColorData passes
        // false, because the grids are built afterwards.
        if (isInit) {
            simpleColorAdapter.refreshAllState();
        }
    }

    /**
     * Parses a comma-separated list of color strings into ints using Color.parseColor, for example
     * "#FF000000,#FFFFFFFF,#FF808080" gives three ints. A list of fewer than three leaves the rest
     * at 0. Color.parseColor throws IllegalArgumentException for a string it cannot read.
     */
    public final int[] parseColorList(String colorStr) {
        if (colorStr == null) {
            // A null path gives a fixed three-color default.
            return new int[]{-15000805, -1, -10027264};
        }

        // Splits on the comma only, so spaces around entries reach Color.parseColor as they are.
        String[] colorArr = colorStr.split(",");
        int[] colorsInt = new int[3];
        for (int i = 0; i < colorArr.length; i++) {
            colorsInt[i] = Color.parseColor(colorArr[i]);
        }
        return colorsInt;

    }

    /**
     * Picks icon colors from the wallpaper manager's blur source bitmap. Callers run it through
     * ThreadPools2.
     */
    public static void refreshWallpaperBitmap() {
        Bitmap bitmap = PelsaLiaWallpaperManager.getInstance().getBlurSourceBitmap();
        // A second attempt is made once if the first pick reports failure. Its result is not
        // checked.
        if (!WallpaperValriLorManager.pickIconColor(bitmap)) {
            WallpaperValriLorManager.pickIconColor(bitmap);
        }
    }

    /**
     * Must be set before setSimpleColorData, onItemSelected or updateAccordingMode run, because
     * all three call into presenter.
     */
    public void setPresenter(IconStylePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Despite the name, this sets the combined code iconStyleAndShapeValue. iconStyleValue is left
     * as it is until computeIconStyleValue runs again.
     */
    public void setIconStyleValue(int iconStyleValue) {
        this.iconStyleAndShapeValue = iconStyleValue;
    }

    /**
     * Dispatches clicks by view id. The three-circle view opens the simple color board and the
     * board title closes it. The corner layout opens the theme app, and the prompt's two buttons
     * either keep icon titles or confirm hiding them.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_three_circle_to_simple_board: {
                // A click during the entry animation is ignored. Any running exit animation is
                // cancelled before the entry starts.
                if (!panelAnimator.isEnterAnimRunning()) {
                    iconSimpleBoardView.setVisibility(View.VISIBLE);
                    initSimpleWallpaperView();
                    panelAnimator.cancelExitAnim();
                    panelAnimator.enterSimpleColorPanel(
                            simpleColorContentView,
                            simpleColorTitleView,
                            iconStyleBoardView,
                            iconSimpleBoardView,
                            backToIconStyleBoardView
                    );
                    // Set when the entry starts, not when it ends, so hover routing stops at once.
                    simpleBoardShowing = true;
                }
                break;
            }
            case R.id.simple_color_title: {
                // The exit is ignored while it is already running, and a running entry is
                // cancelled first.
                if (!panelAnimator.isExitAnimRunning()) {
                    updateIconStyleText();
                    threeCircleToSimpleBoardView.setVisibility(View.VISIBLE);
                    panelAnimator.cancelEnterAnim();
                    panelAnimator.exitSimpleColorPanel(
                            simpleColorTitleView,
                            simpleColorContentView,
                            iconStyleBoardView,
                            iconSimpleBoardView
                    );
                    simpleBoardShowing = false;
                }
                break;
            }
            // Leaves the panel for the theme app's icon style screen.
            case R.id.rl_icon_corner: {
                jumpToIconSettings();
                break;
            }
            // Cancel keeps titles shown.
            case R.id.btn_cancel: {
                // With "do not prompt again" ticked, later unchecks of the title box write the
                // setting without a prompt. This choice is saved.
                if (!titleShowEnabled) {
                    titleShowFollowUser = false;
                    PrefsHelper.setPromptWindowShowCheckBox(false);
                }
                // Re-checks the box while promptShowing is still true, so
                // onTitleShowCheckedChanged writes nothing. The stored value was never changed.
                if (titleShowSwitchCheckBox != null) {
                    titleShowSwitchCheckBox.setChecked(true);
                }
                playShowAnimation();
                break;
            }
            // Apply confirms hiding titles and sends the change before dismissing the prompt.
            case R.id.btn_apply: {
                if (!titleShowEnabled) {
                    titleShowFollowUser = false;
                    PrefsHelper.setPromptWindowShowCheckBox(false);
                }
                if (titleShowSwitchCheckBox != null) {
                    titleShowSwitchCheckBox.setChecked(false);
                }
                // Written here because unchecking the box only opened the prompt. Its
                // setChecked(false) just above causes no change event, since the box is already
                // unchecked.
                setIconTitleShow(false);
                playShowAnimation();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Re-checks the title box and dismisses the prompt. Unlike playShowAnimation it does not
     * cancel a running entry animation, and it returns early only if a dismiss animation is
     * already running.
     */
    public void playShowAnimationIfChecked() {
        if (null != showAnimatorSet && showAnimatorSet.isRunning()) {
            return;
        }
        if (titleShowSwitchCheckBox != null) {
            titleShowSwitchCheckBox.setChecked(true);
        }
        showAnimatorSet = buildShowAnimator();
        showAnimatorSet.start();
    }

    /**
     * Cancels any entry animation still running, then starts a dismiss unless one is already
     * running, so repeated calls never stack dismissals.
     */
    public final void playShowAnimation() {
        if (hideAnimatorSet != null && hideAnimatorSet.isRunning()) {
            hideAnimatorSet.cancel();
        }
        if (showAnimatorSet != null && showAnimatorSet.isRunning()) {
            return;
        }
        showAnimatorSet = buildShowAnimator();
        showAnimatorSet.start();
    }

    /**
     * Hides the main panel, starts the theme app's icon style activity, then exits PelsaLia.
     */
    public final void jumpToIconSettings() {
        WindowViewHelper.getInstance(MoodCubeApplication.a()).hideMainPanel();
        Intent intent = new Intent();
        // Falls back to the lite theme package when the full one is not installed.
        // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an activity. The main
        // panel is hidden before the start, and PelsaLia exits after it.
        if (!AppInstallUtils.isAppInstalled("com.bbk.theme")) {
            intent.setPackage("com.bbk.lite.theme");
        } else {
            intent.setPackage("com.bbk.theme");
        }
        intent.setAction("com.vivo.action.theme.iconstyle");
        intent.putExtra("startPath", "pelsalia");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        CommonUtils.startActivitySafely(context, intent);
        WindowViewHelper.getInstance(MoodCubeApplication.a()).exitPelsaLia("IconStyleDeformPanel-jumpToSettingIcon");
    }

    /**
     * Shows the current style's name: the third-party icon name when such icons are in use,
     * otherwise a text chosen by the combined code. The "open shape" variants 3, 4, 6 and 8 add
     * the open-shape text after a dash. An unknown code leaves the text as it was.
     */
    public final void updateIconStyleText() {
        if (isThirdPartyIcon()) {
            deformStyleTextView.setText(loadThirdIconName());
        } else {
            switch (iconStyleAndShapeValue) {
                case 8:
                    deformStyleTextView.setText(context.getString(R.string.texture_iconstyle) + "-" + context.getString(R.string.icon_shape_open));
                    break;
                case 7:
                    deformStyleTextView.setText(R.string.texture_iconstyle);
                    break;
                case 6:
                case 4:
                    deformStyleTextView.setText(context.getString(R.string.icon_style_concise) + "-" + context.getString(R.string.icon_shape_open));
                    break;
                case 5:
                case 2:
                    deformStyleTextView.setText(R.string.icon_style_concise);
                    break;
                case 3:
                    deformStyleTextView.setText(context.getString(R.string.icon_style_exquisite) + "-" + context.getString(R.string.icon_shape_open));
                    break;
                case 1:
                    deformStyleTextView.setText(R.string.icon_style_exquisite);
                    break;
                default:
                    break;
            }
        }
        // The corner entry is spoken as "<style label>,<style name>", built from both text views
        // after the update.
        iconCornerLayout.setContentDescription(Utilities.concatToString(styleTextView.getText().toString(), ",", deformStyleTextView.getText().toString()));
    }

    /**
     * Closes an open prompt with the dismiss animation. The "do not prompt again" box is reset and
     * the title box re-checked while promptShowing is still set, so the title setting is not
     * written.
     */
    public void hidePromptWithCancel() {
        if (promptPopWindow != null && promptPopWindow.getVisibility() == View.VISIBLE) {
            if (notPromptAgainCheckBox != null) {
                notPromptAgainCheckBox.setChecked(false);
            }
            if (titleShowSwitchCheckBox != null) {
                titleShowSwitchCheckBox.setChecked(true);
            }
            playShowAnimation();
        }
    }

    /**
     * Closes an open prompt at once, without animation. If a running animation made the prompt
     * visible, its end callbacks may still run afterwards.
     */
    public void hidePromptPopWindow() {
        if (promptPopWindow != null && promptPopWindow.getVisibility() == View.VISIBLE) {
            if (notPromptAgainCheckBox != null) {
                notPromptAgainCheckBox.setChecked(false);
            }
            if (titleShowSwitchCheckBox != null) {
                titleShowSwitchCheckBox.setChecked(true);
            }
            // The entry animation can leave the board at a partial alpha, so it is reset to full
            // here.
            if (iconStyleBoardView.getAlpha() != 1f) {
                iconStyleBoardView.setAlpha(1f);
            }
            iconStyleBoardView.setVisibility(View.VISIBLE);
            // promptShowing is cleared only after the re-check above, so the listener sees the
            // prompt as open and skips writing.
            promptPopWindow.setVisibility(View.GONE);
            promptShowing = false;
        }
    }

    /**
     * Pressing and releasing a color item only animates it. The choice itself arrives in
     * onItemSelected.
     */
    @Override
    public void onItemPressed(View v, int position) {
        panelAnimator.pressSimpleColorIcon(v);
    }

    @Override
    public void onItemReleased(View v, int position) {
        panelAnimator.releaseSimpleColorIcon(v);
    }

    /**
     * Sends the new title value with the previous one to the service callback, as 1 for shown and
     * 0 for hidden. lastIconTitleShow is updated even when no callback is bound.
     */
    public final void setIconTitleShow(boolean isShow) {
        PelsaLiaService.PelsaLiaBinder service = PelsaLiaService.getBinder();
        if (service != null && service.getCallback() != null) {
            try {
                PelsaLiaCallback callback = service.getCallback();
                // The call is named onSizeChanged but carries the title value: new first, then the
                // previous one.
                callback.onSizeChanged(isShow ? 1 : 0, lastIconTitleShow);
            } catch (RemoteException e) {
                PelsaLiaLog.error(TAG, "onItemIconTitleChange RemoteException:" + e.getMessage());
            }
        }
        lastIconTitleShow = isShow ? 1 : 0;
    }

    /**
     * Builds the dismiss animation for the title prompt. The prompt shrinks from scale 1 to 0.6
     * while fading from 1 to 0 over 350 ms, and the style board fades in opposite to it.
     */
    public final AnimatorSet buildShowAnimator() {
        // The end value 0.6 matches the start scale of buildHideAnimator, so entry and exit meet
        // at the same size.
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(1f, 0.6f);
        scaleAnimator.setDuration(350L);
        scaleAnimator.setInterpolator(showInterpolator);
        scaleAnimator.addUpdateListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                promptPopWindow.setScaleX(value);
                promptPopWindow.setScaleY(value);
            }
        });
        // At the start the prompt, board and shadow layer are made visible at full scale, so the
        // animation runs from a known state even after an instant hide.
        scaleAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimStart(Animator animation) {
                promptPopWindow.setScaleX(1f);
                promptPopWindow.setScaleY(1f);
                promptPopWindow.setVisibility(View.VISIBLE);
                iconStyleBoardView.setVisibility(View.VISIBLE);
                shadowSwitchLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimEnd(Animator animation) {
                promptPopWindow.setScaleX(0.6f);
                promptPopWindow.setScaleY(0.6f);
                promptPopWindow.setVisibility(View.GONE);
                iconStyleBoardView.setVisibility(View.VISIBLE);
                shadowSwitchLayout.setVisibility(View.GONE);
                // The prompt counts as closed only once the animation finishes.
                promptShowing = false;
                if (contentDescriptionBackup != null) {
                    IconStyleDeformPanel.this.setContentDescription(contentDescriptionBackup);
                }
                // Moves screen-reader focus back to the title checkbox that opened the prompt.
                titleShowSwitchCheckBox.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
            }
        });
        // Prompt views fade from 1 to 0. Their children are animated too only when enhanced blur
        // is on.
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(1f, 0f);
        alphaAnimator.setDuration(350L);
        alphaAnimator.setInterpolator(hideInterpolator);
        alphaAnimator.addUpdateListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimUpdate(ValueAnimator animation) {
                float alpha = (Float) animation.getAnimatedValue();
                promptPopWindow.setAlpha(alpha);
                if (DynamicBlurSupport.isEnhancedDynamicEnabled) {
                    showTitleTipText.setAlpha(alpha);
                    notPromptAgainCheckBox.setAlpha(alpha);
                    applyButton.setAlpha(alpha);
                    cancelButton.setAlpha(alpha);
                }
                shadowSwitchLayout.setAlpha(alpha);
                // The board's alpha is the complement of the prompt's. For example, at prompt
                // alpha 0.25 the board is at 0.75.
                iconStyleBoardView.setAlpha(1 - alpha);
            }
        });
        // The alpha start/end states follow the scale animator's lifecycle.
        scaleAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimStart(Animator animation) {
                float startAlpha = 1f;
                promptPopWindow.setAlpha(startAlpha);
                if (DynamicBlurSupport.isEnhancedDynamicEnabled) {
                    showTitleTipText.setAlpha(startAlpha);
                    notPromptAgainCheckBox.setAlpha(startAlpha);
                    applyButton.setAlpha(startAlpha);
                    cancelButton.setAlpha(startAlpha);
                }
                shadowSwitchLayout.setAlpha(startAlpha);
                iconStyleBoardView.setAlpha(1 - startAlpha);
            }

            @Override
            public void onAnimEnd(Animator animation) {
                float endAlpha = 0f;
                promptPopWindow.setAlpha(endAlpha);
                if (DynamicBlurSupport.isEnhancedDynamicEnabled) {
                    showTitleTipText.setAlpha(endAlpha);
                    notPromptAgainCheckBox.setAlpha(endAlpha);
                    applyButton.setAlpha(endAlpha);
                    cancelButton.setAlpha(endAlpha);
                }
                shadowSwitchLayout.setAlpha(endAlpha);
                iconStyleBoardView.setAlpha(1 - endAlpha);
            }
        });

        // Both run together and finish together, since each lasts 350 ms.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleAnimator).with(alphaAnimator);
        return animatorSet;
    }

    /**
     * Builds the entry animation for the title prompt. The prompt grows from 0.6 to 1 over 350 ms
     * while a shorter 150 ms fade brings it from 0 to full, so it is opaque before it reaches full
     * size.
     */
    public final AnimatorSet buildHideAnimator() {
        // Starts at 0.6, the scale the dismiss animation ends at.
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(0.6f, 1f);
        scaleAnimator.setDuration(350L);
        scaleAnimator.setInterpolator(ordinaryInterpolator);
        scaleAnimator.addUpdateListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimUpdate(ValueAnimator animation) {
                float scale = (Float) animation.getAnimatedValue();
                promptPopWindow.setScaleX(scale);
                promptPopWindow.setScaleY(scale);
            }
        });
        scaleAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimStart(Animator animation) {
                promptPopWindow.setScaleX(0.6f);
                promptPopWindow.setScaleY(0.6f);
                promptPopWindow.setVisibility(View.VISIBLE);
                iconStyleBoardView.setVisibility(View.VISIBLE);
                shadowSwitchLayout.setVisibility(View.VISIBLE);
                // Clears "do not prompt again" on every entry, so each prompt starts unticked.
                notPromptAgainCheckBox.setChecked(false);
            }

            @Override
            public void onAnimEnd(Animator animation) {
                promptPopWindow.setScaleX(1f);
                promptPopWindow.setScaleY(1f);
                promptPopWindow.setVisibility(View.VISIBLE);
                iconStyleBoardView.setVisibility(View.GONE);
                shadowSwitchLayout.setVisibility(View.GONE);
                // promptShowing is set only at the end. While the prompt is entering, re-checking
                // the box would still write the setting.
                promptShowing = true;
                // The panel's description is swapped for the prompt text and announced through a
                // hover-enter event. buildShowAnimator restores the saved description.
                contentDescriptionBackup = IconStyleDeformPanel.this.getContentDescription();
                IconStyleDeformPanel.this.setContentDescription(IconStyleDeformPanel.this.getResources().getString(R.string.prompt_popWindow_description));
                IconStyleDeformPanel.this.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
            }
        });
        // 150 ms against the scale's 350 ms, so the fade finishes about 200 ms before the growth.
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0f, 1f);
        alphaAnimator.setDuration(150L);
        alphaAnimator.setInterpolator(emphasizeInInterpolator);
        alphaAnimator.addUpdateListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimUpdate(ValueAnimator animation) {
                float alpha = (Float) animation.getAnimatedValue();
                promptPopWindow.setAlpha(alpha);
                if (DynamicBlurSupport.isEnhancedDynamicEnabled) {
                    showTitleTipText.setAlpha(alpha);
                    notPromptAgainCheckBox.setAlpha(alpha);
                    applyButton.setAlpha(alpha);
                    cancelButton.setAlpha(alpha);
                }
                shadowSwitchLayout.setAlpha(alpha);
                iconStyleBoardView.setAlpha(1 - alpha);
            }
        });
        // The start and end values are set on the alpha animator's own callbacks, which fire at 0
        // and 150 ms.
        alphaAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimStart(Animator animation) {
                float startAlpha = 0f;
                promptPopWindow.setAlpha(startAlpha);
                if (DynamicBlurSupport.isEnhancedDynamicEnabled) {
                    // Only at the start is the material alpha of the blurred prompt also set to
                    // zero.
                    BlurUtils.setMaterialAlpha(promptPopWindow, startAlpha);
                    showTitleTipText.setAlpha(startAlpha);
                    notPromptAgainCheckBox.setAlpha(startAlpha);
                    applyButton.setAlpha(startAlpha);
                    cancelButton.setAlpha(startAlpha);
                }
                shadowSwitchLayout.setAlpha(startAlpha);
                iconStyleBoardView.setAlpha(1 - startAlpha);
            }

            @Override
            public void onAnimEnd(Animator animation) {
                float endAlpha = 1f;
                promptPopWindow.setAlpha(endAlpha);
                if (DynamicBlurSupport.isEnhancedDynamicEnabled) {
                    showTitleTipText.setAlpha(endAlpha);
                    notPromptAgainCheckBox.setAlpha(endAlpha);
                    applyButton.setAlpha(endAlpha);
                    cancelButton.setAlpha(endAlpha);
                }
                shadowSwitchLayout.setAlpha(endAlpha);
                iconStyleBoardView.setAlpha(1 - endAlpha);
            }
        });

        // Both start together, and the set ends when the longer scale animation ends.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(alphaAnimator).with(scaleAnimator);
        return animatorSet;
    }

    /**
     * Sends screen-reader hover events straight to the slider or prompt text under the pointer.
     * When one of them is hit the event is consumed. Other hover actions and misses go to the
     * default dispatch.
     */
    @Override
    public boolean dispatchHoverEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER || event.getAction() == MotionEvent.ACTION_HOVER_MOVE) {
            // Sliders are targeted only while neither the simple board nor the prompt covers them.
            if (!simpleBoardShowing && !promptShowing) {
                if (null != iconSizeButton) {
                    // The rectangle is measured once and then cached, so it reflects the slider's
                    // position at the first hover.
                    if (null == iconSizeHitRect) {
                        iconSizeHitRect = new Rect();
                        iconSizeButton.getHitRect(iconSizeHitRect);
                    }
                    if (iconSizeHitRect.contains((int) event.getX(), (int) event.getY())) {
                        iconSizeButton.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                        return true;
                    }
                }
                if (null != iconShapeButton) {
                    if (null == iconShapeHitRect) {
                        iconShapeHitRect = new Rect();
                        iconShapeButton.getHitRect(iconShapeHitRect);
                    }
                    if (iconShapeHitRect.contains((int) event.getX(), (int) event.getY())) {
                        iconShapeButton.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                        return true;
                    }
                }
            } else if (promptShowing) {
                // While the prompt is visible, only the tip text is targeted.
                if (null != showTitleTipText) {
                    if (null == promptHitRect) {
                        promptHitRect = new Rect();
                        showTitleTipText.getHitRect(promptHitRect);
                    }
                    if (promptHitRect.contains((int) event.getX(), (int) event.getY())) {
                        showTitleTipText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                        return true;
                    }
                }
            }
        }
        // Misses, and hover actions other than enter and move, reach the normal view handling.
        return super.dispatchHoverEvent(event);
    }

    /**
     * Every touch that reaches this panel first asks the container to shrink the double desktop
     * panel, then dispatches as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With no container view bound, the shrink is skipped and the touch is still dispatched.
        WelravexContainerView containerView = WindowViewHelper.getInstance(context).getPanelView();
        if (containerView != null) {
            containerView.shrinkDoubleDesktopPanel("IconStyleDeformPanel");
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns the combined style code for reporting.
     */
    public int getVcodeDateReportIconStyle() {
        return iconStyleAndShapeValue;
    }

    /**
     * Shows the style board at full alpha and hides the simple board, resetting the faded board
     * title and content too.
     */
    public final void resetSimpleBoardViews() {
        simpleColorTitleView.setAlpha(1f);
        simpleColorContentView.setAlpha(1f);
        iconSimpleBoardView.setVisibility(View.GONE);
        iconStyleBoardView.setAlpha(1f);
        iconStyleBoardView.setVisibility(View.VISIBLE);
        // false jumps to the first page without scrolling.
        simpleColorPager.setCurrentItem(0, false);
    }

    /**
     * Plays the board's exit animation on the same four views that the board title's click uses.
     */
    public final void applyTransitionState() {
        panelAnimator.exitSimpleColorPanel(simpleColorTitleView, simpleColorContentView, iconStyleBoardView, iconSimpleBoardView);
    }

    /**
     * Rebuilds the indicator dots, one per page. The current page gets the brighter alpha (0.6 in
     * day mode, 0.9 at night) and the others 0.3 or 0.4.
     */
    public final void updateIndicators(int pageCount) {
        // Gated on the field but looping over the argument. With one page no dots are drawn and
        // the old ones are kept.
        if (simpleColorIndicator != null && simpleColorPageCount > 1) {
            simpleColorIndicator.removeAllViews();
            boolean isNightMode = NightModeHelper.isNightModeEnabled();
            for (int i = 0; i < pageCount; ++i) {
                ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The margin goes only between dots. For example, 3 pages get two margins.
                if (i < pageCount - 1) {
                    params.setMarginEnd(getResources().getDimensionPixelOffset(R.dimen.welravex_icon_style_simple_color_indicator_margin));
                }
                imageView.setLayoutParams(params);
                Drawable drawable = ColorStateUtils.getDrawable(context, R.drawable.ic_simple_color_indicator);
                Objects.requireNonNull(drawable);
                drawable.setTint(isNightMode ? Color.WHITE : Color.BLACK);
                imageView.setImageDrawable(drawable);

                // Uses the logical page kept by onPageSelected, so the highlight survives a
                // rebuild.
                if (i != currentColorPage) {
                    imageView.setAlpha(isNightMode ? 0.4f : 0.3f);
                } else {
                    imageView.setAlpha(isNightMode ? 0.9f : 0.6f);
                }
                simpleColorIndicator.addView(imageView);
            }
        }
    }

    /**
     * Tells the service callback that the selected color item moved from lastPosition to position.
     * Without a bound callback it returns quietly, and a RemoteException is logged.
     */
    public final void notifyDesktopColorChange(int position, int lastPosition) {
        PelsaLiaService.PelsaLiaBinder service = PelsaLiaService.getBinder();
        if (service == null || service.getCallback() == null)
            return;
        try {
            PelsaLiaLog.debug(TAG, "desktopRefresh onSimpleColorChange position = " + position + " lastPosition = " + lastPosition);
            PelsaLiaCallback callback = service.getCallback();
            callback.onPositionChanged(position, lastPosition);
        } catch (RemoteException e) {
            PelsaLiaLog.error(TAG, "desktopRefresh onSimpleColorChange e:" + e);
        }
    }

    /**
     * Maps theme style 0 or 1 to 0 and 2 or 3 to 1. Any other value is returned unchanged, for
     * example 5 stays 5.
     */
    public int convertStyleValue(int value) {
        switch (value) {
            case 3:
                value = 1;
                break;
            case 2:
                value = 1;
                break;
            case 0:
                value = 0;
                break;
            case 1:
                value = 0;
                break;
        }
        return value;
    }

    /**
     * Called by a DeformButton when its level changes. The new value is sent with the current
     * fields as the old values, and then kept. The announcement and report happen only when the
     * value actually changed.
     */
    @Override
    public void onLevelChanged(int value, int viewId) {
        PelsaLiaLog.debug(TAG, "value = " + value + " id = " + viewId);
        PelsaLiaService.PelsaLiaBinder service = PelsaLiaService.getBinder();
        PelsaLiaLog.info(TAG, "onChange service:" + (service == null) + ",cb:" +
                (service == null ? "null" : service.getCallback() == null));
        // viewId picks which slider changed. Other ids are ignored.
        switch (viewId) {
            case R.id.double_desktop_icon_size:
                try {
                    if (service != null) {
                        if (service.getCallback() != null) {
                            vcodeReporter.applyIconStyle(service.getCallback(),
                                    iconStyleAndShapeValue, iconShapeValue, value,
                                    exquisiteStyleValue, iconStyleAndShapeValue, iconShapeValue,
                                    iconSizeValue, exquisiteStyleValue);
                        }
                    }

                    // The size tip is shown on every size change, whether the level changed or
                    // not.
                    WelravexContainerView panelView = WindowViewHelper.getInstance(context).getPanelView();
                    if (panelView != null) {
                        panelView.showIconSizeTip();
                    }
                    // Moving back to the same level sends the call but does not announce or report
                    // again.
                    if (iconSizeValue != value) {
                        iconSizeValue = value;
                        AccessibilityUtils.getAnnouncer().announce(String.format(getContext().getString(R.string.speech_tip_icon_used_already), getIconSizeValueString()));

                        HashMap<String, String> map = new HashMap<>();
                        map.put("size", String.valueOf((iconSizeValue + 1)));
                        VCodeReport.reportEventIfValid("A674|10026", map);
                    }
                } catch (Exception e) {
                    PelsaLiaLog.error(TAG, "onChange RemoteException e:", e);
                }
                break;
            case R.id.double_desktop_icon_shape:
                try {
                    // The slider gives a level. For example, level 0 is stored as 4 before
                    // comparing and sending.
                    int changedValue = normalizeContour(value);
                    if ((service != null) && (service.getCallback() != null)) {
                        vcodeReporter.applyIconStyle(service.getCallback(),
                                iconStyleAndShapeValue, changedValue, iconSizeValue,
                                exquisiteStyleValue, iconStyleAndShapeValue, iconShapeValue,
                                iconSizeValue, exquisiteStyleValue);

                    }
                    // Compared in stored form, so level 0 matches a current stored 4.
                    if (iconShapeValue != changedValue) {
                        iconShapeValue = changedValue;
                        AccessibilityUtils.getAnnouncer().announce(String.format(getContext().getString(R.string.speech_tip_icon_used_already), getIconShapeValueString()));
                        HashMap<String, String> map = new HashMap<>();
                        map.put("contour", String.valueOf((getNormalizedIconShape() + 1)));
                        VCodeReport.reportEventIfValid("A674|10026", map);
                    }
                } catch (Exception e) {
                    PelsaLiaLog.error(TAG, "onChange RemoteException e:", e);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Applies a tapped color item. lastPosition is read as the target before this call updates it,
     * and the new target is set at the end. Item 0 absorbs colors from the wallpaper, item 1 is
     * the colorful simple style, and later items apply their own colors.
     */
    @Override
    public void onItemSelected(View view, int position) {
        DeformWallpaperStyleItem item = (DeformWallpaperStyleItem) simpleColorAdapter.getItems().get(position);
        getPresenter().selectItem(position);
        presenter.setCurrentStyle(position);
        // Read after setCurrentStyle but before setTargetStyle, so it still holds the previous
        // choice.
        int lastPosition = presenter.getTargetStyle();
        PelsaLiaLog.debug(TAG, "lastPosition= " + lastPosition + " position= " + position);
        // Keeps the "open shape" variant across color changes: 5 and 6 for color modes 0-based on
        // items 0 and 2 on, 2 and 4 for the colorful item.
        boolean isSpecialShape = isSpecialShapeStyle();
        int iconStyle;
        // The absorb item switches the bottom row to the absorb text and sets color mode 1.
        if (position == 0) {
            PrefsHelper.setWallpaperAbsorbSelect(true);
            PrefsHelper.setSimpleColorfulIcon(false);
            wallpaperAbsorbColorView.setVisibility(View.VISIBLE);
            notSupportSimplifiedEffectView.setVisibility(View.GONE);
            simpleWallpaperView.setVisibility(View.GONE);
            WallpaperValriLorManager.setIconColorMode(1);
            PelsaLiaService.PelsaLiaBinder service = PelsaLiaService.getBinder();
            if (service != null && service.getCallback() != null) {
                // Sent on every tap of item 0, even when hasStyleChanged is false. The field is
                // updated only if the call does not throw.
                iconStyle = isSpecialShape ? 6 : 5;
                try {
                    vcodeReporter.applyIconStyle(service.getCallback(), iconStyle, iconShapeValue, iconSizeValue, exquisiteStyleValue,
                            iconStyleAndShapeValue, iconShapeValue, iconSizeValue, exquisiteStyleValue);
                    iconStyleAndShapeValue = iconStyle;
                } catch (RemoteException e) {
                    PelsaLiaLog.error(TAG, "RemoteException" + e.getMessage());
                }
            }
            // Only a real change repicks wallpaper colors and may notify the desktop. Both run on
            // ThreadPools2.
            if (presenter.hasStyleChanged()) {
                ThreadPools2.execute(refreshWallpaperBitmapTask);
                // lastPosition and position are captured as they are now, before setTargetStyle
                // below changes the target.
                ThreadPools2.execute(() -> this.refreshDesktopIfChanged(lastPosition, position));
            }
        } else if (position == 1) {
            // The colorful item shows the simple wallpaper switch, or the "not supported" note on
            // a dark wallpaper.
            PrefsHelper.setWallpaperAbsorbSelect(false);
            PrefsHelper.setSimpleColorfulIcon(true);
            wallpaperAbsorbColorView.setVisibility(View.GONE);
            if (Utilities.isWallpaperDark()) {
                notSupportSimplifiedEffectView.setVisibility(View.VISIBLE);
                simpleWallpaperView.setVisibility(View.GONE);
            } else {
                simpleWallpaperView.setVisibility(View.VISIBLE);
                notSupportSimplifiedEffectView.setVisibility(View.GONE);
                Utilities.applyButtonColors(simpleWallpaperSwitch);
            }
            // Unlike items 0 and 2 on, the style is sent and color mode set to 0 only when the
            // selection really changed.
            if (presenter.hasStyleChanged()) {
                PelsaLiaService.PelsaLiaBinder service = PelsaLiaService.getBinder();
                if (service != null && service.getCallback() != null) {
                    // Concise style 2, or 4 for the open-shape variant.
                    iconStyle = (isSpecialShape ? 4 : 2);
                    try {
                        vcodeReporter.applyIconStyle(service.getCallback(), iconStyle, iconShapeValue, iconSizeValue,
                                exquisiteStyleValue, iconStyleAndShapeValue, iconShapeValue,
                                iconSizeValue, exquisiteStyleValue);
                        iconStyleAndShapeValue = iconStyle;
                    } catch (RemoteException e) {
                        PelsaLiaLog.error(TAG, "RemoteException" + e.getMessage());
                    }
                }
                WallpaperValriLorManager.setIconColorMode(0);
            }
        } else {
            // Fixed color sets use color mode 2 and the same bottom row rule as the colorful item.
            PrefsHelper.setWallpaperAbsorbSelect(false);
            PrefsHelper.setSimpleColorfulIcon(false);
            WallpaperValriLorManager.setIconColorMode(2);
            wallpaperAbsorbColorView.setVisibility(View.GONE);
            if (Utilities.isWallpaperDark()) {
                notSupportSimplifiedEffectView.setVisibility(View.VISIBLE);
                simpleWallpaperView.setVisibility(View.GONE);
            } else {
                simpleWallpaperView.setVisibility(View.VISIBLE);
                notSupportSimplifiedEffectView.setVisibility(View.GONE);
                Utilities.applyButtonColors(simpleWallpaperSwitch);
            }
            PelsaLiaService.PelsaLiaBinder service = PelsaLiaService.getBinder();
            if (service != null && service.getCallback() != null) {
                // Sent on every tap, like item 0.
                iconStyle = isSpecialShape ? 6 : 5;
                try {
                    vcodeReporter.applyIconStyle(service.getCallback(), iconStyle, iconShapeValue, iconSizeValue,
                            exquisiteStyleValue, iconStyleAndShapeValue, iconShapeValue,
                            iconSizeValue, exquisiteStyleValue);
                    iconStyleAndShapeValue = iconStyle;
                } catch (RemoteException e) {
                    PelsaLiaLog.error(TAG, "RemoteException" + e.getMessage());
                }
            }
            // Colors are applied only on a real change. The preview path gives the three colors
            // and the thumbnail path the two flags.
            if (presenter.hasStyleChanged()) {
                int[] iconInt = parseColorList(item.getPreviewPath());
                boolean[] iconAttrs = parseBooleanList(item.getThumbnailPath());
                if (iconInt.length >= 3 && iconAttrs != null && iconAttrs.length >= 2) {
                    WallpaperValriLorManager.setIconColor(iconInt[0], iconInt[1], iconInt[2], iconAttrs[0], iconAttrs[1]);
                }

                // Coming from the colorful item 1, no desktop color notice is sent.
                if (lastPosition != 1) {
                    notifyDesktopColorChange(position, lastPosition);
                }
            }
        }
        // Runs last, so lastPosition above kept the previous target.
        presenter.setTargetStyle(position);
    }

    /**
     * Sends the desktop color notice unless the previous choice was item 1. It runs on
     * ThreadPools2 from onItemSelected.
     */
    public final void refreshDesktopIfChanged(int lastPosition, int position) {
        if (lastPosition != 1) {
            notifyDesktopColorChange(position, lastPosition);
        }
    }

    /**
     * False when the switch is not bound yet.
     */
    public boolean isSimpleWallpaperChecked() {
        return simpleWallpaperSwitch != null && simpleWallpaperSwitch.isChecked();
    }

    /**
     * Passes 8 when the switch is on and -8 when it is off.
     */
    public final void adjustWallpaperBrightness(boolean isChecked) {
        DeformWallpaperStyleManager.getInstance().setWallpaperEffect(isChecked ? 8 : -8);
    }

    /**
     * Handles the simple wallpaper switch. It recolors the switch, stamps the time, updates the
     * spoken texts, adjusts the wallpaper effect and reports the new state as 1 or 0.
     */
    @Override
    public void onCheckedChanged(VMoveBoolButton button, boolean isChecked) {
        PelsaLiaLog.debug(TAG, "onCheckedChanged simple wallpaper isChecked:" + isChecked);
        Utilities.applyButtonColors(simpleWallpaperSwitch);
        // Logged later next to the wallpaper manager's last change time.
        simpleWallpaperSwitchTime = System.currentTimeMillis();

        AccessibilityUtils.getAnnouncer().announce((isChecked ? context.getString(R.string.speech_tip_already_open) : context.getString(R.string.speech_tip_already_close)) + context.getString(R.string.simple_wallpaper_style_new));
        AccessibilityUtils.setRoleDescription(simpleWallpaperView, simpleWallpaperSwitch.isChecked() ? context.getString(R.string.speech_text_open) : context.getString(R.string.speech_text_close));
        AccessibilityUtils.setAccessibilityTexts(simpleWallpaperSwitch, context.getString(R.string.speech_text_role_simple_wallpaper_switch), simpleWallpaperSwitch.isChecked() ? context.getString(R.string.speech_text_close) : context.getString(R.string.speech_text_open));
        adjustWallpaperBrightness(isChecked);
        HashMap<String, String> map = new HashMap<>();
        map.put("sp_wallpap_st", String.valueOf(isChecked ? 1 : 0));
        VCodeReport.reportEventIfValid("A674|10026", map);

    }

    /**
     * Only event 1 is handled. It refreshes the absorb item's availability and the bottom row of
     * the simple board.
     */
    @Override
    public void onWallpaperEvent(int event) {
        if (event == 1) {
            refreshSimpleWallpaperState();
            onWallpaperChangedForSwitch();
        }
    }

    /**
     * Restyles the first color item for the current wallpaper. A dark wallpaper makes it
     * unavailable and clears a saved absorb choice. Unlike updateSimpleColorAdapter it does not
     * check the theme.
     */
    public final void refreshSimpleWallpaperState() {
        if (simpleColorAdapter == null)
            return;
        boolean firstItemChecked = isFirstColorChecked();
        if (Utilities.isWallpaperDark()) {
            simpleColorAdapter.applyFirstItemStyle(simpleColorAdapter.getPageViews(), false, false);
            if (firstItemChecked) {
                PrefsHelper.setWallpaperAbsorbSelect(false);
            }
        } else {
            simpleColorAdapter.applyFirstItemStyle(simpleColorAdapter.getPageViews(), true, firstItemChecked);
        }
    }

    /**
     * True when item 0, the absorb item, is enabled. It needs simpleColorAdapter to be set,
     * because it reads the item from it directly.
     */
    public boolean isFirstColorChecked() {
        DeformWallpaperStyleItem item = (DeformWallpaperStyleItem) simpleColorAdapter.getItems().get(0);
        return item.isEnabled();
    }

    /**
     * Re-runs the bottom row choice after a wallpaper change and logs the two timestamps.
     */
    public final void onWallpaperChangedForSwitch() {
        updateSimpleWallpaperVisibility();
        PelsaLiaLog.info(TAG, "wallPaperChangeForSwitchState mSimpleWallpaperSwitchTime:" +
                simpleWallpaperSwitchTime + ", ReceiveWallpaperChangedTime:" + PelsaLiaWallpaperManager.getInstance().getLastChangeTime());
    }

    /**
     * Shows at most one of three views at the bottom of the simple board: the absorb text, the
     * simple wallpaper switch, or the "not supported" note.
     */
    public final void updateSimpleWallpaperVisibility() {
        if (wallpaperAbsorbColorView == null || simpleWallpaperView == null || notSupportSimplifiedEffectView == null) {
            PelsaLiaLog.debug(TAG, "setBottomViewOfSimplePanel view is null so return");
            return;
        }

        // A saved absorb choice wins over everything else, even on a dark wallpaper.
        if (PrefsHelper.isWallpaperAbsorbSelect()) {
            wallpaperAbsorbColorView.setVisibility(View.VISIBLE);
            simpleWallpaperView.setVisibility(View.GONE);
            notSupportSimplifiedEffectView.setVisibility(View.GONE);
        } else if (presenter != null && presenter.getCurrentStyle() == 0) {
            // With item 0 current but the absorb choice not saved, a dark wallpaper shows the note
            // and a light one the absorb text.
            if (Utilities.isWallpaperDark()) {
                simpleWallpaperView.setVisibility(View.GONE);
                wallpaperAbsorbColorView.setVisibility(View.GONE);
                notSupportSimplifiedEffectView.setVisibility(View.VISIBLE);
            } else {
                simpleWallpaperView.setVisibility(View.GONE);
                wallpaperAbsorbColorView.setVisibility(View.VISIBLE);
                notSupportSimplifiedEffectView.setVisibility(View.GONE);
            }
        } else if (Utilities.isWallpaperDark()) {
            simpleWallpaperView.setVisibility(View.GONE);
            wallpaperAbsorbColorView.setVisibility(View.GONE);
            notSupportSimplifiedEffectView.setVisibility(View.VISIBLE);
        } else {
            simpleWallpaperView.setVisibility(View.VISIBLE);
            wallpaperAbsorbColorView.setVisibility(View.GONE);
            notSupportSimplifiedEffectView.setVisibility(View.GONE);
        }
    }

    /**
     * Parses two flags from a comma-separated string, for example "true,false" gives {true,
     * false}. A null string gives {true, true}. Boolean.parseBoolean treats anything other than
     * "true", ignoring case, as false, so "yes" gives false.
     */
    public final boolean[] parseBooleanList(String booleanStr) {
        if (booleanStr == null) {
            return new boolean[]{true, true};
        }

        // Both flags start as true, so null keeps the defaults and only a present value overrides
        // them.
        String[] valueArr = booleanStr.split(",");
        boolean[] booleanArr = new boolean[2];
        booleanArr[0] = true;
        booleanArr[1] = true;
        try {
            for (int i = 0; i < 2; i++) {
                // Exactly two entries are read, so any extra entries are ignored.
                booleanArr[i] = Boolean.parseBoolean(valueArr[i]);
            }
        } catch (NumberFormatException e) {
            PelsaLiaLog.error(TAG, "iconAttrCompose NumberFormatException:" + e);
        }

        return booleanArr;

    }

    /**
     * Sets the switch from bits 8 and 9 of a packed state. For example, 0x300 gives 3 and checks
     * it, 0x000 gives 0 and unchecks it, and 0x100 or 0x200 leave it as it is.
     */
    public void setSimpleWallpaperSwitch(int state) {
        if (null == simpleWallpaperSwitch) {
            PelsaLiaLog.debug(TAG, "setSimpleWallpaperSwitch  mSimpleWallpaperSwitch is null");
            return;
        }
        // Shifting right by 8 and masking with 0x3 keeps two bits. For example, 0x3A5 gives 3.
        int switchState = (state >> 8) & 0x3;
        PelsaLiaLog.debug(TAG,
                "setSimpleWallpaperSwitch  state =" + state + ", switchState =" + switchState);
        // setChecked may fire onCheckedChanged, which adjusts the wallpaper effect and reports the
        // state.
        if (switchState == 3) {
            simpleWallpaperSwitch.setChecked(true);
        } else if (switchState == 0) {
            simpleWallpaperSwitch.setChecked(false);

        }

    }
}
