/*
 * Keeps an ArrayMap's hash code once computed and reuses it until one of the overridden mutators
 * clears it.
 */
package app.core;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

/**
 * ArrayMap that caches its hash code until the next modification.
 * @param <K>
 * @param <V>
 */
public final class CachedHashArrayMap<K, V> extends ArrayMap<K, V> {


    /**
     * Zero means "not computed". A map whose real hash is 0 therefore recomputes it on every call.
     */
    public int hashCache;

    @Override
    public void clear() {
        hashCache = 0;
        super.clear();
    }

    @Override
    public int hashCode() {
        // Recomputes only after a reset by clear, put, putAll, removeAt or setValueAt.
        if (hashCache == 0) {
            hashCache = super.hashCode();
        }
        return hashCache;
    }

    @Override
    public V put(K key, V value) {
        hashCache = 0;
        return super.put(key, value);
    }

    @Override
    public void putAll(SimpleArrayMap<? extends K, ? extends V> array) {
        hashCache = 0;
        super.putAll(array);
    }

    @Override
    public V removeAt(int index) {
        hashCache = 0;
        return super.removeAt(index);
    }

    @Override
    public V setValueAt(int index, V value) {
        hashCache = 0;
        return super.setValueAt(index, value);
    }
}
