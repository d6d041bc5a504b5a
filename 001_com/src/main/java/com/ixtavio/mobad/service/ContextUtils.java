package com.ixtavio.mobad.service;

import android.content.Context;

/**
 * Holds the init (plugin) context and the host context.
 */
public class ContextUtils {
    /**
     * Volatile so a context set on one thread is seen by getters on other threads. Null means
     * initContext was never called or exit cleared it.
     */
    private static volatile Context sInitContext;
    private static volatile Context sHostContext;

    /**
     * 初始化一些参数
     *
     * @param initContext 初始化时候的contenxt,比如sdk包含在插件中时，要控制插件的生命周期的话，就传插件的context，否则传宿主的context
     * @param hostContext 宿主的context
     */
    public static void initContext(Context initContext, Context hostContext) {
        sInitContext = initContext;
        sHostContext = hostContext;
    }

    public static void exit(){
        sInitContext = null;
        sHostContext = null;
    }

    /**
     * @return sInitContext,如果不存在,就返回传过来的
     */
    public static Context getPluginContext(Context def) {
        // Falls back to def until initContext runs, and again after exit.
        return sInitContext != null ? sInitContext : def;
    }

    /**
     * @return sHostContext,如果不存在,就返回传过来的
     */
    public static Context getHostContext(Context def) {
        return sHostContext != null ? sHostContext : def;
    }
}
