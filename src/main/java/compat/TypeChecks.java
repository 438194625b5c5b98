package compat;

/**
 * Null checks for values taken from untyped lists.
 */
public final class TypeChecks {
    private TypeChecks() {
    }

    public static void check(Object value) {
        if (value == null) {
            throw new NullPointerException("value is null");
        }
    }
}
