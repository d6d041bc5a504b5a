package com.nearme.platform.cache;

/**
 * A memory cache in front of a disk cache with the same converter and config: puts go to both,
 * and a value found only on disk is put back into memory.
 */
public class DiskWithMemoryCache extends Cache {

    private final MemoryCache memoryCache;
    private final DiskCache diskCache;

    public DiskWithMemoryCache(Converter<?, ?> converter) {
        super(converter);
        memoryCache = new MemoryCache(converter);
        diskCache = new DiskCache(converter);
    }

    @Override
    public void setConfig(CacheConfig config) {
        super.setConfig(config);
        memoryCache.setConfig(config);
        diskCache.setConfig(config);
    }

    @Override
    public void initialize() {
        memoryCache.initialize();
        diskCache.initialize();
    }

    @Override
    public void clear() {
        memoryCache.clear();
        diskCache.clear();
    }

    @Override
    protected Object read(Object key) {
        Object value = memoryCache.read(key);
        if (value == null) {
            long[] expireAt = new long[1];
            value = diskCache.read(key, expireAt);
            if (value != null) {
                memoryCache.write(key, value, expireAt[0]);
            }
        }
        return value;
    }

    @Override
    protected void write(Object key, Object value, long expireAt) {
        memoryCache.write(key, value, expireAt);
        diskCache.write(key, value, expireAt);
    }
}
