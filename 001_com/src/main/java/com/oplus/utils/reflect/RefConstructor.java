package com.oplus.utils.reflect;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/**
 * A constructor of the target class: the one with the parameter types of the field's
 * {@link MethodName}, else the no-argument one.
 */
public class RefConstructor<T> {
    private final Constructor<?> mConstructor;

    public RefConstructor(Class<?> cls, Field field) throws NoSuchMethodException {
        Class<?>[] params = RefClass.memberParams(field);
        mConstructor = cls.getDeclaredConstructor(params == null ? new Class<?>[0] : params);
        mConstructor.setAccessible(true);
    }

    @SuppressWarnings("unchecked")
    public T newInstance(Object... args) {
        try {
            return (T) mConstructor.newInstance(args);
        } catch (Exception e) {
            throw RefClass.unchecked(e);
        }
    }
}
