package com.heytap.msp.sdk.common.utils;

import java.lang.reflect.Method;

/**
 * Calls a static method of a class found by reflection: on(type).method(name, parameterTypes).call(args).
 */
public class Reflector {
    private final Class<?> type;
    private Method method;

    private Reflector(Class<?> type) {
        this.type = type;
    }

    public static Reflector on(Class<?> type) {
        return new Reflector(type);
    }

    public Reflector method(String name, Class<?>... parameterTypes) throws NoSuchMethodException {
        method = type.getDeclaredMethod(name, parameterTypes);
        method.setAccessible(true);
        return this;
    }

    public Object call(Object... args) throws Exception {
        return method.invoke(null, args);
    }
}
