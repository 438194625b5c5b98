package monet;

/**
 * How a colour scheme derives its palettes from the seed colour: a hue rotation, in degrees, and
 * a chroma for the accent and the neutral palette. The name is what the system stores as the
 * theme style.
 */
public enum ColorStyle {
    TONAL_SPOT(0, 36, false, 0, 4),
    SPRITZ(0, 12, false, 0, 2),
    VIBRANT(0, 48, true, 0, 10),
    EXPRESSIVE(240, 40, false, 15, 8),
    RAINBOW(0, 48, false, 0, 0),
    FRUIT_SALAD(-50, 48, false, 0, 10);

    final float accentHueRotation;
    final float accentChroma;
    /** The accent keeps the seed's own chroma when that is higher. */
    final boolean keepSeedChroma;
    final float neutralHueRotation;
    final float neutralChroma;

    ColorStyle(float accentHueRotation, float accentChroma, boolean keepSeedChroma,
               float neutralHueRotation, float neutralChroma) {
        this.accentHueRotation = accentHueRotation;
        this.accentChroma = accentChroma;
        this.keepSeedChroma = keepSeedChroma;
        this.neutralHueRotation = neutralHueRotation;
        this.neutralChroma = neutralChroma;
    }
}
