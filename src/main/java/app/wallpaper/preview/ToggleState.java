/*
 * Holds one mutable enabled flag, false until set.
 */
package app.wallpaper.preview;

public class ToggleState {
    public boolean enabled = false;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
