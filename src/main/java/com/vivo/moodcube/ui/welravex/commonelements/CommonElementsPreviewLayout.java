/*
 * Shows a live preview of shared UI styling: three rounded cards, five tinted dots plus a switch,
 * and a title. onFinishInflate looks up the child views, fills mPreviewLayouts and mPreviewImages,
 * and registers a style listener whose corner and colour callbacks run a corner-radius animator
 * and animateColor. refreshPreview re-reads the system corner, colour and blur settings and
 * applies shadows, backgrounds, text colours and dot tints in one pass. It relies on the fields
 * set during inflation, so it must come after onFinishInflate. The corner fields are shared
 * between the animator and the pager hooks onScrollAfterHalf and onScrollBeforeHalf, which stop a
 * running animation and later snap the cards to the target radius.
 */
package com.vivo.moodcube.ui.welravex.commonelements;

import app.valrilor.WallpaperValriLorManager;
import app.imagecache.CornerRadiusManager;
import app.imagecache.FontSizeUtils;
import app.imagecache.PelsaLiaLog;
import app.imagecache.Utilities;
import app.imagecache.ViewUtils;
import app.wallpaper.deform.WallpaperStateUtil;
import tordevio.BlurUtils;
import ui.blur.DynamicBlurSupport;
import ui.nightmode.NightModeHelper;
import pelsalia.ipc.WindowViewHelper;
import color.ColorFormatter;
import graphics.DrawableTint;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.torviria.core.utils.h_2;
import com.torviria.core.utils.p_2;
import com.torviria.widget.components.switches.VMoveBoolButton;
import com.vivo.moodcube.MoodCubeApplication;
import com.vivo.moodcube.R;
import com.vivo.moodcube.changed.wallpaperchanged.PelsaLiaWallpaperManager;

import java.util.ArrayList;
import java.util.List;

public class CommonElementsPreviewLayout extends FrameLayout {
    private static final String TAG = "CommonElementsPreviewLayout";
    /**
     * Filled in the constructor: entries 0-2 from the three colourful presets, entries 3-5 from
     * the resource that ViewUtils.getSystemColorRes picks for the default system colour.
     */
    public final int[] mColors = new int[6];
    public TextView mPreviewDescText;
    public TextView mPreviewTimeText;
    /**
     * True when the last mode passed to animateColor was 0; it picks which branch the next colour
     * animation starts from, and it starts false.
     */
    public boolean mLastStateIsColorful;
    /**
     * Start colour for the next single-colour animation; animateColor and refreshPreview store the
     * last colour they applied here.
     */
    public int mLastColor;
    public View mMoveContainer;
    public View mPreviewIcon;
    /**
     * Holds the cards in the order left, right, bottom; each step of the corner animator posts the
     * new radius to every entry.
     */
    public List<BackgroundRoundAngleRelativeLayout> mPreviewLayouts;
    /**
     * Holds the five dots: indices 0-2 take the presets in colourful mode and 3-4 the system
     * colour. The switch is not in this list.
     */
    public List<BackgroundRoundAngleImageView> mPreviewImages;
    public BackgroundRoundAngleRelativeLayout mPreviewBottom;
    public BackgroundRoundAngleRelativeLayout mPreviewLeft;
    public BackgroundRoundAngleRelativeLayout mPreviewRight;
    public VMoveBoolButton mMoveBoolButton;
    public ConstraintLayout mTitleLayout;
    public TextView mTitleText;
    public TextView mSubTitleText;
    /**
     * targetCorner is where the cards should end up; currentCorner is the start of the next
     * animation and is set to the target as soon as an animation starts, not when it ends.
     */
    public int targetCorner;
    public int currentCorner;
    public ValueAnimator cornerAnimator;
    /**
     * While true, each animator update cancels the animator instead of applying a radius;
     * resetCornersIfChanged and refreshPreview clear it.
     */
    public boolean cornerAnimationCancelled = false;
    /**
     * Measured width of this layout (not of the move container), written by a runnable that
     * refreshPreview posts; it stays 0 until that runnable has run.
     */
    public int moveContentWidth;

    /**
     * Last radius an animation frame applied, starting at 0; resetCornersIfChanged compares it
     * with targetCorner to spot an animation that stopped short.
     */
    public int currentAnimValue;

    public CommonElementsPreviewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonElementsPreviewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mColors[0] = getResources().getColor(R.color.common_elements_preview_color_colorful_1);
        mColors[1] = getResources().getColor(R.color.common_elements_preview_color_colorful_2);
        mColors[2] = getResources().getColor(R.color.common_elements_preview_color_colorful_3);
        mColors[3] = getResources().getColor(ViewUtils.getSystemColorRes(getContext(), R.color.default_system_color));
        mColors[4] = getResources().getColor(ViewUtils.getSystemColorRes(getContext(), R.color.default_system_color));
        mColors[5] = getResources().getColor(ViewUtils.getSystemColorRes(getContext(), R.color.default_system_color));
    }

    /**
     * Only refreshPreview calls this, and only with enhanced effects on; a null card is skipped.
     * The corner is applied on the card's queue after layout, and the blur result goes to
     * applyBlurState.
     */
    private void setCommonElementsPreviewCustomized(BackgroundRoundAngleRelativeLayout cube) {
        if (cube != null) {
            cube.post(() -> {
                applyCornerToLayout(cube);
            });
            BlurUtils.applyBlurToLayout(cube, success -> {
                applyBlurState(cube, success);
            });
        }
    }

    /**
     * On success the card's background colour is cleared only outside dark mode. On failure the
     * card is marked unblurred and redraws its background, which also makes setViewCorner use
     * applyCorner for it instead of the shadow path.
     */
    public static void applyBlurState(BackgroundRoundAngleRelativeLayout cube, boolean success) {
        if (success) {
            if (!MoodCubeApplication.getInstance().isDarkMode()) {
                cube.setBackgroundColor(0);
            }
            cube.setBlurSuccess(true);
        } else {
            cube.setBlurSuccess(false);
            cube.updateBackground();
        }
    }

    /**
     * With the welravex off, the theme blur drawable is always used. With enhanced effects on, the
     * blur-mask callback picks the background instead.
     */
    public void updateBackground() {
        if (!MoodCubeApplication.getInstance().isWelravexEnabled()) {
            setBackground(PelsaLiaWallpaperManager.getInstance().getBlurDrawableForTheme());
            return;
        }

        if(DynamicBlurSupport.isEnhancedDynamicEnabled) {
            // The mask result goes to updateOs5Background: success sets a null background, failure
            // sets the theme blur drawable.
            BlurUtils.applyBlurMask(this, success -> {
                updateOs5Background(success);
            });
        } else {
            PelsaLiaLog.debug(TAG, "setOS5BackGround is default ");
            setBackground(PelsaLiaWallpaperManager.getInstance().getBlurDrawableForTheme());
        }
    }

    /**
     * Snaps the cards when a corner animation stopped short, with no animation. For example, a
     * target of 24 cut off at 15 jumps all three cards to 24. The check also fires when no
     * animation ever ran and the target is not 0. Clearing the flag lets the next corner animation
     * apply its frames.
     */
    public void resetCornersIfChanged() {
        if (currentAnimValue != targetCorner) {
            setViewCorner(mPreviewLeft, targetCorner);
            setViewCorner(mPreviewRight, targetCorner);
            setViewCorner(mPreviewBottom, targetCorner);
        }
        cornerAnimationCancelled = false;
    }

    /**
     * Mode 0 means colourful: dots 0-2 use presets and the rest use the system colour. Any other
     * mode tints every dot with one colour. This branch starts from colourful: dots 0-2 go from
     * their presets (and stay there if the new mode is colourful) and the rest from mColors[3].
     */
    public void animateColor(int type, int color) {
        boolean isOriginal = mLastStateIsColorful;
        if (isOriginal) {
            Utilities.applyButtonColors(mMoveBoolButton);
            // Colourful to anything: dots 3-4 start from mColors[3]. With type 0, dots 0-2 animate
            // from preset to preset and so do not change.
            ValueAnimator animator = ValueAnimator.ofArgb(mColors[3], color);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    for (int i = 3; i < mPreviewImages.size(); i++) {
                        Drawable drawableTemp = DrawableTint.wrap(mPreviewImages.get(i).getDrawable());
                        DrawableTint.setTint(drawableTemp, (int) animation.getAnimatedValue());
                        mPreviewImages.get(i).setImageDrawable(drawableTemp);
                    }
                }
            });
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setInterpolator(WallpaperStateUtil.emphasizedInterpolator);
            // An AnimatorSet's duration and interpolator are pushed to its children, so the
            // createColorAnimator children run 200 ms on the same curve.
            animatorSet.setDuration(200);
            animatorSet.play(animator).with(createColorAnimator(0, mColors[0], type == 0 ? mColors[0] : color)).with(createColorAnimator(1, mColors[1], type == 0 ? mColors[1] : color)).with(createColorAnimator(2, mColors[2], type == 0 ? mColors[2] : color));
            animatorSet.start();
        } else if (type != 0) {
            Utilities.applyButtonColors(mMoveBoolButton);
            ValueAnimator animator = ValueAnimator.ofArgb(mLastColor, color);
            animator.setInterpolator(WallpaperStateUtil.emphasizedInterpolator);
            animator.setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    for (int i = 0; i < mPreviewImages.size(); i++) {
                        Drawable drawableTemp = DrawableTint.wrap(mPreviewImages.get(i).getDrawable());
                        DrawableTint.setTint(drawableTemp, (int) animation.getAnimatedValue());
                        mPreviewImages.get(i).setImageDrawable(drawableTemp);
                    }
                }
            });
            animator.start();
        } else {
            // Single colour back to colourful: dots 3-4 return to mColors[3] and dots 0-2 go from
            // mLastColor to their presets. The color argument tints nothing here but is still
            // stored below.
            Utilities.applyButtonColors(mMoveBoolButton);
            ValueAnimator animator = ValueAnimator.ofArgb(mLastColor, mColors[3]);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    for (int i = 3; i < mPreviewImages.size(); i++) {
                        Drawable drawableTemp = DrawableTint.wrap(mPreviewImages.get(i).getDrawable());
                        DrawableTint.setTint(drawableTemp, (int) animation.getAnimatedValue());
                        mPreviewImages.get(i).setImageDrawable(drawableTemp);
                    }
                }
            });

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setInterpolator(WallpaperStateUtil.emphasizedInterpolator);
            animatorSet.setDuration(200);

            animatorSet.play(animator)
                    .with(createColorAnimator(0, mLastColor, mColors[0]))
                    .with(createColorAnimator(1, mLastColor, mColors[1]))
                    .with(createColorAnimator(2, mLastColor, mColors[2]));

            animatorSet.start();
        }
        // The animators above captured their endpoints when they were created, so updating the
        // state here does not change animations already running.
        mLastColor = color;
        mLastStateIsColorful = type == 0;

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();

        PelsaLiaLog.info(TAG, "keyCode = " + keyCode);
        // Only the key-up hides the panel, so one press hides it once. Every event still goes to
        // super, so normal dispatch continues.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_HOME) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                WindowViewHelper.getInstance(getContext()).hideMainPanel();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Hides the panel through the application context and logs the bundle; the result is always
     * true.
     */
    public boolean dispatchTransparentWindowException(Bundle exceptionParams) {
        WindowViewHelper.getInstance(getContext().getApplicationContext()).hideMainPanel();
        p_2.b("CommonElementsPreviewLayout", "dispatchTransparentWindowException:" + exceptionParams.toString());
        return true;
    }

    public View getMoveContainerView() {
        return mMoveContainer;
    }

    public int getMoveContentViewWidth() {
        return moveContentWidth;
    }

    public View getPreviewBottom() {
        return mPreviewBottom;
    }

    public BackgroundRoundAngleRelativeLayout getmPreviewLeft() {
        return mPreviewLeft;
    }

    public BackgroundRoundAngleRelativeLayout getmPreviewRight() {
        return mPreviewRight;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        PelsaLiaLog.debug(TAG, "onFinishInflate: ");
        // Applied to the root before any child is touched; the dots and title are reset
        // individually below.
        NightModeHelper.disableNightMode(this);
        mMoveContainer = findViewById(R.id.move_container_layout);
        // A tap anywhere on the move container dismisses the panel, the same as back, menu or
        // home.
        mMoveContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WindowViewHelper.getInstance(getContext()).hideMainPanel();
            }
        });

        // 关联preview组合
        mPreviewLayouts = new ArrayList<>();
        mPreviewImages = new ArrayList<>();

        // preview第一部分
        mPreviewLeft = findViewById(R.id.preview_left_top);
        // Cards are raised higher when the welravex is enabled.
        mPreviewLeft.setElevation(MoodCubeApplication.getInstance().isWelravexEnabled() ? mContext.getResources().getDimensionPixelSize(R.dimen.panel_elevation_13) :
                mContext.getResources().getDimensionPixelSize(R.dimen.panel_preview_elevation));
        mPreviewRight = findViewById(R.id.preview_right_top);
        mPreviewRight.setElevation(MoodCubeApplication.getInstance().isWelravexEnabled() ? mContext.getResources().getDimensionPixelSize(R.dimen.panel_elevation_13) :
                mContext.getResources().getDimensionPixelSize(R.dimen.panel_preview_elevation));
        mPreviewLayouts.add(mPreviewLeft);
        mPreviewLayouts.add(mPreviewRight);
        // preview bottom
        mPreviewBottom = findViewById(R.id.preview_bottom);
        mPreviewTimeText = findViewById(R.id.preview_tv_time);
        mPreviewDescText = findViewById(R.id.preview_tv_desc);
        mPreviewIcon = findViewById(R.id.preview_icon);
        mPreviewBottom.setElevation(MoodCubeApplication.getInstance().isWelravexEnabled() ? mContext.getResources().getDimensionPixelSize(R.dimen.panel_elevation_13) :
                mContext.getResources().getDimensionPixelSize(R.dimen.panel_preview_elevation));
        mPreviewLayouts.add(mPreviewBottom);

        // 有色图片小球
        mPreviewImages.add(findViewById(R.id.common_elements_preview_1));
        mPreviewImages.add(findViewById(R.id.common_elements_preview_2));
        mPreviewImages.add(findViewById(R.id.common_elements_preview_3));

        // 系统默认色图片小球
        mPreviewImages.add(findViewById(R.id.common_elements_preview_4));
        mPreviewImages.add(findViewById(R.id.common_elements_preview_5));

        // The sixth element is a switch, not a dot, so the tint loops never reach it;
        // Utilities.applyButtonColors colours it and it is hidden from accessibility.
        mMoveBoolButton = findViewById(R.id.common_elements_preview_6);
        mMoveBoolButton.setTouchIntercept(false);
        mMoveBoolButton.setFollowSystemColor(false);
        mMoveBoolButton.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);

        for (BackgroundRoundAngleImageView imageView : mPreviewImages) {
            NightModeHelper.resetNightMode(imageView);
        }
        mPreviewLeft.setContentDescription(getContext().getString(R.string.speech_text_preview_system_style));
        mPreviewRight.setContentDescription(getContext().getString(R.string.speech_text_preview_system_style));
        mPreviewBottom.setContentDescription(getContext().getString(R.string.common_elements_preview_image_content));


        mTitleLayout = findViewById(R.id.preview_title_layout);
        mTitleLayout.setFocusable(true);
        mTitleLayout.setFocusableInTouchMode(true);
        mTitleText = findViewById(R.id.preview_title);
        NightModeHelper.resetNightMode(mTitleText);
        FontSizeUtils.limitTextViewFontSize(getContext(), mTitleText, 4);

        mSubTitleText = findViewById(R.id.preview_title_sub);
        FontSizeUtils.limitTextViewFontSize(getContext(), mSubTitleText, 4);

        updateTitleColor();

        // Without the welravex, the theme blur drawable is set now and again on each wallpaper
        // refresh. The refresh is posted to the panel view, so setBackground runs on the UI
        // thread.
        if (!MoodCubeApplication.getInstance().isWelravexEnabled()) {
            setBackground(PelsaLiaWallpaperManager.getInstance().getBlurDrawableForTheme());
            PelsaLiaWallpaperManager.getInstance().attachRefreshListener(new PelsaLiaWallpaperManager.RefreshListener() {
                @Override
                public void onRefresh() {
                    WindowViewHelper.getInstance(MoodCubeApplication.getInstance()).getPanelView().post(new Runnable() {
                        @Override
                        public void run() {
                            setBackground(PelsaLiaWallpaperManager.getInstance().getBlurDrawableForTheme());
                        }
                    });
                }
            });
        }

        // A combined style change applies the corner first and then the colour.
        CommonElementsStyleObserver.getInstance().register(new CommonElementsStyleObserver.StyleListener() {
            @Override
            public void onStyleChanged(int corner, int mode, int color) {
                onFilletChanged(corner);
                onColorChanged(mode, color);
            }

            @Override
            public void onColorChanged(int mode, int color) {
                PelsaLiaLog.debug(TAG, "onColorChanged mLastStateIsColorfulColor:" + mLastStateIsColorful + " mOldFirstColor:" + mLastColor + " mode: " + mode + " color " + ColorFormatter.format(color));
                animateColor(mode, color);
            }

            @Override
            public void onFilletChanged(int newCorner) {
                // With the welravex on, the requested corner is ignored and the default radius is
                // used. Without it, -1 means the level-2 dimension.
                int targetCornerValue;
                if (MoodCubeApplication.getInstance().isWelravexEnabled()) {
                    targetCornerValue = CornerRadiusManager.getInstance().getDefaultCornerRadius();
                } else {
                    if (newCorner == -1) {
                        targetCornerValue = getResources().getDimensionPixelOffset(R.dimen.common_elements_corner_level_value_2);
                    } else {
                        targetCornerValue = newCorner;
                    }
                }
                targetCorner = targetCornerValue;
                PelsaLiaLog.debug(TAG, "onCornerChanged  " + currentCorner + " -> " + targetCornerValue);

                // Only one corner animator is kept; a running one is cancelled before it is
                // replaced, so two never write the same cards.
                if (cornerAnimator != null && cornerAnimator.isRunning()) {
                    cornerAnimator.cancel();
                }

                // The animation starts from currentCorner, which is set to the target right after
                // start. For example, if 8 to 24 is interrupted at 15 by a change to 4, the new
                // animation runs 24 to 4, not 15 to 4.
                cornerAnimator = ValueAnimator.ofInt(currentCorner, targetCornerValue);
                cornerAnimator.setInterpolator(WallpaperStateUtil.emphasizedInterpolator);
                cornerAnimator.setDuration(200);
                cornerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Once the pager has passed half way, the next frame cancels instead of
                        // applying. currentAnimValue then keeps the last applied radius for
                        // resetCornersIfChanged.
                        if (cornerAnimationCancelled) {
                            cornerAnimator.cancel();
                        } else {
                            int value = (int) animation.getAnimatedValue();
                            currentAnimValue = value;
                            for (int i = 0; i < mPreviewLayouts.size(); i++) {
                                final BackgroundRoundAngleRelativeLayout layout = mPreviewLayouts.get(i);
                                // Each card's radius is posted to that card's own queue rather
                                // than set inside the update callback.
                                layout.post(() -> applyCorner(layout, value));
                            }
                        }
                    }

                    public void applyCorner(BackgroundRoundAngleRelativeLayout layout, int value) {
                        setViewCorner(layout, value);
                    }
                });

                cornerAnimator.start();
                currentCorner = targetCornerValue;
            }
        });
    }

    public void refreshPreview() {
        // The system fillet is stored as-is, without the -1 or welravex mapping that
        // onFilletChanged applies.
        int newCorner = WallpaperValriLorManager.getSystemFillet();
        targetCorner = newCorner;
        cornerAnimationCancelled = false;
        if (MoodCubeApplication.getInstance().isWelravexEnabled()) {
            BlurUtils.setOs5Shadow(mPreviewLeft, newCorner);
            BlurUtils.setOs5Shadow(mPreviewRight, newCorner);
            BlurUtils.setOs5Shadow(mPreviewBottom, newCorner);
        }

        // With the welravex on but enhanced effects off, blur success is cleared on all three
        // cards, so the updateBackground calls below take the non-blur path.
        if (MoodCubeApplication.getInstance().isWelravexEnabled() && !DynamicBlurSupport.isEnhancedDynamicEnabled) {
            h_2.a(mPreviewLeft);
            h_2.a(mPreviewRight);
            h_2.a(mPreviewBottom);
            mPreviewLeft.setBlurSuccess(false);
            mPreviewRight.setBlurSuccess(false);
            mPreviewBottom.setBlurSuccess(false);
            h_2.a(this);
        }
        // Each card redraws after its blur flags are settled above, so the background choice
        // matches those flags.
        mPreviewLeft.updateBackground();
        mPreviewRight.updateBackground();
        mPreviewBottom.updateBackground();
        updateTextColors();
        int color = WallpaperValriLorManager.getSystemColor();
        // Tints are set at once, with no animation. Mode 0 gives dots 0-2 mColors[0..2] and dots
        // 3-4 the system colour; any other mode gives all five the system colour.
        if (WallpaperValriLorManager.getSystemColorMode() == 0) {
            for (int i = 0; i < mPreviewImages.size(); i++) {
                BackgroundRoundAngleImageView colorImage = mPreviewImages.get(i);
                Drawable backgroundTemp = colorImage.getDrawable();
                VectorDrawable backgroundDrawable = (VectorDrawable) backgroundTemp;
                if (i < 3) {
                    backgroundDrawable.setTint(mColors[i]);
                } else {
                    backgroundDrawable.setTint(color);
                }
                colorImage.setImageDrawable(backgroundDrawable);
            }
        } else {
            for (BackgroundRoundAngleImageView colorImage : mPreviewImages) {
                Drawable backgroundTemp = colorImage.getDrawable();
                VectorDrawable backgroundDrawable = (VectorDrawable) backgroundTemp;
                backgroundDrawable.setTint(color);
                colorImage.setImageDrawable(backgroundDrawable);
            }
        }

        // Vibrancy is cleared first, so with enhanced effects off none remains from an earlier
        // refresh.
        BlurUtils.clearVibrancy(mTitleText);
        BlurUtils.clearVibrancy(mSubTitleText);
        if (DynamicBlurSupport.isEnhancedDynamicEnabled) {
            BlurUtils.applyVibrancyEffect(mTitleText, 0, 2, false);
            BlurUtils.applyVibrancyEffect(mSubTitleText, 0, 2, false);
            if (MoodCubeApplication.getInstance().isDarkMode()) {
                mSubTitleText.setAlpha(0.8F);
            }
        }

        Utilities.applyButtonColors(mMoveBoolButton);
        // Syncs the start colour for the next animateColor with what the dots now show.
        mLastColor = color;
        // Per-card corners and blur are applied only with enhanced effects; otherwise the cards
        // keep what updateBackground gave them.
        if (DynamicBlurSupport.isEnhancedDynamicEnabled) {
            setCommonElementsPreviewCustomized(mPreviewLeft);
            setCommonElementsPreviewCustomized(mPreviewRight);
            setCommonElementsPreviewCustomized(mPreviewBottom);
        }
        // The root background and title colours are set last, after the card and vibrancy changes.
        updateBackground();
        updateTitleColor();
        // The width is read on a posted runnable so it reflects a later layout pass rather than
        // the current one.
        mMoveContainer.post(new Runnable() {
            @Override
            public void run() {
                moveContentWidth = getMeasuredWidth();
            }
        });
    }

    /**
     * The null check allows calls before inflation. Dark mode with enhanced effects gives white
     * text and a subtitle alpha of 0.8. Otherwise the night-mode colour pair is used and the alpha
     * is reset to 1, undoing the 0.8 that refreshPreview may have set.
     */
    public void updateTitleColor() {
        if (mTitleText != null && mSubTitleText != null) {
            if (MoodCubeApplication.getInstance().isDarkMode() && DynamicBlurSupport.isEnhancedDynamicEnabled) {
                mTitleText.setTextColor(getContext().getColor(R.color.color_ffffff));
                mSubTitleText.setTextColor(getContext().getColor(R.color.color_ffffff));
                mSubTitleText.setAlpha(0.8F);
            } else {
                mTitleText.setTextColor(getContext().getColor(NightModeHelper.isNightModeEnabled() ? R.color.preview_title_night_color : R.color.preview_title_light_color));
                mSubTitleText.setTextColor(getContext().getColor(NightModeHelper.isNightModeEnabled() ? R.color.preview_title_desc_night_color : R.color.preview_title_desc_light_color));
                mSubTitleText.setAlpha(1.0F);
            }
        }
    }

    /**
     * Sets no duration or interpolator of its own; it takes both from the AnimatorSet it is played
     * in. Each frame wraps the dot's current drawable, tints it and sets it back.
     */
    public ValueAnimator createColorAnimator(int index, int from, int to) {
        ValueAnimator animator = ValueAnimator.ofArgb(from, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Drawable drawableTemp = DrawableTint.wrap(mPreviewImages.get(index).getDrawable());
                DrawableTint.setTint(drawableTemp, (int) animation.getAnimatedValue());
                mPreviewImages.get(index).setImageDrawable(drawableTemp);
            }
        });
        return animator;
    }

    /**
     * The flag is set even when nothing is running. A fillet change that arrives after this is
     * cancelled on its first frame until resetCornersIfChanged or refreshPreview clears the flag.
     */
    public void cancelCornerAnimation() {
        if (cornerAnimator != null && cornerAnimator.isRunning()) {
            cornerAnimator.cancel();
        }
        cornerAnimationCancelled = true;
    }

    /**
     * The pager is back on this side of half way: cards left short by a cancelled corner animation
     * snap to the target.
     */
    public void onScrollBeforeHalf() {
        resetCornersIfChanged();
    }

    /**
     * The pager is past half way and the preview is leaving: a running corner animation stops.
     */
    public void onScrollAfterHalf() {
        cancelCornerAnimation();
    }

    /**
     * Reads the system fillet directly instead of targetCorner.
     */
    public void applyCornerToLayout(BackgroundRoundAngleRelativeLayout cube) {
        setViewCorner(cube, WallpaperValriLorManager.getSystemFillet());
    }

    /**
     * Receives the blur-mask result from updateBackground.
     */
    public void updateOs5Background(boolean success) {
        PelsaLiaLog.debug(TAG, "setOS5BackGround " + success);
        if (!success) {
            setBackground(PelsaLiaWallpaperManager.getInstance().getBlurDrawableForTheme());
        } else {
            setBackground(null);
        }
    }

    /**
     * Colours follow the night-mode flag. Vibrancy is cleared and then reapplied only with
     * enhanced effects, each text with its own first argument.
     */
    public void updateTextColors() {
        boolean isNightMode = NightModeHelper.isNightModeEnabled();
        mPreviewTimeText.setTextColor(getContext().getColor(isNightMode ? R.color.night_color_ff : R.color.preview_title_light_color));
        mPreviewDescText.setTextColor(getContext().getColor(isNightMode ? R.color.preview_desc_night_color : R.color.preview_desc_light_color));
        BlurUtils.clearVibrancy(mPreviewTimeText);
        BlurUtils.clearVibrancy(mPreviewDescText);
        if (DynamicBlurSupport.isEnhancedDynamicEnabled) {
            BlurUtils.applyVibrancy(mPreviewTimeText, 0, 2);
            BlurUtils.applyVibrancy(mPreviewDescText, 1, 2);
        }
    }

    /**
     * Uses the shadow path when enhanced effects are on and the view is either not a card or a
     * card whose blur succeeded; otherwise it uses applyCorner. For example, with enhanced effects
     * on and the left card's blur failed, that card gets applyCorner.
     */
    public void setViewCorner(View view, int cornerRadius) {
        if (DynamicBlurSupport.isEnhancedDynamicEnabled && (!(view instanceof BackgroundRoundAngleRelativeLayout) || ((BackgroundRoundAngleRelativeLayout) view).isBlurSuccess())) {
            BlurUtils.setupOs5Shadow(view, cornerRadius);
        } else {
            BlurUtils.applyCorner(view, cornerRadius);
        }
    }
}
