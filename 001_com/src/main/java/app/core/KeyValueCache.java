package app.core;

/**
 * Cache that the network engine keeps its response, offline and certificate entries in; key and
 * value types are chosen per call.
 */
public interface KeyValueCache {

    <K, V> V get(K key);

    <K, V> void put(K key, V value);

    /**
     * Stores the value with an expire time, as com.nearme.cache.Cache does.
     */
    <K> void put(K key, K value, int expire);
}
