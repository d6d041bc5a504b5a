package com.nearme.platform.cache;

/**
 * Base of the caches CacheBuilder makes: holds the converter and config and takes the lock the
 * converter asks for around get and put. An expire time is in seconds; zero never expires.
 */
public abstract class Cache {

    protected final Converter<Object, Object> converter;
    protected CacheConfig config = new CacheConfig();
    private final Object lock = new Object();

    @SuppressWarnings("unchecked")
    protected Cache(Converter<?, ?> converter) {
        this.converter = (Converter<Object, Object>) converter;
    }

    public void setConfig(CacheConfig config) {
        this.config = config;
    }

    public abstract void initialize();

    /** Drops every entry (HttpDnsPool.clearAllCache). */
    public abstract void clear();

    protected abstract Object read(Object key);

    protected abstract void write(Object key, Object value, long expireAt);

    @SuppressWarnings("unchecked")
    public <K, V> V get(K key) {
        if (converter.syncOnGet()) {
            synchronized (lock) {
                return (V) read(key);
            }
        }
        return (V) read(key);
    }

    public <K, V> void put(K key, V value) {
        put(key, value, config.getExpireTime());
    }

    public <K, V> void put(K key, V value, int expireTime) {
        put(key, value, (long) expireTime);
    }

    private void put(Object key, Object value, long expireTime) {
        long expireAt = expireTime > 0 ? System.currentTimeMillis() + expireTime * 1000L : 0L;
        if (converter.syncOnPut()) {
            synchronized (lock) {
                write(key, value, expireAt);
            }
        } else {
            write(key, value, expireAt);
        }
    }

    static boolean expired(long expireAt) {
        return expireAt > 0 && System.currentTimeMillis() >= expireAt;
    }
}
