// Stand-in for com.baidu.swan.apps.performance.apis.pending.SwanLaunchApiPendingMgr of Baidu's swan
// (smart program) runtime (no registry serves it): called members only; the API calls held back while
// an app launches. The launcher that holds them is absent, so none are held.
package com.baidu.swan.apps.performance.apis.pending;

public final class SwanLaunchApiPendingMgr {
    private static final SwanLaunchApiPendingMgr INSTANCE = new SwanLaunchApiPendingMgr();

    private SwanLaunchApiPendingMgr() {
    }

    public static SwanLaunchApiPendingMgr get() {
        return INSTANCE;
    }

    public void clear() {
    }
}
