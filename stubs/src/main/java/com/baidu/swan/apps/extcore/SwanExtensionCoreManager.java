// Stand-in for com.baidu.swan.apps.extcore.SwanExtensionCoreManager of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the installed extension core of apps (0) or
// games (1). None is installed here, so its version is "0", as the swan core's.
package com.baidu.swan.apps.extcore;

public final class SwanExtensionCoreManager {
    private SwanExtensionCoreManager() {
    }

    public static String getExtensionCoreVersionName(int frameType) {
        return "0";
    }
}
