/*
 * Wraps Java reflection to reach members that the SDK cannot call directly. The lookups climb from
 * a class up its superclass chain and return the found member already made accessible. The call
 * and create helpers swallow failures and return null or a default. expandFieldArray and
 * reduceFieldArray use findField to swap an array field for a longer or shorter copy, adding or
 * dropping leading elements. hookReportSizeConfigurations replaces the activity manager
 * singleton's held instance with a dynamic proxy whose IActivityManagerProxy handler forwards each
 * call to the saved instance.
 */
package com.nearme.play.sdk.common;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.nearme.play.log.QGLog;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;

public class ReflectUtils
{

    private static final String TAG = "ReflectUtils";
    private static final String WITH_PARAMETERS = " with parameters ";
    private static final String NOT_FOUND_IN = " not found in ";

    /**
     * Looks up only methods declared on cls itself, not inherited ones, and invokes them with a
     * null receiver, so it suits static methods. Any failure, including an exception thrown by the
     * target, yields null, which callers cannot tell apart from a real null result.
     */
    public static Object callStaticMethod(final Class cls, final String methodName, final Class[] parameterTypes, final Object... args) {
        try {
            final Method declaredMethod = cls.getDeclaredMethod(methodName, parameterTypes);
            declaredMethod.setAccessible(true);
            return declaredMethod.invoke(null, args);
        }
        catch (Exception ex) {
            // failures are ignored
        }
        return null;
    }

    /**
     * Resolves the class by name first; a class that cannot be loaded also yields null.
     */
    public static Object callStaticMethod(final String className, final String methodName, final Class[] parameterTypes, final Object... args) {
        try {
            return callStaticMethod(Class.forName(className), methodName, parameterTypes, args);
        }
        catch (Exception ex) {
            return null;
        }
    }

    /**
     * Uses the no-argument constructor; on failure the message is logged and null is returned.
     * Because of the unchecked cast, a wrong T shows up as a ClassCastException at the caller's
     * assignment, not here.
     */
    public static <T> T createInstance(final String className) {
        Object instance;
        try {
            instance = Class.forName(className).newInstance();
        }
        catch (Exception ex) {
            QGLog.e("ReflectUtils", "e:" + ex.getMessage());
            instance = null;
        }
        return (T)instance;
    }

    /**
     * getConstructor finds only public constructors whose parameter types match exactly.
     */
    public static <T> T createInstance(final String className, final Class[] parameterTypes, final Object[] args) {
        Object instance;
        try {
            instance = Class.forName(className).getConstructor(parameterTypes).newInstance(args);
        }
        catch (Exception ex) {
            QGLog.e("ReflectUtils", "Exception:" + ex.getMessage());
            instance = null;
        }
        return (T)instance;
    }

    /**
     * New elements go in front of the existing ones: with original [a, b] and extra [x], the field
     * becomes [x, a, b]. The new array takes the existing array's component type, so extras must
     * fit that type or arraycopy throws ArrayStoreException.
     */
    public static void expandFieldArray(final Object target, final String fieldName, final Object[] extraElements) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
        final Field field = findField(target, fieldName);
        final Object[] original = (Object[])field.get(target);
        final Object[] combined = (Object[])Array.newInstance(original.getClass().getComponentType(), original.length + extraElements.length);
        System.arraycopy(extraElements, 0, combined, 0, extraElements.length);
        System.arraycopy(original, 0, combined, extraElements.length, original.length);
        field.set(target, combined);
    }

    /**
     * Starts the search from the runtime class of instance.
     */
    public static <T> Constructor<T> findConstructor(final T instance, final Class<?>... parameterTypes) throws NoSuchMethodException {
        return findConstructor((Class<T>)instance.getClass(), parameterTypes);
    }

    /**
     * Tries each class from clazz up to Object and returns the first constructor declared with
     * exactly these parameter types. A miss at one level moves to the superclass, and when the
     * chain ends a NoSuchMethodException naming clazz is thrown. The returned constructor is not
     * made accessible.
     */
    public static <T> Constructor<T> findConstructor(final Class<T> clazz, final Class<?>... parameterTypes) throws NoSuchMethodException {
        Class<?> superclass = clazz;
        while (superclass != null) {
            try {
                final Constructor<T> declaredConstructor = (Constructor<T>)superclass.getDeclaredConstructor(parameterTypes);
                if (!declaredConstructor.getDeclaringClass().isAssignableFrom(clazz)) {
                    throw new NoSuchMethodException("Constructor found in superclass does not match the specified class.");
                }
                return declaredConstructor;
            }
            catch (NoSuchMethodException ex) {
                superclass = superclass.getSuperclass();
            }
        }
        throw new NoSuchMethodException("Constructor with parameters " + Arrays.toString(parameterTypes) + " not found in " + clazz);
    }

    /**
     * Walks from the object's runtime class up through its superclasses, so private fields of a
     * parent are found. When a subclass hides a parent field of the same name, the match nearest
     * the runtime class wins.
     */
    public static Field findField(final Object o, final String str) throws NoSuchFieldException {
        Class cls = o.getClass();
        while (cls != null) {
            try {
                final Field field = cls.getDeclaredField(str);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                return field;
            }
            catch (NoSuchFieldException ex) {
                cls = cls.getSuperclass();
            }
        }
        throw new NoSuchFieldException("Field " + str + " not found in " + o.getClass());
    }

    /**
     * Same upward search as the instance form, but starting from the given class, which lets
     * static fields be read with a null target.
     */
    public static Field findField(final Class<?> cls, final String fieldName) throws NoSuchFieldException {
        Class<?> clazz = cls;
        while (clazz != null) {
            try {
                final Field declaredField = clazz.getDeclaredField(fieldName);
                if (!declaredField.isAccessible()) {
                    declaredField.setAccessible(true);
                }
                return declaredField;
            }
            catch (NoSuchFieldException ex) {
                clazz = clazz.getSuperclass();
            }
        }
        throw new NoSuchFieldException("Field " + fieldName + " not found in " + cls);
    }

    /**
     * Searches declared methods from the runtime class upward, matching parameter types exactly,
     * so an override in a subclass is found before the parent's version.
     */
    public static Method findMethod(final Object o, final String str, final Class<?>... parameterTypes) throws NoSuchMethodException {
        Class cls = o.getClass();
        while (cls != null) {
            try {
                final Method method = cls.getDeclaredMethod(str, parameterTypes);
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }
                return method;
            }
            catch (NoSuchMethodException ex) {
                cls = cls.getSuperclass();
            }
        }
        throw new NoSuchMethodException("Method " + str + " with parameters " + Arrays.asList(parameterTypes) + " not found in " + o.getClass());
    }

    /**
     * Class-based counterpart, used when there is no instance or when the search should start at a
     * chosen class.
     */
    public static Method findMethod(final Class<?> cls, final String str, final Class<?>... parameterTypes) throws NoSuchMethodException {
        Class<?> clazz = cls;
        while (clazz != null) {
            try {
                final Method declaredMethod = clazz.getDeclaredMethod(str, parameterTypes);
                if (!declaredMethod.isAccessible()) {
                    declaredMethod.setAccessible(true);
                }
                return declaredMethod;
            }
            catch (NoSuchMethodException ex) {
                clazz = clazz.getSuperclass();
            }
        }
        throw new NoSuchMethodException("Method " + str + " with parameters " + Arrays.asList(parameterTypes) + " not found in " + cls);
    }

    /**
     * Gets the activity thread object through the static currentActivityThread method of clazz, or
     * of android.app.ActivityThread when clazz is null. If that returns null and a context is
     * given, it reads the context's mLoadedApk field and then that object's mActivityThread field.
     * Any Throwable returns null.
     */
    public static Object getActivityThread(final Context context, final Class<?> clazz) {
        Object invoke = null;
        try {
            Class<?> forName;
            if (clazz == null) {
                forName = Class.forName("android.app.ActivityThread");
            }
            else {
                forName = clazz;
            }
            final Method method = forName.getMethod("currentActivityThread");
            method.setAccessible(true);
            invoke = method.invoke(null);
            if (invoke == null && context != null) {
                // getField finds only public fields, declared or inherited, while the next lookup
                // uses getDeclaredField on the loaded apk object's exact runtime class.
                final Field field = context.getClass().getField("mLoadedApk");
                field.setAccessible(true);
                final Object loadedApk = field.get(context);
                final Field declaredField = loadedApk.getClass().getDeclaredField("mActivityThread");
                declaredField.setAccessible(true);
                invoke = declaredField.get(loadedApk);
            }
            return invoke;
        }
        catch (Throwable t) {
            return null;
        }
    }

    /**
     * getField sees only public fields, declared or inherited; any other field, or a null o,
     * returns null.
     */
    public static Object getObjectField(final Object o, final String name) {
        try {
            final Field field = o.getClass().getField(name);
            field.setAccessible(true);
            return field.get(o);
        }
        catch (Exception ex) {
            return null;
        }
    }

    /**
     * Reads a static int through findField, so the field may be private or declared on a
     * superclass. A missing field, a non-int field or any other Throwable returns defaultValue.
     */
    public static int getValueOfStaticIntField(final Class<?> clazz, final String name, final int defaultValue) {
        try {
            return findField(clazz, name).getInt(null);
        }
        catch (Throwable t) {
            return defaultValue;
        }
    }

    /**
     * Acts only on API levels up to P; above that it logs and returns. It reads ActivityManager's
     * static IActivityManagerSingleton, then that singleton's mInstance, and sets mInstance to a
     * proxy implementing android.app.IActivityManager that wraps the previous instance. Each later
     * call through the singleton then passes through IActivityManagerProxy.
     */
    public static void hookReportSizeConfigurations() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            QGLog.i("ReflectUtils", "hook return, not match version");
        }
        else {
            try {
                final Field declaredField = ActivityManager.class.getDeclaredField("IActivityManagerSingleton");
                declaredField.setAccessible(true);
                final Object value = declaredField.get(null);
                if (value == null) {
                    return;
                }
                // mInstance is declared on the superclass of the singleton's runtime class, so
                // getDeclaredField has to be called there.
                final Class<?> superclass = value.getClass().getSuperclass();
                if (superclass == null) {
                    return;
                }
                final Field declaredField2 = superclass.getDeclaredField("mInstance");
                declaredField2.setAccessible(true);
                final Object value2 = declaredField2.get(value);
                final Class<?> forName = Class.forName("android.app.IActivityManager");
                declaredField2.set(value, Proxy.newProxyInstance(forName.getClassLoader(), new Class[] { forName }, new IActivityManagerProxy(value2)));
                QGLog.w("ReflectUtils", "hook hookReportSizeConfigurations success!");
            }
            catch (Exception ex) {
                QGLog.w("ReflectUtils", "hook hookReportSizeConfigurations fail", ex);
            }
        }
    }

    /**
     * Unlike invokeMethod, this finds a declared method, possibly private, on the named class
     * only. The receiver is used solely as the invocation target, so a null receiver suits static
     * methods. Empty names are logged and give null; any Throwable, including one thrown by the
     * target, is logged and gives null.
     */
    public static Object invokeDeclaredMethod(final String className, final Object receiver, final String methodName, final Class[] parameterTypes, final Object[] args) {
        try {
            if (!TextUtils.isEmpty(className)) {
                final Class<?> forName = Class.forName(className);
                if (!TextUtils.isEmpty(methodName)) {
                    final Method declaredMethod = forName.getDeclaredMethod(methodName, parameterTypes);
                    if (declaredMethod != null) {
                        declaredMethod.setAccessible(true);
                        return declaredMethod.invoke(receiver, args);
                    }
                    QGLog.e("ReflectUtils", "null of method");
                }
                else {
                    QGLog.e("ReflectUtils", "null of cls or methodName");
                }
            }
            else {
                QGLog.e("ReflectUtils", "null of clsName");
            }
        }
        catch (Throwable t) {
            QGLog.e("ReflectUtils", "Throwable", t);
        }
        return null;
    }

    /**
     * getMethod finds public methods only, including inherited ones. With a non-null receiver, its
     * runtime class is searched and className serves only the emptiness check. With a null
     * receiver, the named class is loaded and the method must be static.
     */
    public static <T> T invokeMethod(final String className, final Object receiver, final String methodName, final Class[] parameterTypes, final Object[] args) {
        try {
            if (!TextUtils.isEmpty(className) && !TextUtils.isEmpty(methodName)) {
                final Class<?> cls;
                if (receiver != null) {
                    cls = receiver.getClass();
                }
                else {
                    cls = Class.forName(className);
                }
                final Method method = cls.getMethod(methodName, parameterTypes);
                method.setAccessible(true);
                return (T)method.invoke(receiver, args);
            }
            QGLog.e("ReflectUtils", "null of clsName or methodName");
        }
        catch (Throwable t) {
            QGLog.e("ReflectUtils", "Throwable", t);
        }
        return null;
    }

    /**
     * Removes the first removeCount elements, mirroring expandFieldArray: with [x, a, b] and
     * removeCount 1, the field becomes [a, b]. A removeCount of zero or less leaves the field
     * unchanged. A count that would leave zero or fewer elements also leaves it unchanged, such as
     * removing 3 from a 3-element array.
     */
    public static void reduceFieldArray(final Object target, final String fieldName, final int removeCount) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
        if (removeCount > 0) {
            final Field field = findField(target, fieldName);
            final Object original = field.get(target);
            final int remaining = ((Object[])original).length - removeCount;
            if (remaining > 0) {
                final Object value = Array.newInstance(original.getClass().getComponentType(), remaining);
                System.arraycopy(original, removeCount, value, 0, remaining);
                field.set(target, value);
            }
        }
    }

    /**
     * Invocation handler for the proxy installed by hookReportSizeConfigurations; it holds the
     * original activity manager object and passes each call on to it.
     */
    public static class IActivityManagerProxy implements InvocationHandler
    {
        private final Object mActivityManager;

        public IActivityManagerProxy(final Object mActivityManager) {
            this.mActivityManager = mActivityManager;
        }

        @Override
        public Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable {
            // For reportSizeConfigurations only, a failure of the underlying call is logged and
            // turned into a null result instead of reaching the caller.
            if ("reportSizeConfigurations".equals(method.getName())) {
                try {
                    QGLog.i("ReflectUtils", "reportSizeConfigurations invoke execute ");
                    return method.invoke(this.mActivityManager, args);
                }
                catch (Exception ex) {
                    QGLog.w("ReflectUtils", "reportSizeConfigurations exception: ", ex);
                    return null;
                }
            }
            // Other methods are forwarded as they are, so their exceptions are not caught here.
            return method.invoke(this.mActivityManager, args);
        }
    }
}
