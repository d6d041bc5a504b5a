package com.heytap.log;

import java.util.ArrayList;
import java.util.List;

/**
 * Queue of level calls made while HLog is being set up; it takes entries only while enabled.
 */
public class LogCacheManager {
    private final List<CachedLogBean> cache = new ArrayList<>();
    private volatile boolean enabled;

    public void enableCache() {
        enabled = true;
    }

    public synchronized void disableCache() {
        enabled = false;
        cache.clear();
    }

    public boolean shouldCache() {
        return enabled;
    }

    public synchronized void addToCache(String tag, String msg, byte level, boolean showConsole) {
        if (enabled) {
            cache.add(new CachedLogBean(tag, msg, level, showConsole));
        }
    }

    /**
     * Hands over every queued entry in the order it came and empties the queue.
     */
    public synchronized List<CachedLogBean> drainCache() {
        List<CachedLogBean> logs = new ArrayList<>(cache);
        cache.clear();
        return logs;
    }
}
