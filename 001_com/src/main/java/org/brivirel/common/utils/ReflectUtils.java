package org.brivirel.common.utils;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/** Makes objects and calls methods by name, for classes that may be absent from a build. */
public class ReflectUtils {
    private static final String TAG = "ReflectUtils";

    /** A new instance through the no-argument constructor; null when it cannot be made. */
    public static Object createInstance(String className) {
        return createInstance(className, null, null);
    }

    public static Object createInstance(String className, Class<?>[] paramTypes, Object[] args) {
        try {
            Constructor<?> constructor = Class.forName(className)
                    .getDeclaredConstructor(paramTypes == null ? new Class<?>[0] : paramTypes);
            constructor.setAccessible(true);
            return constructor.newInstance(args == null ? new Object[0] : args);
        } catch (ReflectiveOperationException | LinkageError e) {
            Log.w(TAG, "Fail to create " + className + ": " + e);
            return null;
        }
    }

    /**
     * Calls the method of the class on target (null for a static method); null when the method
     * cannot be called or returns nothing.
     */
    public static Object invokeMethod(String className, Object target, String methodName,
                                      Class<?>[] paramTypes, Object[] args) {
        try {
            Class<?> clazz = Class.forName(className);
            Method method = findMethod(clazz, methodName,
                    paramTypes == null ? new Class<?>[0] : paramTypes);
            method.setAccessible(true);
            return method.invoke(target, args == null ? new Object[0] : args);
        } catch (ReflectiveOperationException | LinkageError | IllegalArgumentException e) {
            Log.w(TAG, "Fail to invoke " + className + "." + methodName + ": " + e);
            return null;
        }
    }

    private static Method findMethod(Class<?> clazz, String name, Class<?>[] paramTypes)
            throws NoSuchMethodException {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(name, paramTypes);
            } catch (NoSuchMethodException e) {
                // Looked up in the superclass next.
            }
        }
        return clazz.getMethod(name, paramTypes);
    }
}
