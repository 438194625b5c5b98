package app.blur;

/**
 * A prepared blur effect. BlurParams.getEffect() hands none out: the blur is applied from the
 * parameters themselves.
 */
public final class BlurEffect {
    private BlurEffect() {
    }
}
