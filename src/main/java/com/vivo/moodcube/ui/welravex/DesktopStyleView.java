/*
 * Renders one desktop-style choice as a card with a shrunk form showing an icon and an expanded
 * form showing a button, each in a selected and an unselected variant. The constructor reads the
 * size, margin and elevation dimensions and the style attribute. It then runs updateDrawables,
 * which picks the per-style drawables and expand offsets and reads the selection from the service
 * binder, and then initViews, which inflates the four child views and skins them. Callers set the
 * public expanded flag and build animators for fading, expanding and switching selection. The
 * view's own selected flag decides which variant updateVisibility and the animators act on.
 */
package com.vivo.moodcube.ui.welravex;

import app.imagecache.PelsaLiaLog;
import app.imagecache.Utilities;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;

import com.vivo.moodcube.MoodCubeApplication;
import com.vivo.moodcube.R;
import com.vivo.moodcube.launcher.PelsaLiaService;

import compat.ColorStateUtils;
import pelsalia.ipc.DeformStyleable;
import pelsalia.ipc.WindowViewHelper;
import accessibility.AccessibilityUtils;
import anim.SimpleAnimatorListener;
import ui.nightmode.NightModeHelper;
import ui.blur.DynamicBlurSupport;

public class DesktopStyleView extends FrameLayout {
    private static final String TAG = "DesktopStyleView";
    private final int unselectedElevation;
    /**
     * Style read from the first attribute of desktopStyleAttrs: 0 takes the classic branch, and
     * any other value takes the drawer branch.
     */
    private final int style;
    private Drawable selectedIconDrawable;
    private Drawable unselectedIconDrawable;
    private Drawable selectedButtonDrawable;
    private Drawable unselectedButtonDrawable;
    private View container;
    private View selectedIconView;
    private View unselectedIconView;
    private View selectedButtonView;
    private View unselectedButtonView;
    /**
     * After updateDrawables these always hold the shrink margins; getExpandTranslationX and
     * getExpandTranslationY subtract them from the expanded base.
     */
    private int marginStart;
    private int marginTop;
    /**
     * Read by updateVisibility to choose icons (false) or buttons (true); in this class only reset
     * writes it, so callers set it around the expand animation.
     */
    public boolean expanded=false;
    private final int expandContentWidth;
    private final int expandContentHeight;
    private final int shrinkContentWidth;
    private final int shrinkContentHeight;
    private final int expandViewWidth;
    private final int expandViewHeight;
    private final int shrinkViewWidth;
    private final int shrinkViewHeight;
    /**
     * Set from the binder's desktop index in updateAccessibility and again at the end of the
     * switch animation; it picks which variant is shown or animated.
     */
    private boolean selected;
    private int currentElevation;
    /**
     * Expanded-state margins for the current style, assigned in updateDrawables.
     */
    private int translationBaseX;
    private int translationBaseY;
    private final int shrinkMarginStart;
    private final int shrinkMarginTop;
    private final int expandMarginStartClassic;
    private final int expandMarginTopClassic;
    private final int expandMarginStartDrawer;
    private final int expandMarginTopDrawer;
    private final int selectedElevation;
    /**
     * Expanded-to-shrunk size ratio, used as the final scale; it falls back to 1 when the shrunk
     * size is 0 so the division cannot fail.
     */
    private final float scaleXRatio;
    private final float scaleYRatio;
    private Context context;
    /**
     * Shared by all animators here, so fades, expand and switch follow the same easing curve.
     */
    private static final PathInterpolator standardInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1f);


    public DesktopStyleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DesktopStyleView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr,0);
    }

    /**
     * Every constructor lands here; all dimension fields are final, so they are read once and a
     * resource change needs a new view.
     */
    public DesktopStyleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context=context;
        Resources resources = context.getResources();
        expandContentWidth = resources.getDimensionPixelOffset(R.dimen.expand_content_width);
        expandContentHeight = resources.getDimensionPixelOffset(R.dimen.expand_content_height);
        shrinkContentWidth = resources.getDimensionPixelOffset(R.dimen.shrink_content_width);
        shrinkContentHeight = resources.getDimensionPixelOffset(R.dimen.shrink_content_height);
        expandViewWidth = resources.getDimensionPixelOffset(R.dimen.expand_view_width);
        expandViewHeight = resources.getDimensionPixelOffset(R.dimen.expand_view_height);
        shrinkViewWidth = resources.getDimensionPixelOffset(R.dimen.shrink_view_width);
        shrinkViewHeight = resources.getDimensionPixelOffset(R.dimen.shrink_view_height);
        shrinkMarginStart = resources.getDimensionPixelOffset(R.dimen.shrink_margin_start);
        shrinkMarginTop = resources.getDimensionPixelOffset(R.dimen.shrink_margin_top);
        expandMarginStartClassic = resources.getDimensionPixelOffset(R.dimen.expand_margin_start_classic);
        expandMarginTopClassic = resources.getDimensionPixelOffset(R.dimen.expand_margin_top_classic);
        expandMarginStartDrawer = resources.getDimensionPixelOffset(R.dimen.expand_margin_start_drawer);
        expandMarginTopDrawer = resources.getDimensionPixelOffset(R.dimen.expand_margin_top_drawer);
        selectedElevation = resources.getDimensionPixelOffset(R.dimen.selected_elevation);
        unselectedElevation = resources.getDimensionPixelOffset(R.dimen.unselected_elevation);
        // Example: an expanded width of 300 px and a shrunk width of 200 px give a scale of 1.5 at
        // the end of the expand animation.
        scaleXRatio = shrinkViewWidth != 0 ? (float) expandViewWidth / shrinkViewWidth : 1.0f;
        scaleYRatio = shrinkViewHeight != 0 ? (float) expandViewHeight / shrinkViewHeight : 1.0f;

        final TypedArray ta = context.obtainStyledAttributes(attrs, DeformStyleable.desktopStyleAttrs);
        // With no value set in XML the style defaults to 0, the classic branch.
        style = ta.getInteger(0, 0);
        // TypedArray must be recycled once read.
        ta.recycle();

        // Order matters: initViews sets backgrounds from the drawable fields and elevation from
        // currentElevation, and both are filled in here first.
        updateDrawables();
        initViews();
    }

    private View selectedButton() { return selectedButtonView;}
    private View unselectedButton() { return unselectedButtonView;}

    private int getCurrentElevation() { return currentElevation;}
    private void setCurrentElevation(int value) { currentElevation = value;}
    private int getSelectedElevation() { return selectedElevation;}
    private int getUnselectedElevation() { return unselectedElevation;}
    /**
     * Move from the shrunk margin to the style's expanded margin, plus half the growth in width.
     * With a centre pivot, scaling spreads growth evenly on both sides, so the extra half keeps
     * the leading edge on the target margin. Example: base 40, marginStart 20, widths 300 and 200
     * give 20 + 50 = 70. Integer division drops half a pixel on odd differences.
     */
    private int getExpandTranslationX() {
        int currentMargin = translationBaseX;
        return currentMargin - marginStart + (expandViewWidth - shrinkViewWidth) / 2;
    }
    /**
     * Same rule vertically, using the top margins and the height difference.
     */
    private int getExpandTranslationY() {
        int currentMargin = translationBaseY;
        return currentMargin - marginTop + (expandViewHeight - shrinkViewHeight) / 2;
    }

    /**
     * Leaves exactly one of the four children visible: the icon for the current selection when
     * shrunk, the button when expanded. Alpha is reset to 1 on the shown view because the fade-out
     * animator leaves its target at alpha 0.
     */
    public final void updateVisibility() {
        if (!expanded) {
            if (selected) {
                selectedIconView.setAlpha(1f);
                selectedIconView.setVisibility(VISIBLE);
                unselectedIconView.setVisibility(INVISIBLE);
            } else {
                selectedIconView.setVisibility(INVISIBLE);
                unselectedIconView.setAlpha(1f);
                unselectedIconView.setVisibility(VISIBLE);
            }
            selectedButtonView.setVisibility(INVISIBLE);
            unselectedButtonView.setVisibility(INVISIBLE);
        } else {
            if (selected) {
                selectedButtonView.setAlpha(1f);
                selectedButtonView.setVisibility(VISIBLE);
                unselectedButtonView.setVisibility(INVISIBLE);
            } else {
                selectedButtonView.setVisibility(INVISIBLE);
                unselectedButtonView.setAlpha(1f);
                unselectedButtonView.setVisibility(VISIBLE);
            }
            selectedIconView.setVisibility(INVISIBLE);
            unselectedIconView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Builds, but does not start, a 350 ms fade-in. With expand true it targets the button for the
     * current selection; with false, the icon. The target is fixed when the animator is built, so
     * a later selection change does not retarget it.
     */
    public ValueAnimator createFadeInAnimator(boolean expand) {
        ValueAnimator adipValueAnimator = ValueAnimator.ofFloat(0f, 1f);
        adipValueAnimator.setDuration(350);
        adipValueAnimator.setInterpolator(standardInterpolator);
        View target = expand
                ? (selected ? selectedButton() : unselectedButton())
                : (selected ? selectedIconView : unselectedIconView);

        adipValueAnimator.addUpdateListener(new SimpleAnimatorListener() {
            @Override
            public void onUpdate(final ValueAnimator animation) {
                final float value = (Float) animation.getAnimatedValue();
                target.setAlpha(value);
            }
        });
        adipValueAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onEnd(final Animator animation) {
                // Forces the fully shown state whatever value the last frame had.
                target.setAlpha(1f);
                target.setVisibility(VISIBLE);
            }

            @Override
            public void onStart(final Animator animation) {
                // Starts from transparent but visible so the first frames actually appear.
                target.setAlpha(0f);
                target.setVisibility(VISIBLE);
            }
        });
        return adipValueAnimator;

    }

    /**
     * The mirror of createFadeInAnimator for the same flag: with expand true it fades out the icon
     * and with false the button, so a fade-out and a fade-in built with the same flag swap icon
     * and button. At 200 ms it finishes before the 350 ms fade-in.
     */
    public ValueAnimator createFadeOutAnimator(boolean expand) {
        ValueAnimator adipValueAnimator = ValueAnimator.ofFloat(1f, 0f);
        adipValueAnimator.setDuration(200);
        adipValueAnimator.setInterpolator(standardInterpolator);
        View target = expand
                ? (selected ? selectedIconView : unselectedIconView)
                : (selected ? selectedButton() : unselectedButton());

        adipValueAnimator.addUpdateListener(new SimpleAnimatorListener() {
            @Override
            public void onUpdate(final ValueAnimator animation) {
                final float value = (Float) animation.getAnimatedValue();
                target.setAlpha(value);
            }
        });
        adipValueAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onEnd(final Animator animation) {
                // Hides the target and leaves it at alpha 0; updateVisibility restores alpha when
                // it shows the view again.
                target.setVisibility(INVISIBLE);
                target.setAlpha(0f);
            }

            @Override
            public void onStart(final Animator animation) {
                target.setVisibility(VISIBLE);
                target.setAlpha(1f);
            }
        });
        return adipValueAnimator;

    }

    /**
     * Cross-fades the two buttons in 350 ms. The animated value is the selected button's alpha,
     * and the unselected button gets 1 minus it. Selecting runs 0 to 1, deselecting runs 1 to 0.
     * Example: at value 0.3 the selected button is at 0.3 and the unselected at 0.7.
     */
    public final ValueAnimator createSwitchAnimator(final boolean newSelected) {
        final float start = newSelected ? 0f : 1f;
        final float end = newSelected ? 1f : 0f;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(start, end);
        valueAnimator.setDuration(350);
        valueAnimator.setInterpolator(standardInterpolator);
        valueAnimator.addUpdateListener(new SimpleAnimatorListener() {
            @Override
            public void onUpdate(final ValueAnimator animator) {
                float v = (Float) animator.getAnimatedValue();
                selectedButton().setAlpha(v);
                unselectedButton().setAlpha(1f - v);
            }
        });
        valueAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onEnd(final Animator animator) {
                // Clicks were blocked in onStart; they are allowed again only once the switch has
                // settled.
                setClickable(true);
                selectedButton().setAlpha(end);
                unselectedButton().setAlpha(1f - end);
                if (newSelected) {
                    selectedButton().setVisibility(VISIBLE);
                    unselectedButton().setVisibility(INVISIBLE);
                    // The selected card takes the selected elevation, so it stands above the
                    // unselected one.
                    setCurrentElevation(getSelectedElevation());
                    setElevation(getCurrentElevation());
                    // Only a switch to selected reports the applied theme through the binder
                    // callback and then asks WindowViewHelper to exit.
                    PelsaLiaService.PelsaLiaBinder binder = PelsaLiaService.getBinder();
                    try {
                        // A null binder or callback throws inside this try and is only logged, so
                        // exitPelsaLia still runs.
                        binder.getCallback().onApplyThemeResponse(true);
                    } catch (Exception e) {
                        PelsaLiaLog.error(TAG, ("applyTheme response fail " + e));
                    }
                    WindowViewHelper.getInstance(MoodCubeApplication.getAppContext()).exitPelsaLia(TAG);
                } else {
                    selectedButton().setVisibility(INVISIBLE);
                    unselectedButton().setVisibility(VISIBLE);
                    setCurrentElevation(getUnselectedElevation());
                    setElevation(getCurrentElevation());
                }
                // The selection flag changes only at the end, so isCurrentlySelected and
                // animateSelection see the old value while the animation runs.
                selected = newSelected;
            }

            @Override
            public void onStart(final Animator animator) {
                // Both buttons are made visible at their start alphas so the cross-fade has
                // something to blend, and clicks are blocked for the duration.
                setClickable(false);
                selectedButton().setVisibility(VISIBLE);
                selectedButton().setAlpha(start);
                unselectedButton().setVisibility(VISIBLE);
                unselectedButton().setAlpha(1f - start);
            }
        });
        return valueAnimator;
    }

    /**
     * Moves and scales the whole view between its shrunk pose at progress 0 (no translation, scale
     * 1) and its expanded pose at progress 1 (full expand translation, scale by the size ratios).
     * Offsets, ratios and RTL are captured when it is built. Example: at progress 0.5 with ratio
     * 1.5 and translation 70 the scale is 1.25 and the shift is 35.
     */
    public ValueAnimator createExpandAnimator(boolean expand) {
        boolean rtl = Utilities.isRtl(getResources());
        final int translationX = getExpandTranslationX();
        final int translationY = getExpandTranslationY();
        final float targetScaleXRatio = scaleXRatio;
        final float targetScaleYRatio = scaleYRatio;
        final float start = expand ? 0f : 1f;
        final float end = expand ? 1f : 0f;

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(start, end);
        valueAnimator.setDuration(350);
        valueAnimator.setInterpolator(standardInterpolator);
        valueAnimator.addUpdateListener(new SimpleAnimatorListener() {
            @Override
            public void onUpdate(final ValueAnimator animator) {
                final float progress = (Float) animator.getAnimatedValue();
                float x = translationX * progress;
                float y = translationY * progress;
                float scaleRatioX = 1f + (targetScaleXRatio - 1f) * progress;
                float scaleRatioY = 1f + (targetScaleYRatio - 1f) * progress;
                // mirror the horizontal move for right-to-left layouts
                float finalX = rtl ? -x : x;
                setTranslationX(finalX);
                setTranslationY(y);
                setScaleX(scaleRatioX);
                setScaleY(scaleRatioY);
            }
        });
        valueAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onStart(final Animator animator) {
                // Applies the start pose at once so the view does not show its previous transform
                // before the first update frame.
                final float progress = start;
                float x = translationX * progress;
                float y = translationY * progress;
                float scaleRatioX = 1f + (targetScaleXRatio - 1f) * progress;
                float scaleRatioY = 1f + (targetScaleYRatio - 1f) * progress;
                float finalX = rtl ? -x : x;
                setTranslationX(finalX);
                setTranslationY(y);
                setScaleX(scaleRatioX);
                setScaleY(scaleRatioY);
            }

            @Override
            public void onEnd(final Animator animator) {
                // Snaps to the exact end pose, so reset or a later animator starts from known
                // values.
                final float progress = end;
                float x = translationX * progress;
                float y = translationY * progress;
                float scaleRatioX = 1f + (targetScaleXRatio - 1f) * progress;
                float scaleRatioY = 1f + (targetScaleYRatio - 1f) * progress;
                float finalX = rtl ? -x : x;
                setTranslationX(finalX);
                setTranslationY(y);
                setScaleX(scaleRatioX);
                setScaleY(scaleRatioY);
            }
        });
        return valueAnimator;
    }
    /**
     * Chooses drawables for the current style. Icons depend only on the enhanced-dynamic blur
     * flag, while buttons also depend on night mode. It also sets the style's expand offsets and
     * refreshes selection and accessibility. It only fills fields; initViews and
     * updateButtonBackgrounds put drawables on views.
     */
    public final void updateDrawables() {
        boolean night = NightModeHelper.isNightModeEnabled();
        if (style==0) {
            //classic（style0）
            selectedIconDrawable = ColorStateUtils.getDrawable(context,DynamicBlurSupport.isEnhancedDynamicEnabled? R.drawable.classic_selected_icon_os5: R.drawable.classic_selected_icon);
            unselectedIconDrawable = ColorStateUtils.getDrawable(context,DynamicBlurSupport.isEnhancedDynamicEnabled? R.drawable.classic_unselected_icon_os5: R.drawable.classic_unselected_icon);

            if (DynamicBlurSupport.isEnhancedDynamicEnabled) {
                selectedButtonDrawable = ColorStateUtils.getDrawable(context, night ? R.drawable.classic_selected_button_night_os5 : R.drawable.classic_selected_button_os5);
                unselectedButtonDrawable = ColorStateUtils.getDrawable(context, night ? R.drawable.classic_unselected_button_night_os5 : R.drawable.classic_unselected_button_os5);
            } else {
                selectedButtonDrawable = ColorStateUtils.getDrawable(context, night ? R.drawable.classic_selected_button_night : R.drawable.classic_selected_button);
                unselectedButtonDrawable = ColorStateUtils.getDrawable(context, night ? R.drawable.classic_unselected_button_night : R.drawable.classic_unselected_button);
            }
            translationBaseX = expandMarginStartClassic;
            translationBaseY = expandMarginTopClassic;
        } else {
            //explore（style1）
            selectedIconDrawable = ColorStateUtils.getDrawable(context,DynamicBlurSupport.isEnhancedDynamicEnabled? R.drawable.drawer_selected_icon_os5: R.drawable.drawer_selected_icon);
            unselectedIconDrawable = ColorStateUtils.getDrawable(context,DynamicBlurSupport.isEnhancedDynamicEnabled? R.drawable.drawer_unselected_icon_os5: R.drawable.drawer_unselected_icon);

            if (DynamicBlurSupport.isEnhancedDynamicEnabled) {
                selectedButtonDrawable = ColorStateUtils.getDrawable(context, night ? R.drawable.drawer_selected_button_night_os5 : R.drawable.drawer_selected_button_os5);
                unselectedButtonDrawable = ColorStateUtils.getDrawable(context, night ? R.drawable.drawer_unselected_button_night_os5 : R.drawable.drawer_unselected_button_os5);
            } else {
                selectedButtonDrawable = ColorStateUtils.getDrawable(context, night ? R.drawable.drawer_selected_button_night : R.drawable.drawer_selected_button);
                unselectedButtonDrawable = ColorStateUtils.getDrawable(context, night ? R.drawable.drawer_unselected_button_night : R.drawable.drawer_unselected_button);
            }
            translationBaseX = expandMarginStartDrawer;
            translationBaseY = expandMarginTopDrawer;
        }
        // The shrunk margins are the same for both styles; only the expanded base differs.
        marginStart = shrinkMarginStart;
        marginTop = shrinkMarginTop;
        // Also computes selected and currentElevation, which initViews reads right after
        // construction.
        updateAccessibility();
    }

    /**
     * Inflates the layout without a parent and adds it as this frame's child. It looks up the four
     * children and applies the drawables chosen by updateDrawables. It sets the elevation from
     * currentElevation and shows the right child for the current state.
     */
    public void initViews() {
        container = inflate(context, R.layout.desktop_style_imageview_container, null);
        selectedIconView = container.findViewById(R.id.selected_icon);
        unselectedIconView = container.findViewById(R.id.unselected_icon);
        selectedButtonView = container.findViewById(R.id.selected_button);
        unselectedButtonView = container.findViewById(R.id.unselected_button);
        selectedIconView.setBackground(selectedIconDrawable);
        unselectedIconView.setBackground(unselectedIconDrawable);
        selectedButtonView.setBackground(selectedButtonDrawable);
        unselectedButtonView.setBackground(unselectedButtonDrawable);
        setElevation(currentElevation);
        updateVisibility();
        addView(container);
    }

    public boolean isCurrentlySelected() {
        return selected;
    }

    /**
     * Does nothing when already in the requested state; otherwise builds and starts the switch
     * cross-fade at once.
     */
    public void animateSelection(final boolean value) {
        if (selected != value) {
            ValueAnimator animator = createSwitchAnimator(value);
            animator.start();
        }
    }

    /**
     * Re-reads selection from the binder and reapplies elevation and visibility without reloading
     * drawables or touching the transform.
     */
    public void refresh() {
        updateAccessibility();
        setElevation(currentElevation);
        updateVisibility();
    }

    /**
     * Selection is copied from the binder only when it is available; otherwise the previous value
     * stays, which is false for a new view. The style value is compared with the desktop index, so
     * the two must use the same numbering.
     */
    public final void updateAccessibility() {
        PelsaLiaService.PelsaLiaBinder monitor = PelsaLiaService.getBinder();
        if (monitor != null) {
            selected = (monitor.getCurrentDesktopIndex() == style);
        }
        // Style 0 is announced with the classic desktop string and any other style with the
        // explore desktop string.
        String desktopString = context.getString(style == 0 ? R.string.classics_desktop : R.string.explore_desktop);
        if (selected) {
            currentElevation = selectedElevation;
            // The selected card announces the selected text ahead of the desktop name and gets
            // only a role description.
            setContentDescription(Utilities.concatToString(context.getString(R.string.speech_text_selected), desktopString));
            AccessibilityUtils.setRoleDescription(this, context.getString(R.string.speech_text_btn));
        } else {
            currentElevation = unselectedElevation;
            setContentDescription(desktopString);
            // The unselected card also gets an action description, announcing that activating it
            // switches desktop.
            AccessibilityUtils.setRoleAndActionDescription(this,
                    context.getString(R.string.speech_text_btn),
                    context.getString(R.string.speech_text_opera_activation));
        }
    }

    /**
     * Returns to the shrunk state immediately, with no animation, clearing the translation and
     * scale that the expand animator leaves behind.
     */
    public void reset() {
        expanded = false;
        updateVisibility();
        setTranslationX(0f);
        setTranslationY(0f);
        setScaleX(1f);
        setScaleY(1f);
    }

    /**
     * Reloads only the two button drawables for the current night mode and blur flag and applies
     * them to the views. Icons and expand offsets stay as they are. It needs initViews to have
     * run, since it writes to the button views.
     */
    public void updateButtonBackgrounds() {
        boolean night = NightModeHelper.isNightModeEnabled();
        if (style == 0) {
            if (DynamicBlurSupport.isEnhancedDynamicEnabled) {
                selectedButtonDrawable = ColorStateUtils.getDrawable(context, night ? R.drawable.classic_selected_button_night_os5 : R.drawable.classic_selected_button_os5);
                unselectedButtonDrawable = ColorStateUtils.getDrawable(context, night ? R.drawable.classic_unselected_button_night_os5 : R.drawable.classic_unselected_button_os5);
            } else {
                selectedButtonDrawable = ColorStateUtils.getDrawable(context, night ? R.drawable.classic_selected_button_night : R.drawable.classic_selected_button);
                unselectedButtonDrawable = ColorStateUtils.getDrawable(context, night ? R.drawable.classic_unselected_button_night : R.drawable.classic_unselected_button);
            }
        } else {
            if (DynamicBlurSupport.isEnhancedDynamicEnabled) {
                selectedButtonDrawable = ColorStateUtils.getDrawable(context, night ? R.drawable.drawer_selected_button_night_os5 : R.drawable.drawer_selected_button_os5);
                unselectedButtonDrawable = ColorStateUtils.getDrawable(context, night ? R.drawable.drawer_unselected_button_night_os5 : R.drawable.drawer_unselected_button_os5);
            } else {
                selectedButtonDrawable = ColorStateUtils.getDrawable(context, night ? R.drawable.drawer_selected_button_night : R.drawable.drawer_selected_button);
                unselectedButtonDrawable = ColorStateUtils.getDrawable(context, night ? R.drawable.drawer_unselected_button_night : R.drawable.drawer_unselected_button);
            }
        }
        selectedButtonView.setBackground(selectedButtonDrawable);
        unselectedButtonView.setBackground(unselectedButtonDrawable);
    }
}
