// Stand-in for com.baidu.swan.apps.util.SwanAppRefererUtils of Baidu's swan (smart program) runtime (no
// registry serves it): called members only. The Referer of page requests is set in Baidu's browser
// kernel; pages here run in the system web view, which takes none: nothing to set.
package com.baidu.swan.apps.util;

public final class SwanAppRefererUtils {
    private SwanAppRefererUtils() {
    }

    public static void setSlaveWebviewReferer() {
    }
}
