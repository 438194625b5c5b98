/*
 * Draws an indeterminate progress bar: a rounded background over the full bounds, with a rounded
 * foreground segment between fromX and toX. Two value animators run together in one AnimatorSet,
 * one driving fromX and one driving toX from the start edge to the end edge. Each frame calls
 * invalidateSelf. When the set ends, its listener starts it again unless stopped is set, so the
 * bar loops. stopAnimation strips every listener and sets listenersRemoved, so playAnimations and
 * resumeAnimation reattach them before the next run.
 */
package ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.animation.PathInterpolator;

import com.torviria.core.utils.l_2;
import com.torviria.core.utils.p_2;
import com.torviria.core.utils.u_2;

import ui.res.ProgressColors;

/**
 * 显示进度动画效果的 Drawable
 */
public class LoadingDrawable extends Drawable {

    public static final String TAG = "d";

    /**
     * Both coordinates start at -1 and are reset to the start edge each time the set starts, so
     * every loop begins with a zero-width segment.
     */
    public float fromX = -1.0F; // 起始点 X 坐标
    public float toX = -1.0F; // 结束点 X 坐标
    public final float invalidValue=-1.0F;
    /**
     * Filled by updateEdges from the current bounds; in right-to-left layout the start edge is the
     * right side.
     */
    public int startEdge;
    public int endEdge;

    /**
     * Read once in the constructor and final, so a later change of layout direction does not flip
     * the bar.
     */
    public final boolean isRtl;

    public float cornerRadius = u_2.a(2);

    public int foregroundColor;//前景色
    public int backgroundColor;//背景色

    public final Paint foregroundPaint = new Paint();//前景 paint
    public final Paint backgroundPaint = new Paint();//背景 paint

    public int strokeWidth = u_2.a(1); // 画笔宽度

    public final RectF progressRect = new RectF();
    public final RectF boundsRect = new RectF();
    public final AnimatorSet animatorSet = new AnimatorSet();
    public ValueAnimator forwardAnimator;
    public ValueAnimator delayedAnimator;

    public final Context context;

    public boolean stopped = false;
    public boolean listenersRemoved = false;

    public final ValueAnimator.AnimatorUpdateListener forwardListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            fromX = (float) animation.getAnimatedValue();
            invalidateSelf();
        }
    };

    /**
     * Drives toX and repaints on each frame; it is attached to the animator that waits 200 ms
     * before starting.
     */
    public final ValueAnimator.AnimatorUpdateListener backwardListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            toX = (float) animation.getAnimatedValue();
            invalidateSelf();
        }
    };

    public final Animator.AnimatorListener animatorEndListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // stopAnimation sets stopped before it cancels, so the end event raised by cancel
            // returns here and does not restart the loop.
            if (stopped) {
                return;
            }
            // Restarting the set after it ends is what repeats the animation, and each restart
            // fires onAnimationStart, which resets both coordinates.
            resumeAnimation();
        }

        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            if (isRtl) {
                fromX = getBounds().right;
                toX = getBounds().right;

            } else {
                fromX = getBounds().left;
                toX = getBounds().left;

            }
        }
    };


    public LoadingDrawable(Context context) {
        this.isRtl= l_2.a();
        this.context = context;
        initPaints();
    }

    @Override
    public void draw(Canvas canvas) {
        // While stopped, nothing is drawn, not even the background.
        if (stopped) {
            return;
        }
        boundsRect.set(getBounds());
        canvas.save();
        canvas.drawRoundRect(boundsRect, cornerRadius, cornerRadius, backgroundPaint);
        // In left-to-right layout, fromX 40 and toX 200 give a full-height rectangle from 40 to
        // 200; in right-to-left layout the same values give left 200 and right 40.
        progressRect.set(isRtl ? toX : fromX, 0, isRtl ? fromX : toX, getBounds().height());
        canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, foregroundPaint);
        canvas.restore();
    }

    /**
     * This reads getBounds, so it only gives useful edges after bounds are set; initAnimation
     * calls it before building the animators.
     */
    public final void  updateEdges(){
        Rect rect = getBounds();
        startEdge = isRtl?rect.right : rect.left;
        endEdge = isRtl?rect.left : rect.right;
    }

    /**
     * Both paints use FILL, so the stroke width set here does not change the filled shapes.
     */
    public final void initPaints() {
        p_2.b(TAG, " init");
        //Instantiates a paint object for the progress.
        foregroundColor = u_2.d(context, ProgressColors.foreground);//缺省颜色
        foregroundPaint.setColor(foregroundColor);
        foregroundPaint.setStrokeWidth(strokeWidth);
        foregroundPaint.setStyle(Paint.Style.FILL);

        //Instantiates a paint object for the background.
        backgroundColor = u_2.d(context, ProgressColors.background);//缺省颜色
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha goes to both paints; a later setForegroundColor or setBackgroundColor replaces the
        // whole color, including its alpha.
        foregroundPaint.setAlpha(alpha);
        backgroundPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // No-op.
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }
    /**
     * 设置前景颜色并立即应用。
     */
    public void setForegroundColor(int color) {
        this.foregroundColor = color;
        foregroundPaint.setColor(color);
        invalidateSelf();
    }

    /**
     * 设置背景颜色并立即应用。
     */
    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
        backgroundPaint.setColor(color);
        invalidateSelf();
    }


    public final void initAnimation(){
        p_2.b(TAG, "initAnimation");
        updateEdges();
         // Each animator is built only on the first call, so its range keeps the edges read then;
         // later bounds changes update startEdge and endEdge but not the animators.
         if(forwardAnimator==null){
             forwardAnimator = ValueAnimator.ofFloat(startEdge,  endEdge);
             forwardAnimator.setDuration(1000);
             forwardAnimator.setInterpolator(new PathInterpolator(0.32f, 0.94f, 0.60f, 1));
             forwardAnimator.addUpdateListener(forwardListener);
         }
         if(delayedAnimator==null){
             delayedAnimator = ValueAnimator.ofFloat(startEdge, endEdge);
             delayedAnimator.setDuration(1000);
             // toX starts 200 ms after fromX and follows a slow-start curve, while fromX follows a
             // fast-start one, so the segment first grows and then closes as both reach the end
             // edge.
             delayedAnimator.setStartDelay(200);
             delayedAnimator.setInterpolator(new PathInterpolator(0.40f, 0, 0.68f, 0.06f));
             delayedAnimator.addUpdateListener(backwardListener);
         }
    }

    public void startAnimator(){
        p_2.b(TAG, " startAnimator");
        playAnimations();
    }

    public final void playAnimations(){
        // Clearing stopped first lets draw paint again and lets the end listener restart the loop.
        stopped = false;
        // On the first call both animators are still null, so this is skipped and initAnimation
        // attaches the update listeners when it creates them.
        if(forwardAnimator!=null&&delayedAnimator!=null&&listenersRemoved){
            forwardAnimator.addUpdateListener(forwardListener);
            delayedAnimator.addUpdateListener(backwardListener);
        }
        listenersRemoved = false;
        initAnimation();
        animatorSet.playTogether(forwardAnimator, delayedAnimator);
        animatorSet.addListener(animatorEndListener);
        animatorSet.start();
    }

    /**
     * Reattaches the listeners that stopAnimation stripped, then resumes a paused set or
     * starts a new run. It does nothing if the set is already running.
     */
    public void resumeAnimation(){
        stopped = false;
        if(forwardAnimator!=null&&delayedAnimator!=null&&listenersRemoved){
            forwardAnimator.addUpdateListener(forwardListener);
            delayedAnimator.addUpdateListener(backwardListener);
            animatorSet.addListener(animatorEndListener);
            listenersRemoved = false;
        }
        if(animatorSet.isRunning()){
            return;
        }
        if(animatorSet.isPaused()){
            animatorSet.resume();
        }else {
            animatorSet.start();
        }
    }


    public void stopAnimation(){
        p_2.b(TAG, " stopAnimation");
        // Set before any cancel so the end listener sees it and does not start the set again.
        stopped = true;
        if(forwardAnimator!=null){
            if(forwardAnimator.isRunning()){
                forwardAnimator.pause();
                forwardAnimator.cancel();
            }
            forwardAnimator.removeAllUpdateListeners();
        }
        if(delayedAnimator!=null){
            if(delayedAnimator.isRunning()){
                delayedAnimator.pause();
                delayedAnimator.cancel();
            }
            delayedAnimator.removeAllUpdateListeners();
        }
        if(animatorSet.isRunning()){
            animatorSet.pause();
            animatorSet.cancel();
        }
        animatorSet.removeAllListeners();

        // Tells playAnimations and resumeAnimation to reattach the listeners before playing again.
        listenersRemoved = true;

    }
}
