package com.talnetro.dreader.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns a model into request parameters: one entry per non-null instance field, named by the
 * prefix and the field name, valued by the field's string form.
 */
public final class BeanUtils {
    private BeanUtils() {
    }

    public static Map<String, String> toStringMap(String prefix, Object bean) throws IllegalAccessException {
        final Map<String, String> map = new HashMap<>();
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                final Object value = field.get(bean);
                if (value != null) {
                    map.put(prefix + field.getName(), String.valueOf(value));
                }
            }
        }
        return map;
    }
}
