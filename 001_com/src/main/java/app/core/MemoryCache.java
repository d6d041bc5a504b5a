/*
 * Contract for an in-memory key-value cache with per-call generic key and value types, a maximum
 * size, a load factor, a put that takes a sharding argument, and a listener.
 */
package app.core;

public interface MemoryCache {

    void setMaxSize(long size);

    void setLoadFactor(float loadFactor);

    float getLoadFactor();

    long getCurrentSize();

    <K, V> void put(K key, V value);

    <K, V> void put(K key, V value, int sharding);

    <K, V> V get(K key);

    <K> void remove(K key);

    <K> void invalidate(K key);

    void clear();

    <K> boolean contains(K key);

    void setListener(CacheListener listener);

    void initialize();
}
