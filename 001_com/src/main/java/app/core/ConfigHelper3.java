package app.core;

import androidx.annotation.NonNull;

public class ConfigHelper3 {
    private ConfigHelper3() {
    }

    /**
     * Copies strategy, provider and enabled flag into CacheUtils in that order.
     */
    public static void apply(@NonNull CacheConfig config) {
        CacheUtils.setStrategy(config.strategy);
        CacheUtils.setCacheProvider(config.cacheProvider);
        CacheUtils.setEnabled(config.enabled);
    }
}
