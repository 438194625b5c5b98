/*
 * Wallpaper list item holder that finds its image, focus and download views, and fades the focus
 * background and icon in and out together. One ValueAnimator at a time drives both alphas through
 * onAnimationUpdate. animState (1 fading in, -1 fading out, 0 idle) and animPosition record what
 * is running and for which adapter position. setFocusAnimated starts a fade, while setFocused
 * snaps to the final state unless a matching fade for the same position is already running. Each
 * fade's end listener resets that state, and a fade-out also hides both views there.
 */
package app.wallpaper.preview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.moodcube.R;
import com.vivo.moodcube.ui.welravex.TextProgressBar;
import app.wallpaper.ui.PulseAnimator;
import download.DownloadProgressHolder;

/**
 壁纸列表项ViewHolder基类，包括：
 基础ViewHolder实现
 焦点动画效果
 透明度管理
 下载状态视图
 */
public abstract class BaseWallpaperViewHolder extends RecyclerView.ViewHolder implements ValueAnimator.AnimatorUpdateListener {

    /**
     * Pulse task owned by this holder; releaseTask stops it and drops the reference.
     */
    public PulseAnimator task;
    /**
     * Ease-out curve shared by both focus fades.
     */
    public final Interpolator interpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f);
    public View rootView;
    private ValueAnimator animator = null;
    private int animState = 0;
    private int animPosition = -1;
    public ImageView image, focusBackground, focusIcon, newFlag;
    public DownloadProgressHolder downloadHolder;
    public View downloadView;

    /**
     * Only calls super, so every view field stays null; the focus and download members need the
     * two-argument constructor.
     */
    public BaseWallpaperViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * 初始化基础视图组件
     * @param itemView 壁纸项视图
     * @param clickListener 点击事件监听器
     */
    public BaseWallpaperViewHolder(View itemView, View.OnClickListener clickListener) {
        super(itemView);
        rootView = itemView;
        image = itemView.findViewById(R.id.wallpaper_image);
        // The image is drawn within its view's outline.
        image.setClipToOutline(true);
        image.setOnClickListener(clickListener);
        focusBackground = itemView.findViewById(R.id.focus_bg);
        focusIcon = itemView.findViewById(R.id.focus_icon);
        newFlag = itemView.findViewById(R.id.new_flag);
        downloadView = itemView.findViewById(R.id.download_view);
        
        // 初始化下载视图
        TextProgressBar centerProgress = itemView.findViewById(R.id.text_progress_bar);
        ProgressBar stateProgress = itemView.findViewById(R.id.download_progress_bar);
        TextView downloadText = itemView.findViewById(R.id.common_text);
        TextProgressBar iconText = itemView.findViewById(R.id.icon_text);
        
        // The download holder wraps the four progress and text views found just above.
        downloadHolder = new DownloadProgressHolder(centerProgress, stateProgress, downloadText, iconText);
    }

    /**
     * 释放资源
     * 功能：停止动画任务并清理资源
     */
    public void releaseTask() {
        if (task != null) {
            task.stop();
            // Clearing the reference makes a second call a no-op.
            task = null;
        }
    }

    /**
     * 设置焦点状态，带动画效果
     * @param hasFocus 是否获得焦点
     */
    public void setFocusAnimated(boolean hasFocus) {
        if (hasFocus) {
            animateFocusIn();
        } else {
            animateFocusOut();
        }
    }

    /**
     * 设置焦点状态，不带动画效果
     * @param hasFocus 是否获得焦点
     */
    public void setFocused(boolean hasFocus) {
        // 如果有动画在进行，先取消动画
        if (animState != 0) {
            // 如果动画方向与当前意图不一致，或者位置不匹配，则取消动画
            if (hasFocus == (animState > 0) && getAdapterPosition() == animPosition) {
                // A fade already heading to the requested state for this same position is left to
                // finish instead of being snapped.
                return;
            }
            // ValueAnimator.cancel also runs the end listener, which resets animState and, for a
            // fade-out, hides both views. The lines below run after it, so the requested state is
            // what remains.
            cancelAnimator();
        }
        focusBackground.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
        focusBackground.setAlpha(hasFocus ? 1.0f : 0.0f);
        focusIcon.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
        focusIcon.setAlpha(hasFocus ? 1.0f : 0.0f);
    }

    /**
     * 取消动画
     * 功能：停止正在进行的动画
     */
    private void cancelAnimator() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    /**
     * 执行焦点进入动画
     * 功能：平滑显示焦点效果
     */
    private void animateFocusIn() {
        // The fade starts from the current alpha, so reversing a half-done fade-out continues from
        // where it stopped.
        float currentAlpha = focusBackground.getAlpha();

        // 如果当前已经是完全显示状态，不需要动画
        if (focusBackground.getVisibility() == View.VISIBLE && currentAlpha == 1.0f && animState != -1) {
            // The animState check keeps a just-started fade-out, which may still read alpha 1,
            // from blocking the fade back in.
            return;
        }

        // 取消可能正在运行的动画
        cancelAnimator();

        animator = ValueAnimator.ofFloat(currentAlpha, 1.0f);
        // Duration scales with the remaining distance: from alpha 0.4 it runs 200 × 0.6 = 120 ms,
        // and from 0 it runs the full 200 ms.
        animator.setDuration((long) (200 * (1.0f - currentAlpha))); // 根据剩余变化量调整时长
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(this);

        // Views are made visible before the fade so the rising alpha shows. If a fade-out was just
        // cancelled, its hide has already run, and this undoes it.
        focusBackground.setVisibility(View.VISIBLE);
        focusIcon.setVisibility(View.VISIBLE);

        animState = 1;
        // Records the position so setFocused can tell whether this fade belongs to the item now
        // bound.
        animPosition = getAdapterPosition();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
                animState = 0;
                animPosition = -1;
            }
        });

        animator.start();
    }

    /**
     * 执行焦点退出动画
     * 功能：平滑隐藏焦点效果
     */
    private void animateFocusOut() {
        float currentAlpha = focusBackground.getAlpha();

        // 如果当前已经是完全隐藏状态，不需要动画
        if (focusBackground.getVisibility() == View.GONE && currentAlpha == 0.0f) {
            // Returns only when the views are already hidden at zero alpha; any other state,
            // including a running fade-in, is replaced.
            return;
        }

        // 取消可能正在运行的动画
        cancelAnimator();

        animator = ValueAnimator.ofFloat(currentAlpha, 0.0f);
        // From alpha 0.75 the fade-out lasts 200 × 0.75 = 150 ms.
        animator.setDuration((long) (200 * currentAlpha)); // 根据当前透明度调整时长
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(this);

        animState = -1;
        animPosition = getAdapterPosition();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
                animState = 0;
                animPosition = -1;
                // Hiding happens only at the end, on cancel as well, so the views stay laid out
                // while fading.
                focusBackground.setVisibility(View.GONE);
                focusIcon.setVisibility(View.GONE);
            }
        });

        animator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Both views take the same animated value, keeping icon and background in step.
        float alpha = (float) animation.getAnimatedValue();
        focusIcon.setAlpha(alpha);
        focusBackground.setAlpha(alpha);
    }
}
