/*
 * Supplies the shared empty list and size-based list shortcuts that map size 0 to
 * EmptyList.INSTANCE.
 */
package collections;

import java.util.List;

import checks.Checks;

public abstract class EmptyListUtils extends SingletonList {
    public static final List emptyList() {
        return EmptyList.INSTANCE;
    }

    public static List listOf(Object... objArr) {
        Checks.checkParam(objArr, "elements");
        // A non-empty array is wrapped, not copied, so later writes to it show in the returned
        // list.
        return objArr.length > 0 ? ArrayBase.asList(objArr) : emptyList();
    }

    /**
     * Size 1 becomes a singleton list holding that element; larger lists are returned as the same
     * instance.
     */
    public static final List optimizeReadOnlyList(List list) {
        Checks.checkParam(list, "<this>");
        switch (list.size()) {
            case 0:
                return emptyList();
            case 1:
                return SingletonList.singletonList(list.get(0));
            default:
                return list;
        }
    }
}
