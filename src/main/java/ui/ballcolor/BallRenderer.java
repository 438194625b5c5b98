/*
 * Drives an animated set of up to six balls over a color plate and exposes flat float arrays for
 * drawing. Each frame, update(time) advances the current PlateTransition. The transition asks
 * ColorPlateManager to move the balls and sample their colors, and when it holds a previous
 * transition it blends from that one over TRANSITION_DURATION. The renderer then copies each
 * ball's x, y and radius, scaled by screen scale and plate aspect ratio, plus ball and plate RGB,
 * into fixed arrays that the getters return.
 */
package ui.ballcolor;

import android.os.Handler;
import android.os.Looper;

import ball.Ball;
import ball.OptionDialog;

import app.imagecache.PelsaLiaLog;

import java.util.Arrays;

public class BallRenderer {
    private static final int MAX_BALLS = 6;
    /**
     * Length of a plate blend, in the same time units that update receives.
     */
    private static final int TRANSITION_DURATION = 1000;
    private static final int CYCLE_DURATION = 200000;

    public OptionDialog targetPlate;
    public OptionDialog colorPlate;
    public final Ball[] balls;
    public float scale = 1.0f;
    /**
     * plateColor, ballColors and ballPositions are output buffers rewritten in place on every
     * update; the last two hold three floats per ball, RGB and x, y, radius respectively.
     */
    public final float[] plateColor;
    public final float[] ballColors;
    public int selectedIndex = -1;
    public final ColorPlateManager manager;
    public Runnable frameTask = null;
    public final Handler handler;
    public final float[] ballPositions;

    /**
     * One step in a chain of plate changes, keeping its own per-ball RGB in ballColorsOut and x,
     * y, radius in ballColorsIn. While previous is set and time lies inside its window, it blends
     * from previous's values toward its own plate.
     */
    public static class PlateTransition {
        public final int startTime;
        public int endTime;
        public final OptionDialog plate;
        public final Ball[] balls;
        public PlateTransition previous;
        public float[][] ballColorsOut;
        public float[][] ballColorsIn;
        public float[] plateColor;
        public final int ballCount;
        public boolean finished = false;
        public final BallRenderer renderer;
        public final boolean wraps;

        public PlateTransition(BallRenderer renderer, PlateTransition previous,
                        int ballCount, OptionDialog plate,
                        Ball[] balls, int startTime) {
            this.renderer = renderer;
            this.ballCount = ballCount;
            this.plate = new OptionDialog(plate);
            // Arrays.copyOf copies only the array, so the Ball objects stay shared with the
            // renderer and with every other transition.
            this.balls = Arrays.copyOf(balls, balls.length);
            this.startTime = startTime;
            this.ballColorsOut = new float[ballCount][3];
            this.ballColorsIn = new float[ballCount][3];
            this.plateColor = plate.mainColor;
            // Runs before previous is assigned, so the first colors are always sampled without
            // blending.
            applyColors(startTime);
            this.previous = previous;

            // The time cycle restarts at CYCLE_DURATION, so the end time may lie past it
            endTime = startTime + TRANSITION_DURATION;
            // Example: start 199500 gives end 200500, which wraps, so the active window is 199500
            // to the cycle end plus 0 to 500.
            wraps = endTime > CYCLE_DURATION;
        }

        /**
         * Marks the transition done once time leaves its window and drops previous so the older
         * chain stops being updated; in the wrap example time 100 stays active while 600 finishes
         * it.
         */
        public final void checkFinished(int time) {
            if (!finished) {
                if (wraps ? (time < startTime && time > endTime - CYCLE_DURATION) : (time < startTime || time > endTime)) {
                    finished = true;
                    previous = null;
                }
            }
        }

        public final float getProgress(int time) {
            if (finished) return 1.0f;
            // Measures elapsed time across the restart: start 199500 and time 100 give 100 +
            // 200000 - 199500 = 600, so progress 0.6.
            int adjustedTime = wraps
                    ? (time < startTime ? time + CYCLE_DURATION - startTime : time - startTime)
                    : (time - startTime);
            float t = (float) adjustedTime / TRANSITION_DURATION;
            if (t <= 1.0f) {
                return t;
            }
            PelsaLiaLog.error("BallColorShaderHelper", "getChangePlateAnimProgress error" + t);
            return 1.0f;
        }

        public void update(int time) {
            // Previous is advanced to the same time first because applyColors below blends from
            // its freshly computed arrays.
            if (previous != null) previous.update(time);
            checkFinished(time);
            applyColors(time);
        }

        public void applyColors(int time) {
            ColorPlateManager manager = BallRenderer.getManager(renderer);

            // The -1 progress tells updateBalls not to blend.
            if (finished || previous == null) {
                plateColor = plate.mainColor;
                manager.updateBalls(balls, plate, time, null, null, -1.0f,
                        ballColorsOut, ballColorsIn);
            } else {
                float t = getProgress(time);
                plateColor = manager.lerpColor(previous.plateColor, plate.mainColor, t);
                manager.updateBalls(balls, plate, time,
                        previous.ballColorsOut, previous.ballColorsIn, t,
                        ballColorsOut, ballColorsIn);
            }
        }
    }

    public PlateTransition currentTransition;
    public PlateTransition previousTransition;

    public float[] getPlateColor() {
        return plateColor;
    }

    public float[] getBallColors() {
        return ballColors;
    }

    public int getBallCount() {
        return colorPlate.colors.length;
    }

    public float[] getBallPositions() {
        return ballPositions;
    }

    public OptionDialog getColorPlate() {
        return colorPlate;
    }

    public static ColorPlateManager getManager(BallRenderer renderer) {
        return renderer.manager;
    }

    /**
     * Plate and ball array come from the manager's caches and are shared with other renderers of
     * the same id or mode, so setting aspectRatio changes the cached plate; the first transition
     * only needs manager, so the output buffers can be allocated after it.
     */
    public BallRenderer(int colorPlateId, float aspectRatio) {
        this.manager = ColorPlateManager.getInstance();
        this.handler = new Handler(Looper.getMainLooper());
        colorPlate = manager.getColorPlate(colorPlateId);
        targetPlate = colorPlate;
        colorPlate.aspectRatio = aspectRatio;
        balls = manager.getBalls(isSpecialPlate(colorPlateId));
        currentTransition = new PlateTransition(this, null, getBallCount(), colorPlate, balls, 0);
        previousTransition = null;

        ballPositions = new float[MAX_BALLS * 3];
        ballColors = new float[MAX_BALLS * 3];
        plateColor = new float[3];
    }

    /**
     * Plates 301 and 302 get the dark-mode ball set from the manager.
     */
    public final boolean isSpecialPlate(int plateId) {
        return plateId == 301 || plateId == 302;
    }

    public void updateScale(int width, int height) {
        // Example: a 1080 x 2400 view gives 1.0, a 720 x 1600 view about 0.667.
        scale = Math.min(width, height) / 1080.0f;
    }

    public void update(int time) {
        // Positions and colors are copied out only after the transition has been advanced to this
        // time.
        currentTransition.update(time);
        computePositions();
        copyBallColors();
        copyPlateColor();
    }

    public final void copyPlateColor() {
        System.arraycopy(currentTransition.plateColor, 0, this.plateColor, 0, 3);
    }

    public final void copyBallColors() {
        for (int i = 0; i < colorPlate.colors.length; i++) {
            System.arraycopy(
                    currentTransition.ballColorsOut[i], 0,
                    this.ballColors, i * 3, 3
            );
        }
    }

    /**
     * ballColorsIn holds x, y and radius rather than colors; they are written back into the shared
     * Ball objects and, times scale divided by aspect ratio, into ballPositions at i * 3.
     */
    public final void computePositions() {
        for (int i = 0; i < colorPlate.colors.length; i++) {
            Ball ball = balls[i];
            float[] color = currentTransition.ballColorsIn[i];
            ball.x = color[0];
            ball.y = color[1];
            ball.radius = color[2];

            ballPositions[i * 3] = ball.x * scale / colorPlate.aspectRatio;
            ballPositions[i * 3 + 1] = ball.y * scale / colorPlate.aspectRatio;
            ballPositions[i * 3 + 2] = ball.radius * scale / colorPlate.aspectRatio;
        }
    }
}
