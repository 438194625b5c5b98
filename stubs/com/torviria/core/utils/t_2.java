// Stand-in for the vendor UI kit's reflection helper: finds methods and calls optional ROM view methods.
package com.torviria.core.utils;

import android.view.View;

import java.lang.reflect.Method;

public final class t_2 {
    private t_2() {
    }

    /**
     * Finds a method on the target's class or its superclasses; null if there is none.
     */
    public static Method f(Object target, String name, Class<?>[] params) {
        return target == null ? null : g(target.getClass(), name, params);
    }

    /**
     * Finds a declared method of any visibility on the class or its superclasses; null if there
     * is none.
     */
    public static Method g(Class<?> cls, String name, Class<?>[] params) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(name, params);
            } catch (NoSuchMethodException ignored) {
                // look in the superclass
            }
        }
        return null;
    }

    /**
     * The larger layout variant, used where the ROM's variable font is absent (as v_2.l()).
     */
    public static boolean t() {
        return v_2.l();
    }

    /**
     * Calls the ROM's View.setNightMode(int) when the system has it.
     */
    public static void x(View view, int mode) {
        Method m = g(view.getClass(), "setNightMode", new Class<?>[]{int.class});
        if (m == null) {
            return;
        }
        try {
            m.setAccessible(true);
            m.invoke(view, mode);
        } catch (Exception e) {
            p_2.d("VReflection", "setNightMode failed: " + e);
        }
    }
}
