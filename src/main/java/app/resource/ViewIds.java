/*
 * Holds two view identifiers as compile-time constants.
 */
package app.resource;

public abstract class ViewIds {
    public static final int viewId1 = 2131296302;
    public static final int viewId2 = 2131296303;
}
