// Stand-in for com.baidu.swan.apps.scheme.actions.route.SwanAppPageAlias of Baidu's swan (smart
// program) runtime (no registry serves it): called members only. A page path through the app's
// route aliases; no app config with aliases is loaded here, so a path stays itself.
package com.baidu.swan.apps.scheme.actions.route;

public final class SwanAppPageAlias {
    private SwanAppPageAlias() {
    }

    public static String checkRoutesPath(String path) {
        return path;
    }
}
