/*
 * Shows a chooser panel with two desktop styles, but only while the service binder reports that
 * the entrance should be shown; otherwise the panel empties itself and goes GONE. The panel starts
 * shrunk. A tap inside the collapsed width expands it. Once expanded, the back arrow collapses it,
 * the two style views toggle selection, and the learn-more image launches a settings screen.
 * Expanding and collapsing run one 350 ms AnimatorSet that combines the panel width, the style
 * views' own animators, text and icon fades, and the container's scale. mPanelStatus tracks
 * progress, so onClick acts only in the resting states.
 */
package com.vivo.moodcube.ui.welravex;

import app.imagecache.CornerRadiusManager;
import app.imagecache.PelsaLiaLog;
import app.imagecache.Utilities;
import app.pelsalia.util.CommonUtils;
import app.wallpaper.deform.DeformContentLayout;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import anim.SimpleAnimatorListener;

import com.vivo.moodcube.MoodCubeApplication;
import com.vivo.moodcube.R;
import com.vivo.moodcube.launcher.PelsaLiaService;

import pelsalia.ipc.WindowViewHelper;

import accessibility.AccessibilityUtils;

import ui.blur.DynamicBlurSupport;
import ui.nightmode.NightModeHelper;

import java.util.ArrayList;
import java.util.List;

public class DoubleDesktopDeformPanel extends DeformContentLayout implements View.OnClickListener {

    /**
     * Set through setContainerView. animatePanel dereferences it without a null check, so it must
     * be set before the first click or collapse.
     */
    public WelravexContainerView mContainerView;
    public Context mContext;

    /**
     * SHRANK and EXPAND are the resting states that onClick handles. WAIT_ANIM is set while an
     * expand waits for the wallpaper preview panel's narrow animation. ANIMATION lasts from the
     * set's start to its end. GONE is set once getContentView has torn the panel down.
     */
    public enum PanelStatus { SHRANK, EXPAND, ANIMATION, WAIT_ANIM, GONE }

    /**
     * Shared easing for the panel size, text, learn-more and back-arrow animators.
     */
    public static final PathInterpolator INTERPOLATOR = new PathInterpolator(0.25f, 0.1f, 0.25f, 1f);

    public View mPanelView;
    public DesktopStyleView mClassicDesktopStyleView;
    public DesktopStyleView mDrawerDesktopStyleView;
    public TextView mParallelWordTextView;
    public ImageView mBackArrowImage;
    public ImageView mLearnMoreImage;

    public final int mBaseWidth;
    public final int mBaseHeight;
    public final int mExpandWidth;
    public final int mExpandHeight;
    public final int mParallelWordTranslationYBase;
    /**
     * Added to mBaseWidth scaled by animation progress. With a base of 300 px and an expanded
     * width of 500 px, progress 0.5 gives 400 px.
     */
    public final int mWidthDelta;
    public final int mHeightDelta;

    /**
     * Holds the parallel-word text view's left position, captured when an expand begins and
     * applied as its start margin during animation. A collapse reuses the last captured value,
     * which is 0 before any expand.
     */
    public int mParallelWordTranslationY = 0;
    /**
     * Recomputed on every ACTION_UP in dispatchTouchEvent, before the click is delivered.
     */
    public boolean mCanExpand = true;
    public PanelStatus mPanelStatus;
    /**
     * Holds either the panel's own set or, for an animated expand chained after a narrow
     * animation, the sequence that wraps it. If it is still running when a new animation is
     * requested, it is cancelled.
     */
    public AnimatorSet mCurrentAnimator;
    /**
     * Cached from the binder in getContentView. refreshTheme, collapseAnimated and resetToShrunk
     * do nothing while it is false, since the child views may not be inflated.
     */
    public boolean mIsMoodTheme;

    public DoubleDesktopDeformPanel(Context context, AttributeSet attr) {
        super(context, attr);
        mContext = context;
        Resources r = context.getResources();
        mBaseWidth = r.getDimensionPixelSize(R.dimen.double_desktop_deform_width);
        mBaseHeight = r.getDimensionPixelSize(R.dimen.double_desktop_deform_height);
        mExpandWidth = r.getDimensionPixelSize(R.dimen.double_desktop_deform_expand_width);
        mExpandHeight = r.getDimensionPixelSize(R.dimen.double_desktop_deform_expand_height);
        mParallelWordTranslationYBase = r.getDimensionPixelSize(R.dimen.parallel_word_textView_anim_translation_y);
        mWidthDelta = mExpandWidth - mBaseWidth;
        mHeightDelta = mExpandHeight - mBaseHeight;
        // The panel starts shrunk, and getContentView may switch it to GONE before any inflation.
        mPanelStatus = PanelStatus.SHRANK;
    }

    @Override
    public View getContentView() {
        // A null binder counts the same as an entrance that should not be shown.
        PelsaLiaService.PelsaLiaBinder s = PelsaLiaService.getBinder();
        mIsMoodTheme = s != null && s.shouldShowEntrance();
        if (!mIsMoodTheme) {
            // The panel is already torn down, so repeated calls skip the teardown.
            if (mPanelStatus == PanelStatus.GONE) return null;
            // Dropping mPanelView means a later call with the entrance enabled inflates a fresh
            // panel, which resets the status to SHRANK and the visibility to VISIBLE.
            removeAllViews();
            mPanelView = null;
            setVisibility(GONE);
            mPanelStatus = PanelStatus.GONE;
            return null;
        }
        // Inflation is lazy and happens once per panel; later calls return the same view.
        if (mPanelView == null) {
            removeAllViews();
            inflateViews();
        }
        return mPanelView;
    }

    @Override
    public View getDefaultContentView() { return null; }

    @Override
    public void attachContentView() {
        // The super call runs first. Then any expanded state collapses without animation, and
        // colours are reapplied for the current night mode.
        super.attachContentView();
        clearAndCollapse();
        refreshTheme();
    }

    public void refreshTheme() {
        if (mIsMoodTheme) {
            updateBackground();
            boolean night = NightModeHelper.isNightModeEnabled();
            mParallelWordTextView.setTextColor(mContext.getColor(
                    night ? R.color.official_theme_curr_theme_title_night
                            : R.color.official_theme_shrank_text_color));
            mBackArrowImage.setImageResource(night ? R.drawable.ic_back_arrow_night
                    : R.drawable.ic_back_arrow);
            // Four variants: night or day, each with a separate image when enhanced dynamic blur
            // is on.
            mLearnMoreImage.setImageResource(
                    night ? (DynamicBlurSupport.isEnhancedDynamicEnabled ? R.drawable.ic_learn_more_night_os5 : R.drawable.ic_learn_more_night) :
                            (DynamicBlurSupport.isEnhancedDynamicEnabled ? R.drawable.ic_learn_more_os5 : R.drawable.ic_learn_more));
            mDrawerDesktopStyleView.updateButtonBackgrounds();
            mClassicDesktopStyleView.updateButtonBackgrounds();
        }
    }

    /**
     * Every interactive child, including the panel root, routes clicks to onClick, which decides
     * by status and view id what happens.
     */
    public final void inflateViews() {
        setVisibility(VISIBLE);
        mPanelStatus = PanelStatus.SHRANK;
        mPanelView = View.inflate(mContext, R.layout.deform_double_desk, null);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mPanelView.setLayoutParams(lp);
        mPanelView.setOnClickListener(this);

        mClassicDesktopStyleView = mPanelView.findViewById(R.id.classicDesktopStyleView);
        mClassicDesktopStyleView.setOnClickListener(this);
        mDrawerDesktopStyleView = mPanelView.findViewById(R.id.drawerDesktopStyleView);
        mDrawerDesktopStyleView.setOnClickListener(this);

        mParallelWordTextView = mPanelView.findViewById(R.id.parallel_word_textview);
        mParallelWordTextView.setOnClickListener(this);
        mBackArrowImage = mPanelView.findViewById(R.id.back_arrow_image);
        mBackArrowImage.setOnClickListener(this);
        mLearnMoreImage = mPanelView.findViewById(R.id.learn_more_image);
        mLearnMoreImage.setOnClickListener(this);

        // The style views stay hidden from accessibility while shrunk. onClick switches this on
        // and off as the panel expands and collapses.
        mClassicDesktopStyleView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        mDrawerDesktopStyleView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);

        mBackArrowImage.setContentDescription(mContext.getString(R.string.speech_text_fold));
        AccessibilityUtils.setRoleAndActionDescription(mBackArrowImage, mContext.getString(R.string.speech_text_btn), mContext.getString(R.string.speech_text_opera_activation));
        mLearnMoreImage.setContentDescription(mContext.getString(R.string.speech_text_learn_more));
        AccessibilityUtils.setRoleAndActionDescription(mLearnMoreImage, mContext.getString(R.string.speech_text_btn), mContext.getString(R.string.speech_text_opera_activation));
        CornerRadiusManager.getInstance().registerView("DoubleDesktopDeformPanel", this);

        mPanelView.setContentDescription(mContext.getString(R.string.double_desktop_deform_description));
        AccessibilityUtils.setRoleAndActionDescription(mPanelView, null, mContext.getString(R.string.speech_text_opera_activation));
    }

    @Override
    public void onClick(View v) {
        // Clicks in ANIMATION, WAIT_ANIM or GONE match no case and are ignored.
        switch (mPanelStatus) {
            case SHRANK:
                // While shrunk, a click on any child expands the panel, unless dispatchTouchEvent
                // found the tap beyond the collapsed width.
                if (mCanExpand) {
                    animatePanel(true, true);
                    mClassicDesktopStyleView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
                    mDrawerDesktopStyleView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
                }
                break;
            case EXPAND:
                // While expanded, clicks on the panel root or the text view match no id and do
                // nothing.
                switch (v.getId()) {
                    case R.id.back_arrow_image:
                        animatePanel(false, true);
                        mClassicDesktopStyleView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
                        mDrawerDesktopStyleView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
                        // After the collapse starts, the panel view sends a hover-enter
                        // accessibility event.
                        mPanelView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                        break;
                    case R.id.classicDesktopStyleView:
                        mClassicDesktopStyleView.animateSelection(true);
                        mDrawerDesktopStyleView.animateSelection(false);
                        // Runs after animateSelection because the descriptions are chosen by
                        // isCurrentlySelected.
                        updateAccessibilityDescriptions();
                        break;
                    case R.id.drawerDesktopStyleView:
                        mClassicDesktopStyleView.animateSelection(false);
                        mDrawerDesktopStyleView.animateSelection(true);
                        updateAccessibilityDescriptions();
                        break;
                    case R.id.learn_more_image:
                        openThemeSettings();
                        break;
                }
                break;
        }
    }

    public final void openThemeSettings() {
        // The main panel is hidden before the activity starts, and exitPelsaLia is called after
        // it. The new, cleared task flags start the settings screen in a fresh task of its own.
        WindowViewHelper.getInstance(MoodCubeApplication.getAppContext()).hideMainPanel();
        Intent i = new Intent();
        i.setAction("com.bbk.launcher2.action.OFFICIAL_THEME_SETTINGS_ACTIVITY");
        i.addCategory(Intent.CATEGORY_DEFAULT);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        CommonUtils.startActivitySafely(mContext, i);
        WindowViewHelper.getInstance(MoodCubeApplication.getAppContext()).exitPelsaLia("DoubleDesktopDeformPanel");
    }

    public final void updateAccessibilityDescriptions() {
        // The selected view gets a "selected" prefix and only a role description. The other view
        // gets a role plus the activation action hint.
        if (mClassicDesktopStyleView.isCurrentlySelected()) {
            mClassicDesktopStyleView.setContentDescription(
                    Utilities.concatToString(mContext.getString(R.string.speech_text_selected),
                            mContext.getString(R.string.classics_desktop)));
            AccessibilityUtils.setRoleDescription(mClassicDesktopStyleView, mContext.getString(R.string.speech_text_btn));
            mDrawerDesktopStyleView.setContentDescription(mContext.getString(R.string.explore_desktop));
            AccessibilityUtils.setRoleAndActionDescription(
                    mDrawerDesktopStyleView, mContext.getString(R.string.speech_text_btn), mContext.getString(R.string.speech_text_opera_activation));
        } else {
            mClassicDesktopStyleView.setContentDescription(mContext.getString(R.string.classics_desktop));
            AccessibilityUtils.setRoleAndActionDescription(
                    mClassicDesktopStyleView, mContext.getString(R.string.speech_text_btn), mContext.getString(R.string.speech_text_opera_activation));

            mDrawerDesktopStyleView.setContentDescription(
                    Utilities.concatToString(mContext.getString(R.string.speech_text_selected),
                            mContext.getString(R.string.explore_desktop)));
            AccessibilityUtils.setRoleDescription(mDrawerDesktopStyleView, mContext.getString(R.string.speech_text_btn));

        }
    }

    public final void animatePanel(final boolean expand, boolean animated) {
        // Requests are dropped entirely while the wallpaper preview panel runs its own expand
        // animation.
        if (mContainerView.getWallpaperPreviewDeformPanel().isExpandAnimating()) return;
        // Cancels any previous run first, so two sets never drive the same views at once.
        if (mCurrentAnimator != null && mCurrentAnimator.isRunning()) mCurrentAnimator.cancel();

        AnimatorSet set = new AnimatorSet();
        set.setDuration(350);
        set.addListener(new SimpleAnimatorListener() {
            @Override
            public void onEnd(Animator animation) {
                // The final status follows the direction, and clicks are enabled again.
                mPanelStatus = expand ? PanelStatus.EXPAND : PanelStatus.SHRANK;
                setClickable(true);
            }

            @Override
            public void onStart(Animator animation) {
                // The panel is not clickable during the run. When expanding, the icon style panel
                // is told that another panel is expanding.
                mPanelStatus = PanelStatus.ANIMATION;
                setClickable(false);
                 if(expand && mContainerView != null && mContainerView.getIconStyleDeformPanel() != null){
                     mContainerView.getIconStyleDeformPanel().onOtherPanelExpanding();
                 }
            }
        });

        ValueAnimator sizeAnim = createPanelSizeAnimator(expand);

        ValueAnimator classicExpand = mClassicDesktopStyleView.createExpandAnimator(expand);
        ValueAnimator drawerExpand = mDrawerDesktopStyleView.createExpandAnimator(expand);

        ValueAnimator classicFadeIn = mClassicDesktopStyleView.createFadeInAnimator(expand);
        ValueAnimator drawerFadeIn = mDrawerDesktopStyleView.createFadeInAnimator(expand);

        ValueAnimator classicFadeOut = mClassicDesktopStyleView.createFadeOutAnimator(expand);
        ValueAnimator drawerFadeOut = mDrawerDesktopStyleView.createFadeOutAnimator(expand);

        ValueAnimator parallelAnim = createParallelWordAnimator(expand);
        ValueAnimator learnAnim = createLearnMoreAnimator(expand);
        ValueAnimator backAnim = createBackArrowAnimator(expand);
        // The scale animator comes from the container and is given the wallpaper preview panel.
        ValueAnimator scaleAnim = mContainerView.createScaleAnimator(expand, mContainerView.getWallpaperPreviewDeformPanel());

        List<Animator> list = new ArrayList<>();
        list.add(classicExpand);
        list.add(drawerExpand);
        list.add(sizeAnim);
        list.add(classicFadeIn);
        list.add(drawerFadeIn);
        list.add(classicFadeOut);
        list.add(drawerFadeOut);
        list.add(scaleAnim);
        list.add(parallelAnim);
        list.add(learnAnim);
        list.add(backAnim);
        // All eleven animators start together under the set's 350 ms duration.
        set.playTogether(list);

        if (animated) {
            mCurrentAnimator = set;
            if (expand) {
                // An animated expand is marked WAIT_ANIM at once. If the wallpaper preview panel
                // supplies a narrow animation, this set is chained to play after it, so the panel
                // grows only when that animation finishes.
                mPanelStatus = PanelStatus.WAIT_ANIM;
                AnimatorSet narrowSet = mContainerView.getWallpaperPreviewDeformPanel().getNarrowAnim();
                if (narrowSet != null) {
                    AnimatorSet after = new AnimatorSet();
                    after.play(set).after(narrowSet);
                    mCurrentAnimator = after;
                }
            }
            mCurrentAnimator.start();
        } else {
            // Without animation the set is never started. A collapse snaps to the shrunk layout
            // through resetToShrunk, and a non-animated expand starts nothing.
            if (!expand) resetToShrunk();
        }
    }

    public final ValueAnimator createPanelSizeAnimator(final boolean expand) {
        Utilities.isRtl(getResources());
        // Set once the end listener has applied the final sizes, so any update delivered
        // afterwards cannot overwrite them.
        final boolean[] done = {false};
        // Progress runs from 0 to 1 on expand and from 1 to 0 on collapse.
        ValueAnimator v = ValueAnimator.ofFloat(expand ? 0f : 1f, expand ? 1f : 0f);
        v.setInterpolator(INTERPOLATOR);
        v.setDuration(350);
        v.addListener(new SimpleAnimatorListener() {
            @Override
            public void onEnd(Animator animation) {
                setPanelSize(expand);
                mPanelView.requestLayout();
                done[0] = true;
            }

            @Override
            public void onStart(Animator animator) {
            }
        });
        v.addUpdateListener(new SimpleAnimatorListener() {
            @Override
            public void onUpdate(ValueAnimator animation) {
                if (done[0]) return;
                float p = (float) animation.getAnimatedValue();
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
                // Only the width follows progress. The height stays at the base until onEnd, where
                // setPanelSize jumps it to the expanded or base height. With a base of 300 px and
                // a delta of 200 px, progress 0.25 gives a width of 350 px.
                lp.width = (int) (mBaseWidth + mWidthDelta * p);
                lp.height = mBaseHeight;
                setLayoutParams(lp);
                mPanelView.requestLayout();
            }
        });
        return v;
    }

    public final ValueAnimator createParallelWordAnimator(final boolean expand) {
        // Runs opposite to the other animators: 1 to 0 on expand, so the text fades out, and 0 to
        // 1 on collapse.
        float start = expand ? 1f : 0f;
        float end = expand ? 0f : 1f;
        int offset = mParallelWordTranslationYBase;
        ValueAnimator v = ValueAnimator.ofFloat(start, end);
        v.setInterpolator(INTERPOLATOR);
        v.setDuration(350);

        v.addListener(new SimpleAnimatorListener() {
            @Override
            public void onStart(Animator animation) {
                // Before moving, the text is unpinned from horizontal centring and held at its
                // left position as a start margin, so it stays in place while the panel width
                // changes. onEnd restores centring.
                changeParamsForAnimation(mParallelWordTextView, true, expand);
                mParallelWordTextView.setVisibility(VISIBLE);
                mParallelWordTextView.setAlpha(start);
                // offset + (0 - offset) * v equals offset * (1 - v). At v = 1 the text sits at 0;
                // at v = 0 it is shifted by the full offset. With an offset of 40 px and v = 0.25,
                // it is moved 30 px.
                mParallelWordTextView.setTranslationY(offset + (0 - offset) * start);
            }

            @Override
            public void onEnd(Animator animation) {
                changeParamsForAnimation(mParallelWordTextView, false, expand);
                // The text stays VISIBLE even when the fade ends at alpha 0 on expand, so it is
                // hidden only by transparency.
                mParallelWordTextView.setVisibility(VISIBLE);
                mParallelWordTextView.setAlpha(end);
                mParallelWordTextView.setTranslationY(offset + (0 - offset) * end);
            }
        });

        v.addUpdateListener(new SimpleAnimatorListener() {
            @Override
            public void onUpdate(ValueAnimator animation) {
                float val = (float) animation.getAnimatedValue();
                mParallelWordTextView.setAlpha(val);
                mParallelWordTextView.setTranslationY(offset + (0 - offset) * val);
            }
        });
        return v;
    }

    public final ValueAnimator createLearnMoreAnimator(final boolean expand) {
        float start = expand ? 0f : 1f;
        float end = expand ? 1f : 0f;
        ValueAnimator v = ValueAnimator.ofFloat(start, end);
        v.setInterpolator(INTERPOLATOR);
        v.setDuration(350);

        v.addListener(new SimpleAnimatorListener() {
            @Override
            public void onStart(Animator animation) {
                mLearnMoreImage.setVisibility(VISIBLE);
                mLearnMoreImage.setAlpha(start);
            }

            @Override
            public void onEnd(Animator animation) {
                mLearnMoreImage.setVisibility(VISIBLE);
                mLearnMoreImage.setAlpha(end);
            }
        });

        v.addUpdateListener(new SimpleAnimatorListener() {
            @Override
            public void onUpdate(ValueAnimator animation) {
                float val = (float) animation.getAnimatedValue();
                mLearnMoreImage.setAlpha(val);
                // Each frame copies the drawer style view's horizontal translation, so the
                // learn-more image moves with it.
                mLearnMoreImage.setTranslationX(mDrawerDesktopStyleView.getTranslationX());
            }
        });
        return v;
    }

    public final ValueAnimator createBackArrowAnimator(final boolean expand) {
        float start = expand ? 0f : 1f;
        float end = expand ? 1f : 0f;
        ValueAnimator v = ValueAnimator.ofFloat(start, end);
        v.setInterpolator(INTERPOLATOR);
        v.setDuration(350);

        v.addListener(new SimpleAnimatorListener() {
            @Override
            public void onStart(Animator animation) {
                mBackArrowImage.setVisibility(VISIBLE);
                mBackArrowImage.setAlpha(start);
            }

            @Override
            public void onEnd(Animator animation) {
                mBackArrowImage.setVisibility(VISIBLE);
                mBackArrowImage.setAlpha(end);
            }
        });

        v.addUpdateListener(new SimpleAnimatorListener() {
            @Override
            public void onUpdate(ValueAnimator animation) {
                float val = (float) animation.getAnimatedValue();
                // The back arrow only fades and is never translated.
                mBackArrowImage.setAlpha(val);
            }
        });
        return v;
    }

    public void collapseAnimated() {
        if (!mIsMoodTheme) return;
        // Only an expanded panel animates closed. A shrunk panel, or one mid-animation, is left
        // alone.
        if (mPanelStatus == PanelStatus.EXPAND) {
            animatePanel(false, true);
        }
    }

    public void resetToShrunk() {
        if (!mIsMoodTheme) return;
        // Snaps every animated property back to its shrunk value without animation. The learn-more
        // image and the back arrow are hidden with INVISIBLE, and their alpha is restored to 1.
        mPanelStatus = PanelStatus.SHRANK;
        mClassicDesktopStyleView.reset();
        mDrawerDesktopStyleView.reset();
        mParallelWordTextView.setTranslationY(0f);
        mParallelWordTextView.setVisibility(VISIBLE);
        mParallelWordTextView.setAlpha(1f);
        mLearnMoreImage.setTranslationX(0f);
        mLearnMoreImage.setVisibility(INVISIBLE);
        mLearnMoreImage.setAlpha(1f);
        mBackArrowImage.setVisibility(INVISIBLE);
        mBackArrowImage.setAlpha(1f);
        setPanelSize(false);
        mPanelView.requestLayout();
    }

    public final void clearAndCollapse() {
        // GONE means there are no inflated views to touch.
        if (mPanelStatus == PanelStatus.GONE) return;
        // Null checks are needed because the style views exist only after inflation.
        if (mClassicDesktopStyleView != null) mClassicDesktopStyleView.refresh();
        if (mDrawerDesktopStyleView != null) mDrawerDesktopStyleView.refresh();
        if (mPanelStatus == PanelStatus.EXPAND) animatePanel(false, false);
    }

    public final void setPanelSize(boolean expanded) {
        int w = expanded ? mExpandWidth : mBaseWidth;
        int h = expanded ? mExpandHeight : mBaseHeight;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
        // Layout params are reassigned only when a dimension differs, which avoids a layout
        // request when the panel is already at the target size.
        if (lp.width != w || lp.height != h) {
            lp.width = w;
            lp.height = h;
            setLayoutParams(lp);
        }
    }

    public final void changeParamsForAnimation(View v, boolean saveOld, boolean expand) {
        ViewGroup.LayoutParams lpObj = v.getLayoutParams();
        if (lpObj instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) lpObj;
            // The left position is captured only on expand. A collapse reuses the value from the
            // last expand.
            if (expand) {
                mParallelWordTranslationY = v.getLeft();
            }
            // At animation start, saveOld replaces centring with the stored start margin. At the
            // end, centring is added back.
            if (saveOld) {
                lp.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                lp.setMarginStart(mParallelWordTranslationY);
                PelsaLiaLog.debug("DoubleDesktopDeformPanel", "changeLayoutParamsWhileAnima mParallelWordTVOldMarginStart：" + mParallelWordTranslationY + " expand：" + expand);
            } else {
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }
            v.setLayoutParams(lp);
        } else {
            // Other layout param types are left untouched and only logged.
            PelsaLiaLog.debug("DoubleDesktopDeformPanel",
                    "changeLayoutParamsWhileAnima layoutParams is not RelativeLayout.LayoutParams");
        }
    }

    public void setContainerView(WelravexContainerView containerView) {
        this.mContainerView = containerView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float x = event.getX();
        // The value is computed before the super dispatch, so the click that follows this
        // ACTION_UP reads the fresh value.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Taps beyond the collapsed width do not expand the panel
            mCanExpand = (x <= mBaseWidth);
        }
        return super.dispatchTouchEvent(event);
    }

    public PanelStatus getPanelStatus() { return mPanelStatus; }
}
