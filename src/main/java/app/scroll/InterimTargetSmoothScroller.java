/*
 * A smooth scroller that, while its target has not been found, keeps the RecyclerView moving in
 * interim steps. Each step sets a 10000-pixel interim target along the normalized vector computed
 * for f(), and onSeekTargetStep counts down the remaining distance on each axis until a new step
 * is needed. Subclasses supply the time per pixel through calculateSpeedPerPixel, and
 * calculateTimeForDistance uses it to time each step.
 */
package app.scroll;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import t6.ConfigReader;
import t6.Logger;

/** 中间目标平滑滚动类。 */
public abstract class InterimTargetSmoothScroller extends RecyclerView.SmoothScroller {
    public static final String TAG = "s6.b";
    /**
     * Read once when the class loads, with 1.3F passed as the fallback. It scales only the
     * horizontal part of each interim step.
     */
    public static final float seekDistanceFactor = ConfigReader.getFloat("test_target_seek_scroll_distance_factor", 1.3F);
    public final float timePerPixel;
    public final LinearInterpolator linearInterpolator = new LinearInterpolator();
    public final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
    public PointF scrollVector;
    public int interimTargetDx = 0;
    public int interimTargetDy = 0;

    public InterimTargetSmoothScroller(Context context) {
        // This runs inside the superclass constructor, before any subclass fields are set, so an
        // override may depend only on displayMetrics.
        this.timePerPixel = this.calculateSpeedPerPixel(context.getResources().getDisplayMetrics());
    }

    /**
     * Example: a current value of 10000 and a delta of 3000 give 7000. A current value of 2000 and
     * a delta of 3000 give -1000, whose product with 2000 is negative, so the result is 0: the
     * axis has reached or passed its interim target.
     */
    private static int distanceRemaining(int currentPosition, int delta) {
        int result = currentPosition - delta;
        return (currentPosition * result <= 0) ? 0 : result; // the current position already reached or passed the target
    }

    @Override
    public void onSeekTargetStep(int dx, int dy, RecyclerView.State state, RecyclerView.SmoothScroller.Action action) {
        if (this.c() == 0) {
            this.r();
        } else {
            Logger.debug(TAG, "onSeekTargetStep : mInterimTargetDx=" + this.interimTargetDx + " , mInterimTargetDy=" + this.interimTargetDy);
            Logger.debug(TAG, "onSeekTargetStep : dx=" + dx + " , dy=" + dy);
            this.interimTargetDx = distanceRemaining(this.interimTargetDx, dx);
            this.interimTargetDy = distanceRemaining(this.interimTargetDy, dy);
            // A new step starts only when both axes have been used up.
            if (this.interimTargetDx == 0 && this.interimTargetDy == 0) {
                this.updateActionForInterimTarget(action); // 到达中间目标后更新下一段滚动
            }
        }
    }

    @Override
    public void n() {
        // Clears the interim distances and the vector, so the next run starts with no leftover
        // step.
        this.interimTargetDx = this.interimTargetDy = 0;
        this.scrollVector = null;
    }

    // 主要根据这个函数计算每次滚动速度。
    public int calculateTimeForDistance(int size) {
        Logger.debug(TAG, "calculateTimeForScrolling : " + Math.ceil(Math.abs(size) * this.timePerPixel));
        // Example: with timePerPixel 0.05, a size of 10000 gives 500 ms. abs makes the time the
        // same in either direction.
        return (int) Math.ceil(Math.abs(size) * this.timePerPixel);
    }

    @Override
    public void m() {}

    public abstract float calculateSpeedPerPixel(DisplayMetrics displayMetrics);

    public void updateActionForInterimTarget(RecyclerView.SmoothScroller.Action action) {
        Logger.debug(TAG, "updateActionForInterimTarget");
        PointF vector = this.computeScrollVectorForPosition(this.f());
        // A null vector or a zero vector gives no direction to step in, so no interim step is set
        // up.
        if (vector != null && (vector.x != 0.0F || vector.y != 0.0F)) {
            this.normalize(vector);
            this.scrollVector = vector;
            Logger.debug(TAG, "scrollVector=" + vector + "|  scrollVector.x=" + vector.x + " , scrollVector.y=" + vector.y);
            // Example: a normalized vector of (0, 1) gives interimTargetDx 0 and interimTargetDy
            // 10000.
            this.interimTargetDx = (int) (vector.x * 10000.0F);
            this.interimTargetDy = (int) (vector.y * 10000.0F);
            int time = this.calculateTimeForDistance(10000);
            // The action is given 1.2 times the interim distance over 1.2 times its time, at
            // linear speed, with the horizontal part also multiplied by seekDistanceFactor. For dy
            // 10000 the action moves 12000 px, so the counter reaches 0 and the next step is set
            // up before this scroll runs out.
            action.update((int) ((float) this.interimTargetDx * 1.2F * seekDistanceFactor),
                    (int) ((float) this.interimTargetDy * 1.2F), (int) ((float) time * 1.2F), this.linearInterpolator);
        } else {
            action.b(this.f());
            this.r();
        }
    }
}
