// Stand-in for com.baidu.swan.apps.statistic.SwanAppRouteUbc of Baidu's swan (smart program) runtime
// (no registry serves it): called members only. Route statistics for Baidu's statistics service,
// absent here: how a route started is marked by the absent router, so there is nothing to consume.
package com.baidu.swan.apps.statistic;

public final class SwanAppRouteUbc {
    private SwanAppRouteUbc() {
    }

    private static volatile boolean sIsStartFirstPage;

    public static boolean consumeIsStartFirstPage() {
        boolean isStartFirstPage = sIsStartFirstPage;
        sIsStartFirstPage = false;
        return isStartFirstPage;
    }

    public static void setIsStartFirstPage(boolean isStartFirstPage) {
        sIsStartFirstPage = isStartFirstPage;
    }

    public static boolean consumeIsStartByApi() {
        return false;
    }
}
