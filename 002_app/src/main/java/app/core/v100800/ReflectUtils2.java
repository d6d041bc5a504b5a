/*
 * Reflection helpers that find a field or method by walking from a class up its superclass chain,
 * making the first match accessible, plus a helper that calls a public static method by class
 * name. The find methods throw NoSuchFieldException or NoSuchMethodException when no class in the
 * chain declares the member. invokeStaticMethod logs any failure and returns null.
 */
package app.core.v100800;

import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

public final class ReflectUtils2 {

    public static Field findField(Class clazz, String fieldName) throws NoSuchFieldException {
        // Each class's own declarations are checked before its parent's, so a subclass field hides
        // a same-named superclass field. Interfaces are never searched.
        for (Class searchType = clazz; searchType != null; searchType = searchType.getSuperclass()) {
            try {
                Field field = searchType.getDeclaredField(fieldName);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                return field;
            } catch (NoSuchFieldException ignore) {
                // Continue searching in the superclass
            }
        }
        throw new NoSuchFieldException("Field " + fieldName + " not found in " + clazz);
    }

    /**
     * Same search as findField, but it starts at obj's runtime class; a null obj throws
     * NullPointerException.
     */
    public static Field findFieldOf(Object obj, String fieldName) throws NoSuchFieldException {
        Class searchType = obj.getClass();
        while (searchType != null) {
            try {
                Field field = searchType.getDeclaredField(fieldName);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                return field;
            } catch (NoSuchFieldException ignore) {
                // Continue searching in the superclass
            }
            searchType = searchType.getSuperclass();
        }
        throw new NoSuchFieldException("Field " + fieldName + " not found in " + obj.getClass());
    }

    public static Method findMethod(Class clazz, String methodName, Class... parameterTypes) throws NoSuchMethodException {
        Class searchType = clazz;
        while (searchType != null) {
            try {
                // Parameter types must match the declaration exactly, with no widening or boxing:
                // int.class will not find a method declared with Integer.
                Method method = searchType.getDeclaredMethod(methodName, parameterTypes);
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }
                return method;
            } catch (NoSuchMethodException ignore) {
                // Continue searching in the superclass
            }
            searchType = searchType.getSuperclass();
        }
        throw new NoSuchMethodException("Method " + methodName + " with parameters " + Arrays.asList(parameterTypes) + " not found in " + clazz);
    }

    public static Object invokeStaticMethod(String clsName, String methodName, Class[] parameterTypes, Object[] args) {
        try {
            if (TextUtils.isEmpty(clsName) || TextUtils.isEmpty(methodName)) {
                Log.e("ReflectUtils", "null of clsName or methodName");
                return null;
            } else {
                // getMethod sees only public methods, inherited ones included. invoke gets a null
                // receiver, so an instance method fails here and is caught below.
                Method method = Class.forName(clsName).getMethod(methodName, parameterTypes);
                method.setAccessible(true);
                return method.invoke(null, args);
            }
        } catch (Throwable throwable) {
            Log.e("ReflectUtils", "Throwable", throwable);
            return null;
        }
    }
}
