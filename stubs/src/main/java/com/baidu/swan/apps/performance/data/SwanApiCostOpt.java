// Stand-in for com.baidu.swan.apps.performance.data.SwanApiCostOpt of Baidu's swan (smart program)
// runtime (no registry serves it): called members only. Its switches come from Baidu's experiment
// service, which is absent: each is off.
package com.baidu.swan.apps.performance.data;

public final class SwanApiCostOpt {
    private SwanApiCostOpt() {
    }

    public static boolean isMemoryMonitorEnable() {
        return false;
    }
}
