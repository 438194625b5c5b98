/*
 * Holds blur configuration in public mutable fields. Code reads them back through getters and
 * writes them either directly or through setters that return the same instance, so calls can be
 * chained. No method here validates or converts a value: each setter stores its argument as given
 * and each getter returns the stored field unchanged.
 */
package app.blur;

import android.graphics.RectF;

import com.torviria.core.utils.p_2;

public class BlurParams {
    /**
     * Starts at -1, as do blurHeight, blurType, gravity, anchor, endIndex, startOffset,
     * materialType, contentType, alpha, layer, maxSize and index. The remaining numeric fields
     * keep Java's zero default, so getters on an untouched instance return -1 for these and 0 for
     * the rest.
     */
    public float radius = -1;

    /**
     * Stored and returned as the same RectF reference, so changes made to the object from
     * getBounds() are seen by every holder of this instance.
     */
    public RectF bounds;

    /**
     * This field has no setter in this class and changes only through direct writes to the public
     * field. The same holds for bounds, enabled, blurType, scrollOffset, scrollRange, anchor,
     * endIndex, startOffset, blurPending, layer, maxSize, index, solid, rounded and dark.
     */
    public float blurBounds;

    public boolean enabled;

    public float blurHeight = -1;
    public int blurType = -1;

    public int gravity = -1;
    //Scroll blur offset
    public int scrollOffset;

    //Scroll blur range
    public float scrollRange;

    public int anchor = -1;

    public int endIndex = -1;
    public float startOffset = -1;
    public int materialType = -1;
    public int contentType = -1;
    public float alpha = -1;

    public boolean blurPending = false;

    /**
     * setCorners keeps the caller's BlurInsets object itself rather than a copy, so later edits to
     * its public sides show through getCorners(). A null argument is stored as is.
     */
    public BlurInsets corners;
    public float cornerRadius;
    public int layer = -1;
    public int maxSize = -1;
    public float density;
    public int index = -1;
    public int shape;
    public int color;
    public int mask;
    public float strength;
    public float tint;

    public int topMargin;
    public int bottomMargin;
    public boolean solid = false;
    public boolean rounded = false;
    public boolean dark = false;

    /**
     * Sets nothing beyond the field initialisers, so every value starts at -1, 0, false or null
     * until a setter or a direct field write changes it.
     */
    public BlurParams() {
    }

    public BlurEffect getEffect() {
        return null;
    }

    public float getBlurHeight() {
        return blurHeight;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSolid() {
        return solid;
    }

    public boolean isRounded() {
        return rounded;
    }

    public int getGravity() {
        return gravity;
    }

    public boolean isBlurPending() {
        return blurPending;
    }

    public boolean isDark() {
        return dark;
    }

    /**
     * Stores alpha with no range check and returns this for chaining. The log call runs only when
     * p_2.b is true.
     */
    public BlurParams setAlpha(float alpha) {
        this.alpha = alpha;
        if (p_2.b) {
            p_2.b("VBlurUtils", "setBlurAlpha:" + alpha);
        }
        return this;
    }

    /**
     * Stores the radius as given, so passing -1 puts the field back to its initial value.
     */
    public BlurParams setRadius(float radius) {
        this.radius = radius;
        return this;
    }

    /**
     * Writes contentType unchecked. When p_2.b is true it logs the new value under the same tag
     * that setAlpha uses.
     */
    public BlurParams setContentType(int contentType) {
        this.contentType = contentType;
        if (p_2.b) {
            p_2.d("VBlurUtils", "setContentType：" + contentType);
        }
        return this;
    }

    /**
     * Accepts null, which getCorners() then returns.
     */
    public BlurParams setCorners(BlurInsets corners) {
        this.corners = corners;
        return this;
    }

    public BlurParams setMask(int mask) {
        this.mask = mask;
        return this;
    }

    public BlurParams setStrength(float strength) {
        this.strength = strength;
        return this;
    }

    public BlurParams setShape(int shape) {
        this.shape = shape;
        return this;
    }

    public BlurParams setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
        return this;
    }

    public BlurParams setTopMargin(int topMargin) {
        this.topMargin = topMargin;
        return this;
    }

    public BlurParams setTint(float tint) {
        this.tint = tint;
        return this;
    }

    public BlurParams setColor(int color) {
        this.color = color;
        return this;
    }

    public BlurParams setDensity(float density) {
        this.density = density;
        return this;
    }

    public BlurParams setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }

    /**
     * Unlike setAlpha and setContentType, this log line does not include the new value.
     */
    public BlurParams setMaterialType(int materialType) {
        this.materialType = materialType;
        if (p_2.b) {
            p_2.b("VBlurUtils", "setMaterialType");
        }
        return this;
    }

    public BlurParams setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public BlurParams setBlurHeight(float blurHeight) {
        this.blurHeight = blurHeight;
        return this;
    }

    public float getAlpha() {
        return alpha;
    }

    public int getBlurType() {
        return blurType;
    }

    public float getRadius() {
        return radius;
    }

    public RectF getBounds() {
        return bounds;
    }

    public float getBlurBounds() {
        return blurBounds;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public int getIndex() {
        return index;
    }

    public int getContentType() {
        return contentType;
    }

    public BlurInsets getCorners() {
        return corners;
    }

    public float getStartOffset() {
        return startOffset;
    }

    public int getMask() {
        return mask;
    }

    public float getStrength() {
        return strength;
    }

    public int getLayer() {
        return layer;
    }

    public int getAnchor() {
        return anchor;
    }

    public int getShape() {
        return shape;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    public int getScrollOffset() {
        return scrollOffset;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public int getColor() {
        return color;
    }

    public float getTint() {
        return tint;
    }

    public float getDensity() {
        return density;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public float getScrollRange() {
        return scrollRange;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public int getMaterialType() {
        return materialType;
    }
}
