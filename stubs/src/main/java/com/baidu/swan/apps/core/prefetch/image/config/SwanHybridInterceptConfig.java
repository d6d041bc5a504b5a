// Stand-in for com.baidu.swan.apps.core.prefetch.image.config.SwanHybridInterceptConfig of Baidu's
// swan (smart program) runtime (no registry serves it): called members only. No cloud config
// reaches this build, so the timeouts of a web resource download stay at their defaults.
package com.baidu.swan.apps.core.prefetch.image.config;

public final class SwanHybridInterceptConfig {
    private static final SwanHybridInterceptConfig INSTANCE = new SwanHybridInterceptConfig();
    private static final int DEFAULT_TIMEOUT_MS = 5000;

    public static SwanHybridInterceptConfig get() {
        return INSTANCE;
    }

    public int getConnectTimeout() {
        return DEFAULT_TIMEOUT_MS;
    }

    public int getReadTimeout() {
        return DEFAULT_TIMEOUT_MS;
    }
}
