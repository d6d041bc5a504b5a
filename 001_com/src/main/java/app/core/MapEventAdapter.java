/*
 * Each of the six callbacks drops its arguments and calls onChanged exactly once, so a bulk event
 * of any size, even an empty map, yields one call; subclasses may still override a single callback
 * to read its details.
 */
package app.core;

import java.util.Map;

/**
 * 将所有回调统一转发给 onChanged() 的适配器
 *
 * @param <K> 键类型
 * @param <V> 值类型
 */
public abstract class MapEventAdapter<K, V> implements MapEventListener<K, V> {
    public abstract void onChanged();

    @Override
    public void onInsert(K key, V v) {
        onChanged();
    }

    @Override
    public void onRemove(K key, V v) {
        onChanged();
    }

    @Override
    public void onUpdate(K key, V v) {
        onChanged();
    }

    @Override
    public void onBulkInsert(Map<K, V> data) {
        onChanged();
    }

    @Override
    public void onBulkUpdate(Map<K, V> data) {
        onChanged();
    }

    @Override
    public void onBulkRemove(Map<K, V> data) {
        onChanged();
    }
}
