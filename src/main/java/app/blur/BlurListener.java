/*
 * Receives the top and bottom blur percentages that the scroll blur classes compute.
 */
package app.blur;

public interface BlurListener {

    void onTopBlur(float topBlurPercent);
    void onBottomBlur(float bottomBlurPercent);
}
