// Stand-in for com.baidu.swan.apps.component.utils.SwanAppComponentUtils of Baidu's swan (smart program) runtime (no registry serves it):
// called members only. Logs a component error.
package com.baidu.swan.apps.component.utils;

import com.baidu.swan.apps.console.SwanAppLog;

public final class SwanAppComponentUtils {
    private SwanAppComponentUtils() {
    }

    public static void logErrorWithThrow(String tag, String msg) {
        SwanAppLog.e(tag, msg);
    }
}
