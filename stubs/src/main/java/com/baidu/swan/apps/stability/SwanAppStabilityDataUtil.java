// Stand-in for com.baidu.swan.apps.stability.SwanAppStabilityDataUtil of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the stability figures gathered for Baidu's
// statistics, which upload nothing here: none are gathered.
package com.baidu.swan.apps.stability;

public final class SwanAppStabilityDataUtil {
    private SwanAppStabilityDataUtil() {
    }

    public static boolean canObtainDataState() {
        return false;
    }

    public static void startObtainData() {
    }

    public static void stopObtainData(boolean upload) {
    }
}
