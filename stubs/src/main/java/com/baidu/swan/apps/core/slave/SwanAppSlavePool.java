// Stand-in for com.baidu.swan.apps.core.slave.SwanAppSlavePool of Baidu's swan (smart program) runtime
// (no registry serves it): called members only; the pool of pre-made page web views. The runtime that
// fills it is absent, so it is always empty.
package com.baidu.swan.apps.core.slave;

public final class SwanAppSlavePool {
    private SwanAppSlavePool() {
    }

    public static void clearAll() {
    }
}
