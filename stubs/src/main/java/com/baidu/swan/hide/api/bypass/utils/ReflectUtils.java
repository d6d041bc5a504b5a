// Stand-in for com.baidu.swan.hide.api.bypass.utils.ReflectUtils of Baidu's hidden-API bypass
// library (no registry serves it): plain reflection lookups, with declared members made accessible.
package com.baidu.swan.hide.api.bypass.utils;

import java.lang.reflect.Method;

public final class ReflectUtils {

    private ReflectUtils() {
    }

    public static Class<?> forName(String className, boolean initialize) throws ClassNotFoundException {
        return Class.forName(className, initialize, ReflectUtils.class.getClassLoader());
    }

    public static Method getMethod(Class<?> cls, String name, Class<?>... parameterTypes) throws NoSuchMethodException {
        Method method = cls.getDeclaredMethod(name, parameterTypes);
        method.setAccessible(true);
        return method;
    }
}
