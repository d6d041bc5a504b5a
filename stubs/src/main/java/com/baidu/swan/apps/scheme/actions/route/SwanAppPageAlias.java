// Stand-in for com.baidu.swan.apps.scheme.actions.route.SwanAppPageAlias of Baidu's swan (smart
// program) runtime (no registry serves it): called members only. A page path through the app's
// route aliases; no app config with aliases is loaded here, so a path stays itself.
package com.baidu.swan.apps.scheme.actions.route;

public final class SwanAppPageAlias {
    private SwanAppPageAlias() {
    }

    /** A page's light-frame page path, which the app config names; no config is loaded here: none. */
    public static String checkLitePath(String page, com.baidu.swan.apps.runtime.config.SwanAppConfigData configData) {
        return null;
    }

    public static String checkRoutesPath(String path) {
        return path;
    }
}
