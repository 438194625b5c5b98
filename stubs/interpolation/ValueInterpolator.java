// Stand-in for the vendor kit's value interpolation helper: linear interpolation between two ints.
package interpolation;

public final class ValueInterpolator {
    private ValueInterpolator() {
    }

    public static int interpolate(int start, int end, float fraction) {
        return start + Math.round(fraction * (end - start));
    }
}
