/*
 * Plays a frame-by-frame animation inside an ImageView. initFrames resamples the given drawables
 * into one entry per display frame and shows the current one. start clears paused and invalidates;
 * after that, each onDraw advances frameIndex by one and requests another draw, wrapping when
 * looping and holding the last frame otherwise. pause and reset only change state, so the next
 * onDraw stops advancing. initFrames must succeed before start, because onDraw reads frames
 * whenever paused is false.
 */
package com.vivo.moodcube.ui.welravex;

import app.imagecache.DefaultDisplay;
import app.imagecache.PelsaLiaLog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class FrameImageView extends ImageView {
    public int frameIndex = 0;
    public Drawable[] frames;
    public boolean looping = false;
    public boolean paused = true;

    public FrameImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 初始化关键帧动画
     *
     * @param source         帧图片
     * @param frameDuration  动画时长
     * @param isAutoPlay     是否循环播放
     */
    public void initFrames(Drawable[] source, int frameDuration, boolean isAutoPlay) {
        looping = isAutoPlay;
        // looping is stored before this check, so a rejected call still changes looping while the
        // previous frames array stays in place.
        if (source == null || source.length == 0 || frameDuration <= 0) {
            PelsaLiaLog.error("FrameImageView",
                    "initFrameDrawablesWithBg null frameDurtionTime =" + frameDuration + ", mCurrentAnimId ="
                            + frameIndex);
            return;
        }
        // frameDuration is multiplied by the source count, so it acts as time per source frame.
        // For example, 10 sources at 50 ms with 16 ms display frames give 500 / 16, rounded to 31
        // display frames.
        int frameCount = Math.round(frameDuration * source.length / DefaultDisplay.getSingleFrameMs(getContext()));
        frames = new Drawable[frameCount];
        float factor = source.length / (frameCount + 0.0f);
        PelsaLiaLog.debug("FrameImageView",
                "initFrameDrawablesWithBg downDrawTimes =" + frameCount
                + ", factor =" + factor
                + ", frameDrawables.length =" + source.length
                + ", DefaultDisplay.getSingleFrameMs(getContext()) ="
                + DefaultDisplay.getSingleFrameMs(getContext()));
        for (int i = 0; i < frameCount; i++) {
            float finalScaleValue = i * factor;
            int index = Math.round(finalScaleValue);
            // Rounding can land one past the end. With 10 sources and 31 frames the factor is
            // about 0.323, so i = 30 gives 9.68, which rounds to 10 and is pulled back to 9.
            if (index >= source.length) {
                PelsaLiaLog.debug("FrameImageView", "initFrameDrawablesWithBg (int)(" + i
                    + "*factor)=" + finalScaleValue);
                index--;
            }
            frames[i] = source[index];
        }
        // frameIndex is kept while it is below the new frame count; otherwise it restarts at 0.
        if (frameIndex >= frames.length) {
            frameIndex = 0;
        }
        // Shows the current frame at once rather than waiting for the first onDraw.
        setImageDrawable(frames[frameIndex]);
    }

    /**
     * 返回是否暂停
     */
    public boolean isPaused() {
        return paused;
    }

    /**
     * 暂停帧动画
     */
    public void pause() {
        paused = true;
    }

    /**
     * 继续播放帧动画
     */
    public void start() {
        paused = false;
        // Only invalidate is needed, because the resulting onDraw does the frame stepping.
        invalidate();
    }

    /**
     * Reset the animation to start
     * 重置到开始
     */
    public void reset() {
        frameIndex = 0;
        // The image is not updated here, and onDraw increments before it shows a frame, so after
        // reset and start the first stepped frame shown is index 1.
        paused = true;
    }

    /**
     * 绘制帧动画view
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!paused) {
            // Each draw advances one frame and, while frames remain, requests the next draw, so
            // playback runs at the display's draw rate.
            frameIndex++;
            if (frameIndex < frames.length) {
                invalidate();
            } else {
                if (looping) {
                    frameIndex = 0;
                    invalidate();
                } else {
                    // Without looping, the last frame is held and no further invalidate is
                    // requested. paused stays false, so any later redraw shows that same frame
                    // again.
                    frameIndex = frames.length - 1;
                }
            }
            setImageDrawable(frames[frameIndex]);
        }
    }
}
