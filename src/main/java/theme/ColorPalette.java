package theme;

import java.util.List;

/**
 * Tonal palettes of a Material-You colour scheme, each ordered from the lightest shade to the
 * darkest.
 */
public interface ColorPalette {
    List<Integer> getAccentColors();

    List<Integer> getNeutralColors();
}
