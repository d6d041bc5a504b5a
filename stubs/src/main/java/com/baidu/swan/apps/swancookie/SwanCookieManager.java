// Stand-in for com.baidu.swan.apps.swancookie.SwanCookieManager of Baidu's swan (smart program) runtime
// (no registry serves it): called members only; the cookie store of the runtime's requests. The
// runtime keeps none here, so there is nothing to release.
package com.baidu.swan.apps.swancookie;

public final class SwanCookieManager {
    private SwanCookieManager() {
    }

    public static void release(boolean clearCache) {
    }
}
