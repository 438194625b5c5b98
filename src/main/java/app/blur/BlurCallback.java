package app.blur;

/**
 * Told whether a blur request took effect.
 */
public interface BlurCallback {
    void onBlurResult(boolean isSuccess);
}
