/*
 * Wrappers around Java reflection that return null instead of throwing, plus a cached reader for
 * android.os.SystemProperties. findClass, findMethod and invokeMethod each accept null from the
 * previous step and pass null on. Failures other than a missing class or method are logged through
 * PelsaLiaLog.
 */
package app.wallpaper.ui;

import app.imagecache.PelsaLiaLog;

import java.lang.reflect.Method;
import java.util.HashMap;

public abstract class ReflectionUnit {

    /**
     * Static and never cleared, so a property value read once is returned for the life of the
     * process. Failed reads are not stored and are retried on the next call.
     */
    public static HashMap propertyCache = new HashMap();

    /**
     * A missing class gives null without logging; any other exception is logged before null is
     * returned.
     */
    public static Class findClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        } catch (Exception e) {
            PelsaLiaLog.error("ReflectionUnit", "Unexpected error while finding class " + className + e.getMessage());
            return null;
        }
    }

    /**
     * Exceptions thrown by the invoked method arrive wrapped in an InvocationTargetException and
     * are logged; a void method also yields null.
     */
    public static Object invokeMethod(Method method, Object owner, Object... args) {
        if (method == null) {
            return null;
        }
        try {
            return method.invoke(owner, args);
        } catch (Exception e) {
            PelsaLiaLog.error("ReflectionUnit", "Unexpected error while invoking " + method + e.getMessage());
            return null;
        }
    }

    /**
     * getMethod finds only public methods, including inherited ones.
     */
    public static Method findMethod(Class clazz, String methodName, Class... paramTypes) {
        if (clazz == null) {
            return null;
        }
        try {
            return clazz.getMethod(methodName, paramTypes);
        } catch (NoSuchMethodException e) {
            return null;
        } catch (Exception e) {
            PelsaLiaLog.error("ReflectionUnit", "Unexpected error while finding method " + methodName + e.getMessage());
            return null;
        }
    }

    /**
     * getDeclaredMethod sees only methods declared on clazz itself, including non-public ones; a
     * missing method throws to the caller.
     */
    public static Method getAccessibleMethod(Class clazz, String methodName, Class... paramTypes) throws NoSuchMethodException {
        Method method = clazz.getDeclaredMethod(methodName, paramTypes);
        method.setAccessible(true);
        return method;
    }

    /**
     * A cache hit ignores defaultValue. For example, after a first read of "a" with default "x", a
     * later call with default "y" still gets the cached value.
     */
    public static String getSystemProperty(String key, String defaultValue) {
        String defVal = defaultValue;
        if (propertyCache != null && propertyCache.containsKey(key)) {
            return (String) propertyCache.get(key);
        }
        try {
            Class spClass = Class.forName("android.os.SystemProperties");
            Method getMethod = getAccessibleMethod(spClass, "get", String.class, String.class);
            // String.valueOf turns a null result into the text "null", and that text is cached.
            String result = String.valueOf(getMethod.invoke(null, key, defVal));
            if (propertyCache != null) {
                propertyCache.put(key, result);
            }
            return result;
        } catch (Exception e) {
            return defVal;
        }
    }
}
