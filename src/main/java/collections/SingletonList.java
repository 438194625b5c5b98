/*
 * Wraps Collections.singletonList, an immutable one-element list, and passes the result to Checks.
 */
package collections;

import java.util.Collections;
import java.util.List;

import checks.Checks;

public abstract class SingletonList {
    public static List singletonList(Object obj) {
        List singletonList = Collections.singletonList(obj);
        Checks.checkExpression(singletonList, "singletonList(...)");
        return singletonList;
    }
}
