package monet;

import android.app.WallpaperColors;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import theme.ColorPalette;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A Material-You colour scheme built from one seed colour. Hue and chroma are taken in CIELAB
 * (LCh), and each palette holds the 13 system shades 0, 10, 50, 100, 200 ... 900, 1000, where
 * shade s has the lightness 100 - s / 10. Colours outside sRGB lose chroma until they fit.
 */
public class ColorScheme implements ColorPalette {
    private static final int[] SHADES = {0, 10, 50, 100, 200, 300, 400, 500, 600, 700, 800, 900, 1000};
    /** Used when a wallpaper offers no colourful seed. */
    private static final int FALLBACK_SEED = 0xFF1B6EF3;
    /** Colours below this chroma count as grey and are no seed. */
    private static final double MIN_SEED_CHROMA = 5.0;
    /** Two seeds must differ by at least this hue, in degrees. */
    private static final double MIN_SEED_HUE_DISTANCE = 15.0;
    private static final int MAX_SEEDS = 4;

    private final int sourceColor;
    private final List<Integer> accentColors;
    private final List<Integer> neutralColors;

    /**
     * The palettes do not depend on the dark flag: both themes index the same shades.
     */
    public ColorScheme(int seed, boolean darkTheme, ColorStyle style) {
        this.sourceColor = seed;
        double[] lab = new double[3];
        ColorUtils.colorToLAB(seed, lab);
        double hue = Math.toDegrees(Math.atan2(lab[2], lab[1]));
        double chroma = Math.hypot(lab[1], lab[2]);
        double accentChroma = style.keepSeedChroma ? Math.max(chroma, style.accentChroma) : style.accentChroma;
        this.accentColors = tonalPalette(hue + style.accentHueRotation, accentChroma);
        this.neutralColors = tonalPalette(hue + style.neutralHueRotation, style.neutralChroma);
    }

    public int getSourceColor() {
        return sourceColor;
    }

    /**
     * The accent palette: index 2 is shade 50, index 5 shade 300.
     */
    public List<Integer> getColors() {
        return accentColors;
    }

    @Override
    public List<Integer> getAccentColors() {
        return accentColors;
    }

    @Override
    public List<Integer> getNeutralColors() {
        return neutralColors;
    }

    /**
     * Seed colours of a wallpaper, most frequent first: colourful ones only, each at least
     * MIN_SEED_HUE_DISTANCE away in hue from those before it. A grey wallpaper gives the fallback
     * seed.
     */
    public static List<Integer> extractColors(WallpaperColors colors) {
        List<Map.Entry<Integer, Integer>> entries = new ArrayList<>(colors.getAllColors().entrySet());
        if (entries.isEmpty()) {
            int population = colors.getMainColors().size();
            for (Color color : colors.getMainColors()) {
                entries.add(Map.entry(color.toArgb(), population--));
            }
        }
        entries.sort((first, second) -> Integer.compare(second.getValue(), first.getValue()));
        List<Integer> seeds = new ArrayList<>();
        List<Double> hues = new ArrayList<>();
        double[] lab = new double[3];
        for (Map.Entry<Integer, Integer> entry : entries) {
            ColorUtils.colorToLAB(entry.getKey(), lab);
            if (Math.hypot(lab[1], lab[2]) < MIN_SEED_CHROMA) {
                continue;
            }
            double hue = Math.toDegrees(Math.atan2(lab[2], lab[1]));
            boolean distinct = true;
            for (double other : hues) {
                double distance = Math.abs(hue - other) % 360.0;
                if (Math.min(distance, 360.0 - distance) < MIN_SEED_HUE_DISTANCE) {
                    distinct = false;
                    break;
                }
            }
            if (distinct) {
                seeds.add(entry.getKey() | 0xFF000000);
                hues.add(hue);
                if (seeds.size() == MAX_SEEDS) {
                    break;
                }
            }
        }
        if (seeds.isEmpty()) {
            seeds.add(FALLBACK_SEED);
        }
        return Collections.unmodifiableList(seeds);
    }

    private static List<Integer> tonalPalette(double hue, double chroma) {
        List<Integer> palette = new ArrayList<>(SHADES.length);
        for (int shade : SHADES) {
            palette.add(labColor(100.0 - shade / 10.0, hue, chroma));
        }
        return Collections.unmodifiableList(palette);
    }

    /**
     * The colour of lightness l and hue h, with the highest chroma up to c that sRGB can show.
     */
    private static int labColor(double l, double h, double c) {
        double radians = Math.toRadians(h);
        double cos = Math.cos(radians);
        double sin = Math.sin(radians);
        if (!inGamut(l, c * cos, c * sin)) {
            double low = 0.0;
            double high = c;
            for (int i = 0; i < 16; i++) {
                double mid = (low + high) / 2.0;
                if (inGamut(l, mid * cos, mid * sin)) {
                    low = mid;
                } else {
                    high = mid;
                }
            }
            c = low;
        }
        return ColorUtils.LABToColor(l, c * cos, c * sin);
    }

    private static boolean inGamut(double l, double a, double b) {
        double[] xyz = new double[3];
        ColorUtils.LABToXYZ(l, a, b, xyz);
        double x = xyz[0] / 100.0;
        double y = xyz[1] / 100.0;
        double z = xyz[2] / 100.0;
        // Linear sRGB (D65) from XYZ.
        double r = 3.2406 * x - 1.5372 * y - 0.4986 * z;
        double g = -0.9689 * x + 1.8758 * y + 0.0415 * z;
        double bl = 0.0557 * x - 0.2040 * y + 1.0570 * z;
        double tolerance = 1e-4;
        return r >= -tolerance && r <= 1 + tolerance
                && g >= -tolerance && g <= 1 + tolerance
                && bl >= -tolerance && bl <= 1 + tolerance;
    }
}
