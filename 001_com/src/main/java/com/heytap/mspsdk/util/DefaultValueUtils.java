/*
 * Maps a class to a zero-like value of matching type for the eight primitives and their wrappers,
 * and returns null for any other class.
 */
package com.heytap.mspsdk.util;

public class DefaultValueUtils {

    /**
     * Return default return value
     */
    public static Object defaultValueFor(Class<?> clazz) {
        // Boxed and primitive types get the same zero default; every other type
        // falls through to null.
        if (Integer.class == clazz || int.class.isAssignableFrom(clazz)) {
            return 0;
        } else if (Character.class == clazz || char.class.isAssignableFrom(clazz)) {
            return '0';
        } else if (Float.class == clazz || float.class.isAssignableFrom(clazz)) {
            return (float) 0;
        } else if (Double.class == clazz || double.class.isAssignableFrom(clazz)) {
            return (double) 0;
        } else if (Byte.class == clazz || byte.class.isAssignableFrom(clazz)) {
            return (byte) 0;
        } else if (Boolean.class == clazz || boolean.class.isAssignableFrom(clazz)) {
            return false;
        } else if (Long.class == clazz || long.class.isAssignableFrom(clazz)) {
            return 0L;
        } else if (Short.class == clazz || short.class.isAssignableFrom(clazz)) {
            return (short) 0;
        } else {
            return null;
        }
    }
}
