/*
 * Wraps an object array as a list through ArraysAsList, passing both the array and the result to
 * Checks.
 */
package collections;

import java.util.List;

import checks.Checks;

public abstract class ArrayBase extends CollectionsBase {
    public static final List asList(Object[] objArr) {
        Checks.checkParam(objArr, "<this>");
        List asList = ArraysAsList.asList(objArr);
        Checks.checkExpression(asList, "asList(...)");
        return asList;
    }
}
