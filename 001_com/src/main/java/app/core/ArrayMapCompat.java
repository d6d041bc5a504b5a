package app.core;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class ArrayMapCompat<K, V> extends BaseArrayMap<K, V> implements Map<K, V> {
    public KeyValueCollections<K, V> mapCollections;

    public ArrayMapCompat() {
    }

    public ArrayMapCompat(BaseArrayMap simpleArrayMap) {
        super(simpleArrayMap);
    }

    public ArrayMapCompat(int i) {
        super(i);
    }

    public final KeyValueCollections<K, V> getMapCollections() {
        if (this.mapCollections == null) {
            this.mapCollections = new KeyValueCollections<K, V>() {
                @Override
                public int indexOfKey(Object obj) {
                    return ArrayMapCompat.this.indexOfKey(obj);
                }

                @Override
                public int indexOfValue(Object obj) {
                    return ArrayMapCompat.this.indexOfValue(obj);
                }

                @Override
                public Object valueAt(int i, int i2) {
                    return ArrayMapCompat.this.array[(i << 1) + i2];
                }

                @Override
                public Map<K, V> toMap() {
                    return ArrayMapCompat.this;
                }

                @Override
                public int getSize() {
                    return ArrayMapCompat.this.count;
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
                public void clearAll() {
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
        ensureCapacity(this.count + map.size());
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
