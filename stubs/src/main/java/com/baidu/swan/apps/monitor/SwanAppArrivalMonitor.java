// Stand-in for com.baidu.swan.apps.monitor.SwanAppArrivalMonitor of Baidu's swan (smart program)
// runtime (no registry serves it): called members only. It reports page arrival to Baidu's
// statistics service, absent here: each call reports nothing.
package com.baidu.swan.apps.monitor;

public final class SwanAppArrivalMonitor {
    private SwanAppArrivalMonitor() {
    }

    public static void initFirstPageId(String webViewId) {
    }

    public static void onSwanPageChange(boolean isSwanPage) {
    }

    public static void onSwanForeground() {
    }

    /** Baidu's statistics upload nothing here. */
    public static void doUserCancelReport() {
    }
}
