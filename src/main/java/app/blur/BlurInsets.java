/*
 * Holds one float for each side (top, right, bottom and left), and the constructor sets all four
 * to the same value.
 */
package app.blur;

public class BlurInsets {
    public float top;
    public float right;
    public float bottom;
    public float left;

    public BlurInsets(float value) {
        this.top = value;
        this.right = value;
        this.bottom = value;
        this.left = value;
    }
}
