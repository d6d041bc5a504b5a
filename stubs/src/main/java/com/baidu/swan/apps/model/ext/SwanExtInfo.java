// Stand-in for com.baidu.swan.apps.model.ext.SwanExtInfo of Baidu's swan (smart program) runtime (no
// registry serves it): called members only. What an app package's ext data allows; the package
// manager's records carry none here, so no package supports the light frame or its prefetch.
package com.baidu.swan.apps.model.ext;

import com.baidu.swan.pms.model.PMSAppInfo;

public final class SwanExtInfo {
    private static final SwanExtInfo INSTANCE = new SwanExtInfo();

    public static SwanExtInfo get() {
        return INSTANCE;
    }

    public boolean isSupportLite(PMSAppInfo appInfo) {
        return false;
    }

    public boolean isSupportLitePrefetch(PMSAppInfo appInfo) {
        return false;
    }
}
