/*
 * Builds and caches the shared data behind the ball animation: color plates made from fixed per-id
 * palettes, and light and dark ball sets created on first use. A plate's seven ARGB palette
 * entries become six ball colors plus a main color, with per-id base factors chosen by night mode.
 * During animation updateBalls advances each ball, samples the plate at the ball's color offset
 * with wraparound interpolation, and can blend colors and x, y, radius from an earlier state by
 * progress t. A single instance is reached through getInstance.
 */
package ui.ballcolor;

import android.graphics.Color;

import ball.Ball;
import ball.OptionDialog;
import ball.ThemeLogger;

import app.imagecache.PelsaLiaLog;
import util.UpgradeScheduler;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ColorPlateManager {
    /**
     * Maps plate id to its OptionDialog; an entry is created on first request and never replaced,
     * so every caller gets the same mutable object.
     */
    public final HashMap colorPlates = new HashMap<>();
    public final float[][] lightColors = new float[6][];
    public final float[][] darkColors = new float[6][];
    public final float[][] defaultColors = new float[6][];
    /**
     * Each ball set is built on first request and reused, so all renderers of one mode move the
     * same Ball objects.
     */
    public Ball[] lightBalls = null;
    public Ball[] darkBalls;

    /**
     * Volatile so a thread that sees the field non-null in getInstance's unlocked check also sees
     * a fully constructed object.
     */
    public static volatile ColorPlateManager instance;

    public static ColorPlateManager getInstance() {
        if (instance == null) {
            synchronized (ColorPlateManager.class) {
                if (instance == null) {
                    instance = new ColorPlateManager();
                }
            }
        }
        return instance;
    }

    /**
     * Per-id three-value factors handed to a plate at night; ids missing from the map fall back to
     * 1, 1, 1 in getBaseColors.
     */
    public static final Map nightColors = new HashMap() {
        {
            put(301, new float[]{1.2f, 1.2f, 1.0f});
            put(107, new float[]{1.2f, 0.8f, 1.0f});
            put(108, new float[]{1.2f, 0.75f, 1.0f});
            put(303, new float[]{0.48f, 2.0f, 1.0f});
            put(304, new float[]{1.9f, 2.0f, 1.0f});
        }
    };

    /**
     * Daytime counterpart of nightColors; 301 appears in both with different values.
     */
    public static final Map dayColors = new HashMap() {
        {
            put(106, new float[]{0.92f, 1.2f, 1.54f});
            put(205, new float[]{1.8f, 1.66f, 1.0f});
            put(301, new float[]{1.6f, 1.0f, 1.0f});
        }
    };

    /**
     * Averages each ARGB channel separately with truncating integer division, summing in longs to
     * avoid overflow. Example: 0xFF0000FF and 0xFF000000 give blue (255 + 0) / 2 = 127 and alpha
     * 255. Null or empty input returns 0.
     */
    public final int averageColor(int[] colors) {
        if (colors == null || colors.length == 0) return 0;

        long a = 0, r = 0, g = 0, b = 0;

        for (int color : colors) {
            // Masking after the shift removes the sign bits that >> copies down from negative
            // colors.
            a += (color >> 24) & 0xFF;
            r += (color >> 16) & 0xFF;
            g += (color >> 8) & 0xFF;
            b += (color) & 0xFF;
        }

        int avgA = (int) (a / colors.length);
        int avgR = (int) (r / colors.length);
        int avgG = (int) (g / colors.length);
        int avgB = (int) (b / colors.length);

        return (avgA << 24) | (avgR << 16) | (avgG << 8) | avgB;
    }

    /**
     * Always returns six rows; rows past the input length stay 0, 0, 0, so callers pass at most
     * six colors.
     */
    public float[][] toFloatRgbArray(int[] inputColors) {
        float[][] result = new float[6][3];
        for (int i = 0; i < inputColors.length; i++) {
            result[i] = toRgbFloats(inputColors[i]);
        }
        return result;
    }

    /**
     * Alpha is dropped and each channel scaled to 0..1, so 255 becomes 1.0 and 51 becomes 0.2.
     */
    public float[] toRgbFloats(int color) {
        return new float[] {
                Color.red(color) / 255.0f,
                Color.green(color) / 255.0f,
                Color.blue(color) / 255.0f
        };
    }

    /**
     * Creates six new Ball objects on each call; getBalls caches the result per mode.
     */
    public final Ball[] createBalls(boolean darkMode) {
        Ball.Shape shape = Ball.Shape.CIRCLE;
        ThemeLogger lissNear = new ThemeLogger(500, 1000, 500, 1080, 2400, 0.31415926535897932384626433832795, 0.98f, 1);
        ThemeLogger lissMid1 = new ThemeLogger(500, 1100, 500, 1080, 2400, -0.34906585039886591538473815369772, 0.8f, 1);
        ThemeLogger lissMid2 = new ThemeLogger(540, 1350, 500, 1080, 2400, -0.31415926535897932384626433832795, 0.6f, 1);
        ThemeLogger lissLoose2 = new ThemeLogger(600, 1200, 500, 1080, 2400, -0.39269908169872414, 0.4f, 1);
        ThemeLogger lissLoose3 = new ThemeLogger(540, 1200, 500, 1080, 2400, -0.39269908169872414, 0f, 1);
        ThemeLogger lissLoose4 = new ThemeLogger(540, 1200, 500, 1080, 2400, -0.34906585039886591538473815369772, 0.2f, 1);

        return new Ball[]{
                new Ball(1167, 1767, shape, 4, lissLoose3, darkMode),
                new Ball(23, 2168, shape, 1, lissLoose4, darkMode),
                new Ball(95, 1295, shape, 3, lissLoose2, darkMode),
                new Ball(230, 191, shape, 2, lissMid2, darkMode),
                new Ball(1085, 389, shape, 0, lissMid1, darkMode),
                new Ball(1000, 400, shape, 5, lissNear, darkMode),
        };
    }


    public final float[] getWhiteRgb() {
        return new float[] {1f, 1f, 1f};
    }


    /**
     * Resamples a color list to outputSize entries by linear interpolation per ARGB channel, with
     * the first and last outputs equal to the first and last inputs.
     */
    public final int[] interpolateColors(int[] inputColors, int outputSize) {
        if (inputColors == null || inputColors.length < 1) {

            PelsaLiaLog.error("BallColorShaderManager", "inputColors should not be null or empty");
            return new int[0];
        }

        // A single input color is simply repeated outputSize times.
        if (inputColors.length == 1) {
            int[] out = new int[outputSize];
            Arrays.fill(out, inputColors[0]);
            return out;
        }

        if (outputSize < 1) {
            PelsaLiaLog.error("BallColorShaderManager", "outColors length should be at least 1");
            // An invalid size returns the input array itself, not a copy.
            return inputColors;
        }

        if (outputSize == 1) {
            return new int[]{averageColor(inputColors)};
        }

        int[] outColors = new int[outputSize];
        // Example: two inputs to six outputs give scale 5, so output 2 sits at position 0.4, forty
        // percent of the way from the first color to the second, and output 5 lands on 1.0 and
        // takes the last color.
        float scale = (float) (outputSize - 1) / (inputColors.length - 1);

        for (int i = 0; i < outputSize; i++) {
            float position = i / scale;
            int index = (int) position;
            // Handles the final position so that index + 1 always stays within inputColors.
            if (index >= inputColors.length - 1) {
                outColors[i] = inputColors[inputColors.length - 1];
            } else {
                float localFraction = position - index;
                int c1 = inputColors[index];
                int c2 = inputColors[index + 1];

                int a1 = (c1 >> 24) & 0xFF;
                int r1 = (c1 >> 16) & 0xFF;
                int g1 = (c1 >> 8) & 0xFF;
                int b1 = c1 & 0xFF;

                int a2 = (c2 >> 24) & 0xFF;
                int r2 = (c2 >> 16) & 0xFF;
                int g2 = (c2 >> 8) & 0xFF;
                int b2 = c2 & 0xFF;

                int a = Math.round(a1 + (a2 - a1) * localFraction);
                int r = Math.round(r1 + (r2 - r1) * localFraction);
                int g = Math.round(g1 + (g2 - g1) * localFraction);
                int b = Math.round(b1 + (b2 - b1) * localFraction);

                // Clamping keeps each channel within one byte before the channels are packed back
                // into an int.
                outColors[i] = (Math.max(0, Math.min(255, a)) << 24) |
                        (Math.max(0, Math.min(255, r)) << 16) |
                        (Math.max(0, Math.min(255, g)) << 8) |
                        Math.max(0, Math.min(255, b));
            }
        }

        return outColors;
    }

    /**
     * Current milliseconds modulo max, so for positive max the result lies in 0 to max - 1; calls
     * within the same millisecond return the same index.
     */
    public int randomIndex(int max) {
        long randomNumber = System.currentTimeMillis();
        return (int) (randomNumber % max);
    }

    /**
     * Treats position as a continuous index into the plate's colors that wraps every n entries, so
     * 6.0 on a six-color plate is color 0. Within 0.001 of a whole number it returns the plate's
     * own color array rather than a copy, so callers must not write into the result.
     */
    public final float[] sampleColorPlate(OptionDialog plate, float position) {
        float[] result;
        int n = plate.colors.length;

        if (Math.abs(position - Math.round(position)) < 0.001f) {
            int i = Math.round(position) % n;
            if (i < 0) {
                i += n;
            }
            result = plate.colors[i];
        } else {
            // Floor plus the negative correction keeps wraparound right below zero: on six colors
            // -0.5 gives i1 = 5, i2 = 0, t = 0.5, and 5.25 gives i1 = 5, i2 = 0, t = 0.25.
            int i1 = (int) Math.floor(position) % n;
            if (i1 < 0) {
                i1 += n;
            }
            int i2 = (i1 + 1) % n;
            float t = position - (float) Math.floor(position);

            float[] color1 = plate.colors[i1];
            float[] color2 = plate.colors[i2];

            result = lerpColor(color1, color2, t);
        }

        return result;
    }

    public Ball[] getBalls(boolean darkMode) {
        if(darkMode){
            if (darkBalls == null) {
                darkBalls = createBalls(true);
            }
            return darkBalls;
        }else{
            if (lightBalls == null) {
                lightBalls = createBalls(false);
            }
            return lightBalls;
        }
    }

    public OptionDialog getColorPlate(int colorPlateId) {
        if (colorPlates.containsKey(colorPlateId)) {
            return (OptionDialog) colorPlates.get(colorPlateId);
        } else {
            OptionDialog colorPlate = createColorPlate(colorPlateId);
            colorPlates.put(colorPlateId, colorPlate);
            return colorPlate;
        }
    }

    /**
     * Returns a fresh array so the static map entries are never handed out. Night mode is read at
     * call time, but because plates are cached, the mode at a plate's first creation stays with
     * that id.
     */
    public float[] getBaseColors(int colorPlateId) {
        float[] colorFloat = getWhiteRgb();
        float[] tempColor;

        if (UpgradeScheduler.isNightMode()) {
            tempColor = (float[]) nightColors.get(colorPlateId);
        } else {
            tempColor = (float[]) dayColors.get(colorPlateId);
        }

        if (tempColor != null) {
            System.arraycopy(tempColor, 0, colorFloat, 0, 3);
        }

        return colorFloat;
    }

    /**
     * Seven ARGB entries per id, the last being the plate's main color; ids without a case keep
     * the initial seven zero entries.
     */
    public int[] getPaletteColors(int colorPlateId) {
        int[] interpolatedColors;
        int[] colorValue = new int[7];
        switch (colorPlateId) {
            case 101: case 107: case 108:
                colorValue = new int[]{-14637083, -12610817, -8620299, -2064737, -954004, -1008343, -8816167};
                break;
            case 102:
                colorValue = new int[]{-13929729, -13929729, -11193345, -13929729, -15294245, -15294245, -14448129};
                break;
            case 103:
                colorValue = new int[]{-14448129, -14430465, -14448129, -5867009, -234876, -5867009, -4692225};
                break;
            case 105:
                colorValue = new int[]{-14637083, -12610817, -9011467, -6586139, -954004, -1008343, -8816167};
                break;
            case 106:
                colorValue = new int[]{-12546335, -10122756, -7372307, -2064737, -954004, -31670, -8816167};
                break;
            case 201:
                colorValue = new int[]{-11354392, -11559951, -3038209, -34158, -29077, -80272, -4087041};
                break;
            case 202: case 206:
                colorValue = new int[]{-15716022, -15785667, -12967347, -12119011, -11786726, -11717100, -13491124};
                break;
            case 204:
                // Ids 204, 203 and 104 fill the six ball slots by spreading two colors evenly, and
                // keep a fixed main color.
                interpolatedColors = interpolateColors(new int[]{-11786726, -11717100}, 6);
                colorValue = new int[]{interpolatedColors[0], interpolatedColors[1], interpolatedColors[2], interpolatedColors[3], interpolatedColors[4], interpolatedColors[5], -13491124};
                break;
            case 205:
                colorValue = new int[]{-10512978, -9728840, -8158796, -5471086, -5079171, -5335693, -8224087};
                break;
            case 203:
                interpolatedColors = interpolateColors(new int[]{-5079171, -5335693}, 6);
                colorValue = new int[]{interpolatedColors[0], interpolatedColors[1], interpolatedColors[2], interpolatedColors[3], interpolatedColors[4], interpolatedColors[5], -8224087};
                break;
            case 207:
                colorValue = new int[]{-3216133, -3481351, -2235393, -1908233, -271398, -5168, -2235393};
                break;
            case 104:
                interpolatedColors = interpolateColors(new int[]{-954004, -1008343}, 6);
                colorValue = new int[]{interpolatedColors[0], interpolatedColors[1], interpolatedColors[2], interpolatedColors[3], interpolatedColors[4], interpolatedColors[5], -8816167};
                break;
            case 208:
                colorValue = new int[]{-13349543, -13483938, -12501663, -12501663, -11324364, -11582668, -12501663};
                break;
            case 303: case 301:
                colorValue = new int[]{-3675656, -2171652, -271398, -464428, -3675656, -2171652, -1706241};
                break;
            case 304: case 302:
                colorValue = new int[]{-13349543, -12501663, -10600645, -10926291, -10600645, -12501663, -12501663};
                break;
        }

        return colorValue;
    }

    public float[][] getDefaultColors() {
        return defaultColors;
    }

    public float[][] getColorArrays(boolean darkMode) {
        return darkMode ? darkColors : lightColors;
    }

    public final OptionDialog createColorPlate(int id) {
        PelsaLiaLog.debug("BallColorShaderManager", "[initColorPlate] colorPlateId=" + id);
        int[] intColors = this.getPaletteColors(id);
        float[] baseColor = getBaseColors(id);

        // The last palette entry is the plate's main color, the rest are ball colors
        int[] colorSubset = new int[intColors.length - 1];
        System.arraycopy(intColors, 0, colorSubset, 0, intColors.length - 1);

        float[][] colors = toFloatRgbArray(colorSubset);
        // Reads index 6 directly, which relies on getPaletteColors returning seven entries for
        // every id.
        float[] baseColors = toRgbFloats(intColors[6]);

        return new OptionDialog(id, colors, baseColors, 39.0f, baseColor[0], baseColor[1], baseColor[2]);
    }

    /**
     * t is not clamped: 0 gives color1, 1 gives color2, and 0.25 between 0 and 1 gives 0.25.
     */
    public float[] lerpColor(float[] color1, float[] color2, float t) {
        float[] result = new float[3];
        for (int i = 0; i < 3; i++) {
            result[i] = color1[i] * (1 - t) + color2[i] * t;
        }
        return result;
    }

    /**
     * Advances every ball to time and samples its color from the plate at its color offset. It
     * writes RGB into ballColorsNew and x, y, radius into ballVirtualColorsNew, row by row.
     */
    public void updateBalls(Ball[] balls, OptionDialog colorPlate, long time, float[][] ballColorsOld, float[][] ballVirtualColorsOld, float t, float[][] ballColorsNew, float[][] ballVirtualColorsNew) {
        // Blending needs both old arrays and a non-negative t; callers pass -1 to turn it off.
        boolean isTransitioning = (ballColorsOld != null && ballVirtualColorsOld != null && t >= 0);
        // Only rows present in all three arrays are touched; a null ball leaves its rows as they
        // were.
        int minLength = Math.min(balls.length, Math.min(ballColorsNew.length, ballVirtualColorsNew.length));
        for (int i = 0; i < minLength; i++) {
            Ball ball = balls[i];
            if (ball != null) {
                // These calls run before sampling because colorOffset, x, y and radius are read
                // right after.
                ball.updatePosition(time);
                ball.updateRadius(time);
                ball.updateColorOffset(time);
                float[] plateColor = sampleColorPlate(colorPlate, ball.colorOffset);
                float[] ballVirColor = new float[]{ball.x, ball.y, ball.radius};
                if (isTransitioning) {
                    ballColorsNew[i] = lerpColor(ballColorsOld[i], plateColor, t);
                    ballVirtualColorsNew[i][0] = ballVirtualColorsOld[i][0] * (1 - t) + ballVirColor[0] * t;
                    ballVirtualColorsNew[i][1] = ballVirtualColorsOld[i][1] * (1 - t) + ballVirColor[1] * t;
                    ballVirtualColorsNew[i][2] = ballVirtualColorsOld[i][2] * (1 - t) + ballVirColor[2] * t;

                    // Blended values are written back into the ball, so its fields match what this
                    // frame stored.
                    ball.x  = ballVirtualColorsNew[i][0];
                    ball.y  = ballVirtualColorsNew[i][1];
                    ball.radius  = ballVirtualColorsNew[i][2];
                } else {
                    // Stores the sampled array itself instead of copying into the existing row, so
                    // the row may be one of the plate's own color arrays.
                    ballColorsNew[i] = plateColor;
                    System.arraycopy(ballVirColor, 0, ballVirtualColorsNew[i], 0, 3);
                }
            }
        }
    }
}
