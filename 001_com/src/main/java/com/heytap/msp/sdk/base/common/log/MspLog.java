package com.heytap.msp.sdk.base.common.log;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.heytap.msp.sdk.base.MspSdkManager;

import java.util.function.Supplier;

/**
 * Log of the MSP SDK base: every line goes to the platform log under one "MspSdkBase" prefix. The
 * one-letter forms are the ones some callers use: a = debugLazy, b = debug, c = error,
 * e = logException, f = logException under the default tag, i = info.
 */
public final class MspLog {
    private static final String PREFIX = "MspSdkBase.";
    private static volatile boolean logSwitchOn;

    private MspLog() {
    }

    public static void debug(String tag, String msg) {
        Log.d(PREFIX + tag, String.valueOf(msg));
    }

    /**
     * Builds the message only when debug lines of this tag are logged, or the log switch is on.
     */
    public static void debugLazy(String tag, Supplier<String> msg) {
        if (logSwitchOn || Log.isLoggable(PREFIX + tag, Log.DEBUG)) {
            debug(tag, msg.get());
        }
    }

    public static void debug(String tag, Supplier<String> msg) {
        debugLazy(tag, msg);
    }

    public static void lazyLog(String tag, Supplier<String> msg) {
        debugLazy(tag, msg);
    }

    /**
     * Reads the system's log switch setting again (SdkAgent's observer calls this on each change):
     * any value but 0 turns lazy debug lines on.
     */
    public static void refreshLogSwitch() {
        Context context = MspSdkManager.getInstance().getContext();
        if (context != null) {
            logSwitchOn = Settings.System.getInt(context.getContentResolver(), "log_switch_type", 0) != 0;
        }
    }

    /** Whether the system's log switch is on. */
    public static boolean g() {
        return logSwitchOn;
    }

    public static void info(String tag, String msg) {
        Log.i(PREFIX + tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(PREFIX + tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }

    public static void logException(String tag, Throwable throwable) {
        Log.e(PREFIX + tag, String.valueOf(throwable), throwable);
    }

    public static void a(String tag, Supplier<String> msg) {
        debugLazy(tag, msg);
    }

    public static void b(String tag, String msg) {
        debug(tag, msg);
    }

    public static void c(String tag, String msg) {
        error(tag, msg);
    }

    public static void e(String tag, Throwable throwable) {
        logException(tag, throwable);
    }

    public static void f(Throwable throwable) {
        logException("error", throwable);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }
}
