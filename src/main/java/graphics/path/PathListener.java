/*
 * Callback with two notifications: a point count, and a bounding box given as left, top, right and
 * bottom.
 */
package graphics.path;

public interface PathListener {

    void onPointCount(int count);

    void onBounds(float left, float top, float right, float bottom);

}
