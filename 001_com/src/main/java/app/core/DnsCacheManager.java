package app.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory cache of public DNS answers per host.
 */
public class DnsCacheManager {
    public static final Map<String, DnsCacheEntry> ENTRIES = new ConcurrentHashMap<>();

    public static DnsCacheEntry getEntry(String host) {
        return host == null ? null : ENTRIES.get(host);
    }

    public static void putEntry(String host, DnsCacheEntry entry) {
        if (host != null && entry != null) {
            ENTRIES.put(host, entry);
        }
    }

    public static void removeEntry(String host) {
        if (host != null) {
            ENTRIES.remove(host);
        }
    }

    /**
     * Names public DNS servers cannot know: localhost and single-label (local network) names.
     */
    public static boolean isBlacklisted(String host) {
        return host == null || "localhost".equalsIgnoreCase(host) || host.indexOf('.') < 0;
    }
}
