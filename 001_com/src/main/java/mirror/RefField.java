package mirror;

import java.lang.reflect.Field;

/**
 * A framework field reached by reflection (the mirror classes name one each): get and set on an
 * instance, or on null for a static field.
 */
public class RefField {
    private final Field mField;

    public RefField(Class<?> owner, String name) {
        try {
            mField = owner.getDeclaredField(name);
            mField.setAccessible(true);
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
    }

    public Object get(Object obj) {
        try {
            return mField.get(obj);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public void set(Object obj, Object value) {
        try {
            mField.set(obj, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
