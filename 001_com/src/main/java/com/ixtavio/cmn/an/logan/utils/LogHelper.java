package com.ixtavio.cmn.an.logan.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.ixtavio.cmn.an.logan.apiimpl.LogState;
import com.ixtavio.cmn.an.logan.apiimpl.msg.LogMessage;

/**
 * 日志辅助：调试模式判断与日志内容格式化。
 */
public final class LogHelper {
    private static volatile boolean sDebuggable;

    private LogHelper() {
    }

    /**
     * 每次初始化前重置调试状态，由 init 重新读取。
     */
    public static void prepare() {
        sDebuggable = false;
    }

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        ApplicationInfo info = context.getApplicationInfo();
        sDebuggable = info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * 宿主为调试包。
     */
    public static boolean isDebugMode() {
        return sDebuggable;
    }

    /**
     * 通过 LogTool.enableDebug 强制打开了调试。
     */
    public static boolean isForceDebug() {
        return LogState.isDebug();
    }

    public static void onDebugMode() {
        Log.d("LogHelper", "ad_log: debug mode on");
    }

    /**
     * "[线程名] 内容"，有异常时在后面附上堆栈。
     */
    public static String format(LogMessage msg) {
        StringBuilder builder = new StringBuilder();
        if (msg.threadName != null && msg.threadName.length() > 0) {
            builder.append('[').append(msg.threadName).append("] ");
        }
        builder.append(msg.content);
        if (msg.throwable != null) {
            builder.append('\n').append(Log.getStackTraceString(msg.throwable));
        }
        return builder.toString();
    }
}
