// Stand-in for com.baidu.swan.apps.performance.SwanAppPerformanceTrace of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; timing marks of the runtime, written to the
// log in debug builds.
package com.baidu.swan.apps.performance;

import android.util.Log;

import com.baidu.swan.apps.SwanAppLibConfig;

public final class SwanAppPerformanceTrace {
    private SwanAppPerformanceTrace() {
    }

    public static void log(String tag, String message) {
        if (SwanAppLibConfig.DEBUG) {
            Log.d(tag, message);
        }
    }
}
