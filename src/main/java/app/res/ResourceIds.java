/*
 * Holds a single fixed int id; the class has no other members.
 */
package app.res;

public abstract class ResourceIds {
    public static final int drawableId = 2131296293;
}
