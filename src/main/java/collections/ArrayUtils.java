/*
 * Array helpers for the last index, bounds-checked access that returns null, and boxing an int
 * array into a list of Integers.
 */
package collections;

import java.util.ArrayList;
import java.util.List;

import checks.Checks;

public abstract class ArrayUtils extends ArrayBase {
    public static final int lastIndex(Object[] objArr) {
        Checks.checkParam(objArr, "<this>");
        return objArr.length - 1;
    }

    public static Object getOrNull(Object[] objArr, int i) {
        Checks.checkParam(objArr, "<this>");
        // Any index below 0 or at the length or beyond gives null; for an empty array lastIndex is
        // -1, so every index gives null.
        if (i < 0 || i > lastIndex(objArr)) {
            return null;
        }
        return objArr[i];
    }

    /**
     * An empty array gives the shared EmptyList instance, one element a singleton list, and longer
     * arrays a new ArrayList filled by toIntList.
     */
    public static List asIntList(int[] iArr) {
        Checks.checkParam(iArr, "<this>");
        switch (iArr.length) {
            case 0:
                return EmptyListUtils.emptyList();
            case 1:
                return SingletonList.singletonList(Integer.valueOf(iArr[0]));
            default:
                return toIntList(iArr);
        }
    }

    public static final List toIntList(int[] iArr) {
        Checks.checkParam(iArr, "<this>");
        List intList = new ArrayList(iArr.length);
        for (int i : iArr) {
            intList.add(Integer.valueOf(i));
        }
        return intList;
    }
}
