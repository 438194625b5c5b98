/*
 * Switches a framework spring over-scroll effect on scrolling views through reflection.
 * AbsListView, ScrollView and HorizontalScrollView get setSpringEffect(boolean) invoked on the
 * view itself. For RecyclerView and NestedScrollView, the inner OverScroller is read from private
 * fields. It then gets setSpringEffect(Context, boolean) and, when enabling, setSpringEffectParam
 * with the static spring constants. Found Method objects live in shared static fields.
 * safeSetSpringEffect serialises every call through one lock.
 */
package spring.scroll;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.OverScroller;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import app.imagecache.PelsaLiaLog;

public abstract class SpringEffectHelper {
    private static final String TAG = "SpringEffectHelper";
    /**
     * Once true, initOverScrollerMethods skips the parameter lookup and returns false.
     */
    public static boolean initialized = false;
    /**
     * Shared by both paths with two signatures: (boolean) on a view class, or (Context, boolean)
     * on OverScroller. Each path looks it up again right before invoking it.
     */
    public static Method overScrollerSpringMethod = null;
    /**
     * These constants are static and mutable, so a change affects every later enable call. They
     * are passed in the order ratio, mass, tension, stiffness, friction, velocity, not in field
     * order.
     */
    public static double springFriction = 28.0d;
    public static double springMass = 1.0d;
    public static double springRatio = 2.2d;
    public static double springStiffness = 176.0d;
    public static double springTension = 26.0d;
    public static double springVelocity = 176.0d;
    public static Method springParamMethod = null;
    /**
     * Written only while lock is held. Other threads wait on lock until the running call clears
     * the flag, so the early return only catches a nested call on the same thread.
     */
    public static boolean processing = false;
    public static final Object lock = new Object();
    public static Method viewSpringMethod = null;

    public static boolean initViewMethods(View view) {
        boolean initSpring;
        try {
            initSpring = true;
            // The lookups use the framework base classes, so subclasses match. A missing method
            // throws, returns false, and leaves the field holding its previous value.
            if (view instanceof AbsListView) {
                overScrollerSpringMethod = Class.forName("android.widget.AbsListView").getMethod("setSpringEffect", Boolean.TYPE);
            } else if (view instanceof ScrollView) {
                overScrollerSpringMethod = Class.forName("android.widget.ScrollView").getMethod("setSpringEffect", Boolean.TYPE);
            } else if (view instanceof HorizontalScrollView) {
                overScrollerSpringMethod = Class.forName("android.widget.HorizontalScrollView").getMethod("setSpringEffect", Boolean.TYPE);
            }
        } catch (Exception exception) {
            PelsaLiaLog.error(TAG, "initMethod fail e: " + exception.getMessage());
            initSpring = false;
        }
        return initSpring;
    }

    public static boolean initOverScrollerMethods() {
        boolean initSpring = false;
        try {
            Class<?> clsForName = Class.forName("android.widget.OverScroller");
            overScrollerSpringMethod = clsForName.getMethod("setSpringEffect", Context.class, Boolean.TYPE);
            // The parameter method is looked up only until initialized is set, which makes that a
            // one-time lookup. Only that path returns true; otherwise the result is false even
            // when setSpringEffect was found.
            if (!initialized) {
                // The parameter types are Context followed by six doubles, which must match the
                // arguments of the invoke in setSpringForOverScroller.
                Class<?>[] clsArr = new Class[7];
                clsArr[0] = Context.class;
                Class<?> cls = Double.TYPE;
                clsArr[1] = cls;
                clsArr[2] = cls;
                clsArr[3] = cls;
                clsArr[4] = cls;
                clsArr[5] = cls;
                clsArr[6] = cls;
                springParamMethod = clsForName.getDeclaredMethod("setSpringEffectParam", clsArr);
                initialized = true;
                initSpring = true;
            }
        } catch (Exception exception) {
            PelsaLiaLog.error(TAG, "initMethod fail e: " + exception);
        }
        return initSpring;
    }

    public static boolean setSpringEffect(Context context, View view, boolean enable) {
        boolean initSpring = true;
        // Views of other types return true with nothing changed.
        if (!(view instanceof AbsListView) && !(view instanceof ScrollView) && !(view instanceof HorizontalScrollView)) {
            if (view instanceof RecyclerView) {
                return setSpringForRecyclerView(context, (RecyclerView) view, enable);
            }
            if (view instanceof NestedScrollView) {
                return setSpringForNestedScrollView(context, (NestedScrollView) view, enable);
            }
            return true;
        }
        initSpring = initViewMethods(view);
        if (overScrollerSpringMethod != null) {
            try {
                overScrollerSpringMethod.invoke(view, enable);
            } catch (Exception exception) {
                PelsaLiaLog.error(TAG, "setSpringEffect e: " + exception.getMessage());
                initSpring = false;
            }
        }
        if (viewSpringMethod != null) {
            try {
                viewSpringMethod.invoke(view, !enable);
            } catch (Exception exception2) {
                PelsaLiaLog.error(TAG, "setSpringEffect e: " + exception2.getMessage());
                initSpring = false;
            }
        }
        return initSpring;
    }

    public static boolean setSpringForNestedScrollView(Context context, NestedScrollView nestedScrollView, boolean enable) {
        Field overScroller;
        boolean result = false;
        if (nestedScrollView == null) {
            return false;
        }
        // Runs before the field lookup so that the OverScroller methods are cached. Its result is
        // used only when the field does not hold an OverScroller.
        boolean result2 = initOverScrollerMethods();
        try {
            try {
                // getDeclaredField searches only the runtime class. For a NestedScrollView
                // subclass both lookups throw, and the method returns false.
                overScroller = nestedScrollView.getClass().getDeclaredField("mScroller");
            } catch (NoSuchFieldException e) {
                overScroller = nestedScrollView.getClass().getDeclaredField("mOverScroller");
            }
            overScroller.setAccessible(true);
            Object overScrollerFiled = overScroller.get(nestedScrollView);
            if (overScrollerFiled instanceof OverScroller) {
                result = setSpringForOverScroller(context, (OverScroller) overScrollerFiled, enable);
            } else {
                result = result2;
            }
        } catch (Exception e2) {
            PelsaLiaLog.error(TAG, "nestedScrollView exception : " + e2.getMessage());
        }
        return result;
    }

    public static boolean setSpringForOverScroller(Context context, OverScroller overScroller, boolean enable) {
        boolean result = false;
        if (overScroller == null) {
            return false;
        }
        if (overScrollerSpringMethod == null) {
            result = false;
        } else {
            try {
                // Success gives true. When enabling, a failure applying the parameters below turns
                // the result false again.
                overScrollerSpringMethod.invoke(overScroller, context, Boolean.valueOf(enable));
                result = true;
            } catch (Exception e) {
                PelsaLiaLog.error(TAG, "setSpringEffect e: " + e);
            }
        }
        // For example, with enable false only setSpringEffect(context, false) runs, and the result
        // is true if that call succeeds.
        if (springParamMethod != null && enable) {
            try {
                springParamMethod.invoke(overScroller, context, Double.valueOf(springRatio), Double.valueOf(springMass), Double.valueOf(springTension), Double.valueOf(springStiffness), Double.valueOf(springFriction), Double.valueOf(springVelocity));
                result = true;
            } catch (Exception e2) {
                PelsaLiaLog.error(TAG, "setSpringEffect e: " + e2.getMessage());
                result = false;
            }
        }
        return result;
    }

    public static boolean setSpringForRecyclerView(Context context, RecyclerView view, boolean enable) {
        boolean result = false;
        if (view == null) {
            return false;
        }
        boolean result2 = initOverScrollerMethods();
        try {
            // Looked up on RecyclerView itself, so a subclass finds the field as well. A null
            // flinger ends in the catch and returns false.
            Field viewFastingField = RecyclerView.class.getDeclaredField("mViewFlinger");
            viewFastingField.setAccessible(true);
            Object flinger = viewFastingField.get(view);
            // mScroller or mOverScroller is looked up on the flinger's own runtime class.
            Class<?> cls = flinger.getClass();
            Field overScroller = null;
            try {
                overScroller = cls.getDeclaredField("mScroller");
            } catch (NoSuchFieldException e1) {
                overScroller = cls.getDeclaredField("mOverScroller");
            }
            overScroller.setAccessible(true);
            Object overFieldInstance = overScroller.get(flinger);
            if (overFieldInstance instanceof OverScroller) {
                result = setSpringForOverScroller(context, (OverScroller) overFieldInstance, enable);
            } else {
                result = result2;
            }
        } catch (Exception e2) {
            PelsaLiaLog.error(TAG, "flinger exception : " + e2.getMessage());
        }
        return result;
    }

    /**
     * Returns true without work for a nested call, so true does not prove the effect was applied.
     */
    public static boolean safeSetSpringEffect(Context context, View view, boolean enabled) {
        synchronized (lock) {
            if (processing) {
                PelsaLiaLog.debug(TAG, "SpringEffect is processing, skip duplicate call");
                return true;
            }
            processing = true;
            try {
                return setSpringEffect(context, view, enabled);
            } catch (Exception e) {
                PelsaLiaLog.error(TAG, "safeSetSpringEffect unexpected error: " + e.getMessage());
                return false;
            } finally {
                processing = false;
            }
        }
    }
}
