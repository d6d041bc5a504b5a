package app.core;

import org.brivirel.runtime.ProviderManager;

/**
 * Fetches a package's rpk config on the calling thread (RpkConfigProvider.requestConfig does it in
 * the background), for a caller that reads the config right after.
 */
public class ConfigFetcher {
    private static final ConfigFetcher INSTANCE = new ConfigFetcher();

    public static ConfigFetcher getInstance() {
        return INSTANCE;
    }

    public void requestConfigSync(String pkg) {
        RpkConfigProvider provider = ProviderManager.getDefault().getProvider(RpkConfigProvider.PROVIDER_NAME);
        if (provider != null) {
            provider.loadConfig(pkg);
        }
    }
}
