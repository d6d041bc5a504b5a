package com.oplus.utils.reflect;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Binds the static Ref fields of a mapping class (RefMethod, RefConstructor, RefObject, RefInt,
 * RefBoolean) to the members of the same name in a target class. A member that the target lacks
 * leaves its field null.
 */
public final class RefClass {
    private static final String TAG = "RefClass";

    private RefClass() {
    }

    /** Returns the target class, or null when it is not present on this device. */
    public static Class<?> load(Class<?> mappingClass, String className) {
        try {
            return load(mappingClass, Class.forName(className));
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "load " + className + ": " + e);
            return null;
        }
    }

    public static Class<?> load(Class<?> mappingClass, Class<?> realClass) {
        for (Field field : mappingClass.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) || !isRefType(field.getType())) {
                continue;
            }
            try {
                Constructor<?> constructor = field.getType().getConstructor(Class.class, Field.class);
                Object ref = constructor.newInstance(realClass, field);
                field.setAccessible(true);
                field.set(null, ref);
            } catch (Exception e) {
                Log.w(TAG, "bind " + realClass.getName() + "." + field.getName() + ": " + e);
            }
        }
        return realClass;
    }

    private static boolean isRefType(Class<?> type) {
        return type == RefMethod.class || type == RefConstructor.class || type == RefObject.class
                || type == RefInt.class || type == RefBoolean.class;
    }

    static String memberName(Field field) {
        MethodName methodName = field.getAnnotation(MethodName.class);
        return methodName != null && !methodName.name().isEmpty() ? methodName.name() : field.getName();
    }

    static Class<?>[] memberParams(Field field) {
        MethodName methodName = field.getAnnotation(MethodName.class);
        return methodName == null ? null : methodName.params();
    }

    /** The field of that name in the class or its superclasses, made accessible. */
    static Field findField(Class<?> cls, String name) throws NoSuchFieldException {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look further up
            }
        }
        throw new NoSuchFieldException(cls.getName() + "." + name);
    }

    static RuntimeException unchecked(Throwable t) {
        if (t instanceof java.lang.reflect.InvocationTargetException && t.getCause() != null) {
            t = t.getCause();
        }
        if (t instanceof RuntimeException) {
            return (RuntimeException) t;
        }
        if (t instanceof Error) {
            throw (Error) t;
        }
        return new RuntimeException(t);
    }
}
