/*
 * A stepped seek bar that snaps to a fixed list of option values, draws its own track, marks and a
 * cross-fading value label, and moves a separate overlay thumb view while the user drags it.
 * setOptions must run first to fix the level count and the internal step, then setInitialProgress
 * places the bar and binds the overlay view, and each size change rebuilds the touch zones around
 * every option. Touches are matched against those zones, and animateToProgress then slides the
 * internal progress, the label and the overlay together before it reports the chosen value to the
 * listener. Internally progress is getMin() plus progressStep times the option index, with the
 * index mirrored in right-to-left layouts.
 */
package com.vivo.moodcube.ui.welravex;

import app.imagecache.Utilities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.RelativeLayout;

import com.vivo.moodcube.R;
import com.vivo.moodcube.ui.welravex.wallpaper.behavior.BehaviorStateBean;

import java.util.ArrayList;
import java.util.List;

import app.imagecache.PelsaLiaLog;
import app.wallpaper.deform.WallpaperStateUtil;
import pelsalia.ipc.DeformStyleable;
import accessibility.AccessibilityUtils;
import toolbar.BaseSeekBar;

public class SignSeekBar extends BaseSeekBar {
    private final static String TAG = "SignSeekBar";
    public Paint primaryTextPaint;
    public Paint secondaryTextPaint;
    public Paint tertiaryTextPaint;
    public float signPaddingTop;
    public float textSize;
    public int textColor;
    public Drawable markDrawable;
    public Drawable trackDrawable;
    /**
     * Internal progress distance between neighbouring options; it stays 0 until setOptions runs,
     * and getLocalProgress divides by it.
     */
    public int progressStep = 0;
    /**
     * Number of options on the bar; the style can set it, and setOptions overwrites it.
     */
    public int markLevel = -1;
    public int trackHeight;
    public int trackWidth;
    public float markPaddingTop;
    public OnHotPosSelectedListener onHotPosSelectedListener;
    /**
     * One touch zone per option, rebuilt from the view width in buildHotPositions.
     */
    public List<HotPos> hotPositions;
    /**
     * Set by any ACTION_MOVE and cleared on ACTION_DOWN; the margin updates in animateToProgress
     * only request a layout while it is true.
     */
    public boolean isDragging = false;
    /**
     * True only when the finger went down on the drawn thumb while progress sat exactly on an
     * option.
     */
    public boolean thumbSelected = false;
    public int thumbMargin;
    public int trackOffsetY;
    /**
     * Overlay shown in place of the drawn thumb while it is pressed; it must sit in a
     * RelativeLayout with MarginLayoutParams, because the margin code casts to both.
     */
    public View thumbView;
    /**
     * Index into targetOptions that the accessibility scroll actions step through.
     */
    public int currentLevel = 0;
    /**
     * Written by drawMarks on each draw and read by animateToProgress to place the overlay, so it
     * stays 0 until the first draw with options.
     */
    public float contentWidth;
    public List<BehaviorStateBean.TargetOption> targetOptions;
    public float stepNumberWidth;
    public float markIntrinsicWidth;
    public TextAnimHelper textAnimHelper;
    public static Interpolator textInterpolator = new PathInterpolator(0.25F, 0.1F, 0.25F, 1.0F);
    public ValueAnimator progressAnimator;
    public static final PathInterpolator upInterpolator = new PathInterpolator(0.25F, 0.45F, 0.3F, 1.0F);
    public static final PathInterpolator downInterpolator = new PathInterpolator(0.25F, 0.45F, 0.3F, 1.0F);
    /**
     * Last scale reached by the press-down animation, used as the start of the release animation.
     */
    public float currentScaleX;
    public float currentScaleY;
    public AnimatorSet upAnimatorSet;
    public AnimatorSet downAnimatorSet;

    public SignSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by index from DeformStyleable.SIGN_SEEK_BAR; the style has to supply
        // a mark drawable, because its intrinsic width is read below without a null check.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, DeformStyleable.SIGN_SEEK_BAR);
        this.signPaddingTop = typedArray.getDimension(4, 0);
        this.textSize = typedArray.getDimension(6, 30);
        this.textColor = typedArray.getColor(5, 0);
        this.markDrawable = typedArray.getDrawable(1);
        this.markLevel = typedArray.getInteger(2, 4);
        this.markPaddingTop = typedArray.getDimension(3, 0);
        this.trackDrawable = typedArray.getDrawable(0);
        typedArray.recycle();
        // The track is drawn at the bar's max height and max width rather than at the view size.
        this.trackHeight = getMaxHeight();
        this.trackWidth = getMaxWidth();

        thumbMargin = getResources().getDimensionPixelOffset(R.dimen.welravex_behavior_6dp);
        trackOffsetY = getResources().getDimensionPixelOffset(R.dimen.welravex_behavior_2dp);
        stepNumberWidth = getResources().getDimensionPixelOffset(R.dimen.welravex_behavior_step_number_width);
        hotPositions = new ArrayList<>();
        markIntrinsicWidth = markDrawable.getIntrinsicWidth();
        initPaints();
        this.textAnimHelper = new TextAnimHelper();
    }

    /**
     * Builds three centred, anti-aliased paints from the styled size and colour; the first two
     * become the incoming and outgoing value labels, and the third also gets no alignment.
     */
    private void initPaints() {
        primaryTextPaint = new Paint(Paint.DITHER_FLAG);
        primaryTextPaint.setAntiAlias(true);
        primaryTextPaint.setTextSize(textSize);
        primaryTextPaint.setColor(textColor);
        primaryTextPaint.setTextAlign(Paint.Align.CENTER);

        secondaryTextPaint = new Paint(Paint.DITHER_FLAG);
        secondaryTextPaint.setAntiAlias(true);
        secondaryTextPaint.setTextSize(textSize);
        secondaryTextPaint.setColor(textColor);
        secondaryTextPaint.setTextAlign(Paint.Align.CENTER);

        tertiaryTextPaint = new Paint(Paint.DITHER_FLAG);
        tertiaryTextPaint.setAntiAlias(true);
        tertiaryTextPaint.setTextSize(textSize);
        tertiaryTextPaint.setColor(textColor);
    }

    /**
     * Hides the base progress fill, then draws the track, marks, the base thumb and finally the
     * value label, so that the label ends up on top.
     */
    @Override
    public synchronized void onDraw(Canvas canvas) {
        getProgressDrawable().setAlpha(0);
        drawTrack(canvas);
        drawMarks(canvas);
        super.onDraw(canvas);
        textAnimHelper.drawAnimFrame(canvas);
    }

    /**
     * Touch zones depend on the width, so they are rebuilt whenever the size changes.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        buildHotPositions("onSizeChanged");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no overlay bound yet, setInitialProgress has not run, and the default seek bar
        // handles the touch.
        if (thumbView == null) {
            PelsaLiaLog.debug(TAG, "onTouchEvent mThumbView == null");
            return super.onTouchEvent(event);
        }
        // Keeps the overlay aligned with the drawn thumb before any state change.
        updateThumbMargins();
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                isDragging = true;
                // A drag that did not start on the thumb is swallowed, so progress cannot be
                // scrubbed freely.
                if (thumbSelected) {
                    updateHotPosOnMove(event);
                } else {
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                float touchDownX = event.getX();
                // Each press starts by showing the drawn thumb and hiding the overlay, then
                // decides below whether to swap them.
                getThumb().setAlpha(255);
                thumbView.setVisibility(INVISIBLE);
                isDragging = false;
                thumbSelected = false;
                // The thumb can only be grabbed when progress sits exactly on an option and the
                // press lands inside the thumb's horizontal bounds; the parent is then told not to
                // steal the gesture.
                if (isOnHotPos()) {
                    if (touchDownX > getThumb().getBounds().left && touchDownX < getThumb().getBounds().right) {
                        thumbView.setVisibility(VISIBLE);
                        shrinkIcon(thumbView);
                        thumbSelected = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    }
                    thumbSelected = false;
                    return super.onTouchEvent(event);
                }
                PelsaLiaLog.debug(TAG, "onTouchEvent  !isOnHotPos()");
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends a drag that never grabbed the thumb without passing it on.
                if (!thumbSelected && isDragging) {
                    return true;
                }
                // isTouchOnHotPos runs first and already starts the snap animation for any touched
                // zone; the overlay is released only if the thumb was grabbed.
                if (isTouchOnHotPos(event) && thumbSelected) {
                    releaseIcon(thumbView);
                }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Copies the drawn thumb's position into the overlay margins: the left margin in left-to-right
     * layouts, the right margin in right-to-left ones, and a top margin that centres the overlay
     * vertically in the bar.
     */
    private void updateThumbMargins() {
        RelativeLayout parent = (RelativeLayout) thumbView.getParent();
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) thumbView.getLayoutParams();
        if (Utilities.isRtl(getResources())) {
            lp.rightMargin = getWidth() -
                    (getLeft() + getPaddingStart() + getThumb().getBounds().left + thumbMargin / 2 + parent.getPaddingStart());
        } else {
            lp.leftMargin = getLeft() + getPaddingStart() + getThumb().getBounds().left
                    - getThumb().getIntrinsicWidth() / 2 - parent.getPaddingStart();
        }

        lp.topMargin = getTop()
                + (getPaddingTop() + getHeight() - getThumb().getIntrinsicHeight()) / 2 - parent.getPaddingTop();
        thumbView.requestLayout();
    }

    public void setOnHotPosSelectedListener(OnHotPosSelectedListener listener) {
        onHotPosSelectedListener = listener;
    }

    /**
     * Guard for all option index maths: the list must exist and hold exactly markLevel entries.
     */
    public final boolean hasTargetOptions() {
        return targetOptions != null && targetOptions.size() == markLevel;
    }

    /**
     * Splits the padded width into markLevel evenly spaced positions, each with a zone reaching
     * halfway to its neighbours. For example, with values 0, 10, 20 and 30, markLevel 4, a width
     * of 300 and no padding, the positions are 0, 100, 200 and 300 for progress 0, 10, 20 and 30,
     * each zone being ±50 (300 / 6).
     */
    public void buildHotPositions(String info) {
        PelsaLiaLog.debug(TAG, "applyHotPos");
        if (hasTargetOptions()) {
            hotPositions.clear();
            // 获取进度范围值
            int minProgress = targetOptions.get(0).value;
            int maxProgress = targetOptions.get(markLevel - 1).value;

            int progressRange = maxProgress - minProgress;

            int w = getWidth();
            PelsaLiaLog.debug(TAG, "applyHotPos w =" + w + ", call =" + info);
            // 计算可用的内容宽度
            int availableWidth = w - getPaddingLeft() - getPaddingRight();

            for (int i = 0; i < markLevel; i++) {
                HotPos hotPos = new HotPos();
                // Integer division happens before the multiplication, so the spacing is rounded
                // down to a whole number.
                hotPos.hotProgress = minProgress + progressRange / (markLevel - 1) * i;
                hotPos.hotPosition = availableWidth * i / (markLevel - 1) + getPaddingLeft();
                hotPos.rightBound = hotPos.hotPosition + availableWidth / ((markLevel - 1) * 2);
                hotPos.leftBound = hotPos.hotPosition - availableWidth / ((markLevel - 1) * 2);
                // The outer zones are widened to ±10000 so that touches past either end still hit
                // the first or last option.
                if (i == 0) {
                    hotPos.leftBound = -10000;
                }
                if (i == markLevel - 1) {
                    hotPos.rightBound = 10000;
                }
                hotPositions.add(hotPos);
            }
        }
    }

    /**
     * Returns the progress of the first zone that contains the touch x, after starting an
     * animation to it, or -1 when there are no zones or none match.
     */
    public final int selectHotPosByTouch(MotionEvent event) {
        if (hotPositions == null || hotPositions.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < hotPositions.size(); i++) {
            HotPos hotPos = hotPositions.get(i);
            if (hotPos.containsX(event.getX())) {
                animateToProgress(hotPos.hotProgress);
                return hotPos.hotProgress;
            }
        }
        return -1;
    }

    /**
     * True when the current internal progress maps to an option value, which is what allows the
     * thumb to be grabbed.
     */
    public final boolean isOnHotPos() {
        if (hotPositions == null || hotPositions.isEmpty()) {
            return false;
        }
        for (int i = 0; i < hotPositions.size(); i++) {
            HotPos hotPos = hotPositions.get(i);
            if (getLocalProgress() == hotPos.hotProgress) {
                return true;
            }
        }
        return false;
    }

    public final boolean isTouchOnHotPos(MotionEvent event) {
        return selectHotPosByTouch(event) != -1;
    }

    /**
     * While dragging, points the label at the zone under the finger and restarts its fade only
     * when the target value changes.
     */
    public final void updateHotPosOnMove(MotionEvent event) {
        if (hotPositions == null || hotPositions.isEmpty()) {
            return;
        }

        for (int i = 0; i < hotPositions.size(); i++) {
            final HotPos hotPos = hotPositions.get(i);
            if (hotPos.containsX(event.getX())) {
                float currentProgress = textAnimHelper.getTargetProgress();
                if (currentProgress != hotPos.hotProgress) {
                    textAnimHelper.resetAnim();
                    textAnimHelper.setTargetProgress(hotPos.hotProgress);
                    textAnimHelper.setTargetIndex(i);
                }
            }
        }
    }

    /**
     * Finds the index of progress in the options (keeping the old currentLevel if there is no
     * match), mirrors it in right-to-left layouts, sets the internal progress and the label to it,
     * and binds the overlay. For example, with markLevel 4, currentLevel 1 and right-to-left
     * layout, the index becomes 2 and the progress becomes getMin() + 2 * progressStep.
     */
    public void setInitialProgress(int progress, View view) {
        if (hasTargetOptions()) {
            for (int i = 0; i < targetOptions.size(); i++) {
                if (targetOptions.get(i).value == progress) {
                    currentLevel = i;
                    break;
                }
            }
            int localTargetProgress = 0;
            if (Utilities.isRtl(getResources())) {
                int rtlIndex = markLevel - 1 - currentLevel;
                localTargetProgress = getMin() + progressStep * rtlIndex;
                textAnimHelper.setTargetProgress(targetOptions.get(rtlIndex).value);
                textAnimHelper.setTargetIndex(rtlIndex);
            } else {
                localTargetProgress = getMin() + progressStep * currentLevel;
                textAnimHelper.setTargetProgress(progress);
                textAnimHelper.setTargetIndex(currentLevel);
            }
            PelsaLiaLog.debug(TAG, "setInitialProgressAndThumbView localProgress =" + localTargetProgress
                    + ", progress =" + progress + ", currentLevel =" + currentLevel);
            super.setProgress(localTargetProgress);
            thumbView = view;
            invalidate();
            setContentDescription("");
            // Replaces the click action with scroll forward and backward steps, and announces each
            // step.
            setAccessibilityDelegate(new AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                    // Role description pluralised on the number of steps, passed through the node
                    // extras.
                    CharSequence roleDescription = getContext().getResources().getQuantityString(
                            R.plurals.step_block_role_description_v3, markLevel, markLevel);
                    Bundle bundle = info.getExtras();
                    bundle.putCharSequence("AccessibilityNodeInfo.roleDescription", roleDescription);
                }

                @Override
                public boolean performAccessibilityAction(View view, int action, Bundle arguments) {
                    if (action == AccessibilityNodeInfo.ACTION_SCROLL_FORWARD
                            || action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD) {
                        if (action == AccessibilityNodeInfo.ACTION_SCROLL_FORWARD) {
                            // Scrolling stops at either end of the option list and returns false
                            // there, so the service knows nothing happened.
                            if (currentLevel >= targetOptions.size() - 1) {
                                return false;
                            }
                            currentLevel++;
                        } else {
                            if (currentLevel <= 0) {
                                return false;
                            }
                            currentLevel--;
                        }
                        int step = targetOptions.get(currentLevel).value;
                        animateToProgress(step);
                        AccessibilityManager accessibilityManager = (AccessibilityManager) view.getContext()
                                .getSystemService(Context.ACCESSIBILITY_SERVICE);
                        // Cuts off the current speech so that the new step is announced at once;
                        // the plural phrase used depends on the wallpaper state.
                        accessibilityManager.interrupt();
                        if (WallpaperStateUtil.isWallpaperCustomized() ||
                                WallpaperStateUtil.isWallpaperDeformable()) {
                            String announcementText = getContext().getResources().getQuantityString(
                                    R.plurals.speech_text_switch_step, step, step);
                            AccessibilityUtils.getInstance().speak(announcementText);
                        } else {
                            String announcementText = getContext().getResources().getQuantityString(
                                    R.plurals.speech_text_switch_daily_step_v2, step, step);
                            AccessibilityUtils.getInstance().speak(announcementText);
                        }
                        return true;
                    }
                    return super.performAccessibilityAction(view, action, arguments);
                }
            });
        }
    }

    /**
     * Expects level to match the size of options and to be at least 2, since it is divided by
     * level - 1. With level 4, progressStep is 120 / 3 = 40, so the options sit at internal
     * progress getMin() + 0, 40, 80 and 120.
     */
    public void setOptions(int level, List<BehaviorStateBean.TargetOption> options1) {
        markLevel = level;
        targetOptions = options1;
        progressStep = 120 / (markLevel - 1);
    }

    /**
     * Stops any running progress or scale animation and jumps the label fade to its last frame;
     * cancelling the release scale also fires its end listener, which restores the drawn thumb.
     */
    public void cancelSwitchAnimations() {
        if (progressAnimator != null && progressAnimator.isRunning()) {
            PelsaLiaLog.debug(TAG, "switchCancelAnim mOpenAnim");
            progressAnimator.cancel();
        }
        if (upAnimatorSet != null && upAnimatorSet.isRunning()) {
            PelsaLiaLog.debug(TAG, "switchCancelAnim upAnimatorSet");
            upAnimatorSet.cancel();
        }
        if (downAnimatorSet != null && downAnimatorSet.isRunning()) {
            PelsaLiaLog.debug(TAG, "switchCancelAnim downAnimatorSet");
            downAnimatorSet.cancel();
        }
        if (textAnimHelper != null) {
            PelsaLiaLog.debug(TAG, "switchCancelAnim mTextAnimHelper");
            textAnimHelper.cancelAnim();
        }
    }

    /**
     * 当前progress对应的目标值
     */
    public int getLocalProgress() {
        // The internal progress is divided by the step to get an option index, and that option's
        // value is returned, or 0 without options. With getMin() 0, step 40 and progress 95, the
        // index is 2, so the third value is returned.
        int progress = getProgress();
        int localProgress = 0;
        int index = (progress - getMin()) / progressStep;
        if (hasTargetOptions() && index < markLevel) {
            localProgress = targetOptions.get(index).value;
        }
        PelsaLiaLog.debug(TAG, "getLocalProgress" + localProgress);
        return localProgress;
    }

    /**
     * Touch zone for one option: its value, its x centre and the x range that selects it.
     */
    public final class HotPos {
        public float rightBound;
        public float leftBound;
        public int hotProgress;
        public float hotPosition;

        @Override
        public String toString() {
            return "HotPos{" +
                    "max=" + rightBound +
                    ", min=" + leftBound +
                    ", hotProgress=" + hotProgress +
                    ", hotPosition=" + hotPosition +
                    '}';
        }

        /**
         * Half-open range: a touch exactly on a shared border belongs to the left zone.
         */
        public final boolean containsX(float x) {
            return x <= rightBound && x > leftBound;
        }
    }

    /**
     * Cross-fades the value label from the previously shown value to the target over a precomputed
     * 21-frame curve, advancing one curve step per drawn frame.
     */
    public class TextAnimHelper {
        public int targetProgress;
        public float animProgress;
        /**
         * Interpolator samples at i / 21, so the last sample is taken at 20/21 and never reaches
         * 1.
         */
        public float[] animCurve;
        /**
         * Frame counter into animCurve; it starts at 0, so the first draw plays the fade once.
         */
        public int animStep;
        public int displayedProgress;
        public int targetIndex;
        public int displayedIndex;

        {
            initCurve();
        }

        /**
         * Skips ahead to the last curve sample; the next two frames finish the fade and settle the
         * shown value.
         */
        public void cancelAnim() {
            if (animStep >= animCurve.length) {
                return;
            }
            PelsaLiaLog.debug(TAG, "cancel mCurrentAnimId =" + animStep + ", mAnimProgress.length =" + animCurve.length);
            animStep = animCurve.length - 1;
        }

        /**
         * Makes the current target the outgoing value and restarts the fade; callers set the new
         * target right after this.
         */
        public void resetAnim() {
            animProgress = 0;
            animStep = 0;
            displayedProgress = targetProgress;
            displayedIndex = targetIndex;
            invalidate();
        }

        /**
         * Places each label at its value's fraction of the padded width plus half the step number
         * width, and splits alpha between them: at anim 0.5 both draw at 127. In right-to-left
         * layouts the text comes from the mirrored option index instead of the stored value.
         */
        public final void drawValueText(Canvas canvas, float anim) {
            if (hasTargetOptions()) {
                int localContentWidth = getWidth() - getPaddingLeft() - getPaddingRight();

                int minProgress = targetOptions.get(0).value;
                int maxProgress = targetOptions.get(markLevel - 1).value;
                int progressRange = maxProgress - minProgress;

                float startProgressRatio = progressRange > 0
                        ? (float) (targetProgress - minProgress) / progressRange
                        : 0.0f;
                float endProgressRatio = progressRange > 0
                        ? (float) (displayedProgress - minProgress) / progressRange
                        : 0.0f;

                float startX = localContentWidth * startProgressRatio + stepNumberWidth / 2;
                float endX = localContentWidth * endProgressRatio + stepNumberWidth / 2;
                int sc = canvas.save();
                float degree = 255 * anim;
                float oldDegree = 255 * (1 - anim);
                primaryTextPaint.setAlpha((int) degree);
                secondaryTextPaint.setAlpha((int) oldDegree);
                if (Utilities.isRtl(getResources())) {
                    canvas.drawText(String.valueOf(targetOptions.get(markLevel - targetIndex - 1).value),
                            startX, signPaddingTop, primaryTextPaint);
                    canvas.drawText(String.valueOf(targetOptions.get(markLevel - displayedIndex - 1).value),
                            endX, signPaddingTop, secondaryTextPaint);
                } else {
                    canvas.drawText(String.valueOf(targetProgress), startX,
                            signPaddingTop, primaryTextPaint);
                    canvas.drawText(String.valueOf(displayedProgress), endX,
                            signPaddingTop, secondaryTextPaint);
                }
                canvas.restoreToCount(sc);
            }
        }

        public final void initCurve() {
            int frameCount = Math.round(21.0F);
            animCurve = new float[frameCount];
            for (int i = 0; i < frameCount; i++) {
                animCurve[i] = textInterpolator.getInterpolation(i * 1.0f / frameCount);
            }
        }

        /**
         * Uses curve samples for steps 0 to 20 and then 1 for the final frame, and keeps
         * invalidating until the counter passes 21. Only then does the outgoing value become the
         * target, so that later frames draw both labels at the same spot.
         */
        public void drawAnimFrame(Canvas canvas) {
            if (animStep >= animCurve.length) {
                animProgress = 1;
            } else if (animStep < 0) {
                animProgress = 0;
            } else {
                animProgress = animCurve[animStep];
            }
            animStep++;
            drawValueText(canvas, animProgress);
            if (animStep <= animCurve.length && animStep >= 0) {
                invalidate();
            } else {
                displayedProgress = targetProgress;
                displayedIndex = targetIndex;
            }
        }

        public void setTargetProgress(int p) {
            this.targetProgress = p;
        }

        public float getTargetProgress() {
            return this.targetProgress;
        }

        public void setTargetIndex(int index) {
            this.targetIndex = index;
        }
    }

    /**
     * Both callbacks fire together, in order, when a snap animation ends, with the option value in
     * display order.
     */
    public interface OnHotPosSelectedListener {
        void onHotPosSelected(int progress);

        void onHotPosSettled(int progress);
    }

    /**
     * Ignored while a snap is already running. Otherwise it finds the option index of value (0 if
     * none matches), points the label at it, and animates the internal progress from its current
     * value to getMin() + progressStep * index. It expects thumbView and the listener to be set,
     * since both are used without null checks.
     */
    public final void animateToProgress(int value) {
        if (progressAnimator != null && progressAnimator.isRunning()) {
            return;
        }
        if (hasTargetOptions()) {
            progressAnimator = ValueAnimator.ofFloat(0, 1);
            int progress = getProgress();
            float x = getThumb().getBounds().left;
            textAnimHelper.resetAnim();
            textAnimHelper.setTargetProgress(value);
            int index = 0;
            for (int i = 0; i < targetOptions.size(); i++) {
                if (targetOptions.get(i).value == value) {
                    index = i;
                    break;
                }
            }
            textAnimHelper.setTargetIndex(index);
            int targetProgress = getMin() + progressStep * index;
            PelsaLiaLog.debug(TAG, "doProgressAnim localTargetProgress" + targetProgress + ", progress =" + progress);
            RelativeLayout parent = (RelativeLayout) thumbView.getParent();
            progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    final float schedule = animation.getAnimatedFraction();
                    // Linear blend between the start and target internal progress, shaped by the
                    // animator's interpolator.
                    setProgress((int) (progress + (targetProgress - progress) * schedule));
                    if (thumbSelected && hasTargetOptions()) {
                        int originStep = targetOptions.get(0).value;
                        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) thumbView.getLayoutParams();
                        // The distance from the thumb's starting x to the option's position in
                        // contentWidth, so that x plus this times the fraction moves the overlay
                        // from its start to the option.
                        float targetLeftMargin = contentWidth * (value - originStep) / (targetOptions.get(markLevel - 1).value - originStep) - x;
                        if (Utilities.isRtl(getResources())) {
                            lp.rightMargin = getWidth() -
                                    (getLeft() + getPaddingStart() + (int) (x + targetLeftMargin * schedule) + thumbMargin / 2 + parent.getPaddingStart());
                        } else {
                            lp.leftMargin = getLeft() + getPaddingStart() + (int) (x + targetLeftMargin * schedule)
                                    - getThumb().getIntrinsicWidth() / 2 - parent.getPaddingStart();
                        }
                        if (isDragging) {
                            thumbView.requestLayout();
                        }
                    }
                }
            });
            int finalIndex = index;
            progressAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    PelsaLiaLog.debug(TAG, "doProgressAnim end");
                    // Snaps exactly to the target, because the per-frame casts to int can stop
                    // short of it.
                    setProgress(targetProgress);
                    if (thumbSelected && hasTargetOptions()) {
                        int originStep = targetOptions.get(0).value;
                        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) thumbView.getLayoutParams();
                        float targetLeftMargin = contentWidth * (value - originStep) / (targetOptions.get(markLevel - 1).value - originStep) - x;
                        if (Utilities.isRtl(getResources())) {
                            lp.rightMargin = getWidth() -
                                    (getLeft() + getPaddingStart() + (int) (x + targetLeftMargin) + thumbMargin / 2 + parent.getPaddingStart());
                        } else {
                            lp.leftMargin = getLeft() + getPaddingStart() + (int) (x + targetLeftMargin)
                                    - getThumb().getIntrinsicWidth() / 2 - parent.getPaddingStart();
                        }
                        if (isDragging) {
                            thumbView.requestLayout();
                        }
                    }
                    // In right-to-left layouts the index is mirrored back, so that listeners
                    // receive the value the user sees.
                    if (Utilities.isRtl(getResources())) {
                        onHotPosSelectedListener.onHotPosSelected(targetOptions.get(markLevel - 1 - finalIndex).value);
                        onHotPosSelectedListener.onHotPosSettled(targetOptions.get(markLevel - 1 - finalIndex).value);
                    } else {
                        onHotPosSelectedListener.onHotPosSelected(value);
                        onHotPosSelectedListener.onHotPosSettled(value);
                    }
                }
            });
            progressAnimator.setInterpolator(WallpaperStateUtil.standardInterpolator);
            progressAnimator.start();
            progressAnimator.setDuration(350);
        }
    }

    /**
     * The track is centred vertically, raised by thumbMargin and then shifted down by
     * trackOffsetY. With height 60, trackHeight 8 and thumbMargin 6, trackTop is 30 - 4 - 6 = 20.
     */
    public final void drawTrack(Canvas canvas) {
        int trackTop = getHeight() / 2 - trackHeight / 2 - thumbMargin;
        canvas.save();
        canvas.translate(0, trackOffsetY);
        trackDrawable.setBounds(0, trackTop, trackWidth, trackTop + trackHeight);
        trackDrawable.draw(canvas);
        canvas.restore();
    }

    /**
     * Draws one mark per touch zone at its value's fraction of the padded width, shifted left by
     * half the mark width so that the mark centres on the spot; it also refreshes contentWidth for
     * animateToProgress.
     */
    public final void drawMarks(Canvas canvas) {
        if (hasTargetOptions()) {
            int minProgress = targetOptions.get(0).value;
            int maxProgress = targetOptions.get(markLevel - 1).value;
            int progressRange = maxProgress - minProgress;

            contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();

            if (markDrawable != null) {
                for (int i = 0; i < hotPositions.size(); i++) {
                    HotPos hotPos = hotPositions.get(i);
                    int sc = canvas.save();
                    float progressRatio = progressRange > 0 ? (float) (hotPos.hotProgress - minProgress) / progressRange : 0;
                    float startX = contentWidth * progressRatio;
                    float startY = markPaddingTop;
                    float width = markDrawable.getIntrinsicWidth();
                    float height = markDrawable.getIntrinsicHeight();
                    canvas.translate(getPaddingLeft() - markIntrinsicWidth / 2, getPaddingTop());
                    markDrawable.setBounds((int) startX, (int) startY,
                            (int) (startX + width), (int) (startY + height));
                    markDrawable.draw(canvas);
                    canvas.restoreToCount(sc);
                }
            }
        }
    }

    /**
     * On press, swaps the drawn thumb for the overlay and scales the overlay to 0.92 over 200 ms,
     * recording the scale it reaches in case it is released early.
     */
    private void shrinkIcon(final View icon) {
        if (downAnimatorSet != null) {
            downAnimatorSet.cancel();
        }
        if (thumbView.getVisibility() == View.VISIBLE) {
            getThumb().setAlpha(0);
        }
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(icon,
                "scaleX", 1, 0.92f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(icon,
                "scaleY", 1, 0.92f);

        downAnimatorSet = new AnimatorSet();
        downAnimatorSet.setDuration(200);
        downAnimatorSet.setInterpolator(downInterpolator);
        downAnimatorSet.playTogether(scaleXAnim, scaleYAnim);

        scaleXAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                currentScaleX = (Float) valueAnimator.getAnimatedValue();
            }
        });
        scaleYAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                currentScaleY = (Float) valueAnimator.getAnimatedValue();
            }
        });
        downAnimatorSet.start();
    }

    /**
     * Scales the overlay back to 1 over a duration proportional to how far it shrank: 250 ms from
     * 0.92. At the end it hides the overlay and shows the drawn thumb again.
     */
    private void releaseIcon(final View icon) {
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(icon, "scaleX", currentScaleX, 1);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(icon, "scaleY", currentScaleY, 1);

        upAnimatorSet = new AnimatorSet();
        upAnimatorSet.setDuration((long) (currentScaleX * 250f / 0.92f));
        upAnimatorSet.setInterpolator(upInterpolator);
        upAnimatorSet.play(scaleXAnim).with(scaleYAnim);
        upAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                icon.setVisibility(INVISIBLE);
                getThumb().setAlpha(255);
                PelsaLiaLog.debug(TAG, "doUpIconAni end");
            }
        });
        upAnimatorSet.start();
    }

    public Drawable getMarkDrawable() {
        return markDrawable;
    }

    public int getMarkLevel() {
        return markLevel;
    }

    public float getMarkPaddingTop() {
        return markPaddingTop;
    }

    public float getSignPaddingTop() {
        return signPaddingTop;
    }

    /**
     * The centring offset in drawMarks keeps using markIntrinsicWidth, which is read once in the
     * constructor.
     */
    public void setMarkDrawable(Drawable markDrawable) {
        this.markDrawable = markDrawable;
    }

    /**
     * Top of each mark within the padded area; it takes effect on the next draw.
     */
    public void setMarkPaddingTop(float markPaddingTop) {
        this.markPaddingTop = markPaddingTop;
    }

    /**
     * Baseline y of the value labels; it takes effect on the next draw.
     */
    public void setSignPaddingTop(float signPaddingTop) {
        this.signPaddingTop = signPaddingTop;
    }
}
