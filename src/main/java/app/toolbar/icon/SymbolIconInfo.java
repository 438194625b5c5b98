/*
 * Describes one symbol icon by its glyph code, color, type, resource id and mirror flag. The same
 * object serves as both key and value in iconInfoMap.
 */
package app.toolbar.icon;

import java.util.Objects;

import symbolstyle.SymbolColor;
import symbolstyle.SymbolType;

public class SymbolIconInfo {

    public int unicode;

    /**
     * Both constructors overwrite these defaults, even with null.
     */
    public SymbolColor colorRes = SymbolColor.ICON_G2;

    public int iconResId;

    public SymbolType type = SymbolType.VTOOLBAR_ICON;

    public boolean autoMirror = false;

    public SymbolIconInfo(int unicode, SymbolColor colorRes, SymbolType vToolbarIcon, int iconResId) {
        this.unicode = unicode;
        this.colorRes = colorRes;
        this.iconResId = iconResId;
        this.type = vToolbarIcon;
    }

    /**
     * The four-argument constructor leaves autoMirror false.
     */
    public SymbolIconInfo(int unicode, SymbolColor colorRes, SymbolType vToolbarIcon, int iconResId, boolean autoMirror) {
        this.unicode = unicode;
        this.colorRes = colorRes;
        this.iconResId = iconResId;
        this.type = vToolbarIcon;
        this.autoMirror = autoMirror;
    }

    public SymbolColor getColorRes() {
        return colorRes;
    }

    public int getIconResId() {
        return iconResId;
    }

    public SymbolType getType() {
        return type;
    }

    public int getUnicode() {
        return unicode;
    }

    public boolean isAutoMirror() {
        return autoMirror;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final SymbolIconInfo that = (SymbolIconInfo) o;
        return unicode == that.unicode && iconResId == that.iconResId && colorRes == that.colorRes && type == that.type;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, which keeps the two consistent.
        return Objects.hash(unicode, colorRes, iconResId, type);
    }

    @Override
    public String toString() {
        return "VToolbarSymbolIconInfo{" + "unicode=" + unicode + ", colorRes=" + colorRes + ", iconResId=" + iconResId + ", mType=" + type + ", isAutoMirror=" + autoMirror + '}';
    }
}
