/*
 * Builds and starts the property animations for an icon style panel: a fade-and-scale entry and
 * exit of the panel around a fixed pivot, a reset of three panel items to their start pose, and a
 * shrink/grow press feedback on a single color icon. The constructor reads the circle sizes and
 * the pivot from dimension resources once. enterSimpleColorPanel and exitSimpleColorPanel keep
 * their sets in enterAnimatorSet and exitAnimatorSet, which the running checks and the cancel
 * methods read. Each new call overwrites its field without cancelling the previous set, so after
 * that only the newest set can be queried or cancelled.
 */
package app.animator;

import app.imagecache.PelsaLiaLog;
import app.imagecache.Utilities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import anim.SimpleAnimatorListener;

import com.vivo.moodcube.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 专门处理IconStylePanel里的所有动画.
 */
public class IconStylePanelAnimator {
    private static final String TAG = "IconStylePanelAnimator";
    private static final int ICON_DOWN_ANIM_DURATION = 200; // 代表200ms
    private static final int ICON_RELEASE_ANIM_DURATION = 250; // 代表250ms
    private static final int PANEL_ENTER_ANIM_DURATION = 250; // 代表250ms
    private static final int PANEL_EXIT_ANIM_DURATION_ONE = 250; // 代表250ms
    private static final int PANEL_EXIT_ANIM_DURATION_TWO = 350; // 代表350ms
    /**
     * All three interpolators use the same cubic curve with control points (0.25, 0.1) and (0.25,
     * 1.0). Changing one affects only the animations that use that field.
     */
    public static final PathInterpolator pressInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f);
    public static final PathInterpolator releaseInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f);
    public static final PathInterpolator panelInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f);
    /**
     * The point in pixels that iconStylePanel scales around in both enter and exit. It is fixed at
     * construction, so a later change of layout direction is not picked up here.
     */
    public final float pivotX;
    public final float pivotY;
    public final Context context;
    /**
     * resetPanelItems uses these sizes as the starting horizontal offset of the matching panel
     * item.
     */
    public final int circleOneSize;
    public final int circleTwoSize;
    public final int circleThreeSize;
    // 进入和退出动画
    public AnimatorSet enterAnimatorSet;
    /**
     * Both fields stay null until the matching start method runs once, which is why every check
     * and cancel tests for null first.
     */
    public AnimatorSet exitAnimatorSet;

    /**
     * 构造函数.
     *
     * @param context Context对象
     */
    public IconStylePanelAnimator(Context context) {
        this.context = context;
        Resources res = context.getResources();

        // getDimensionPixelSize rounds to whole pixels, and any nonzero dimension gives at least
        // 1.
        circleOneSize = res.getDimensionPixelSize(R.dimen.welravex_icon_style_simple_color_enter_cirle_one);
        circleTwoSize = res.getDimensionPixelSize(R.dimen.welravex_icon_style_simple_color_enter_cirle_two);
        circleThreeSize = res.getDimensionPixelSize(R.dimen.welravex_icon_style_simple_color_enter_cirle_three);

        // In LTR the pivot sits pviotx in from the right edge of the panel width. In RTL it is
        // mirrored to sit pviotx in from the left edge.
        boolean isRtl = Utilities.isRtl(res);
        // Example: with a panel width of 300 px and a pviotx of 40 px, pivotX is 260 in LTR and 40
        // in RTL.
        if (isRtl) {
            pivotX = res.getDimensionPixelOffset(R.dimen.welravex_simple_color_pviotx);
        } else {
            pivotX = res.getDimensionPixelOffset(R.dimen.icon_change_panel_width)
                    - res.getDimensionPixelOffset(R.dimen.welravex_simple_color_pviotx);
        }
        // The vertical pivot is the same in both layout directions.
        pivotY = res.getDimensionPixelOffset(R.dimen.welravex_simple_color_pviotY);
    }

    /**
     * 取消进入动画.
     */
    public void cancelEnterAnim() {
        // Only a set that is running is cancelled. A set that has finished, or was never started,
        // is left as it is.
        if (enterAnimatorSet != null && enterAnimatorSet.isRunning()) {
            enterAnimatorSet.cancel();
        }
    }

    /**
     * 取消退出动画.
     */
    public void cancelExitAnim() {
        if (exitAnimatorSet != null && exitAnimatorSet.isRunning()) {
            exitAnimatorSet.cancel();
        }
    }

    /**
     * 进入单色面板动画.
     *
     * @param iconStylePanel     iconStyle面板
     * @param simpleColorPanel   单色面板
     * @param mainIconContainer  遮罩图片
     * @param iconChooserPager   iconChooserListView
     * @param colorPanelListView colorPanelListView
     */
    public void enterSimpleColorPanel(final View iconStylePanel, final View simpleColorPanel, View mainIconContainer,
            final View iconChooserPager, final View colorPanelListView) {
        PelsaLiaLog.debug(TAG, "enterSimpleColorPanelAnim excute...");
        // The pivot must be set before the scale animators start, or the panel would grow from its
        // default pivot, the view center.
        iconStylePanel.setPivotX(pivotX);
        iconStylePanel.setPivotY(pivotY);
        enterAnimatorSet = new AnimatorSet();

        // While simpleColorPanel fades in and mainIconContainer fades out, iconStylePanel fades in
        // and grows from zero size to full size, all five together.
        ObjectAnimator pagerAlpha = ObjectAnimator.ofFloat(simpleColorPanel, "alpha", 0f, 1f);
        ObjectAnimator containerAlpha = ObjectAnimator.ofFloat(mainIconContainer, "alpha", 1f, 0f);
        ObjectAnimator panelAlpha = ObjectAnimator.ofFloat(iconStylePanel, "alpha", 0f, 1f);
        ObjectAnimator panelScaleX = ObjectAnimator.ofFloat(iconStylePanel, "scaleX", 0f, 1f);
        ObjectAnimator panelScaleY = ObjectAnimator.ofFloat(iconStylePanel, "scaleY", 0f, 1f);

        enterAnimatorSet.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimEnd(Animator animation) {
                PelsaLiaLog.debug(TAG, "enterSimpleColorPanelAnim-onAnimationEnd iconStylePanel is gone");
                // Final state: every view stays visible except mainIconContainer, which is hidden.
                // Its alpha, faded to 0, is put back to 1 so that it is not transparent the next
                // time it is shown.
                iconStylePanel.setVisibility(View.VISIBLE);
                simpleColorPanel.setVisibility(View.VISIBLE);
                mainIconContainer.setVisibility(View.VISIBLE);
                iconChooserPager.setVisibility(View.VISIBLE);
                mainIconContainer.setVisibility(View.GONE);
                mainIconContainer.setAlpha(1.0f);
                // After the panel has appeared, the color list sends a hover-enter accessibility
                // event.
                colorPanelListView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
            }

            @Override
            public void onAnimStart(Animator animation) {
                // The views are made visible at start so that the fades and the scaling can be
                // seen from the first frame.
                iconStylePanel.setVisibility(View.VISIBLE);
                simpleColorPanel.setVisibility(View.VISIBLE);
                mainIconContainer.setVisibility(View.VISIBLE);
                iconChooserPager.setVisibility(View.VISIBLE);
            }
        });
        // Duration and interpolator set on the AnimatorSet apply to every child, so all five
        // animators run for 250 ms on the same curve.
        enterAnimatorSet.setDuration(PANEL_ENTER_ANIM_DURATION);
        enterAnimatorSet.setInterpolator(panelInterpolator);
        enterAnimatorSet.playTogether(pagerAlpha, containerAlpha, panelAlpha, panelScaleX, panelScaleY);
        enterAnimatorSet.start();
    }

    /**
     * 退出单色面板动画.
     *
     * @param mainIconContainer  遮罩图层
     * @param iconStylePanel     iconStylePanel
     * @param simpleColorPanel   单色面板
     * @param iconChooserPager   IConChooserListView
     */
    public void exitSimpleColorPanel(final View mainIconContainer, final View iconStylePanel,
            final View simpleColorPanel, final View iconChooserPager) {
        PelsaLiaLog.debug(TAG, "exitSimpleColorPanelAnim execute...");

        iconStylePanel.setPivotX(pivotX);
        iconStylePanel.setPivotY(pivotY);
        // The fades run for 250 ms and the shrink for 350 ms. The whole set therefore ends at 350
        // ms, and for its last 100 ms the panel is already fully transparent while it keeps
        // shrinking.
        List<Animator> am = new ArrayList<>();

        // 退出单色面板动画
        exitAnimatorSet = new AnimatorSet();

        // 第一部分为透明度动画，第二部分为缩放动画，两部分同时进行
        AnimatorSet as1 = new AnimatorSet();
        AnimatorSet as2 = new AnimatorSet();

        // Despite the variable names, this set fades mainIconContainer out, fades simpleColorPanel
        // in and fades iconStylePanel out.
        ObjectAnimator simpleColorPanelAlpha = ObjectAnimator.ofFloat(mainIconContainer, "alpha", 1f, 0f);
        ObjectAnimator pagerAlpha = ObjectAnimator.ofFloat(simpleColorPanel, "alpha", 0f, 1f);
        ObjectAnimator containerAlpha = ObjectAnimator.ofFloat(iconStylePanel, "alpha", 1f, 0f);

        as1.setDuration(PANEL_EXIT_ANIM_DURATION_ONE);
        as1.setInterpolator(panelInterpolator);
        as1.playTogether(simpleColorPanelAlpha, pagerAlpha, containerAlpha);
        am.add(as1);

        ObjectAnimator containerScaleX = ObjectAnimator.ofFloat(iconStylePanel, "scaleX", 1f, 0f);
        ObjectAnimator containerScaleY = ObjectAnimator.ofFloat(iconStylePanel, "scaleY", 1f, 0f);
        as2.setDuration(PANEL_EXIT_ANIM_DURATION_TWO);
        as2.setInterpolator(panelInterpolator);
        as2.playTogether(containerScaleX, containerScaleY);
        am.add(as2);
        // playTogether takes an array, so the list is copied into one. Order does not matter
        // because both subsets start at the same moment.
        Animator[] animators = new Animator[am.size()];
        for (int i = 0; i < animators.length; i++) {
            animators[i] = am.get(i);
        }
        exitAnimatorSet.playTogether(animators);
        exitAnimatorSet.addListener(new SimpleAnimatorListener() {

            @Override
            public void onAnimStart(Animator animation) {
                simpleColorPanel.setVisibility(View.VISIBLE);
                iconStylePanel.setVisibility(View.VISIBLE);
                mainIconContainer.setVisibility(View.VISIBLE);
                iconChooserPager.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimEnd(Animator animation) {
                PelsaLiaLog.debug(TAG, "exitSimpleColorPanelAnim-onAnimationEnd simpleColorPanel is gone");
                // 在最后时刻恢复alpha属性
                mainIconContainer.setAlpha(1.0f);
                iconStylePanel.setAlpha(1.0f);
                iconChooserPager.setVisibility(View.GONE);
                iconStylePanel.setVisibility(View.GONE);
                mainIconContainer.setVisibility(View.GONE);
                // In the end only simpleColorPanel stays visible.
                simpleColorPanel.setVisibility(View.VISIBLE);
            }
        });
        exitAnimatorSet.start();
    }

    /**
     * 判断enter动画是否正在运行.
     *
     * @return enter动画是否正在运行
     */
    public boolean isEnterAnimRunning() {
        // Returns false before any enter animation has been started.
        return enterAnimatorSet != null && enterAnimatorSet.isRunning();
    }

    /**
     * 判断exit动画是否正在运行.
     *
     * @return exit动画是否正在运行
     */
    public boolean isExitAnimRunning() {
        return exitAnimatorSet != null && exitAnimatorSet.isRunning();
    }

    /**
     * IconChangePanel里的item位置复位，供动效播放时候使用.
     *
     * @param isEnter     是否是进入动画
     * @param panelOne    panelOne
     * @param panelTwo    panelTwo
     * @param panelThree  panelThree
     */
    public void resetPanelItems(boolean isEnter, RelativeLayout panelOne,
            RelativeLayout panelTwo, RelativeLayout panelThree) {
        // Unlike pivotX, the layout direction is read again on every call.
        final boolean isRtl = Utilities.isRtl(context.getResources());
        // Enter pose: each item is opaque and unrotated and is shifted by its circle size toward
        // the start side. For example, with circleOneSize 60, panelOne moves to -60 in LTR and to
        // +60 in RTL.
        if (isEnter) {
            panelOne.setAlpha(1);
            panelOne.setRotation(0);
            panelOne.setTranslationX(isRtl ? circleOneSize : -circleOneSize);

            panelTwo.setAlpha(1);
            panelTwo.setRotation(0);
            panelTwo.setTranslationX(isRtl ? circleTwoSize : -circleTwoSize);

            panelThree.setAlpha(1);
            panelThree.setRotation(0);
            panelThree.setTranslationX(isRtl ? circleThreeSize : -circleThreeSize);
        } else {
            // Exit pose: each item is invisible and unshifted, turned 150, 120 and 90 degrees for
            // items one, two and three.
            panelOne.setAlpha(0);
            panelOne.setRotation(150);
            panelOne.setTranslationX(0);

            panelTwo.setAlpha(0);
            panelTwo.setRotation(120);
            panelTwo.setTranslationX(0);

            panelThree.setAlpha(0);
            panelThree.setRotation(90);
            panelThree.setTranslationX(0);
        }
    }

    /** 单色面板中，按下单色icon的动画. */
    public void pressSimpleColorIcon(View icon) {

        // The background and selection images shrink together to 85% over 200 ms. No listener is
        // attached, so the icon stays at 0.85 until releaseSimpleColorIcon runs.
        Animator[] animators = new Animator[4];
        ImageView bgView = icon.findViewById(R.id.deform_simple_color_iv);
        ImageView selectView = icon.findViewById(R.id.deform_simple_color_selected);

        // 背景和选中图标同时缩小

        animators[0] = ObjectAnimator.ofFloat(bgView, "scaleX", 1.0f, 0.85f);
        animators[1] = ObjectAnimator.ofFloat(bgView, "scaleY", 1.0f, 0.85f);
        animators[2] = ObjectAnimator.ofFloat(selectView, "scaleX", 1.0f, 0.85f);
        animators[3] = ObjectAnimator.ofFloat(selectView, "scaleY", 1.0f, 0.85f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(ICON_DOWN_ANIM_DURATION);
        animatorSet.setInterpolator(pressInterpolator);
        animatorSet.playTogether(animators);
        animatorSet.start();
    }

    /** 单色面板中，松开按下的单色icon的动画. */
    public void releaseSimpleColorIcon(View icon) {
        Animator[] animators = new Animator[4];
        final ImageView bgView = icon.findViewById(R.id.deform_simple_color_iv);
        final ImageView selectView = icon.findViewById(R.id.deform_simple_color_selected);

        // The release animation always starts at 0.85 whatever the current scale is, so a release
        // that comes before the press has finished snaps the scale to 0.85 and then grows it to 1
        // over 250 ms.
        animators[0] = ObjectAnimator.ofFloat(bgView, "scaleX", 0.85f, 1f);
        animators[1] = ObjectAnimator.ofFloat(bgView, "scaleY", 0.85f, 1f);
        animators[2] = ObjectAnimator.ofFloat(selectView, "scaleX", 0.85f, 1f);
        animators[3] = ObjectAnimator.ofFloat(selectView, "scaleY", 0.85f, 1f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(ICON_RELEASE_ANIM_DURATION);
        animatorSet.setInterpolator(releaseInterpolator);
        animatorSet.playTogether(animators);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Both images are made visible at the start so they can be seen growing back.
                bgView.setVisibility(View.VISIBLE);
                selectView.setVisibility(View.VISIBLE);
            }
        });
        animatorSet.start();
    }
}
