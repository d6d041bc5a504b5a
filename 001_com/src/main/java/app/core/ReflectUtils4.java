/*
 * Reads, writes and looks up declared fields and methods by calling the reflection API itself
 * through reflection. Every helper catches exceptions, prints the stack trace and then returns
 * null or does nothing.
 */
package app.core;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtils4 {
    public static Object getFieldValue(Field field, Object object) {
        try {
            // Field.get is fetched as a Method and invoked on the field; a null object reads a
            // static field.
            Method get = findMethod(Field.class, "get", Object.class);
            field.setAccessible(true);
            if (object == null) {
                return get.invoke(field, object);
            }
            return get.invoke(field, object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void setFieldValue(Field field, Object object, Object value) {
        try {
            Method set = findMethod(Field.class, "set", Object.class, Object.class);
            field.setAccessible(true);
            set.invoke(field, object, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Field findField(Class<?> cls, String fieldName) {
        try {
            // Calls Class.getDeclaredField reflectively, so only fields declared on cls itself are
            // found, not inherited ones.
            return (Field) Class.class.getDeclaredMethod("getDeclaredField", String.class).invoke(cls, fieldName);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Method findMethod(Class<?> cls, String methodName, Class<?>... parameterTypes) {
        try {
            return (Method) Class.class.getDeclaredMethod("getDeclaredMethod", String.class, Class[].class).invoke(cls, methodName, parameterTypes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
