/*
 * Reflection helpers that call methods, read public static fields and build instances by class
 * name. Lookups by class and parameter types see only methods declared by that class, so inherited
 * methods are not found. invokeMethod and invokeMethodVarargs return null on any failure,
 * exceptions thrown inside a target method are reported to ErrorLogger, and the static-method,
 * field and constructor helpers let every exception propagate.
 */
package app.core;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectUtils2 {
    /**
     * Any Throwable, including a missing method, is swallowed and yields null, so null can mean
     * failure as well as a void or null-returning method. Only an InvocationTargetException is
     * reported, with the target's own exception and the name of c.
     */
    public static Object invokeMethod(Object object, final Class<?> c, final String name, final Class[] parameterTypes, final Object[] args) {
        Object result =null;
        try {
            // 第一个参数为方法名称，第二个参数为方法参数数组
            Method method = c.getDeclaredMethod(name, parameterTypes);
            if (!method.isAccessible()) {
                // 忽略修饰权限检查
                method.setAccessible(true);
            }
            // 第一个参数为反射类对象，如果是静态方法可以为null
            result = method.invoke(object, args);
        } catch (Throwable e) {
            try {
                if (e instanceof InvocationTargetException) {
                    Throwable throwable = ((InvocationTargetException) e).getTargetException();
                    // 上报目标方法抛出的异常
                    ErrorLogger.reportException(throwable, c.getName(), "invokeMethod " + name);
                }
            } catch (Throwable ignored) { }
        }
        return result;
    }

    public static Object invokeMethodVarargs(Object object, String name, final Object... args) {
        try {
            // Searches the object's runtime class; a null object, a method declared only in a
            // superclass, or any other failure ends in null.
            return invokeMethodInferTypes(object, object.getClass(), name, args);
        } catch (Throwable e) {
            // Ignore
        }
        return null;
    }

    public static Object invokeMethodSafe(Object object, final String name, final Class[] parameterTypes, final Object[] args) {
        Object result = null;
        try {
            // A null object fails here and is printed; invokeMethod already catches every other
            // failure.
            Class<?> c = object.getClass();
            result = invokeMethod(object, c, name, parameterTypes, args);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return result;
    }

    public static Object invokeMethodInferTypes(Object object, final Class<?> c, final String name, final Object... args) throws Exception {
        // Parameter types come from the runtime classes of args, with Integer, Boolean and Double
        // mapped to their primitives; for example, args (5, true, a String) look up (int, boolean,
        // String). Other boxed types such as Long keep the wrapper class, and a null argument
        // throws NullPointerException.
        Class[] parameterTypes = new Class[args.length];
        for (int i = 0, length = args.length; i < length; i++) {
            parameterTypes[i] = args[i].getClass();
            if (parameterTypes[i] == Integer.class) {
                parameterTypes[i] = int.class;
            }
            if (parameterTypes[i] == Boolean.class) {
                parameterTypes[i] = boolean.class;
            }
            if (parameterTypes[i] == Double.class) {
                parameterTypes[i] = double.class;
            }
        }

        // 第一个参数为方法名称，第二个参数为方法参数数组
        Method method = c.getDeclaredMethod(name, parameterTypes);
        if (!method.isAccessible()) {
            // 忽略修饰权限检查
            method.setAccessible(true);
        }

        // Lookup errors above, such as NoSuchMethodException, propagate to the caller; from here
        // on, invocation failures are swallowed and leave result null.
        Object result = null;
        try {
            // 第一个参数为反射类对象，如果是静态方法可以为null
            result = method.invoke(object, args);
        } catch (Throwable e) {
            try {
                if (e instanceof InvocationTargetException) {
                    Throwable throwable = ((InvocationTargetException) e).getTargetException();
                    // 上报目标方法抛出的异常
                    ErrorLogger.reportException(throwable, "Reflect", "invokeMethod " + name);
                }
            } catch (Throwable ignored) { }
        }
        return result;
    }

    public static int invokeIntMethod(Object object, final String name, final Object... args) throws Exception {
        // Unboxes the result, so a failed call, which returns null, throws NullPointerException,
        // and a non-Integer result throws ClassCastException.
        return (Integer) invokeMethodVarargs(object, name, args);
    }

    public static Object getStaticField(String className, String fieldName) throws Exception {
        Class<?> classOfReflect = Class.forName(className);
        // getField finds only public fields, inherited ones included; for a static field, get
        // ignores its argument.
        Field field = classOfReflect.getField(fieldName);
        field.setAccessible(true);
        return field.get(classOfReflect);
    }

    public static int getStaticIntField(String className, String fieldName) throws Exception {
        return (Integer) getStaticField(className, fieldName);
    }

    public static Object invokeStaticMethod(String className, String methodName, Object[] args, Class<?>[] argClasses) throws Exception {
        Class<?> c = Class.forName(className);
        // An exception from the method itself arrives wrapped in InvocationTargetException.
        Method method = c.getDeclaredMethod(methodName, argClasses);
        if (!method.isAccessible()) {
            method.setAccessible(true);
        }
        return method.invoke(null, args);
    }

    public static Object newInstance3(String className, Class<?>[] argClasses, Object[] args) throws Exception {
        Class<?> c = Class.forName(className);
        // getConstructor matches only a public constructor with exactly these parameter types.
        java.lang.reflect.Constructor<?> ct = c.getConstructor(argClasses);

        return ct.newInstance(args);
    }
}
