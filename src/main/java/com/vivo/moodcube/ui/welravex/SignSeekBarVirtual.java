/*
 * Draws a seek bar with its own track, evenly spaced marks and crossfading text labels, and snaps
 * its progress to a fixed set of hot positions. onSizeChanged splits the padded width into
 * hotPosCount positions, each owning a touch range. onTouchEvent keeps a floating thumb view from
 * the panel window aligned over the real thumb; it shrinks that view when a press lands on the
 * thumb while progress sits exactly on a hot position, and on release animates progress to the hot
 * position under the finger, calling the listener with the target when done. HotPosIndicator runs
 * alongside, redrawing each frame until its crossfade from the old target label to the new one
 * finishes.
 */
package com.vivo.moodcube.ui.welravex;

import app.imagecache.PelsaLiaLog;
import app.imagecache.Utilities;
import app.wallpaper.deform.WallpaperStateUtil;
import pelsalia.ipc.DeformStyleable;
import pelsalia.ipc.WindowViewHelper;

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
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;

import com.vivo.moodcube.MoodCubeApplication;
import com.vivo.moodcube.R;

import toolbar.BaseSeekBar;

import java.util.ArrayList;
import java.util.List;

public class SignSeekBarVirtual extends BaseSeekBar {
    /**
     * Easing shared by the thumb shrink (out) and restore (in) animations; both use the same
     * control points.
     */
    public static final PathInterpolator SCALE_IN_INTERPOLATOR;
    public static final PathInterpolator SCALE_OUT_INTERPOLATOR;
    /**
     * Floating thumb view, reassigned from the panel on every touch event; it is null until the
     * first touch.
     */
    public View behaviorThumb;
    /**
     * Padded content width, refreshed by drawMarks on every draw and read by the progress
     * animation to place the floating thumb.
     */
    public float contentWidth;
    public HotPosIndicator hotPosIndicator;
    public OnHotPosSelectedListener hotPosListener;
    public List hotPosList;
    public int hotPosCount;
    public Drawable markDrawable;
    public float markWidth;
    public float markTop;

    /**
     * moved records that the current gesture has seen ACTION_MOVE, and pressedOnHotPos records
     * that ACTION_DOWN hit the thumb while progress was on a hot position; both are cleared on
     * each ACTION_DOWN.
     */
    public boolean moved = false;
    public boolean pressedOnHotPos = false;
    public ValueAnimator progressAnimator;
    public AnimatorSet scaleInAnimator;
    public AnimatorSet scaleOutAnimator;
    /**
     * Latest scale reached by the shrink animation; animateScaleUp starts from it and scales its
     * duration by it.
     */
    public float scaleX;
    public float scaleY;
    public int textColor;
    public float textSize;
    public float textY;
    public Drawable trackDrawable;
    public int trackHeight;
    public int trackOffset;
    public int trackWidth;
    public int thumbMargin;
    public Paint primaryPaint;
    public Paint secondaryPaint;
    public Paint tertiaryPaint;

    static {
        SCALE_IN_INTERPOLATOR = new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);
        SCALE_OUT_INTERPOLATOR = new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);
    }

    public interface OnHotPosSelectedListener {
        void onHotPosSelected(int position);
    }

    public SignSeekBarVirtual(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attribute indexes follow DeformStyleable.SignSeekBarVirtual: track, mark, hot position
        // count (default 3), mark top, text Y, text colour and text size (default 30).
        TypedArray typedArray = context.obtainStyledAttributes(attrs, DeformStyleable.SignSeekBarVirtual);
        textY = typedArray.getDimension(4, 0.0f);
        textSize = typedArray.getDimension(6, 30.0f);
        textColor = typedArray.getColor(5, 0);
        markDrawable = typedArray.getDrawable(1);
        hotPosCount = typedArray.getInteger(2, 3);
        markTop = typedArray.getDimension(3, 0.0f);
        trackDrawable = typedArray.getDrawable(0);
        typedArray.recycle();

        // The track is drawn at the bar's max height and max width rather than at the view size.
        trackHeight = getMaxHeight();
        trackWidth = getMaxWidth();
        thumbMargin = getResources().getDimensionPixelOffset(R.dimen.welravex_behavior_6dp);
        trackOffset = getResources().getDimensionPixelOffset(R.dimen.welravex_behavior_2dp);
        hotPosList = new ArrayList();
        // markDrawable has to come from the attributes, since its width is read here before
        // setMarkDrawable can be called.
        markWidth = markDrawable.getIntrinsicWidth();

        initPaints();
        hotPosIndicator = new HotPosIndicator();
    }

    private void updateHotPositions() {
        // Cleared first so that a resize replaces the positions instead of appending to them.
        hotPosList.clear();

        int seekRange = getMax() - getMin();
        int padding = getWidth() - getPaddingLeft() - getPaddingRight();

        // Example with min 0, max 2000, three positions, 600 px content and 20 px left padding:
        // the values are 0, 1000 and 2000 at x 20, 320 and 620, each owning 150 px on either side.
        // Values step by seekRange / (hotPosCount - 1) in integer division, so the last one equals
        // max only when that divides evenly.
        for (int i = 0; i < hotPosCount; i++) {
            HotPos pos = new HotPos();
            pos.value = getMin() + (seekRange / (hotPosCount - 1)) * i;

            // Each hot position accepts touches within half a segment on either side
            pos.position = (i * padding) / (hotPosCount - 1) + getPaddingLeft();
            pos.upperBound = pos.position + padding / ((hotPosCount - 1) * 2);
            pos.lowerBound = pos.position - padding / ((hotPosCount - 1) * 2);

            // The outer ranges are widened to ±10000 so that touches beyond either end, including
            // in the padding, still hit the first or last position.
            if (i == 0) {
                pos.lowerBound = -10000;
            }
            if (i == hotPosCount - 1) {
                pos.upperBound = 10000;
            }
            hotPosList.add(pos);
        }
    }

    private void animateScaleDown(View target) {
        // A running shrink is cancelled before a new set is built, so its listeners stop writing
        // scaleX and scaleY.
        if (scaleOutAnimator != null) {
            scaleOutAnimator.cancel();
        }

        // Hides the real thumb while the floating copy is visible, so only one thumb shows during
        // the shrink.
        if (behaviorThumb.getVisibility() == View.VISIBLE) {
            getThumb().setAlpha(0);
        }

        Animator scaleX = ObjectAnimator.ofFloat(target, "scaleX", 1.0f, 0.92f);
        Animator scaleY = ObjectAnimator.ofFloat(target, "scaleY", 1.0f, 0.92f);

        scaleOutAnimator = new AnimatorSet();
        scaleOutAnimator.setDuration(200);
        scaleOutAnimator.setInterpolator(SCALE_OUT_INTERPOLATOR);
        scaleOutAnimator.playTogether(scaleX, scaleY);

        ((ValueAnimator) scaleX).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                updateScaleX(SignSeekBarVirtual.this, (Float) animation.getAnimatedValue());
            }
        });
        ((ValueAnimator) scaleY).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                updateScaleY(SignSeekBarVirtual.this, (Float) animation.getAnimatedValue());
            }
        });
        scaleOutAnimator.start();
    }

    private void animateProgressTo(int targetProgress) {
        // A snap already in flight wins, and a request made during its run is dropped along with
        // its listener call.
        if (progressAnimator != null && progressAnimator.isRunning()) {
            return;
        }

        progressAnimator = ValueAnimator.ofFloat(0, 1);

        final int startProgress = getProgress();
        final float thumbLeft = getThumb().getBounds().left;

        // reset moves the old target into startValue before the new target is set, so the labels
        // crossfade from old to new; swapping the two calls would fade between equal values.
        hotPosIndicator.reset();
        hotPosIndicator.setTargetValue(targetProgress);

        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = animation.getAnimatedFraction();
                // Progress follows the eased fraction linearly: from 0 to 1000 at fraction 0.25 it
                // sets 250, and the int cast truncates.
                setProgress((int) (startProgress + progress * (targetProgress - startProgress)));

                // The floating thumb follows only during a press that began on the thumb. In RTL
                // its right margin is measured from the view's right edge; otherwise its left
                // margin is offset by half the thumb width.
                if (pressedOnHotPos) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getBehaviorThumb(SignSeekBarVirtual.this).getLayoutParams();

                    // offset is chosen so that thumbLeft + offset, reached at fraction 1, is the
                    // position computed from the target and from contentWidth as last set by
                    // drawMarks.
                    float offset = (getContentWidth(SignSeekBarVirtual.this) * (targetProgress - 20000000)) / 2000 - thumbLeft;

                    if (Utilities.isRtl(getResources())) {
                        layoutParams.rightMargin = getWidth() - (getLeft()
                                + getPaddingStart() + (int) (thumbLeft
                                + (offset * progress)) + getThumbMargin(SignSeekBarVirtual.this) / 2);
                    } else {
                        layoutParams.leftMargin = (getLeft()
                                + getPaddingStart() + (int) (thumbLeft
                                + (offset * progress)) - getThumb().getIntrinsicWidth() / 2);
                    }

                    // Layout is requested only once the finger has moved; otherwise the new
                    // margins wait for the next layout pass.
                    if (moved) {
                        getBehaviorThumb(SignSeekBarVirtual.this).requestLayout();
                    }
                }
            }
        });

        progressAnimator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                // The listener is called with the target, without a null check, after the final
                // progress update.
                getHotPosListener(SignSeekBarVirtual.this).onHotPosSelected(targetProgress);
            }
        });
        progressAnimator.setInterpolator(WallpaperStateUtil.standardInterpolator);
        progressAnimator.start();
        progressAnimator.setDuration(350);
    }

    private void animateScaleUp(final View target) {
        Animator scaleX = ObjectAnimator.ofFloat(target, "scaleX", this.scaleX, 1.0f);
        Animator scaleY = ObjectAnimator.ofFloat(target, "scaleY", this.scaleY, 1.0f);

        scaleInAnimator = new AnimatorSet();
        // Duration scales with the stored scale: a full shrink to 0.92 gives 250 ms, and a release
        // at 0.96 gives 250 × 0.96 / 0.92 ≈ 260 ms after the long cast.
        scaleInAnimator.setDuration((long) ((250 * this.scaleX) / 0.92f));
        scaleInAnimator.setInterpolator(SCALE_IN_INTERPOLATOR);
        scaleInAnimator.play(scaleX).with(scaleY);
        // When the restore ends, the floating copy is hidden and the real thumb is made opaque
        // again, undoing animateScaleDown.
        scaleInAnimator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                target.setVisibility(View.INVISIBLE);
                getThumb().setAlpha(255);
            }
        });
        scaleInAnimator.start();
    }

    private void positionBehaviorThumb() {
        // Looked up again on each call from the window's panel view, so the field holds the
        // instance last returned there.
        behaviorThumb = WindowViewHelper.getInstance(MoodCubeApplication.a())
                                        .getPanelView().getWallPaperDeformPanel()
                                        .getBehaviorThumbVirtual();

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) behaviorThumb.getLayoutParams();

        if (Utilities.isRtl(getResources())) {
            layoutParams.rightMargin = getWidth() - (getLeft()
                    + getPaddingStart() + getThumb().getBounds().left);
        } else {
            layoutParams.leftMargin = (getLeft() + getPaddingStart()
                    + getThumb().getBounds().left - getThumb().getIntrinsicWidth() / 2);
        }

        // Margins are in parent coordinates, so getLeft and getTop are added. Vertically, top 100,
        // padding 10, height 80 and a 40 px thumb give 100 + (10 + 80 − 40) / 2 = 125.
        layoutParams.topMargin = getTop() + (getPaddingTop()
                + getHeight() - getThumb().getIntrinsicHeight()) / 2;
        behaviorThumb.requestLayout();
    }

    private void drawTrack(Canvas canvas) {
        // Centres the track and lifts it by thumbMargin. With height 80, track 8 and margin 6 the
        // top is 40 − 4 − 6 = 30, and the translate then moves it down by trackOffset.
        int top = getHeight() / 2 - trackHeight / 2 - thumbMargin;

        // save and restore confine the translation to the track, so the marks are drawn in the
        // original coordinates.
        canvas.save();
        canvas.translate(0, trackOffset);
        trackDrawable.setBounds(0, top, trackWidth, (top + trackHeight));
        trackDrawable.draw(canvas);
        canvas.restore();
    }

    private void drawMarks(Canvas canvas) {
        int seekRange = getMax() - getMin();
        contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();

        if (markDrawable != null) {
            for (int i = 0; i < hotPosList.size(); i++) {
                HotPos markPos = (HotPos) hotPosList.get(i);

                // Each mark saves and restores the canvas, so the translations do not add up
                // across the loop.
                int saveCount = canvas.save();
                // A zero range puts every mark at the start instead of dividing by zero.
                float progress = seekRange > 0 ? (float) (markPos.value - getMin()) / seekRange : 0;
                float positionX = contentWidth * progress;
                float positionY = markTop;

                float markWidth = markDrawable.getIntrinsicWidth();
                float markHeight = markDrawable.getIntrinsicHeight();

                // Shifting by half the mark width centres the mark on its value: 600 px of
                // content, a middle value and a 24 px mark put its left edge at paddingLeft + 300
                // − 12.
                canvas.translate(getPaddingLeft() - this.markWidth / 2, getPaddingTop());
                markDrawable.setBounds((int) positionX, (int) positionY, (int) (positionX + markWidth), (int) (positionY + markHeight));
                markDrawable.draw(canvas);
                canvas.restoreToCount(saveCount);
            }
        }
    }

    /**
     * All three paints share the size and colour from the attributes; drawTargets changes only the
     * alpha of the primary and secondary paints on each frame.
     */
    private void initPaints() {
        primaryPaint = new Paint(Paint.DITHER_FLAG);
        primaryPaint.setAntiAlias(true);
        primaryPaint.setTextSize(textSize);
        primaryPaint.setColor(textColor);

        secondaryPaint = new Paint(Paint.DITHER_FLAG);
        secondaryPaint.setAntiAlias(true);
        secondaryPaint.setTextSize(textSize);
        secondaryPaint.setColor(textColor);

        tertiaryPaint = new Paint(Paint.DITHER_FLAG);
        tertiaryPaint.setAntiAlias(true);
        tertiaryPaint.setTextSize(textSize);
        tertiaryPaint.setColor(textColor);
    }

    /**
     * Besides returning the first position whose range contains the touch x, this starts
     * animateProgressTo toward that position, so every lookup is also a snap.
     */
    private int findHotPosIndex(MotionEvent event) {
        if (hotPosList == null || hotPosList.isEmpty()) {
            return -1;
        }

        for (int i = 0; i < hotPosList.size(); i++) {
            HotPos hotPos = (HotPos) hotPosList.get(i);
            if (HotPos.containsPosition(hotPos, event.getX())) {
                animateProgressTo(hotPos.value);
                return i;
            }
        }
        return -1;
    }

    /**
     * Needs progress to equal a hot position value exactly; a bar left between positions fails
     * this, and the press falls through to default handling.
     */
    private boolean isProgressOnHotPos() {
        if (hotPosList == null || hotPosList.isEmpty()) {
            return false;
        }

        for (int i = 0; i < hotPosList.size(); i++) {
            HotPos hotPos = (HotPos) hotPosList.get(i);
            if (getProgress() == hotPos.value) {
                return true;
            }
        }
        return false;
    }

    private boolean isTouchOnHotPos(MotionEvent event) {
        return findHotPosIndex(event) != -1;
    }

    /**
     * During a drag this only retargets the label crossfade when the finger enters a different
     * position's range; progress itself is moved by the base seek bar. The ranges do not overlap,
     * so at most one position matches.
     */
    private void moveToHotPos(MotionEvent event) {
        if (hotPosList == null || hotPosList.isEmpty()) {
            return;
        }

        for (int i = 0; i < hotPosList.size(); i++) {
            HotPos hotPos = (HotPos) hotPosList.get(i);
            if (HotPos.containsPosition(hotPos, event.getX())
                    && hotPosIndicator.getTargetValue() != hotPos.value) {
                hotPosIndicator.reset();
                hotPosIndicator.setTargetValue(hotPos.value);
            }
        }
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        // The base progress fill is made transparent so only the custom track shows. The draw
        // order is track, marks, base class (thumb on top), then labels.
        getProgressDrawable().setAlpha(0);
        drawTrack(canvas);
        drawMarks(canvas);
        super.onDraw(canvas);
        // advance invalidates until its crossfade finishes, which keeps draws coming while the
        // labels change.
        hotPosIndicator.advance(canvas);
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Hot positions depend on width and padding. Until the first size change the list is
        // empty, and every hot-position check returns -1 or false.
        updateHotPositions();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs before the action switch so that the floating thumb sits over the real thumb before
        // any shrink or move uses it.
        positionBehaviorThumb();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float touchX = event.getX();

                // Each press starts with a visible real thumb, a hidden floating copy and cleared
                // flags.
                getThumb().setAlpha(255);
                behaviorThumb.setVisibility(View.INVISIBLE);
                moved = false;
                pressedOnHotPos = false;

                if (!isProgressOnHotPos()) {
                    PelsaLiaLog.debug("SignSeekBarVirtual", "onTouchEvent  !isOnHotPos()");
                    return super.onTouchEvent(event);
                }

                // Only the thumb's horizontal bounds are tested. A hit shows and shrinks the
                // floating copy and stops the parent from intercepting the drag; the break still
                // passes the event to the base class below.
                if (touchX > getThumb().getBounds().left && touchX < getThumb().getBounds().right) {
                    behaviorThumb.setVisibility(View.VISIBLE);
                    animateScaleDown(behaviorThumb);
                    pressedOnHotPos = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    pressedOnHotPos = false;
                    return super.onTouchEvent(event);
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A drag that did not start on the thumb is consumed here, so the base class never
                // sees its release.
                if (!pressedOnHotPos && moved) {
                    return true;
                }

                // isTouchOnHotPos runs first and, through findHotPosIndex, snaps progress to the
                // position under the finger even when the press was off the thumb. The floating
                // thumb is restored only after a thumb press.
                if (isTouchOnHotPos(event) && pressedOnHotPos) {
                    animateScaleUp(behaviorThumb);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Off-thumb drags return true without calling the base class, so they never move
                // progress; thumb drags move it normally and retarget the labels.
                moved = true;

                if (pressedOnHotPos) {
                    moveToHotPos(event);
                    return super.onTouchEvent(event);
                }

                return true;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Sets progress and the label target directly, bypassing animateProgressTo, so the listener is
     * not called.
     */
    public void setInitialProgress(int initialProgress) {
        super.setProgress(initialProgress);
        hotPosIndicator.setTargetValue(initialProgress);
    }

    public void setMarkDrawable(Drawable drawable) {
        markDrawable = drawable;
    }

    public void setOnHotPosSelectedListener(OnHotPosSelectedListener listener) {
        hotPosListener = listener;
    }

    public final class HotPos {
        public float upperBound;
        public float lowerBound;
        public int value;
        public float position;

        /**
         * The range is open below and closed above, so a touch exactly on a shared boundary
         * belongs to the lower-index position: x = 170 with ranges (−10000, 170] and (170, 470]
         * hits the first.
         */
        public final boolean containsX(float touchPosition) {
            return touchPosition <= upperBound && touchPosition > lowerBound;
        }

        public static boolean containsPosition(HotPos hotPos, float touchPosition) {
            return hotPos.containsX(touchPosition);
        }
    }

    /**
     * Crossfades the label for startValue out and the label for targetValue in, using one
     * precomputed curve sample per draw.
     */
    public class HotPosIndicator {
        public float[] interpolationCurve;
        public float curveValue;
        public int targetValue;
        public int startValue;
        public int step;

        public HotPosIndicator() {
            buildCurve();
        }

        /**
         * Restarts the curve and makes the old target the label that fades out; callers set the
         * new target after this.
         */
        public void reset() {
            curveValue = 0.0f;
            step = 0;
            startValue = targetValue;
            invalidate();
        }

        public final void drawTargets(Canvas canvas, float progress) {
            int width = getWidth() - (getPaddingLeft() + getPaddingRight());
            int thumbOffset = getThumbOffset();
            int seekRange = getMax() - getMin();
            float targetProgress = seekRange > 0 ? (float) (targetValue - getMin()) / seekRange : 0;
            float startProgress = seekRange > 0 ? (float) (startValue - getMin()) / seekRange : 0;
            // Both labels sit at their value's fraction of the content width, shifted by half the
            // thumb offset, the left padding and 1.5 mark widths.
            float targetPos = ((targetProgress * width) - (thumbOffset * 0.5f)) + getPaddingLeft() + 1.5f * getMarkDrawable(SignSeekBarVirtual.this).getIntrinsicWidth();
            float startPos = ((startProgress * width) - (thumbOffset * 0.5f)) + getPaddingLeft() + 1.5f * getMarkDrawable(SignSeekBarVirtual.this).getIntrinsicWidth();

            int saveCount = canvas.save();

            // The alphas are complementary: at curve value 0.25 the target text gets 63 and the
            // start text gets 191.
            getPrimaryPaint(SignSeekBarVirtual.this).setAlpha((int) (progress * 255.0f));
            // One of three strings is chosen by comparing the value with two thresholds; values
            // below the first get the primary string.
            String targetText = targetValue >= 20000500
                    ? (targetValue < 20001500
                            ? getResources().getString(R.string.behavior_wallpaper_target_middle)
                            : getResources().getString(R.string.behavior_wallpaper_target_high))
                    : getResources().getString(R.string.behavior_wallpaper_target_primary);
            canvas.drawText(targetText, targetPos, getTextY(SignSeekBarVirtual.this), getPrimaryPaint(SignSeekBarVirtual.this));

            getSecondaryPaint(SignSeekBarVirtual.this).setAlpha((int) ((1.0f - progress) * 255.0f));
            String startText = startValue >= 20000500
                    ? (startValue < 20001500
                            ? getResources().getString(R.string.behavior_wallpaper_target_middle)
                            : getResources().getString(R.string.behavior_wallpaper_target_high))
                    : getResources().getString(R.string.behavior_wallpaper_target_primary);
            canvas.drawText(startText, startPos, getTextY(SignSeekBarVirtual.this), getSecondaryPaint(SignSeekBarVirtual.this));

            canvas.restoreToCount(saveCount);
        }

        /**
         * Returns the int target widened to float; moveToHotPos compares it with int values.
         */
        public float getTargetValue() {
            return targetValue;
        }

        /**
         * Samples the SignSeekBar text interpolator at i / 21 for i = 0 to 20, so the last stored
         * sample is taken at 20/21, short of 1.
         */
        public final void buildCurve() {
            int steps = Math.round(21.0f);
            interpolationCurve = new float[steps];

            for (int i = 0; i < steps; i++) {
                float progress = (float) i / steps;
                float interpolated = SignSeekBar.textInterpolator.getInterpolation(progress);
                interpolationCurve[i] = interpolated;
            }
        }

        public void advance(Canvas canvas) {
            // Steps past the table give 1.0. Trace: draws at steps 0 to 20 use samples and
            // invalidate, and the draw at step 21 uses 1.0, raises step to 22 and stops, after 22
            // draws in all.
            if (step >= interpolationCurve.length) {
                curveValue = 1.0f;
            } else if (step < 0) {
                curveValue = 0.0f;
            } else {
                curveValue = interpolationCurve[step];
            }

            step++;
            drawTargets(canvas, curveValue);

            if (step > interpolationCurve.length || step < 0) {
                // Once the fade finishes, the start label equals the target, so later draws show
                // only the target text at full alpha.
                startValue = targetValue;
            } else {
                invalidate();
            }
        }

        public void setTargetValue(int targetValue) {
            this.targetValue = targetValue;
        }
    }

    /**
     * Static accessors used by the inner classes and listeners. Each one reads a single field, and
     * the updateScale pair writes the value and returns it.
     */
    public static Drawable getMarkDrawable(SignSeekBarVirtual seekBar) {
        return seekBar.markDrawable;
    }

    public static Paint getPrimaryPaint(SignSeekBarVirtual seekBar) {
        return seekBar.primaryPaint;
    }

    public static float getTextY(SignSeekBarVirtual seekBar) {
        return seekBar.textY;
    }

    public static Paint getSecondaryPaint(SignSeekBarVirtual seekBar) {
        return seekBar.secondaryPaint;
    }

    public static float updateScaleX(SignSeekBarVirtual seekBar, float scaleX) {
        seekBar.scaleX = scaleX;
        return scaleX;
    }

    public static float updateScaleY(SignSeekBarVirtual seekBar, float scaleY) {
        seekBar.scaleY = scaleY;
        return scaleY;
    }

    public static boolean isPressedOnHotPos(SignSeekBarVirtual seekBar) {
        return seekBar.pressedOnHotPos;
    }

    public static View getBehaviorThumb(SignSeekBarVirtual seekBar) {
        return seekBar.behaviorThumb;
    }

    public static float getContentWidth(SignSeekBarVirtual seekBar) {
        return seekBar.contentWidth;
    }

    public static int getThumbMargin(SignSeekBarVirtual seekBar) {
        return seekBar.thumbMargin;
    }

    public static boolean isMoved(SignSeekBarVirtual seekBar) {
        return seekBar.moved;
    }

    public static OnHotPosSelectedListener getHotPosListener(SignSeekBarVirtual seekBar) {
        return seekBar.hotPosListener;
    }
}
