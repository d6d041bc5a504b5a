package app.core;

import java.util.Map;

/**
 * A key-value store that AbstractChainedCache sits in front of: single and bulk reads, inserts,
 * updates and removals.
 */
public interface MapSource<K, V> {
    void updateAll(Map<K, V> pairs);

    void insertAll(Map<K, V> pairs);

    Map<K, V> fetchAll(K... keys);

    V remove(K key);

    void put(K key, V value);

    V get(K key);

    Map<K, V> snapshot();

    Map<K, V> removeAll(K... keys);

    void replace(K key, V value);
}
