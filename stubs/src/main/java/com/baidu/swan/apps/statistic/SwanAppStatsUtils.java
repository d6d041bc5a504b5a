// Stand-in for com.baidu.swan.apps.statistic.SwanAppStatsUtils of Baidu's swan (smart program)
// runtime (no registry serves it): called members only. How the running smart program was started;
// no smart program runs in this build, so no start type (0).
package com.baidu.swan.apps.statistic;

public final class SwanAppStatsUtils {
    private SwanAppStatsUtils() {
    }

    private static volatile int sStartType;

    public static int getStartType() {
        return sStartType;
    }

    public static void setStartType(int startType) {
        sStartType = startType;
    }
}
