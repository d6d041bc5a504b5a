package app.core;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Region-to-host table with refresh bookkeeping; the key "default" supplies the fallback host.
 */
public class HostConfig {
    public static final String DEFAULT_REGION = "default";

    public final Map<String,String> hosts = new ConcurrentHashMap<>();

    public long refreshInterval;
    public long lastSuccessTime;

    public HostConfig(final Map<String,String> hosts, final long interval, final long lastSuccessTime) {
        // The map is copied; ConcurrentHashMap rejects null keys or values in it.
        this.hosts.putAll(hosts);
        this.refreshInterval = interval;
        this.lastSuccessTime = lastSuccessTime;
    }

    public String getDefaultHost() {
        return hosts.get(DEFAULT_REGION);
    }

    public String getHostForRegion(final String region) {
        return findHost(region, DEFAULT_REGION);
    }

    // Returns the host whose key equals the region (case-insensitive), else the backup region's host.
    public String findHost(final String originalRegion, final String backupRegion) {
        final String region = originalRegion;

        // Iteration order is unspecified, so when several keys differ from the region in case
        // alone, which host is returned is not fixed.
        for (Map.Entry<String, String> entry : hosts.entrySet()) {
            if (entry.getKey().toUpperCase(Locale.ROOT).equals(region.toUpperCase(Locale.ROOT))) {
                return entry.getValue();
            }
        }

        // Null when the backup region has no entry.
        return hosts.get(backupRegion);
    }

    public long getLastSuccessTime() {
        return lastSuccessTime;
    }

    public long getRefreshInterval() {
        return refreshInterval;
    }
}
