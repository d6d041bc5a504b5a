// Stand-in for com.baidu.swan.pms.node.common.LandscapeInfoConfigManager of Baidu's swan package
// manager (PMS) (no registry serves it): called members only. How long (seconds) cached landscape
// device data stays fresh, a value the package service's config node sets; that service is absent,
// so none (0: a cache is never fresh).
package com.baidu.swan.pms.node.common;

public final class LandscapeInfoConfigManager {
    private static final LandscapeInfoConfigManager INSTANCE = new LandscapeInfoConfigManager();

    private LandscapeInfoConfigManager() {
    }

    public static LandscapeInfoConfigManager getInstance() {
        return INSTANCE;
    }

    public long getLandscapeInfoExpireTime() {
        return 0;
    }
}
