// Stand-in for com.baidu.swan.apps.performance.data.SwanLaunchOpt of Baidu's swan (smart program)
// runtime (no registry serves it): called members only. Launch optimisations are switched on by
// Baidu's experiment service, which is absent: each is off.
package com.baidu.swan.apps.performance.data;

public final class SwanLaunchOpt {
    private SwanLaunchOpt() {
    }

    public static boolean fileResMemoryCache() {
        return false;
    }
}
