// Stand-in for com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper of Baidu's swan
// (smart program) runtime (no registry serves it): called members only. A call that comes from a
// container started ahead of time (preload/prefetch) and not yet bound to an app is refused.
package com.baidu.swan.apps.core.master.isolation;

import com.baidu.swan.apps.core.container.JSContainer;

public final class MasterIsolationHelper {
    private MasterIsolationHelper() {
    }

    public static boolean intercept(JSContainer container, String apiName) {
        return container != null && container.isPreloadOrPrefetch();
    }
}
