package com.oplus.utils.reflect;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * A method of the target class, found by the mapping field's name (and the parameter types of its
 * {@link MethodName}, else the first method of that name), in the class or its superclasses.
 */
public class RefMethod<T> {
    private static final String TAG = "RefMethod";
    private final Method mMethod;

    public RefMethod(Class<?> cls, Field field) throws NoSuchMethodException {
        String name = RefClass.memberName(field);
        Class<?>[] params = RefClass.memberParams(field);
        mMethod = find(cls, name, params);
        mMethod.setAccessible(true);
    }

    private static Method find(Class<?> cls, String name, Class<?>[] params) throws NoSuchMethodException {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name)
                        && (params == null || Arrays.equals(params, method.getParameterTypes()))) {
                    return method;
                }
            }
        }
        throw new NoSuchMethodException(cls.getName() + "." + name);
    }

    /** Calls the method on the receiver (null for a static method); any failure returns null. */
    public T call(Object receiver, Object... args) {
        try {
            return callWithException(receiver, args);
        } catch (Throwable t) {
            Log.w(TAG, mMethod.getName() + ": " + t);
            return null;
        }
    }

    /** Calls the method; an exception the method throws reaches the caller as it is. */
    @SuppressWarnings("unchecked")
    public T callWithException(Object receiver, Object... args) throws Throwable {
        try {
            return (T) mMethod.invoke(receiver, args);
        } catch (InvocationTargetException e) {
            throw e.getCause() != null ? e.getCause() : e;
        }
    }
}
