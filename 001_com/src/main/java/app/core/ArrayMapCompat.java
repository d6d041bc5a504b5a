/*
 * Adapts an array-backed SimpleArrayMap to the java.util.Map interface. Collection views and bulk
 * key operations go through one KeyValueCollections object, created on first use, whose callbacks
 * read and change this map by index. putAll grows storage once before inserting.
 */
package app.core;

import androidx.collection.SimpleArrayMap;
import java.util.Collection;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class ArrayMapCompat<K, V> extends SimpleArrayMap<K, V> implements Map<K, V> {
    /**
     * Created lazily by getMapCollections and then reused, so entrySet, keySet and values all come
     * from the same helper object.
     */
    public KeyValueCollections<K, V> mapCollections;

    public ArrayMapCompat() {
    }

    public ArrayMapCompat(SimpleArrayMap simpleArrayMap) {
        super(simpleArrayMap);
    }

    public ArrayMapCompat(int i) {
        super(i);
    }

    /**
     * The overrides below hold no data of their own; each forwards to the outer map's index-based
     * calls.
     */
    public final KeyValueCollections<K, V> getMapCollections() {
        if (this.mapCollections == null) {
            this.mapCollections = new KeyValueCollections<K, V>() {
                @Override
                public int indexOfKey(Object obj) {
                    return ArrayMapCompat.this.indexOfKey(obj);
                }

                @Override
                public int indexOfValue(Object obj) {
                    // SimpleArrayMap keeps its own indexOfValue package-private.
                    for (int i = 0; i < ArrayMapCompat.this.size(); i++) {
                        // Objects.equals lets a null argument match the first null value; the scan
                        // is linear in size(), and -1 means no value matched.
                        if (Objects.equals(ArrayMapCompat.this.valueAt(i), obj)) {
                            return i;
                        }
                    }
                    return -1;
                }

                @Override
                public Object valueAt(int i, int i2) {
                    // Column 0 selects the key at index i and any other column selects the value,
                    // so the second argument works as a key/value switch.
                    return i2 == 0 ? ArrayMapCompat.this.keyAt(i) : ArrayMapCompat.this.valueAt(i);
                }

                @Override
                public Map<K, V> toMap() {
                    // Hands back the outer map itself, not a copy.
                    return ArrayMapCompat.this;
                }

                @Override
                public int entryCount() {
                    return ArrayMapCompat.this.size();
                }

                @Override
                public void putEntry(K k, V v) {
                    ArrayMapCompat.this.put(k, v);
                }

                @Override
                public V setValueAt(int i, V v) {
                    return ArrayMapCompat.this.setValueAt(i, v);
                }

                @Override
                public void removeAt(int i) {
                    ArrayMapCompat.this.removeAt(i);
                }

                @Override
                public void clearEntries() {
                    ArrayMapCompat.this.clear();
                }
            };
        }
        return this.mapCollections;
    }

    @Override
    public Set<Entry<K, V>> entrySet() {
        return getMapCollections().entrySet();
    }

    @Override
    public Set<K> keySet() {
        return getMapCollections().keySet();
    }

    @Override
    public Collection<V> values() {
        return getMapCollections().values();
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        // Reserves room once for the worst case of no shared keys instead of regrowing on each
        // put; when map shares keys with this one, those puts overwrite and the reserved space is
        // larger than needed.
        ensureCapacity(size() + map.size());
        for (Map.Entry<? extends K, ? extends V> entry : map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    public boolean containsAll(Collection<?> collection) {
        return KeyValueCollections.containsAllKeys(this, collection);
    }

    public boolean removeAll(Collection<?> collection) {
        return KeyValueCollections.removeAllKeys(this, collection);
    }

    public boolean retainAll(Collection<?> collection) {
        return KeyValueCollections.retainAllKeys(this, collection);
    }
}
