// Stand-in for com.baidu.swan.apps.console.SwanAppLog of Baidu's swan (smart program) runtime (no
// registry serves it): called members only, writing to android.util.Log (the runtime's log file
// and debug console are absent from this build, so logToFile writes to the same log).
package com.baidu.swan.apps.console;

import android.util.Log;

public final class SwanAppLog {
    private SwanAppLog() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void info(String tag, String module, String msg, boolean debug) {
        Log.i(tag, module + ": " + msg);
    }

    public static void error(String tag, String module, String msg, Throwable tr, boolean debug) {
        Log.e(tag, module + ": " + msg, tr);
    }

    public static void logToFile(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logToFile(String tag, String msg, Throwable tr) {
        Log.i(tag, msg, tr);
    }
}
