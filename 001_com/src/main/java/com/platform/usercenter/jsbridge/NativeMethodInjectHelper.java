package com.platform.usercenter.jsbridge;

import android.os.Handler;
import android.webkit.WebView;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The native methods a page may call, by class simple name and method name. A class offers every
 * public static method of the form (WebView, JSONObject, Handler).
 */
public class NativeMethodInjectHelper {
    private static final NativeMethodInjectHelper INSTANCE = new NativeMethodInjectHelper();

    private final List<Class<?>> mPending = new ArrayList<>();
    private final Map<String, Map<String, Method>> mMethods = new ConcurrentHashMap<>();

    private NativeMethodInjectHelper() {
    }

    public static NativeMethodInjectHelper getInstance() {
        return INSTANCE;
    }

    public synchronized NativeMethodInjectHelper clazz(Class<?> clazz) {
        if (clazz != null && !mPending.contains(clazz)) {
            mPending.add(clazz);
        }
        return this;
    }

    /**
     * Registers the methods of every class added since the last inject.
     */
    public synchronized void inject() {
        for (Class<?> clazz : mPending) {
            Map<String, Method> methods = new ConcurrentHashMap<>();
            for (Method method : clazz.getMethods()) {
                Class<?>[] types = method.getParameterTypes();
                if (Modifier.isStatic(method.getModifiers()) && types.length == 3
                        && types[0] == WebView.class && types[1] == JSONObject.class && types[2] == Handler.class) {
                    methods.put(method.getName(), method);
                }
            }
            mMethods.put(clazz.getSimpleName(), methods);
        }
        mPending.clear();
    }

    public Method findMethod(String className, String methodName) {
        Map<String, Method> methods = mMethods.get(className);
        return methods == null ? null : methods.get(methodName);
    }
}
