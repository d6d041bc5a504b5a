/*
 * Holds the Application as a static Context for the whole process. Call setApplication before
 * getContext or getClassLoader2, because appContext starts null and getClassLoader2 dereferences
 * it.
 */
package app.core;

import android.app.Application;
import android.content.Context;

/**
 * 全局静态应用上下文 代理工具
 */
public class AppContextHolder3 {
    public static final boolean DEBUG = false;
    public static Context appContext = null;

    public static ClassLoader getClassLoader2() {
        return getContext().getClassLoader();
    }

    public static Context getContext() {
        return appContext;
    }

    public static void setApplication(Application app) {
        appContext = app;
    }
}
