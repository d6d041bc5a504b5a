// Stand-in for com.baidu.swan.apps.util.SwanAppCompat of Baidu's swan (smart program) runtime (no
// registry serves it): called members only. What the app's swan core supports; the core (JS engine)
// is absent here, so a developer cannot take over closing the app.
package com.baidu.swan.apps.util;

public final class SwanAppCompat {
    private SwanAppCompat() {
    }

    public static boolean isSupportCloseAppByDeveloper() {
        return false;
    }
}
