package com.oplus.utils.reflect;

import java.lang.reflect.Field;

/**
 * A field of the target class with the mapping field's name, read and written on an instance (null
 * for a static field).
 */
public class RefInt {
    private final Field mField;

    public RefInt(Class<?> cls, Field field) throws NoSuchFieldException {
        mField = RefClass.findField(cls, RefClass.memberName(field));
    }

    public int get(Object obj) {
        try {
            return mField.getInt(obj);
        } catch (Exception e) {
            throw RefClass.unchecked(e);
        }
    }

    public void set(Object obj, int value) {
        try {
            mField.setInt(obj, value);
        } catch (Exception e) {
            throw RefClass.unchecked(e);
        }
    }
}
