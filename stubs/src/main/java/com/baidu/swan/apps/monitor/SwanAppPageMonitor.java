// Stand-in for com.baidu.swan.apps.monitor.SwanAppPageMonitor of Baidu's swan (smart program) runtime
// (no registry serves it): called members only. It watches pages for blank screens and reports them to
// Baidu's statistics service, absent here: each call reports nothing.
package com.baidu.swan.apps.monitor;

public final class SwanAppPageMonitor {
    private static final SwanAppPageMonitor INSTANCE = new SwanAppPageMonitor();

    public static SwanAppPageMonitor getInstance() {
        return INSTANCE;
    }

    public void start() {
    }

    public void onForegroundChange(boolean foreground) {
    }

    public void onPageForegroundChange(boolean foreground) {
    }
}
