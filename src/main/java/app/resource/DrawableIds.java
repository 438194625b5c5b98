/*
 * Holds three drawable resource identifiers as compile-time constants.
 */
package app.resource;

public abstract class DrawableIds {
    public static final int drawableId1 = 2131231664;
    public static final int drawableId2 = 2131231665;
    public static final int drawableId3 = 2131231666;
}
