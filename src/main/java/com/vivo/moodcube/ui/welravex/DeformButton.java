/*
 * A seek bar that snaps to evenly spaced marks, draws a text label for each mark, and reports the
 * chosen mark to a listener. A touch that starts on the thumb hides the thumb and shows a separate
 * floating view placed over it, then shrinks that view. On release, the touch x is matched against
 * per-mark hot ranges, which are rebuilt on every size change. A match animates progress to that
 * mark and restores the floating view. Progress is mirrored in right-to-left layouts, and
 * cachedLevel carries the matched level from the hot-range check to the end-of-animation callback.
 */
package com.vivo.moodcube.ui.welravex;

import app.imagecache.PelsaLiaLog;
import app.imagecache.Utilities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;

import com.vivo.moodcube.R;

import pelsalia.ipc.DeformStyleable;
import pelsalia.ipc.WindowViewHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import toolbar.BaseSeekBar;

import tordevio.BlurUtils;
import ui.blur.DynamicBlurSupport;
import ui.nightmode.NightModeHelper;

public class DeformButton extends BaseSeekBar {
    private static final String TAG = "DeformButton";
    /**
     * Mark count from styled attribute index 0, defaulting to 3; a value above 3 makes the
     * constructor read a fourth label, and most position and level math divides by markCount - 1.
     */
    public int markCount;
    /**
     * Set when a move strays more than MAX_TOUCH_OFFSET pixels from the down point on either axis;
     * reset on every down.
     */
    public boolean isMove = false;
    public TextPaint bigTextPaint;
    /**
     * When true, middle labels are drawn with the large, center-aligned paint instead of the
     * normal one.
     */
    public boolean labelsSpread;
    public float bigTextBaseline;
    public float textBaseline;
    public TextPaint textPaint;
    public float labelEnd;
    public float labelStart;
    public float textSize;
    public int primaryColor;
    public int secondaryColor;
    public int secondaryDarkColor;
    public int primaryDarkColor;
    public float labelPadding;
    public float labelOffset;
    public List<String> labels;
    public float touchDownX;
    public float touchDownY;
    public AnimatorSet pressAnimator;
    public AnimatorSet releaseAnimator;
    public ValueAnimator progressAnimator;
    /**
     * Floating view supplied by a panel in updateFakeView; while it is null,
     * setProgressAndFakeViewAnim jumps straight to the target and startProgressAnim does nothing.
     */
    public View fakeView;
    public static final PathInterpolator releaseInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);
    public static final PathInterpolator pressInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);
    public static final PathInterpolator progressInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f);
    /**
     * Last scale reached by the press animation, so the release animation starts from wherever the
     * press left off.
     */
    public float releaseScaleX;
    public float releaseScaleY;
    private static final float PRESS_SCALE = 0.85f;
    private static final long ANIMATION_DURATION = 200;
    public WindowViewHelper mWelravexManager;
    public boolean mInThumb = false;
    public float mMaxLabelWidth;
    public OnChangeListener mOnChangeListener;
    private static final float MAX_TOUCH_OFFSET = 15.0f;
    /**
     * One entry per mark, cleared and rebuilt by computeHotPositions.
     */
    public List<HotPos> hotPositions;
    public float trackWidth;
    /**
     * -1 means unset; once set by getDeformButtonValue or isInHotPosRange, it is the level
     * reported when a progress animation ends.
     */
    public int cachedLevel = -1;

    public DeformButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray ta = context.obtainStyledAttributes(attrs, DeformStyleable.DEFORM_BUTTON);
        markCount = ta.getInteger(0,3);
        labels = new ArrayList<>();
        // Labels come from attribute indexes 13 to 15, plus 16 for four marks; a missing string
        // stays null and ellipsizeLabel draws it as empty.
        labels.add(ta.getString(13));
        labels.add(ta.getString(14));
        labels.add(ta.getString(15));
        if(markCount > 3){
            labels.add(ta.getString(16));
        }
        // Reversing in RTL keeps each label under its mark once progress is mirrored, since index
        // 0 is always drawn at the left edge.
        if (Utilities.isRtl(getResources())) {
            Collections.reverse(labels);
        }
        textBaseline = ta.getDimension(8, 0);
        // The big baseline defaults to the normal baseline and is then scaled by 1.41 with
        // wallpaper blur support, or by 1.21 otherwise; for example, 40 px becomes 56.4 or 48.4.
        float bigBaseline = ta.getDimension(2, textBaseline);
        if(Utilities.isSupportWallpaperBlur()){
            bigTextBaseline = bigBaseline * 1.41f;
        }else {
            bigTextBaseline = bigBaseline * 1.21f;
        }
        labelStart = ta.getDimension(9, 0);
        labelEnd = ta.getDimension(10, 0);
        labelsSpread = ta.getBoolean(1, false);
        textSize = ta.getDimension(11, 30.0f);
        primaryColor = ta.getColor(4, 0);
        primaryDarkColor = ta.getColor(6, 0);
        secondaryColor = ta.getColor(5, 0);
        secondaryDarkColor = ta.getColor(7, 0);
        labelPadding = ta.getDimension(12, 0);
        labelOffset = ta.getDimension(3, 0);
        ta.recycle();
        hotPositions = new ArrayList<>();
        // Must run after the colors and text size are read, because the paints copy them.
        initPaints();
        final Resources res = context.getResources();
        // If resources are null, mMaxLabelWidth stays 0, and ellipsizeLabel clamps every label
        // width to it.
        if(res != null) {
            mMaxLabelWidth = res.getDimensionPixelOffset(R.dimen.deform_panel_icon_style_text_view_max_width);
        }
    }

    /**
     * Returns the cached level if one is set; otherwise it integer-divides progress by the
     * per-mark step. For example, with max 100 and three marks the step is 50, so progress 75
     * gives level 1.
     */
    private int getDeformButtonValue() {
        if (cachedLevel != -1) {
            return cachedLevel;
        }
        cachedLevel = getProgress() / (getMax() / (markCount -1));
        return cachedLevel;
    }

    /**
     * Maps the animator's 0 to 1 fraction linearly from start to target and rounds; start 0,
     * target 50 and fraction 0.3 give 15. While the thumb is held, the floating view follows as
     * well.
     */
    public final void updateProgressFromAnimator(int start, int target, ValueAnimator animator) {
        float fraction = (Float) animator.getAnimatedValue();
        int newProgress = Math.round(start + fraction * (target - start));
        setProgress(newProgress);
        if (mInThumb) {
            updateFakeView();
        }
    }

    /**
     * Sets the floating view's start margin to this bar's start margin plus padding plus the
     * thumb's left bound, minus half the thumb width. In RTL, the thumb's left bound is subtracted
     * from trackWidth instead. Both casts require margin layout params, and trackWidth comes from
     * computeHotPositions.
     */
    public final void updateFakeViewPosition() {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) fakeView.getLayoutParams();
        if(Utilities.isRtl(getResources())){
            lp
                    .setMarginStart(
                            ((ViewGroup.MarginLayoutParams) getLayoutParams()).getMarginStart()
                                    + getPaddingStart() + Math.round(trackWidth)
                                - getThumb().getBounds().left - getThumb().getIntrinsicWidth() / 2);
        }else{
            lp
                    .setMarginStart(
                            ((ViewGroup.MarginLayoutParams) getLayoutParams()).getMarginStart()
                                    + getPaddingStart() + getThumb().getBounds().left
                                - getThumb().getIntrinsicWidth() / 2);
        }
        // Centers the floating view vertically: the bar's top plus half of (top padding + height -
        // thumb height).
        lp.topMargin = getTop() + (getPaddingTop() + getHeight() - getThumb().getIntrinsicHeight()) / 2;
        fakeView.requestLayout();
    }

    // 初始化热区
    public final void computeHotPositions(){
        // Each mark gets progress min + integer step * index and an x evenly spaced across the
        // track from the left padding. Its hot range reaches half a spacing on each side. Width
        // 320 with 10 px padding and three marks gives a track of 300, positions 10, 160 and 310,
        // and ranges (-10000, 85), (85, 235) and (235, 10000).
        hotPositions.clear();
        final int totalProgress = getMax() - getMin();
        trackWidth = getWidth() -getPaddingStart() - getPaddingEnd();
        float itemWidth = trackWidth;
        for(int i = 0; i < markCount; i++){
            final HotPos hotPos = new HotPos();
            hotPos.hotProgress = getMin() + totalProgress / (markCount-1) * i;
            hotPos.hotPosition = i * itemWidth / (markCount-1) + getPaddingLeft();
            hotPos.max = hotPos.hotPosition + itemWidth / ((markCount -1)* 2);
            hotPos.min = hotPos.hotPosition - itemWidth / ((markCount -1)* 2);
            // Opening the outer ranges to plus or minus 10000 lets touches beyond either end still
            // match the end marks.
            if (i == 0){
                hotPos.min = -10000;
            }
            if (i == markCount -1){
                hotPos.max = 10000;
            }
            hotPositions.add(hotPos);
        }
        // Integer steps can stop short of max; with range 0 to 100 and four marks the step is 33,
        // so the last mark would be 99, and here it becomes 100.
        hotPositions.get(hotPositions.size() -1).hotProgress = getMax();
    }

    // Moves to the progress of the given level, honouring RTL
    public void setProgressByLevels(int level, int defaultLevel) {
        // An out-of-range level falls back to defaultLevel inside getProgressByLevel.
        setProgressForRtl(getProgressByLevel(level, defaultLevel));
    }

    public int getMarkLevel(){
        return markCount;
    }

    /**
     * One mark's touch range along x and the progress value it snaps to.
     */
    public static final class HotPos {
        public float max;
        public float min;
        public int hotProgress;
        public float hotPosition;

        public static boolean isInRange(HotPos hotPos, float eventX) {
            return hotPos.contains(eventX);
        }

        public final boolean contains(float eventX) {
            // Both bounds are strict, so an x exactly on a shared boundary, such as 85 in the
            // example above, matches neither neighbour.
            return eventX < this.max && eventX > this.min;
        }

        @Override
        public String toString() {
            return "HotPos{" +
                    "max=" + max +
                    ", min=" + min +
                    ", hotProgress=" + hotProgress +
                    ", hotPosition=" + hotPosition +
                    '}';
        }
    }

    public final void cancelAnimator(Animator animator) {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels every animator on detach so none keeps running once the view leaves the window.
        cancelAnimator(pressAnimator);
        cancelAnimator(releaseAnimator);
        cancelAnimator(progressAnimator);
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        // When enhanced dynamic blur is on, vibrancy is applied to both label paints each frame
        // before drawing.
        if(DynamicBlurSupport.isEnhancedDynamicEnabled){
            BlurUtils.applyPaintVibrancy(bigTextPaint);
            BlurUtils.applyPaintVibrancy(textPaint);
        }
        // Labels are drawn before super.onDraw, so the bar and thumb paint over them.
        drawLabels(canvas);
        super.onDraw(canvas);
    }
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Hot ranges depend on the width and padding, so they are rebuilt on each size change.
        computeHotPositions();
    }

    public interface OnChangeListener{
        /**
         * deformId is this view's id, and newLevel is already un-mirrored for RTL.
         */
        void onLevelChanged(int newLevel, int deformId);
    }

    public void setOnChangeListener(OnChangeListener l){
        mOnChangeListener = l;
    }
    public void setPaintColor(boolean isNightMode){
        textPaint.setColor(isNightMode ? primaryDarkColor :primaryColor);
        bigTextPaint.setColor(isNightMode ? secondaryDarkColor : secondaryColor);
    }
    /**
     * Mirrors the target for RTL before animating; this path never sends a change callback.
     */
    public void setProgressAndFakeViewAnim(int progress) {
        if (fakeView == null || getThumb() == null) {
            setProgressForRtl(progress);
            return;
        }
        if(Utilities.isRtl(getResources())){
            startProgressAnim(getMax() - getMin() -progress,false);
        }else{
            startProgressAnim(progress,false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The parent may not intercept while the bar is enabled; a disabled bar consumes the event
        // without passing it to the seek bar.
        getParent().requestDisallowInterceptTouchEvent(isEnabled());
        if (!isEnabled()) {
            PelsaLiaLog.error(TAG,"onTouchEvent not enabled");
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                isMove = false;
                PelsaLiaLog.debug(TAG,"onTouchEvent getThumb().getBounds() ="+getThumb().getBounds().toString()+", mTouchDownX ="+touchDownX);
                // A down inside the thumb's horizontal bounds starts the press effect and keeps
                // the gesture; any other down goes to the base seek bar.
                if (touchDownX > getThumb().getBounds().left &&
                        touchDownX < getThumb().getBounds().right) {
                    updateFakeView();
                    mInThumb = true;
                    startPressAnim(fakeView);
                    getParent().requestDisallowInterceptTouchEvent(true);
                }else {
                    mInThumb = false;
                    return super.onTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - touchDownX) > MAX_TOUCH_OFFSET
                        || Math.abs(event.getY() - touchDownY) > MAX_TOUCH_OFFSET) {
                    isMove = true;
                }
                // Only a gesture that began on the thumb moves the bar; otherwise the parent may
                // intercept again and the move is consumed without changing progress.
                if(mInThumb){
                    updateFakeView();
                    return super.onTouchEvent(event);
                }else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return true;
                }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                PelsaLiaLog.debug(TAG,"onTouchEvent mInThumb ="+mInThumb+", mIsMove ="+isMove);
                // A gesture that began off the thumb and then moved is swallowed, so it does not
                // snap.
                if (!mInThumb && isMove) {
                    return true;
                }
                updateFakeView();
                // isInHotPosRange runs first and starts the snap animation as a side effect, even
                // for taps off the thumb; the release animation runs only when the gesture began
                // on the thumb.
                if (isInHotPosRange(event) && mInThumb) {
                    startReleaseAnim(fakeView);
                }else{
                    PelsaLiaLog.debug(TAG,"onTouchEvent else");
                }
                break;
            default:
                break;
        }
        // Every branch that does not return early also hands the event to the base seek bar.
        return super.onTouchEvent(event);
    }

    /**
     * Hides the thumb, shows the floating view, and scales it from 1 to 0.85 over 200 ms.
     */
    public final void startPressAnim(View v) {
        if (pressAnimator != null && pressAnimator.isRunning()) {
            pressAnimator.cancel();
        }
        fakeView.setVisibility(View.VISIBLE);
        getThumb().setAlpha(0);
        ObjectAnimator scaleXAnimator =
                ObjectAnimator.ofFloat(v, "scaleX", 1.0f, PRESS_SCALE);
        ObjectAnimator scaleYAnimator =
                ObjectAnimator.ofFloat(v, "scaleY", 1.0f, PRESS_SCALE);
        pressAnimator = new AnimatorSet();
        pressAnimator.setDuration(ANIMATION_DURATION);
        pressAnimator.setInterpolator(pressInterpolator);
        pressAnimator.playTogether(scaleXAnimator, scaleYAnimator);
        // When the animation ends, this listener drops its references so that a later press builds
        // a new set.
        pressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                if (scaleXAnimator != null) {
                    scaleXAnimator.removeUpdateListener(null);
                }

                if (scaleYAnimator != null) {
                    scaleYAnimator.removeUpdateListener(null);
                }

                if (pressAnimator != null) {
                    pressAnimator.removeAllListeners();
                    pressAnimator = null;
                }
            }
        });

        // These listeners keep releaseScaleX and releaseScaleY current, so a release mid-press
        // continues from the partial scale.
        scaleXAnimator.addUpdateListener(this::updateReleaseScaleX);
        scaleYAnimator.addUpdateListener(this::updateReleaseScaleY);
        pressAnimator.start();
    }

    /**
     * The target is raw progress, already mirrored by the caller; the current progress is captured
     * as the start.
     */
    public final void startProgressAnim(int target, boolean sendOnChange) {
        PelsaLiaLog.debug(TAG,"doProgressAnim this: " + this + "mFakeView: " + fakeView + "getThumb(): "
                + getThumb());
        if(fakeView == null || getThumb() == null){
            return;
        }
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
        progressAnimator =  ValueAnimator.ofFloat(0.0f, 1.0f);
        int start = getProgress();
        progressAnimator.addUpdateListener(
                animator -> updateProgressFromAnimator(start, target, animator));
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                PelsaLiaLog.debug(TAG,"doProgressAnim onAnimationEnd: needOnchange"
                        + sendOnChange + "; mOnChangeListener: " + mOnChangeListener);
                // The callback reads cachedLevel, which isInHotPosRange sets before starting. In
                // RTL it is mirrored, so with three marks cachedLevel 0 reports 2.
                if (sendOnChange && mOnChangeListener != null){
                    if(Utilities.isRtl(getResources())){
                        mOnChangeListener.onLevelChanged(markCount - 1 - cachedLevel, getId());
                    }else{
                        mOnChangeListener.onLevelChanged(cachedLevel, getId());
                    }
                    // The animator is released only on the path that sends the callback.
                    if(progressAnimator != null){
                        progressAnimator.removeAllListeners();
                        progressAnimator.removeAllUpdateListeners();
                        progressAnimator = null;
                    }
                }
            }
        });
        progressAnimator.setInterpolator(progressInterpolator);
        progressAnimator.start();
        progressAnimator.setDuration(250);
    }

    public final void startReleaseAnim(View v) {
        if (releaseAnimator != null && releaseAnimator.isRunning()) {
            releaseAnimator.cancel();
        }
        // Scales from the recorded press scale back to 1.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(v, "scaleX", releaseScaleX, 1.0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(v, "scaleY", releaseScaleY, 1.0f);
        releaseAnimator = new AnimatorSet();
        // Duration is 250 * scale / 0.85: a full press gives 250 ms, while a scale of 0.95 gives
        // about 279 ms.
        releaseAnimator.setDuration((long) (250 * releaseScaleX / PRESS_SCALE));
        releaseAnimator.setInterpolator(releaseInterpolator);
        releaseAnimator.play(scaleXAnimator).with(scaleYAnimator);

        releaseAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // Hides the floating view and restores the thumb to full opacity.
                v.setVisibility(View.INVISIBLE);
                getThumb().setAlpha(0xff);
                if (releaseAnimator != null) {
                    releaseAnimator.removeAllListeners();
                    releaseAnimator = null;
                }
            }
        });
        releaseAnimator.start();
    }

    /**
     * Called on a view, findViewById matches the view itself when its own id is the one passed.
     * Each of the three known ids picks a floating view from its panel, and any other id leaves
     * fakeView unchanged.
     */
    public final void updateFakeView() {
        if (mWelravexManager == null) {
            // The helper is fetched once and kept.
            mWelravexManager = WindowViewHelper.getInstance(getContext());
        }
        WelravexContainerView welravexContainerView = mWelravexManager.getPanelView();
        if (welravexContainerView == null) {
            return;
        }
        if (this == findViewById(R.id.double_desktop_icon_size)) {
            if (welravexContainerView.getIconStyleDeformPanel() != null) {
                fakeView = welravexContainerView.getIconStyleDeformPanel().getBlueFakeView();
            }
        } else if (this == findViewById(R.id.double_desktop_icon_shape)) {
            if (welravexContainerView.getIconStyleDeformPanel() != null) {
                fakeView = welravexContainerView.getIconStyleDeformPanel().getOrangeFakeView();
            }
        } else if (this == findViewById(R.id.common_elements_corner_group)) {
            if (welravexContainerView.getCommonElementsPanel() != null) {
                fakeView = welravexContainerView.getCommonElementsPanel().getCornerFakeView();
            }
        }
        if (fakeView != null) {
            // Posting defers positioning until the floating view has been through layout.
            fakeView.post(() -> updateFakeViewPosition());
        }
    }

    public void setViewPaddingTop(int paddingTop) {
        // Padding is reset only when it differs, so no extra layout pass is requested.
        if (getPaddingTop() != paddingTop) {
            setPadding(getPaddingLeft(), paddingTop, getPaddingRight(), getPaddingBottom());
        }
    }

    public void setProgressForRtl(int progress){
        if(Utilities.isRtl(getResources())){
            // Mirrors progress within the range; with 0 to 100, progress 30 becomes 70.
            setProgress(getMax() - getMin() -progress);
        } else {
            setProgress(progress);
        }
    }

    public final void drawLabels( Canvas canvas) {
        // Iterates from last to first so the last label's x, labelEndSpread, is known before the
        // evenly spaced middle labels use it.
        final int count = canvas.save();
        float labelStartSpread;
        float labelEndSpread = 0;
        labelStartSpread = labelStart;
        // Spacing used only by spread layouts whose mark count is neither 3 nor 4.
        float step = (getWidth() - labelPadding - labelStartSpread) / (markCount -1);
        for (int i = markCount -1; i >= 0; i--) {
            if (i == 0) {
                final Pair<String, Float> labelString =
                        ellipsizeLabel(labels.get(i), textPaint);
                canvas.drawText(labelString.first, labelStart, textBaseline, textPaint);
                continue;
            }
            if (i == markCount -1) {
                final Pair<String, Float> labelString =
                        ellipsizeLabel(labels.get(i), textPaint);
                // Right-aligns the last label using its clamped width, leaving labelPadding at the
                // end.
                labelEndSpread = getWidth() - labelString.second -
                        labelPadding;
                canvas.drawText(labelString.first, labelEndSpread, textBaseline, textPaint);
                continue;
            }
            TextPaint targetTextPaint;
            float baseline;
            float labelStartTemp;
            if (labelsSpread) {
                targetTextPaint = bigTextPaint;
                baseline = bigTextBaseline;
                // The big paint is center-aligned, so x is each label's center. With three marks
                // the middle label sits at width / 2; with four, labels 1 and 2 sit at width / 3
                // and 2 * width / 3, each moved inward by labelOffset.
                float pos = (float) getWidth() / (markCount -1);
                if (markCount == 3) {
                    final Pair<String, Float> labelString = ellipsizeLabel(labels.get(i), targetTextPaint);
                    canvas.drawText(labelString.first, pos * i,
                            baseline, targetTextPaint);
                    continue;
                }else if(markCount == 4){
                    if(i == 1){
                        final Pair<String, Float> labelString = ellipsizeLabel(labels.get(i), targetTextPaint);
                        canvas.drawText(labelString.first, labelOffset + pos * i, baseline, targetTextPaint);
                        continue;
                    }else if(i == 2){
                        final Pair<String, Float> labelString = ellipsizeLabel(labels.get(i), targetTextPaint);
                        canvas.drawText(labelString.first, -labelOffset + pos * i, baseline, targetTextPaint);
                        continue;
                    }
                    continue;
                }
                labelStartTemp = labelStartSpread + i * step
                        - bigTextPaint.getTextSize() / 2.0f;
            } else {
                targetTextPaint = textPaint;
                baseline = textBaseline;
                // Without spreading, middle labels are spaced evenly between labelStart and the
                // last label's x; start 0, end 300 and four marks give 100 and 200.
                labelStartTemp = labelStartSpread
                        + (labelEndSpread - labelStartSpread) / (markCount -1) * i;
            }
            final Pair<String, Float> labelString = ellipsizeLabel(labels.get(i), targetTextPaint);
            canvas.drawText(labelString.first, labelStartTemp, baseline, targetTextPaint);
        }
        canvas.restoreToCount(count);
    }

    /** @return a pair of the ellipsized string and its new width */
    public final Pair<String, Float> ellipsizeLabel(String text, TextPaint targetTextPaint) {
        // Null yields an empty string, and the middle dot is returned as-is, both with width 0.
        // The reported width is the clamped measurement, not the width of the shortened text.
        if (text == null) {
            return Pair.create("", 0f);
        }
        if ("·".equals(text)) {
            return Pair.create("·", 0f);
        }
        float textWidth = Math.min(targetTextPaint.measureText(text), mMaxLabelWidth);
        CharSequence ellipsizedText =
                TextUtils.ellipsize(text, targetTextPaint, textWidth, TextUtils.TruncateAt.END);
        if (ellipsizedText != null) {
            return Pair.create(ellipsizedText.toString(), textWidth);
        } else {
            return Pair.create("", 0f);
        }
    }

    public int getProgressByLevel(int level, int defaultLevel) {
        // Fewer than two marks yields 0. An invalid defaultLevel becomes 0, and an invalid level
        // becomes defaultLevel.
        if(getMarkLevel() < 2){
            return 0;
        }
        if(defaultLevel >= getMarkLevel() || defaultLevel < 0){
            defaultLevel = 0;
        }
        if(level >= getMarkLevel() || level < 0){
            level = defaultLevel;
        }
        int progress;
        if(level == getMarkLevel() - 1){
            progress = getMax();
        }else if(level == 0){
            progress = getMin();
        }
        else{
            // Middle levels use integer division and do not add min; with range 100, four marks
            // and level 2, progress is 66.
            progress = (getMax() - getMin()) / (getMarkLevel() - 1)  * level;
        }
        PelsaLiaLog.debug(TAG,"getProgressByLevel level: "+ level + " progress: " + progress);
        return progress;
    }

    public final void initPaints( ) {
        // The big paint is three times the text size and center-aligned; colors follow night mode
        // as it is at construction, and setPaintColor updates them later.
        boolean nightMode = NightModeHelper.isNightModeEnabled();

        textPaint = new TextPaint(Paint.DITHER_FLAG);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(nightMode ? primaryDarkColor : primaryColor);

        bigTextPaint = new TextPaint(Paint.DITHER_FLAG);
        bigTextPaint.setAntiAlias(true);
        bigTextPaint.setTextSize(textSize*3);
        bigTextPaint.setColor(nightMode ? secondaryDarkColor : secondaryColor);
        bigTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public final boolean isInHotPosRange(MotionEvent event) {
        // Before the first size change there are no ranges, so nothing snaps.
        if (hotPositions == null || hotPositions.isEmpty()) {
            PelsaLiaLog.error(TAG,"isInHotPosRange hotPosList == null =" + (hotPositions == null));
            return false;
        }
        for (int i = 0; i < hotPositions.size(); i++) {
            final HotPos hotPos = hotPositions.get(i);
            PelsaLiaLog.error(TAG,"isInHotPosRange hotPos =" + hotPos.toString() + ", event.getX() =" + event.getX());
            if (HotPos.isInRange(hotPos, event.getX())) {
                // Sets the level from the matched progress before the animation that reports it;
                // with max 100 and three marks, progress 100 gives level 2. The first matching
                // range wins.
                cachedLevel = hotPos.hotProgress / (getMax() / (markCount -1));
                startProgressAnim(hotPos.hotProgress, true);
                return true;
            }
        }
        return false;
    }

    public final void updateReleaseScaleX(ValueAnimator valueAnimator) {
        // Records the current press scale for the release animation.
        releaseScaleX = (float) valueAnimator.getAnimatedValue();
    }

    public final void updateReleaseScaleY(ValueAnimator valueAnimator) {
        releaseScaleY = (float) valueAnimator.getAnimatedValue();
    }
}
