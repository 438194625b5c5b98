/*
 * Delegates to Arrays.asList, a fixed-size list backed by the given array.
 */
package collections;

import java.util.Arrays;
import java.util.List;

public abstract class ArraysAsList {
    public static List asList(Object[] objArr) {
        return Arrays.asList(objArr);
    }
}
