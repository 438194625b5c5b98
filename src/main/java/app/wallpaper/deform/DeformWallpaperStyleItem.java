/*
 * Holds the display data for one wallpaper style option: title, icon, paths, enabled and open
 * flags, and the drawables used to animate it. The state integer packs button states for several
 * styles, and each item reads its own 2-bit field at bit offset wallpaperStyle. setState keeps the
 * previous value, so getPreButtonState and isStateChanged can compare this item's field before and
 * after the latest update.
 */
package app.wallpaper.deform;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

public class DeformWallpaperStyleItem {
    private Drawable icon;
    private String title;
    private boolean open;
    private String disabledTitle;
    private boolean enabled;
    private Drawable[] drawables;
    private TransitionDrawable transition;
    private String thumbnailPath;
    private String detailPath;
    private String previewPath;
    private int state;
    private int preState;
    private int wallpaperStyle;

    private CrossFadeDrawable crossFadeDrawable;

    public void setWallpaperStyle(int wallpaperStyle) {
        this.wallpaperStyle = wallpaperStyle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCurrentButtonState() {
        return getButtonState(state);
    }

    /**
     * Shifts right by wallpaperStyle and keeps two bits, giving 0 to 3. For state 0b1100,
     * wallpaperStyle 2 yields 3 and wallpaperStyle 0 yields 0. Java's >> binds tighter than &, so
     * the shift happens first.
     */
    private int getButtonState(int state) {
        return state >> wallpaperStyle & 0x3;
    }

    public CrossFadeDrawable getCrossFadeDrawable() {
        return crossFadeDrawable;
    }

    public String getDisabledTitle() {
        return disabledTitle;
    }

    public Drawable[] getDrawables() {
        return drawables;
    }

    public int getPreButtonState() {
        return getButtonState(preState);
    }

    public Drawable getIcon() {
        return icon;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public String getDetailPath() {
        return detailPath;
    }

    public String getPreviewPath() {
        return previewPath;
    }

    public int getWallpaperStyle() {
        return wallpaperStyle;
    }

    public String getTitle() {
        return title;
    }

    /**
     * True only when this item's own two bits differ; changes elsewhere in the packed state are
     * ignored.
     */
    public boolean isStateChanged() {
        return getButtonState(state) != getButtonState(preState);
    }

    public boolean isOpen() {
        return open;
    }

    public void setCrossFadeDrawable(CrossFadeDrawable drawable) {
        crossFadeDrawable = drawable;
    }

    public void setDisabledTitle(String disabledTitle) {
        this.disabledTitle = disabledTitle;
    }

    public void setDrawables(Drawable[] drawables) {
        this.drawables = drawables;
    }

    public void setIcon(Drawable drawable) {
        icon = drawable;
    }

    public void setOpen(boolean checked) {
        open = checked;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setThumbnailPath(String path) {
        this.thumbnailPath = path;
    }

    public void setDetailPath(String path) {
        this.detailPath = path;
    }

    public void setPreviewPath(String path) {
        this.previewPath = path;
    }

    /**
     * Each call overwrites preState, so after two updates in a row only the last transition can be
     * compared.
     */
    public void setState(int state) {
        this.preState = this.state;
        this.state = state;
    }

    /**
     * transition must be non-null. Its layer 1 becomes the cross-fade's base layer 0 and its layer
     * 0 becomes the faded layer 1. This replaces any drawable given earlier to
     * setCrossFadeDrawable.
     */
    public void setTransition(TransitionDrawable transition) {
        this.transition = transition;
        // The disabled states read the cross-fade, so it is built from the transition's on (1) and off (0) looks.
        this.crossFadeDrawable = new CrossFadeDrawable(new Drawable[]{transition.getDrawable(1), transition.getDrawable(0)});
    }

    @Override
    public String toString() {
        return "DeformWallpaperStyleItem{" +
                "wallPaperStyle=" + wallpaperStyle +
                ", mState=" + state +
                ", isOpen=" + open +
                ", preState=" + preState +
                ", getBtnState(mState)=" + getButtonState(state) +
                ", getBtnState(preState)=" + getButtonState(preState) +
                '}';
    }
}
