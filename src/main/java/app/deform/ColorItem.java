/*
 * Holds one selectable color entry: a name, a start and end color, and flags for enabled, locked,
 * selected and highlighted state. colorKeys names the wallpaper, system default and four preset
 * entries in the order the presenter adds them.
 */
package app.deform;

public class ColorItem {
    /**
     * getColorKeys returns this same array, so writing an element through it changes that key for
     * every caller.
     */
    public static String[] colorKeys = {"wallpaper_color", "colorful_color", "preset_color_1", "preset_color_2", "preset_color_3", "preset_color_4"};
    public int endColor;
    public boolean enabled;
    public boolean highlighted;
    public boolean locked;
    public String name;
    public String colorType;
    public int startColor;
    public boolean selected;

    public ColorItem(String colorName, int startColor, int endColor, boolean isEnabled, boolean locked) {
        this.name = colorName;
        this.startColor = startColor;
        this.endColor = endColor;
        this.enabled = isEnabled;
        this.locked = locked;
        this.colorType = "os_color_basic";
    }

    /**
     * Leaves locked, selected and highlighted false. Both constructors set colorType to
     * os_color_basic.
     */
    public ColorItem(String colorName, int startColor, int endColor) {
        this.name = colorName;
        this.startColor = startColor;
        this.endColor = endColor;
        this.enabled = true;
        this.colorType = "os_color_basic";
    }

    public static String[] getColorKeys() {
        return colorKeys;
    }

    public int getEndColor() {
        return this.endColor;
    }

    public String getName() {
        return this.name;
    }

    public int getStartColor() {
        return this.startColor;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setEnabled(boolean isEnabled) {
        this.enabled = isEnabled;
    }

    public void setHighlighted(boolean isHighlighted) {
        this.highlighted = isHighlighted;
    }

    public void setSelected(boolean isSelected) {
        this.selected = isSelected;
    }
}
