// Stand-in for com.baidu.swan.facade.init.SwanAppInitHelper of Baidu's swan (smart program) runtime (no
// registry serves it): called members only. The runtime's modules are absent, so there is nothing to init.
package com.baidu.swan.facade.init;

public final class SwanAppInitHelper {
    private SwanAppInitHelper() {
    }

    public static void tryInitModules() {
    }
}
