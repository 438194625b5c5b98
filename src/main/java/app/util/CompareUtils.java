/*
 * Null-safe comparison: nulls sort first, and identical references, including two nulls, compare
 * equal.
 */
package app.util;

public abstract class CompareUtils {


    public static int compareNullsFirst(Comparable a, Comparable b) {
        if (a == b) return 0;
        if (a == null) return -1;
        if (b == null) return 1;
        return a.compareTo(b);
    }

}
