/*
 * Adapts AngleFilter.Calculator.compute to a raw Function: the constructor captures four values
 * and a start time, and each apply call passes them, together with the input cast to
 * AngleFilter.Sample, to compute and returns its result. initialState is stored by reference. An
 * input that is not a Sample throws ClassCastException.
 */
package app.sensor.angle;

import java.util.function.Function;

public final class QuaternionMapper implements Function {
    public final float damping;
    public final float stiffness;
    public final float mass;
    public final float[] initialState;
    public final long startTime;

    public QuaternionMapper(float damping, float stiffness, float mass, float[] initialState, long startTime) {
        this.damping = damping;
        this.stiffness = stiffness;
        this.mass = mass;
        this.initialState = initialState;
        this.startTime = startTime;
    }

    @Override
    public final Object apply(Object input) {
        return AngleFilter.Calculator.compute(this.damping, this.stiffness, this.mass, this.initialState, this.startTime, (AngleFilter.Sample) input);
    }
}
