package app.core;

import java.util.Map;

/**
 * Told by AbstractChainedCache of each entry, or map of entries, inserted, updated or removed.
 */
public interface MapEventListener<K, V> {
    void onUpdate(K key, V value);

    void onBulkUpdate(Map<K, V> pairs);

    void onInsert(K key, V value);

    void onBulkInsert(Map<K, V> pairs);

    void onRemove(K key, V value);

    void onBulkRemove(Map<K, V> pairs);
}
