package com.oplus.utils.reflect;

import java.lang.reflect.Field;

/**
 * A field of the target class with the mapping field's name, read and written on an instance (null
 * for a static field).
 */
public class RefBoolean {
    private final Field mField;

    public RefBoolean(Class<?> cls, Field field) throws NoSuchFieldException {
        mField = RefClass.findField(cls, RefClass.memberName(field));
    }

    public boolean get(Object obj) {
        try {
            return mField.getBoolean(obj);
        } catch (Exception e) {
            throw RefClass.unchecked(e);
        }
    }

    public void set(Object obj, boolean value) {
        try {
            mField.setBoolean(obj, value);
        } catch (Exception e) {
            throw RefClass.unchecked(e);
        }
    }
}
