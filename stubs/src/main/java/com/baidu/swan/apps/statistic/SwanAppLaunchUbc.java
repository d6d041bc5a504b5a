// Stand-in for com.baidu.swan.apps.statistic.SwanAppLaunchUbc of Baidu's swan (smart program) runtime
// (no registry serves it): called members only. Launch statistics for Baidu's statistics service,
// absent here: it keeps only whether the first render and its success were marked.
package com.baidu.swan.apps.statistic;

import com.baidu.swan.apps.launch.model.SwanAppProperties;

public final class SwanAppLaunchUbc {
    private static boolean sFirstRender;
    private static boolean sNaRenderSuccessRecorded;

    private SwanAppLaunchUbc() {
    }

    public static void setFirstRender(boolean firstRender) {
        sFirstRender = firstRender;
    }

    public static void onPageRenderSuccess() {
    }

    public static boolean isNaRenderSuccessRecorded() {
        return sNaRenderSuccessRecorded;
    }

    public static void handleNaRenderSuccess(SwanAppProperties properties) {
        sNaRenderSuccessRecorded = true;
    }

    public static void updateArrivalSlavePath(String webViewId, String path) {
    }

    /** Baidu's statistics upload nothing here. */
    public static void recordOnLaunchCanceled() {
    }
}
