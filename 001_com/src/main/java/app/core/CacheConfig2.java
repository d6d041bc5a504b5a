/*
 * Mutable holder for cache settings: a directory, upper and lower size bounds, an entry limit, and
 * running entry and eviction counters. The size bounds default to 10 MB and 5 MB. It only stores
 * values; no method checks that minSize stays below maxSize, and none touches the directory.
 */
package app.core;

import java.io.File;

/**
 * 缓存配置：目录、大小上下限与条目计数。
 */
public class CacheConfig2 {
    public static final int UNIT_KB = 1024;
    /**
     * 1024 * 1024, one mebibyte, so the size defaults below are exact multiples of it.
     */
    public static final int UNIT_MB = 1048576;
    public static final float TRIM_RATIO = 0.9f;
    public static final String FILE_PREFIX = "cache_";
    /**
     * 10 * 1048576 = 10485760 and 5 * 1048576 = 5242880, both inside int range before they widen
     * into the long fields.
     */
    public static final int DEFAULT_MAX_SIZE = 10 * UNIT_MB;
    public static final int DEFAULT_MIN_SIZE = 5 * UNIT_MB;

    public File cacheDir;
    public long maxSize = DEFAULT_MAX_SIZE;
    public long minSize = DEFAULT_MIN_SIZE;
    public int maxEntries = 0;
    public int entryCount = 0;
    public int evictCount = 0;

    public File getCacheDir() {
        return cacheDir;
    }

    public int getMaxEntries() {
        return maxEntries;
    }

    public long getMaxSize() {
        return maxSize;
    }

    public int getEvictCount() {
        return evictCount;
    }

    public long getMinSize() {
        return minSize;
    }

    public int getEntryCount() {
        return entryCount;
    }

    public void setCacheDir(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public void setMaxEntries(int maxEntries) {
        this.maxEntries = maxEntries;
    }

    public void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
    }

    public void setEvictCount(int evictCount) {
        this.evictCount = evictCount;
    }

    public void setMinSize(long minSize) {
        this.minSize = minSize;
    }

    public void setEntryCount(int entryCount) {
        this.entryCount = entryCount;
    }
}
