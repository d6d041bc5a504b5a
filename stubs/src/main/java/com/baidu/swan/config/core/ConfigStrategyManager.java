// Stand-in for com.baidu.swan.config.core.ConfigStrategyManager of Baidu's swan config module (no
// registry serves it): called members only; when the config module last updated (0: never, so the
// next check updates).
package com.baidu.swan.config.core;

public final class ConfigStrategyManager {
    private static volatile long sLatestUpdateTime;

    private ConfigStrategyManager() {
    }

    public static void setLatestUpdateTime(long time) {
        sLatestUpdateTime = time;
    }
}
