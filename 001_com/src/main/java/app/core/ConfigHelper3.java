/*
 * Copies a CacheConfig's strategy, cache provider and enabled flag into Lottie's static L settings
 * in one call.
 */
package app.core;

import com.airbnb.lottie.L;
import androidx.annotation.NonNull;

public class ConfigHelper3 {
    private ConfigHelper3() {
    }

    public static void apply(@NonNull CacheConfig config) {
        L.setFetcher(config.strategy);
        L.setCacheProvider(config.cacheProvider);
        L.setTraceEnabled(config.enabled);
    }
}
