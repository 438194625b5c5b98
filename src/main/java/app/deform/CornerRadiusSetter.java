/*
 * Callback for anything that accepts a corner radius value.
 */
package app.deform;

public interface CornerRadiusSetter {
    void setCornerRadius(int radius);
}
