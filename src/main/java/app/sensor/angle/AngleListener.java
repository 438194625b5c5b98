/*
 * Callback receiving orientation angles, the quaternion they came from, and a timestamp.
 */
package app.sensor.angle;

public interface AngleListener {
    void onAngleChanged(float[] angles, float[] quaternion, long timestamp);
}
