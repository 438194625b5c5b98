/*
 * Calls methods by name through reflection, deriving parameter types from the runtime classes of
 * the arguments. invokeDeclaredMethod looks only at methods declared on the object's own class and
 * turns every failure into a null result. invokeMethodInHierarchy climbs the superclasses and
 * throws when nothing matches.
 */
package app.pelsalia.util;

import android.util.AndroidRuntimeException;

import app.imagecache.PelsaLiaLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

public abstract class ReflectUtils {
    private static final String TAG = "Updater/ReflectUtils";

    /**
     * Boxed Integer, Float and Double arguments are looked up as int, float and double parameters,
     * so a method declared with an Integer parameter is not found for a non-null Integer argument.
     * Boolean is not mapped here and matches only a Boolean parameter. A null result can mean
     * failure, a void method, or a method that returned null.
     */
    public static Object invokeDeclaredMethod(Object obj, String method, Object... args) {
        Object result = null;
        try {
            Class<?> clazz = obj.getClass();
            Class<?>[] parameterTypes = null;
            if (args != null && args.length > 0) {
                parameterTypes = new Class<?>[args.length];
                for (int i = 0, size = args.length; i < size; ++i) {
                    Object targetObj = args[i];
                    if (targetObj != null) {

                        if (args[i].getClass() == Integer.class) {
                            parameterTypes[i] = Integer.TYPE;
                        } else if (args[i].getClass() == Float.class) {
                            parameterTypes[i] = Float.TYPE;
                        } else if (args[i].getClass() == Double.class) {
                            parameterTypes[i] = Double.TYPE;
                        } else {
                            parameterTypes[i] = args[i].getClass();
                        }
                    } else {
                        parameterTypes[i] = null;
                    }
                }
            }

            Method method_ = null;
            if (parameterTypes != null && Arrays.asList(parameterTypes).contains(null)) {
                // A null argument has no type to look up, so the declared method of that name is
                // taken whose parameters fit the other arguments.
                for (Method candidate : clazz.getDeclaredMethods()) {
                    Class<?>[] types = candidate.getParameterTypes();
                    boolean fits = candidate.getName().equals(method) && types.length == args.length;
                    for (int i = 0; fits && i < types.length; ++i) {
                        // A null argument fits any reference parameter. Other arguments fit their
                        // own type or a wider one, so an ArrayList argument fits a List parameter
                        // here but not in the exact lookup below.
                        fits = parameterTypes[i] == null ? !types[i].isPrimitive()
                                : types[i].isAssignableFrom(parameterTypes[i]);
                    }
                    if (fits) {
                        // The first fitting candidate wins. getDeclaredMethods returns methods in
                        // no particular order, so when two overloads both fit, either may be
                        // chosen.
                        method_ = candidate;
                        break;
                    }
                }
            }
            if (method_ == null) {
                // Exact-type lookup, used when no argument is null or when the search above found
                // nothing; any failure lands in the catch and yields null.
                method_ = clazz.getDeclaredMethod(method, parameterTypes);
            }
            // Needed so that private or protected methods can be invoked.
            method_.setAccessible(true);

            result = method_.invoke(obj, args);
        } catch (Exception ite) {
            PelsaLiaLog.error(TAG, "invokeMethod" + ite.toString());
        }

        return result;
    }

    /**
     * Unlike invokeDeclaredMethod, this also maps Boolean to boolean, and it lets access and
     * invocation exceptions reach the caller.
     */
    public static Object invokeMethodInHierarchy(Object obj, String method, Object... args)
            throws IllegalAccessException, InvocationTargetException {
        Class<?> clazz = obj.getClass();

        Method method_ = null;
        Class<?>[] parameterTypes = null;
        if (args != null && args.length > 0) {
            parameterTypes = new Class<?>[args.length];
            for (int i = 0, size = args.length; i < size; ++i) {
                if (args[i].getClass() == Integer.class) {
                    parameterTypes[i] = Integer.TYPE;
                } else if (args[i].getClass() == Float.class) {
                    parameterTypes[i] = Float.TYPE;
                } else if (args[i].getClass() == Double.class) {
                    parameterTypes[i] = Double.TYPE;
                } else if (args[i].getClass() == Boolean.class) {
                    parameterTypes[i] = Boolean.TYPE;
                } else {
                    parameterTypes[i] = args[i].getClass();
                }
            }
        }

        // Walk up the class hierarchy until the method is found
        while (clazz != Object.class) {
            try {
                method_ = clazz.getDeclaredMethod(method, parameterTypes);
                if (method_ != null) {
                    break;
                }
            } catch (Exception e) {
                PelsaLiaLog.error(TAG, "invokeMethodAll e:" + e);
            }

            clazz = clazz.getSuperclass();
        }
        if (method_ == null) {
            throw new AndroidRuntimeException("can not find method: " + method);
        } else {
            method_.setAccessible(true);
            return method_.invoke(obj, args);
        }
    }

}
