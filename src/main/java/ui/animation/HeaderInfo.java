/*
 * Holds a header with an icon drawable and a width and height, in public fields that also have
 * getters and setters; nothing here checks or derives the values.
 */
package ui.animation;

import android.graphics.drawable.Drawable;

/**
 * 头部信息
 **/
public class HeaderInfo {
    public Header header;
    public Drawable icon;
    public int width;
    public int height;

    public Header getHeader() {
        return header;
    }

    public Drawable getIcon() {
        return icon;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public void setIcon(Drawable icon) {
        // A null icon is ignored, so this setter can replace an icon but never clear it.
        if (icon == null) {
            return;
        }
        this.icon = icon;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
