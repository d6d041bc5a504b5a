package app.core;

import java.util.Map;

/**
 * 将所有回调统一转发给 onChanged() 的适配器
 *
 * @param <K> 键类型
 * @param <V> 值类型
 */
public abstract class MapEventAdapter<K, V> implements MapEventListener<K, V> {
    /**
     * Called once for every single or bulk add, remove or change callback, with no detail about
     * which entry changed.
     */
    public abstract void onChanged();

    @Override
    public void onEntryAdded(K key, V v) {
        onChanged();
    }

    @Override
    public void onEntryRemoved(K key, V v) {
        onChanged();
    }

    @Override
    public void onEntryChanged(K key, V v) {
        onChanged();
    }

    @Override
    public void onEntriesAdded(Map<K, V> data) {
        onChanged();
    }

    @Override
    public void onEntriesChanged(Map<K, V> data) {
        onChanged();
    }

    @Override
    public void onEntriesRemoved(Map<K, V> data) {
        onChanged();
    }
}
