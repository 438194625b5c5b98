// Stand-in for the vendor UI kit's toolbar offset listener (toolbar.v0_2): told where the title bar's edges are.
package toolbar;

/**
 * The vendor toolbar's offset listener: told where the bar's top and bottom edges are in its
 * parent, so content below it can start under its bottom edge.
 */
public interface v0_2 {
    void k(int verticalOffset, int bottomOffset);
}
