/*
 * Turns an animation's time fraction into a spring-driven value by stepping a SpringModel through
 * the time that passed since the previous fraction. getInterpolation works out the direction from
 * whether the fraction fell. initInterpolation then seeds the state and target on first use, after
 * a setter, after an end point, or after a direction flip. The state then advances by the fraction
 * delta times an estimated duration and is clamped to [minValue, maxValue]. At fraction 0 or 1 the
 * exact end value is returned and the spring is marked for re-seeding. With usePercent set,
 * results become offsets from startValue scaled by 1/(endValue − startValue).
 */
package ui.spring2;

import android.view.animation.Interpolator;

import app.imagecache.PelsaLiaLog;
import spring.SpringMath;
import spring.SpringModel;

/**
 * 弹性值插值器，可实现在补间动画运行的同时增加弹簧效果
 */
public class SpringInterpolator implements Interpolator {
    //弹性模型
    public SpringModel springModel;

    //目标边界最大值 默认最大值
    public float maxValue = Float.MAX_VALUE;

    //目标边界最小值 默认负数最小值
    public float minValue = -Float.MAX_VALUE;

    //是否已经初始化
    public boolean initialized = false;

    //弹簧目标值
    public float springTarget = Float.MAX_VALUE;

    //弹簧状态，位置和速度的包装类
    public SpringMath.PositionVelocity currentState = new SpringMath.PositionVelocity();

    //弹簧开始点的值
    public float startValue = 0.0f;

    //弹簧终点的值
    public float endValue = 1.0f;

    //弹簧开始点的速度
    public float startVelocity = 0.0f;

    //是否使用百分比计算
    public boolean usePercent = false;

    //根据从起点到终点计算出的缩放比例因子，用于百分比值的计算
    public float percentScale = -1;

    //恒定的作用于弹簧质点的固定质量值
    public float mass = 1.0f;

    //传给弹簧模型的越界限制开关
    public boolean overshootClamping = true;

    //上一次的时间因子
    public float lastFraction = 0.0f;

    //根据相关参数运行的预估时长
    public float estimatedDuration = 0.0f;

    //弹簧过程中方向反转时的最新目标位置
    public float reversePendingValue = Float.MAX_VALUE;

    //弹簧过程中方向反转时标识
    public boolean directionChanged = false;

    //上一次正向还是逆向
    public boolean lastReverse = false;

    //duration 偏移时间
    public float durationOffset = 0;

    //临界阻尼时用于估算时长的系数
    public float CRITICAL_DAMPING_FACTOR = 9.232803F;

    /**
     * 构造方法，需要输入必要的参数，其他参数可通过set方法重新设定
     *
     * @param startValue  起始值
     * @param endValue    终点值
     * @param frequency   弹簧参数一，含义随弹簧类型而定
     * @param dampRatio   弹簧参数二，含义随弹簧类型而定
     * @param type        弹簧类型，支持TYPE_SPRING、TYPE_DURATION、TYPE_REBOUND三种类型，不能为其他值
     */
    public SpringInterpolator(float startValue, float endValue, float frequency, float dampRatio, int type) {
        // Each type calls configureSpring, configureDuration or configureRebound with the two
        // parameters. Any other type throws before a model exists.
        switch (type) {
            case 0:
                springModel = new SpringModel();
                springModel.configureSpring(frequency, dampRatio);
                break;
            case 1:
                springModel = new SpringModel();
                springModel.configureDuration(frequency, dampRatio);
                break;
            case 2:
                springModel = new SpringModel();
                springModel.configureRebound(frequency, dampRatio);
                break;
            default:
                throw new IllegalArgumentException("springType must be one of the TYPE_SPRING, TYPE_DURATION, TYPE_REBOUND constants!");
        }
        // estimatedDuration of 0 makes the first initInterpolation call estimateDuration.
        setStartValue(startValue);
        setEndValue(endValue);
        //修改需要初始化
        initialized = false;
        estimatedDuration = 0;
    }

    /**
     * 根据弹簧的配置以及起始值和终点值的差距等预估运行时间
     * @return 预计运行时间 单位毫秒ms
     */
    public final float estimateDuration() {
        float springDuration = 0;
        if (springModel != null) {
            // A fixed-duration model adds its fixed time to a tail decay time. That tail time uses
            // the underdamped formula with the tail ratio and frequency, converted to ms and
            // truncated to a long.
            if (springModel.hasFixedDuration()) {
                long fixedDuration = springModel.getFixedDuration();
                float dampingRatio = springModel.getTailDampingRatio();
                float naturalFreq = springModel.getTailNaturalFrequency();
                springDuration = fixedDuration + (long) (Math.log(1000 / (float) Math.sqrt(1 - dampingRatio * dampingRatio))
                        / (dampingRatio * naturalFreq) * 1000.0);
            } else {
                float dampingRatio = springModel.getDampingRatio();
                float naturalFreq = springModel.getNaturalFrequency();

                // A zero or negative ratio or frequency is treated as unconfigured. Returning 0
                // here also skips durationOffset.
                if (dampingRatio <= 0 || naturalFreq <= 0) {
                    PelsaLiaLog.error("SpringInterpolator", "Uninitialized spring model");
                    return 0;
                }
                if (dampingRatio < 1) {
                    // UnderDamped:
                    // 当距离衰减到初始值的1/1000时，时间即为弹簧运行时间
                    springDuration = (float) (Math.log(1000 / (float) Math.sqrt(1 - dampingRatio * dampingRatio))
                            / (dampingRatio * naturalFreq));
                    springDuration *= 1000;
                } else if (dampingRatio == 1) {
                    // CriticallyDamped
                    // 当距离衰减到初始值的1/1000时，时间即为弹簧运行时间
                    springDuration = CRITICAL_DAMPING_FACTOR / naturalFreq;
                    springDuration *= 1000;
                } else {
                    // OverDamped
                    // 以衰减最慢的分量衰减到初始值的1/1000时，时间即为弹簧运行时间
                    springDuration = (float) (Math.log(1000)
                            / (naturalFreq * (dampingRatio - Math.sqrt(dampingRatio * dampingRatio - 1))));
                    springDuration *= 1000;
                }
            }
        }
        //设置的偏移值
        springDuration = springDuration + durationOffset;
        PelsaLiaLog.info("SpringInterpolator", "estimateDuration is :" + springDuration);
        return springDuration;
    }

    /**
     * 为弹簧执行做一些初始化工作，主要计算弹簧相关参数，在第一次执行，或方向改变时会调用
     * @param fraction 时间因子，弹簧使用的value即原来的fraction计算而得
     * @param reverse 弹簧正向运行还是逆向运行
     */
    public final void initInterpolation(float fraction, boolean reverse) {
        // Re-seeding happens only when initialized is false or getInterpolation just flagged a
        // flip.
        if (initialized && !directionChanged) {
            return;
        }

        // Only the pair 0 and 0 is rejected here.
        if (startValue == 0 && endValue == 0) {
            throw new IllegalArgumentException("Spring start value and end value are disable.");
        }

        PelsaLiaLog.debug("SpringInterpolator", "initInterpolation: mStartValue" + startValue + ", mEndValue:" + endValue + ", mStartVelocity:" + startVelocity
                + ", mLastReverse:" + lastReverse + ", mDirectionChanged:" + directionChanged);
        // Reverse starts at endValue and heads for startValue; forward does the opposite.
        if (reverse) {
            currentState.position = endValue;
            springTarget = startValue;
        } else {
            currentState.position = startValue;
            springTarget = endValue;
        }

        // On a flip, the new target is parked in reversePendingValue. getInterpolation then splits
        // its next step into two halves around it.
        if (directionChanged) {
            reversePendingValue = springTarget;
        }

        // spring start velocity update
        currentState.velocity = startVelocity;

        springModel.setOvershootClamping(overshootClamping);
        springModel.setEndPosition(springTarget);
        springModel.prepare();
        // The model turns the stored startVelocity into the velocity actually used, replacing the
        // raw value set just above.
        currentState.velocity = (float) springModel.computeStartVelocity(startValue, startVelocity);
        // Example: start 100 and end 300 give 1/200, so position 200 maps to 0.5 in percent mode.
        percentScale = 1 / (endValue - startValue);

        // Setting lastFraction to the current fraction makes the first step after seeding elapse
        // zero time.
        lastFraction = fraction;

        // The estimate is taken only while estimatedDuration is 0, so later re-seeds reuse the
        // first value.
        if (estimatedDuration == 0) {
            estimatedDuration = estimateDuration();
        }

        // spring is initial
        initialized = true;
    }

    /**
     * 弹簧是否静止的判断
     * @return 静止了返回true，未静止返回false
     */
    public boolean isAtRest() {
        return springModel.isAtRest(currentState.position, currentState.velocity);
    }

    /**
     * 可重新设置终点位置值
     * @param endValue 重新设置的终点位置值
     */
    public SpringInterpolator setEndValue(float endValue) {
        this.endValue = endValue;
        // endValue update means spring is updated
        initialized = false;
        // The new end takes effect only at the next initInterpolation, which clearing initialized
        // forces.
        return this;
    }

    /**
     * 可重新设置起始位置值
     * @param startValue 重新设置的起始位置值
     */
    public SpringInterpolator setStartValue(float startValue) {
        this.startValue = startValue;
        // startValue update means spring is updated
        initialized = false;
        return this;
    }


    @Override
    public float getInterpolation(float fraction) {
        boolean reverse = false;
        // Only a fraction strictly inside (0,1) and below the previous one counts as reverse. For
        // example, 0.6 followed by 0.4 is reverse, while 0 and 1 always count as forward.
        if (fraction > 0 && fraction < 1) {
            if (fraction < lastFraction) {
                reverse = true;
            }
        }
        // Recomputed on every call, so a flip forces one re-seed and lasts a single step.
        directionChanged = reverse != lastReverse;
        lastReverse = reverse;
        initInterpolation(fraction, reverse);
        // Example: a step of 0.1 on a 1410 ms estimate advances 141 ms. The long cast drops any
        // fraction of a millisecond.
        long timeElapsed = (long) (Math.abs(fraction - lastFraction) * estimatedDuration);
        lastFraction = fraction;

        if (isAtRest()) {
            // At rest, the state snaps to the model's end position with zero velocity.
            currentState.position =  springModel.getEndPosition();
            currentState.velocity = 0;
        } else if (reversePendingValue != Float.MAX_VALUE) {
            //委托的反转，两段弹簧速度的一次连接处理
            SpringMath.PositionVelocity pv = springModel.updateValues(currentState.position, currentState.velocity, (long) (timeElapsed / 2));
            springModel.setEndPosition(reversePendingValue);
            // Float.MAX_VALUE marks that no reversal is pending, so the split happens once per
            // flip.
            reversePendingValue = Float.MAX_VALUE;
            currentState = springModel.updateValues(pv.position, pv.velocity, (long) (timeElapsed / 2));
            // The default bounds cover the whole float range, so clamping only bites once minValue
            // or maxValue are changed.
            currentState.position = Math.min(currentState.position, maxValue);
            currentState.position = Math.max(currentState.position, minValue);
        } else {
            currentState = springModel.updateValues(currentState.position, currentState.velocity, timeElapsed);
            currentState.position = Math.min(currentState.position, maxValue);
            currentState.position = Math.max(currentState.position, minValue);
        }

        if (fraction <= 0.0 || fraction >= 1.0) {
            // Clearing initialized makes the next call re-seed from the end points.
            initialized = false;
            float endPointValue;
            if (reverse) {
                endPointValue = fraction >= 1 ? endValue : startValue;
            } else {
                // A fraction of 0 or below gives startValue, and 1 or above gives endValue.
                endPointValue = fraction <= 0.0 ? startValue : endValue;
            }
            PelsaLiaLog.debug("SpringInterpolator", "fraction: " + fraction + ", Endpoints actual value =" + endPointValue);
            return endPointValue;
        }

        // Without usePercent the clamped position is returned as is. Example: with start 100 and
        // end 300, position 250 gives 250 here, or 0.75 in percent mode.
        if (!usePercent) {
            PelsaLiaLog.debug("SpringInterpolator", "fraction: " + fraction + ", actual value =" + currentState.position);
            return currentState.position;
        } else {
            PelsaLiaLog.debug("SpringInterpolator", "fraction: " + fraction + ", percent value =" + ((currentState.position - startValue) * percentScale));
            return (currentState.position - startValue) * percentScale;
        }
    }
}
