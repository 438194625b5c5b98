package toolbar;

/**
 * The vendor toolbar's offset listener: told where the bar's top and bottom edges are in its
 * parent, so content below it can start under its bottom edge.
 */
public interface v0_2 {
    void k(int verticalOffset, int bottomOffset);
}
