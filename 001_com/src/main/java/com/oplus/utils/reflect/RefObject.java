package com.oplus.utils.reflect;

import java.lang.reflect.Field;

/**
 * A field of the target class with the mapping field's name, read and written on an instance (null
 * for a static field).
 */
public class RefObject<T> {
    private final Field mField;

    public RefObject(Class<?> cls, Field field) throws NoSuchFieldException {
        mField = RefClass.findField(cls, RefClass.memberName(field));
    }

    @SuppressWarnings("unchecked")
    public T get(Object obj) {
        try {
            return (T) mField.get(obj);
        } catch (Exception e) {
            throw RefClass.unchecked(e);
        }
    }

    public void set(Object obj, T value) {
        try {
            mField.set(obj, value);
        } catch (Exception e) {
            throw RefClass.unchecked(e);
        }
    }
}
