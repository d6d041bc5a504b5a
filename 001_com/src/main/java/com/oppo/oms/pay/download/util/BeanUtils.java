package com.oppo.oms.pay.download.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class BeanUtils {
    private BeanUtils() {
    }

    /**
     * Attempt to find a {@link Field field} on the supplied {@link Object} with the supplied {@code name}.
     * Searches all superclasses up to {@link Object}.
     *
     * @param object the object to introspect
     * @param name   the name of the field
     * @return the corresponding Field object, or {@code null} if not found
     */
    public static Field getDeclaredField(Object object, String name) {
        // Lookup starts from the runtime class of the object, so a null object throws
        // NullPointerException here instead of returning null.
        return getDeclaredField(object.getClass(), name);
    }

    public static void makeAccessible(Field field) {
        // Access is forced when either the field or its declaring class is not public, since a
        // public field on a non-public class still needs it.
        if ((!Modifier.isPublic(field.getModifiers())
                || !Modifier.isPublic(field.getDeclaringClass().getModifiers()))) {
            field.setAccessible(true);
        }
    }

    public static void setFieldValue(Object obj, String name, Object value) {
        Field field = getDeclaredField(obj, name);
        if (field == null) {
            // A missing field fails loudly, while an access failure after makeAccessible only
            // prints a stack trace and leaves the field unchanged.
            throw new IllegalArgumentException("Could not find field [" + name + "] on target [" + obj + "]");
        }

        makeAccessible(field);

        try {
            field.set(obj, value);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Attempt to find a {@link Field field} on the supplied {@link Class} with the supplied {@code name}.
     * Searches all superclasses up to {@link Object}.
     *
     * @param clazz the class to introspect
     * @param name  the name of the field
     * @return the corresponding Field object, or {@code null} if not found
     */
    public static Field getDeclaredField(Class<?> clazz, String name) {
        // The walk stops before Object, so fields declared on Object itself are never found. A
        // name declared in both a subclass and a superclass resolves to the subclass one, because
        // the most derived class is tried first.
        while (clazz != Object.class) {
            try {
                return clazz.getDeclaredField(name);
            } catch (NoSuchFieldException ex) {
                clazz = clazz.getSuperclass();
                // field not found, try superclass
            }
        }
        return null;
    }
}
