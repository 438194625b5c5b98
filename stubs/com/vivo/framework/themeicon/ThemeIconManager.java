// Stand-in for the phone ROM's theme-icon manager: keeps the system and icon colours, colour wheel and fillet in Settings.System and tells the registered listeners when they change.
package com.vivo.framework.themeicon;

import android.app.ActivityThread;
import android.app.Application;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.graphics.ColorUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import vivo.app.themeicon.SystemColorWheelListener;
import vivo.app.themeicon.SystemFilletListener;

/**
 * The system values live under the Settings.System keys the app reads itself when this manager
 * fails (theme_custom_*). An unset colour or level reads as -1, an unset mode as 0. Every call
 * needs the process's Application and throws IllegalStateException before there is one.
 */
public class ThemeIconManager {
    private static final String TAG = "ThemeIconManager";
    private static final String KEY_SYSTEM_COLOR_MODE = "theme_custom_system_color_mode";
    private static final String KEY_PRIMARY_COLOR = "theme_custom_primary_color";
    private static final String KEY_SECONDARY_COLOR = "theme_custom_secondary_color";
    private static final String KEY_FILLET_LEVEL = "theme_custom_fillet_level";
    private static final String KEY_FILLET = "theme_custom_fillet";
    private static final String KEY_COLOR_WHEEL = "theme_custom_color_wheel";
    private static final String KEY_MY_COLOR_INFO = "theme_custom_my_color_info";
    private static final String KEY_ICON_COLOR_MODE = "theme_icon_color_mode";
    private static final String KEY_ICON_BACK_COLOR = "theme_icon_back_color";
    private static final String KEY_ICON_FORE_COLOR = "theme_icon_fore_color";
    private static final String KEY_ICON_MAIN_COLOR = "theme_icon_main_color";
    private static final String MY_PREFIX = "android.theme.customization.";

    private static final ThemeIconManager INSTANCE = new ThemeIconManager();

    private final List<SystemColorWheelListener> colorWheelListeners = new CopyOnWriteArrayList<>();
    private final List<SystemFilletListener> filletListeners = new CopyOnWriteArrayList<>();

    private ThemeIconManager() {
    }

    public static ThemeIconManager getInstance() {
        return INSTANCE;
    }

    public void registerSystemColorWheelChangeListener(SystemColorWheelListener listener) {
        if (listener != null && !colorWheelListeners.contains(listener)) {
            colorWheelListeners.add(listener);
        }
    }

    public void registerSystemFilletChangeListener(SystemFilletListener listener) {
        if (listener != null && !filletListeners.contains(listener)) {
            filletListeners.add(listener);
        }
    }

    // ---- system fillet ----

    public int getSystemFilletLevel() {
        return Settings.System.getInt(resolver(), KEY_FILLET_LEVEL, -1);
    }

    public int getSystemFillet() {
        return Settings.System.getInt(resolver(), KEY_FILLET, -1);
    }

    /**
     * A radius of -1 stands for the ROM's default radius of that level.
     */
    public boolean setFilletForSystem(int level, int radius) {
        if (level < 0 || level > 3) {
            return false;
        }
        ContentResolver cr = resolver();
        boolean changed = getSystemFilletLevel() != level || getSystemFillet() != radius;
        Settings.System.putInt(cr, KEY_FILLET_LEVEL, level);
        Settings.System.putInt(cr, KEY_FILLET, radius);
        Log.i(TAG, "setFilletForSystem level=" + level + " radius=" + radius);
        if (changed) {
            for (SystemFilletListener l : filletListeners) {
                l.onSystemFilletChanged(level, radius);
            }
        }
        return true;
    }

    // ---- system colour ----

    public int getSystemColorMode() {
        return Settings.System.getInt(resolver(), KEY_SYSTEM_COLOR_MODE, 0);
    }

    public int getSystemPrimaryColor() {
        return Settings.System.getInt(resolver(), KEY_PRIMARY_COLOR, -1);
    }

    public int getSystemSecondaryColor() {
        return Settings.System.getInt(resolver(), KEY_SECONDARY_COLOR, -1);
    }

    /**
     * The wheel last set, else the shades of the primary colour, else null when no colour was
     * ever set (mode 0 uses the ROM default colour, which has no wheel here).
     */
    public int[] getSystemColorWheelIntArray() {
        String stored = Settings.System.getString(resolver(), KEY_COLOR_WHEEL);
        if (!TextUtils.isEmpty(stored)) {
            String[] parts = stored.split(",");
            int[] wheel = new int[parts.length];
            for (int i = 0; i < parts.length; i++) {
                wheel[i] = Integer.parseInt(parts[i]);
            }
            return wheel;
        }
        int primary = getSystemPrimaryColor();
        return primary == -1 ? null : getSystemShadesByPrimaryColor(primary);
    }

    public String getSystemMYColorInfo() {
        return Settings.System.getString(resolver(), KEY_MY_COLOR_INFO);
    }

    public boolean setColorModeForSystem(int mode) {
        if (mode < 0 || mode > 3) {
            return false;
        }
        int old = getSystemColorMode();
        Settings.System.putInt(resolver(), KEY_SYSTEM_COLOR_MODE, mode);
        Log.i(TAG, "setColorModeForSystem " + old + " -> " + mode);
        if (old != mode) {
            notifyColorWheel();
        }
        return true;
    }

    /**
     * Custom start and end colours; the wheel becomes the shades of the start colour.
     */
    public boolean setColorForSystem(int primaryColor, int secondaryColor) {
        ContentResolver cr = resolver();
        Settings.System.putInt(cr, KEY_PRIMARY_COLOR, primaryColor);
        Settings.System.putInt(cr, KEY_SECONDARY_COLOR, secondaryColor);
        Settings.System.putString(cr, KEY_COLOR_WHEEL, join(getSystemShadesByPrimaryColor(primaryColor)));
        Settings.System.putString(cr, KEY_MY_COLOR_INFO, null);
        notifyColorWheel();
        return true;
    }

    /**
     * Stores the wheel and colours, and the colour info that getSystemMYColorInfo returns: the
     * source as sent; the palette as hex without '#', 0 as "0".
     */
    public boolean setColorWheelForSystemMY(int[] colorWheel, int primaryColor, int secondaryColor, int accentColor,
                                            int systemPalette, int colorIndex, String themeStyle, String colorSource,
                                            int colorBoth) {
        if (colorWheel == null || colorWheel.length < 3) {
            return false;
        }
        JSONObject info = new JSONObject();
        try {
            info.put(MY_PREFIX + "color_index", colorIndex);
            info.put(MY_PREFIX + "color_source", colorSource);
            info.put(MY_PREFIX + "system_palette", Integer.toHexString(systemPalette));
            if (themeStyle != null) {
                info.put(MY_PREFIX + "theme_style", themeStyle);
            }
        } catch (JSONException e) {
            return false;
        }
        ContentResolver cr = resolver();
        Settings.System.putInt(cr, KEY_PRIMARY_COLOR, primaryColor);
        Settings.System.putInt(cr, KEY_SECONDARY_COLOR, secondaryColor);
        Settings.System.putString(cr, KEY_COLOR_WHEEL, join(colorWheel));
        Settings.System.putString(cr, KEY_MY_COLOR_INFO, info.toString());
        Log.i(TAG, "setColorWheelForSystemMY source=" + colorSource + " index=" + colorIndex + " style=" + themeStyle
                + " accent=#" + Integer.toHexString(accentColor) + " both=" + colorBoth);
        notifyColorWheel();
        return true;
    }

    /**
     * Takes the wallpaper's dominant colour as the system colour and switches to mode 1.
     */
    public boolean pickColorForSystem(Bitmap bitmap) {
        Integer dominant = bitmap == null || bitmap.isRecycled() ? null : dominantColor(bitmap);
        if (dominant == null) {
            return false;
        }
        int[] shades = getSystemShadesByPrimaryColor(dominant);
        ContentResolver cr = resolver();
        Settings.System.putInt(cr, KEY_SYSTEM_COLOR_MODE, 1);
        Settings.System.putInt(cr, KEY_PRIMARY_COLOR, shades[2]);
        Settings.System.putInt(cr, KEY_SECONDARY_COLOR, shades[3]);
        Settings.System.putString(cr, KEY_COLOR_WHEEL, join(shades));
        Settings.System.putString(cr, KEY_MY_COLOR_INFO, null);
        notifyColorWheel();
        return true;
    }

    /**
     * Fifteen colours in the wheel's order: five tones of the colour from dark to light with the
     * colour itself at index 2, then ten near-grey tones of its hue from dark to light.
     */
    public int[] getSystemShadesByPrimaryColor(int primaryColor) {
        float[] hsl = new float[3];
        ColorUtils.colorToHSL(primaryColor, hsl);
        float l = hsl[2];
        int[] shades = new int[15];
        float[] accentLightness = {l * 0.55f, l * 0.8f, l, l + (1 - l) * 0.5f, l + (1 - l) * 0.85f};
        for (int i = 0; i < 5; i++) {
            shades[i] = i == 2 ? primaryColor : ColorUtils.HSLToColor(new float[]{hsl[0], hsl[1], accentLightness[i]});
        }
        float neutralSaturation = Math.min(hsl[1], 0.08f);
        for (int i = 0; i < 10; i++) {
            shades[5 + i] = ColorUtils.HSLToColor(new float[]{hsl[0], neutralSaturation, 0.1f + i * 0.095f});
        }
        return shades;
    }

    // ---- icon colour ----

    public int getIconColorMode() {
        return Settings.System.getInt(resolver(), KEY_ICON_COLOR_MODE, 0);
    }

    public int getIconBackColor() {
        return Settings.System.getInt(resolver(), KEY_ICON_BACK_COLOR, -1);
    }

    public int getIconForeColor() {
        return Settings.System.getInt(resolver(), KEY_ICON_FORE_COLOR, -1);
    }

    public int getIconMainColor() {
        return Settings.System.getInt(resolver(), KEY_ICON_MAIN_COLOR, -1);
    }

    /**
     * 0 colourful, 1 from the wallpaper, 2 fixed colours.
     */
    public boolean setColorModeForIcon(int mode) {
        if (mode < 0 || mode > 2) {
            return false;
        }
        Settings.System.putInt(resolver(), KEY_ICON_COLOR_MODE, mode);
        Log.i(TAG, "setColorModeForIcon " + mode);
        return true;
    }

    public boolean setColorForIcon(int backColor, int foreColor, int mainColor, boolean fromSb, boolean fromDo) {
        ContentResolver cr = resolver();
        Settings.System.putInt(cr, KEY_ICON_BACK_COLOR, backColor);
        Settings.System.putInt(cr, KEY_ICON_FORE_COLOR, foreColor);
        Settings.System.putInt(cr, KEY_ICON_MAIN_COLOR, mainColor);
        Log.i(TAG, "setColorForIcon back=#" + Integer.toHexString(backColor) + " fore=#" + Integer.toHexString(foreColor)
                + " main=#" + Integer.toHexString(mainColor) + " " + fromSb + "," + fromDo);
        return true;
    }

    /**
     * Icon colours from the wallpaper's dominant colour: a light tone behind, the colour itself
     * in front, a dark tone for the main shape.
     */
    public boolean pickColorForIcon(Bitmap bitmap) {
        Integer dominant = bitmap == null || bitmap.isRecycled() ? null : dominantColor(bitmap);
        if (dominant == null) {
            return false;
        }
        int[] shades = getSystemShadesByPrimaryColor(dominant);
        return setColorForIcon(shades[4], shades[2], shades[0], true, true);
    }

    // ---- helpers ----

    private void notifyColorWheel() {
        int mode = getSystemColorMode();
        int[] wheel = getSystemColorWheelIntArray();
        if (wheel == null) {
            // No colour was set yet. A chosen mode is reported by the colour call that follows;
            // mode 0 is the ROM default colour, which listeners take from their own resources.
            if (mode != 0) {
                return;
            }
            wheel = new int[15];
        }
        for (SystemColorWheelListener l : colorWheelListeners) {
            l.onSystemColorWheelChanged(mode, wheel.clone());
        }
    }

    private static ContentResolver resolver() {
        Application app = ActivityThread.currentApplication();
        if (app == null) {
            throw new IllegalStateException("ThemeIconManager used before the application exists");
        }
        return app.getContentResolver();
    }

    private static String join(int[] values) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(values[i]);
        }
        return sb.toString();
    }

    /**
     * The average of the most frequent 4-bit-per-channel colour bucket, preferring colourful
     * pixels (saturation above 0.15) when there are any. At most about 10000 pixels are sampled.
     * Null when the bitmap has no opaque pixel.
     */
    static Integer dominantColor(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int step = Math.max(1, (int) Math.sqrt((double) w * h / 10000));
        int[] count = new int[4096];
        long[][] sum = new long[4096][3];
        int[] vividCount = new int[4096];
        float[] hsl = new float[3];
        for (int y = 0; y < h; y += step) {
            for (int x = 0; x < w; x += step) {
                int c = bitmap.getPixel(x, y);
                if (Color.alpha(c) < 128) {
                    continue;
                }
                int r = Color.red(c);
                int g = Color.green(c);
                int b = Color.blue(c);
                int bucket = (r >> 4) << 8 | (g >> 4) << 4 | (b >> 4);
                count[bucket]++;
                sum[bucket][0] += r;
                sum[bucket][1] += g;
                sum[bucket][2] += b;
                ColorUtils.colorToHSL(c, hsl);
                if (hsl[1] > 0.15f && hsl[2] > 0.1f && hsl[2] < 0.9f) {
                    vividCount[bucket]++;
                }
            }
        }
        int best = -1;
        int bestVivid = -1;
        for (int i = 0; i < 4096; i++) {
            if (count[i] > 0 && (best < 0 || count[i] > count[best])) {
                best = i;
            }
            if (vividCount[i] > 0 && (bestVivid < 0 || vividCount[i] > vividCount[bestVivid])) {
                bestVivid = i;
            }
        }
        int pick = bestVivid >= 0 ? bestVivid : best;
        if (pick < 0) {
            return null;
        }
        return Color.rgb((int) (sum[pick][0] / count[pick]), (int) (sum[pick][1] / count[pick]),
                (int) (sum[pick][2] / count[pick]));
    }
}
