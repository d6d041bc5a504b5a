package com.nearme.common.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Calls methods by name through reflection, walking up the class hierarchy to find them
 * (non-public ones included). invoke and invokeStatic print a failure and return null;
 * invokeThrowException passes it on.
 */
public class ReflectHelp {

    public static Class<?> getClassFromName(String className) {
        try {
            return Class.forName(className);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object invoke(Object receiver, String methodName, Class<?>[] parameterTypes, Object[] args) {
        try {
            return invokeThrowException(receiver, methodName, parameterTypes, args);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object invokeThrowException(Object receiver, String methodName, Class<?>[] parameterTypes, Object[] args) throws Exception {
        Method method = findMethod(receiver.getClass(), methodName, parameterTypes);
        return call(method, receiver, args);
    }

    /**
     * Builds an object of the named class through its constructor of the given parameter types (none when null);
     * returns null when the class or constructor is missing or the constructor fails.
     */
    public static Object getObjectByConstructor(String className, Class<?>[] parameterTypes, Object[] args) {
        try {
            Constructor<?> constructor = Class.forName(className).getDeclaredConstructor(parameterTypes);
            constructor.setAccessible(true);
            return constructor.newInstance(args);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object invokeStatic(Class<?> cls, String methodName, Class<?>[] parameterTypes, Object[] args) {
        try {
            Method method = findMethod(cls, methodName, parameterTypes);
            return call(method, null, args);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Method findMethod(Class<?> cls, String methodName, Class<?>[] parameterTypes) throws NoSuchMethodException {
        if (cls == null) {
            throw new NoSuchMethodException(methodName + " on null class");
        }
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(methodName, parameterTypes);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException ignored) {
                // look in the superclass
            }
        }
        return cls.getMethod(methodName, parameterTypes);
    }

    private static Object call(Method method, Object receiver, Object[] args) throws Exception {
        try {
            return method.invoke(receiver, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof Exception) {
                throw (Exception) cause;
            }
            throw e;
        }
    }
}
