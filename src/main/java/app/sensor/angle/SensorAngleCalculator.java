/*
 * Turns rotation sensor events into pitch, roll and yaw in degrees for one AngleListener. Each
 * event gives a target quaternion, read either from a rotation vector or from values index 6
 * onward of sensor type 66629. A 120 ms linear ValueAnimator then slerps from the last eased
 * quaternion toward the target. Each animation frame goes through processInterpolatedQuaternion,
 * which drops updates closer than 7 ms to the last one it emitted. startQuaternion carries the
 * eased position across events, and quaternion holds the last accepted target.
 */
package app.sensor.angle;

import android.animation.ValueAnimator;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.animation.LinearInterpolator;

import app.sensor.config.SensorConfig;
import app.imagecache.PelsaLiaLog;
import app.util.ReflectionUtils;

import java.util.Arrays;

public class SensorAngleCalculator implements SensorEventListener {
    /**
     * Latest output in degrees: index 0 pitch, 1 negated roll, 2 yaw (0 when yaw mode is 1). The
     * same array goes to the listener every time, so a listener must copy it to keep a value.
     */
    public final float[] angles = new float[3];
    /**
     * Last accepted target; in filter mode 1 a new reading must differ from it by more than the
     * threshold to replace it. Starts as all zeros.
     */
    public final float[] quaternion = new float[4];
    /**
     * Quaternion the ease has reached; each frame overwrites it, and the next ease starts from it.
     */
    public final float[] startQuaternion = new float[4];
    /**
     * Normalized endpoints of the current ease, copied in by startInterpolation.
     */
    public final float[] toQuaternion = new float[4];
    public final float[] fromQuaternion = new float[4];
    /**
     * Scratch buffers for getOrientationAngles and updateAngles, reused on every update.
     */
    public final float[] rotationMatrix = new float[9];
    public final float[] tmpQuaternion = new float[4];
    /**
     * 0 means no event has been seen yet; the first event then emits angles at once before easing.
     */
    public long lastEventTimestamp = 0;
    /**
     * Nanosecond time of the last emitted angles; starting at 0 lets the first update pass the 7
     * ms gate.
     */
    public long lastInterpolatedTimestamp = 0;
    public final ValueAnimator interpolator = new ValueAnimator();
    public AngleListener listener;
    public SensorConfig angleConfig;
    public SensorManager sensorManager;

    /**
     * Fixes the ease at 120 ms and forces the duration scale to 1, so the system animation scale,
     * e.g. 0 when animations are off, cannot shorten or skip it. If overrideDurationScale is
     * missing at run time, the mDurationScale field is set by reflection instead.
     */
    public SensorAngleCalculator() {
        this.interpolator.setDuration(120L);
        try {
            this.interpolator.overrideDurationScale(1.0f);
        } catch (NoSuchMethodError e) {
            ReflectionUtils.setFieldValue(this.interpolator, "mDurationScale", 1.0f);
        }
        this.interpolator.setInterpolator(new LinearInterpolator());
    }

    /**
     * The animated fraction 0..1 picks a point on the slerp, which is stored in startQuaternion so
     * an ease begun by the next event continues from there. The frame time is the event's
     * nanosecond timestamp plus play time in milliseconds times 1,000,000; 40 ms into the ease
     * adds 40,000,000 ns.
     */
    public final void onInterpolationUpdate(SensorEvent sensorEvent, ValueAnimator valueAnimator) {
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        float[] fArrSlerp = slerp(this.fromQuaternion, this.toQuaternion, floatValue);
        System.arraycopy(fArrSlerp, 0, this.startQuaternion, 0, 4);
        processInterpolatedQuaternion(this.startQuaternion, sensorEvent.timestamp + (valueAnimator.getCurrentPlayTime() * 1000000));
    }

    /**
     * q and -q are the same rotation; slerp uses the negation to take the shorter arc.
     */
    public final float[] negateQuaternion(float[] fArr) {
        return new float[]{-fArr[0], -fArr[1], -fArr[2], -fArr[3]};
    }

    /**
     * Normalizes in place and returns the same array. A length of 1e-4 or less becomes the
     * identity (1, 0, 0, 0), w first, so a zero quaternion never causes division by zero.
     */
    public final float[] normalizeQuaternion(float[] fArr) {
        float fSqrt = (float) Math.sqrt((fArr[0] * fArr[0]) + (fArr[1] * fArr[1]) + (fArr[2] * fArr[2]) + (fArr[3] * fArr[3]));
        if (fSqrt > 1.0E-4f) {
            fArr[0] = fArr[0] / fSqrt;
            fArr[1] = fArr[1] / fSqrt;
            fArr[2] = fArr[2] / fSqrt;
            fArr[3] = fArr[3] / fSqrt;
        } else {
            fArr[0] = 1.0f;
            fArr[1] = fArr[2] = fArr[3] = 0.0f;
        }
        return fArr;
    }

    /**
     * Rotation between two unit quaternions in radians, 2·acos(|dot|). The absolute value treats q
     * and -q alike, and min(1, …) keeps rounding above 1 from making acos NaN. A dot of 0.9962
     * gives about 0.174 rad, roughly 10°.
     */
    public final float quaternionAngle(float[] fArr, float[] fArr2) {
        return (float) (Math.acos(Math.min(1.0f, Math.abs((fArr[0] * fArr2[0]) + (fArr[1] * fArr2[1]) + (fArr[2] * fArr2[2]) + (fArr[3] * fArr2[3])))) * 2.0d);
    }

    public final float[] slerp(float[] fArr, float[] fArr2, float f) {
        // Fractions within 0.001 of either end return a copy of that end without any math.
        if (f <= 0.001f) {
            return Arrays.copyOf(fArr, 4);
        }
        if (f >= 0.999f) {
            return Arrays.copyOf(fArr2, 4);
        }
        float[] fArrCopyOf = Arrays.copyOf(fArr2, 4);
        float fAbs = (fArr[0] * fArrCopyOf[0]) + (fArr[1] * fArrCopyOf[1]) + (fArr[2] * fArrCopyOf[2]) + (fArr[3] * fArrCopyOf[3]);
        // A negative dot means the target is on the far side; negating it makes slerp follow the
        // shorter arc.
        if (fAbs < 0.0f) {
            fArrCopyOf = negateQuaternion(fArrCopyOf);
            fAbs = -fAbs;
        }
        // Nearly identical rotations return the start unchanged; above 0.995 a normalized lerp
        // replaces slerp, because dividing by sin θ of a tiny angle is unstable.
        if (fAbs > 0.9999f) {
            return Arrays.copyOf(fArr, 4);
        }
        if (fAbs > 0.995f) {
            return lerpQuaternion(fArr, fArrCopyOf, f);
        }
        // Standard weights sin((1−f)θ)/sin θ and sin(fθ)/sin θ; with dot 0 (θ = π/2) and f = 0.5,
        // both weights are about 0.707.
        float fAcos = (float) Math.acos(fAbs);
        float fSin = (float) Math.sin(fAcos);
        float fSin2 = (float) (Math.sin((1.0f - f) * fAcos) / fSin);
        float fSin3 = (float) (Math.sin(f * fAcos) / fSin);
        return new float[]{(fArr[0] * fSin2) + (fArrCopyOf[0] * fSin3), (fArr[1] * fSin2) + (fArrCopyOf[1] * fSin3), (fArr[2] * fSin2) + (fArrCopyOf[2] * fSin3), (fSin2 * fArr[3]) + (fSin3 * fArrCopyOf[3])};
    }

    /**
     * Blends component-wise, then renormalizes, because the chord between two unit quaternions is
     * shorter than the arc.
     */
    public final float[] lerpQuaternion(float[] fArr, float[] fArr2, float f) {
        return normalizeQuaternion(new float[]{fArr[0] + ((fArr2[0] - fArr[0]) * f), fArr[1] + ((fArr2[1] - fArr[1]) * f), fArr[2] + ((fArr2[2] - fArr[2]) * f), fArr[3] + ((fArr2[3] - fArr[3]) * f)});
    }

    /**
     * Path for sensor type 66629: values must hold at least 10 entries. The four components are
     * taken without normalizing them here and without any angle threshold; startInterpolation
     * normalizes only its own copies.
     */
    public final void processBorderEffect(SensorEvent sensorEvent) {
        // The quaternion starts at index 6 of the event values
        System.arraycopy(sensorEvent.values, 6, this.quaternion, 0, 4);
        // First event only: seeds the ease start and emits at once, then falls through to start an
        // ease toward the same quaternion, which stays in place.
        if (this.lastEventTimestamp == 0) {
            System.arraycopy(this.quaternion, 0, this.startQuaternion, 0, 4);
            processInterpolatedQuaternion(this.quaternion, sensorEvent.timestamp);
        }
        long j = this.lastEventTimestamp;
        // Milliseconds since the previous event, used only in the debug log; on the first event it
        // is the whole timestamp.
        float f = (sensorEvent.timestamp - j) * 1.0E-6f;
        this.lastEventTimestamp = sensorEvent.timestamp;
        if (SensorDebug.enabled) {
            PelsaLiaLog.debug("SensorAngleCalculator", "processBorderEffectData(): " + Arrays.toString(sensorEvent.values) + ", timestamp=" + this.lastEventTimestamp + ", escaped=" + f);
        }
        startInterpolation(sensorEvent, this.quaternion);
    }

    public final void processInterpolatedQuaternion(final float[] fArr, long j) {
        float f = (j - this.lastInterpolatedTimestamp) * 1.0E-6f;
        // Updates under 7 ms after the last emitted one are dropped and leave
        // lastInterpolatedTimestamp unchanged; frames at 5 ms and then 9 ms after an emit skip the
        // first and pass the second.
        if (f < 7.0f) {
            return;
        }
        this.lastInterpolatedTimestamp = j;
        float[] fArr2 = new float[3];
        updateAngles(fArr, fArr2);
        // getOrientation fills azimuth, pitch and roll in radians at indices 0, 1 and 2; they
        // become yaw, pitch and negated roll in degrees.
        float fDegrees = (float) Math.toDegrees(fArr2[0]);
        float fDegrees2 = (float) Math.toDegrees(fArr2[1]);
        float fDegrees3 = -((float) Math.toDegrees(fArr2[2]));
        if (SensorDebug.enabled) {
            PelsaLiaLog.debug("SensorAngleCalculator", "processInterpolatedQuaternion(): pitch=" + fDegrees2 + ", roll=" + fDegrees3 + ", yaw=" + fDegrees + ", timestamp=" + j + ", escaped=" + f);
        }
        float[] fArr3 = this.angles;
        fArr3[0] = fDegrees2;
        fArr3[1] = fDegrees3;
        SensorConfig sensorConfig = this.angleConfig;
        fArr3[2] = (sensorConfig != null && sensorConfig.getYawMode() == 1) ? 0.0f : fDegrees;
        AngleListener angleListener = this.listener;
        if (angleListener != null) {
            // On animation frames fArr is startQuaternion itself, so like angles it is overwritten
            // by later updates.
            angleListener.onAngleChanged(this.angles, fArr, j);
        }
    }

    /**
     * Type 11 path: the rotation vector becomes a normalized quaternion, w first. Outside filter
     * mode 1 every reading becomes the new target. In mode 1 a reading is taken only if it is more
     * than getAngleThreshold degrees from the current target; with threshold 2, a 1.5° change is
     * ignored and starts no ease.
     */
    public final void processRotationVector(SensorEvent sensorEvent) {
        final float[] fArr = new float[4];
        toQuaternion(fArr, sensorEvent.values);
        normalizeQuaternion(fArr);
        if (this.lastEventTimestamp == 0) {
            System.arraycopy(fArr, 0, this.startQuaternion, 0, 4);
            processInterpolatedQuaternion(fArr, sensorEvent.timestamp);
        }
        long j = this.lastEventTimestamp;
        float f = (sensorEvent.timestamp - j) * 1.0E-6f;
        this.lastEventTimestamp = sensorEvent.timestamp;
        SensorConfig sensorConfig = this.angleConfig;
        if (sensorConfig == null || sensorConfig.getFilterMode() != 1) {
            if (SensorDebug.enabled) {
                PelsaLiaLog.debug("SensorAngleCalculator", "processRotationVector(): quaternion = " + Arrays.toString(this.quaternion) + ", timeSpan=" + sensorEvent.timestamp + ", escaped=" + f);
            }
            System.arraycopy(fArr, 0, this.quaternion, 0, 4);
            startInterpolation(sensorEvent, this.quaternion);
            return;
        }
        // On the first event quaternion is still all zeros, so the dot is 0 and the angle comes
        // out as 180°, passing any threshold below that.
        float fDegrees = (float) Math.toDegrees(quaternionAngle(fArr, this.quaternion));
        if (SensorDebug.enabled) {
            PelsaLiaLog.debug("SensorAngleCalculator", "processRotationVector(): quat = " + Arrays.toString(fArr) + ", quaternion = " + Arrays.toString(this.quaternion) + ", quatAngle = " + fDegrees + ", timeSpan=" + sensorEvent.timestamp + ", escaped=" + f);
        }
        // Only follow rotations larger than the configured threshold
        if (fDegrees > this.angleConfig.getAngleThreshold()) {
            System.arraycopy(fArr, 0, this.quaternion, 0, 4);
            startInterpolation(sensorEvent, this.quaternion);
        }
    }

    /**
     * Moves w from index 0 to the end, giving x, y, z, w, the order getRotationMatrixFromVector
     * reads from a four-element vector.
     */
    public final void reorderQuaternion(float[] fArr, float[] fArr2) {
        fArr[0] = fArr2[1];
        fArr[1] = fArr2[2];
        fArr[2] = fArr2[3];
        fArr[3] = fArr2[0];
    }

    /**
     * Eases from where the last ease reached to the new target, so an event that arrives mid-ease
     * bends the motion instead of jumping. A duration of 0 skips the animator and emits the target
     * directly; the constructor sets 120 ms, so that branch runs only if the duration is changed.
     */
    public final void startInterpolation(final SensorEvent sensorEvent, final float[] fArr) {
        System.arraycopy(this.startQuaternion, 0, this.fromQuaternion, 0, 4);
        System.arraycopy(fArr, 0, this.toQuaternion, 0, 4);
        normalizeQuaternion(this.fromQuaternion);
        normalizeQuaternion(this.toQuaternion);
        if (this.interpolator.getDuration() == 0) {
            processInterpolatedQuaternion(fArr, sensorEvent.timestamp);
            return;
        }
        // The running ease is cancelled, and the listener of the last event is dropped even when its
        // ease already ended, before the listener bound to the new event is attached.
        this.interpolator.removeAllUpdateListeners();
        if (this.interpolator.isRunning() || this.interpolator.isStarted()) {
            this.interpolator.cancel();
        }
        // The fraction restarts at 0 for every event; with events every 50 ms no ease reaches 1,
        // and each one starts from the current eased point.
        this.interpolator.setFloatValues(0.0f, 1.0f);
        // The listener captures this event, so frame timestamps are counted from its time.
        this.interpolator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override // android.animation.ValueAnimator.AnimatorUpdateListener
            public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                onInterpolationUpdate(sensorEvent, valueAnimator);
            }
        });
        this.interpolator.start();
    }

    /**
     * Output order is w, x, y, z.
     */
    public final void toQuaternion(float[] fArr, float[] fArr2) {
        SensorManager.getQuaternionFromVector(fArr, fArr2);
    }

    public final void updateAngles(float[] fArr, float[] fArr2) {
        reorderQuaternion(this.tmpQuaternion, fArr);
        getOrientationAngles(this.tmpQuaternion, fArr2);
    }

    public final void getOrientationAngles(float[] fArr, float[] fArr2) {
        SensorManager.getRotationMatrixFromVector(this.rotationMatrix, fArr);
        SensorManager.getOrientation(this.rotationMatrix, fArr2);
    }

    public void setListener(AngleListener angleListener) {
        this.listener = angleListener;
    }

    @Override // android.hardware.SensorEventListener
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    @Override // android.hardware.SensorEventListener
    public void onSensorChanged(SensorEvent sensorEvent) {
        // Type 11 is Sensor.TYPE_ROTATION_VECTOR; type 66629 goes to processBorderEffect, and all
        // other types are ignored.
        int type = sensorEvent.sensor.getType();
        if (type == 11) {
            processRotationVector(sensorEvent);
        } else {
            if (type != 66629) {
                return;
            }
            processBorderEffect(sensorEvent);
        }
    }

    /**
     * Unregisters only when sensorManager has been set, and cancels an ease in progress.
     * Timestamps, quaternions and the listener are kept, so after a restart the next event is not
     * treated as a first event.
     */
    public void stop() {
        SensorManager sensorManager = this.sensorManager;
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        if (this.interpolator.isRunning() || this.interpolator.isStarted()) {
            this.interpolator.removeAllUpdateListeners();
            this.interpolator.cancel();
        }
        PelsaLiaLog.info("SensorAngleCalculator", "stop()");
    }
}
