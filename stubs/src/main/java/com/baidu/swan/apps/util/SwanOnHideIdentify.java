// Stand-in for com.baidu.swan.apps.util.SwanOnHideIdentify of Baidu's swan (smart program) runtime (no
// registry serves it): called members only; how the app last left the screen. The runtime that tells
// the ways apart is absent: 0, none told.
package com.baidu.swan.apps.util;

public final class SwanOnHideIdentify {
    private static final SwanOnHideIdentify INSTANCE = new SwanOnHideIdentify();

    private SwanOnHideIdentify() {
    }

    public static SwanOnHideIdentify getInstance() {
        return INSTANCE;
    }

    public int getExitType() {
        return 0;
    }

    public void reset() {
    }
}
