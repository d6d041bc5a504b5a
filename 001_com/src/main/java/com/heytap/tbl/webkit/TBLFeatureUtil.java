package com.heytap.tbl.webkit;

import java.lang.reflect.Method;

/**
 * Tells whether the loaded TBL core offers an optional method.
 */
public final class TBLFeatureUtil {

    private TBLFeatureUtil() {
    }

    public static boolean isMethodSupportted(String methodName) {
        if (TBLSdk.isUsingSystemWebView()) {
            return false;
        }
        try {
            Class<?> reflection = tbl.core.loader.ClassLoaderHelper.loadClass("com.heytap.tbl.chromium.TBLReflection");
            for (Method method : reflection.getDeclaredMethods()) {
                if (method.getName().equals(methodName)) {
                    return true;
                }
            }
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
        return false;
    }
}
