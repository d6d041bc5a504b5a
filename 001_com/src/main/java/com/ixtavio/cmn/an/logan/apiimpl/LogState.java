package com.ixtavio.cmn.an.logan.apiimpl;

/**
 * 全局日志开关：关闭时不向控制台输出。
 */
public final class LogState {
    private static volatile boolean sEnabled;
    private static volatile boolean sDebug;

    private LogState() {
    }

    public static void enable() {
        sEnabled = true;
    }

    public static boolean isEnabled() {
        return sEnabled;
    }

    /**
     * 打开调试：同时打开输出开关。
     */
    public static void enableDebug() {
        sDebug = true;
        sEnabled = true;
    }

    public static boolean isDebug() {
        return sDebug;
    }
}
