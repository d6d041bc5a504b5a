/*
 * Wraps another MapSource so that put, replace, insertAll and updateAll pass incoming values
 * through the abstract merge together with what the delegate already stores, then report the
 * change to weakly held listeners. get, fetchAll and snapshot return merge(null, v) results
 * instead of the delegate's stored values. Each write goes to the delegate first and then to the
 * notifier, which turns the callback into an event code and fans it out through notifyListeners or
 * notifyListenersBulk. The listener map is guarded by locking on the map itself.
 */
package app.core;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class AbstractChainedCache<K, V> implements MapSource<K, V> {

    /**
     * These codes must match the literal case labels in notifyListeners (1 to 3) and
     * notifyListenersBulk (4 to 6); changing one side alone stops delivery of that event.
     */
    public final int insertEvent = 1;
    public final int updateEvent = 2;
    public final int removeEvent = 3;
    public final int bulkInsertEvent = 4;
    public final int bulkUpdateEvent = 5;
    public final int bulkRemoveEvent = 6;

    /**
     * Backing store for all data; most methods call it without a null check, so it must be set
     * before any read or write.
     */
    public MapSource<K, V> delegate = null;
    /**
     * Keyed by each listener's hashCode and holding weak references, so an entry is dropped once
     * nothing else holds the listener; access is synchronized on this map.
     */
    public Map<Integer, WeakReference<MapEventListener<K, V>>> listeners =
            new HashMap<Integer, WeakReference<MapEventListener<K, V>>>();

    /**
     * Internal listener that the cache itself fires after each change; it maps each callback to
     * its event code and passes it to the registered listeners.
     */
    public MapEventListener<K, V> notifier = new MapEventListener<K, V>() {
        @Override
        public void onUpdate(K key, V value) {
            notifyListeners(key, value, updateEvent);
        }

        @Override
        public void onBulkUpdate(Map<K, V> pairs) {
            notifyListenersBulk(pairs, bulkUpdateEvent);
        }

        @Override
        public void onInsert(K key, V value) {
            notifyListeners(key, value, insertEvent);
        }

        @Override
        public void onBulkInsert(Map<K, V> pairs) {
            notifyListenersBulk(pairs, bulkInsertEvent);
        }

        @Override
        public void onRemove(K key, V value) {
            notifyListeners(key, value, removeEvent);
        }

        @Override
        public void onBulkRemove(Map<K, V> pairs) {
            notifyListenersBulk(pairs, bulkRemoveEvent);
        }
    };

    /**
     * Combines the value already stored (src, null when absent) with an incoming one (des);
     * merge(null, v) is what the class hands to callers and listeners in place of stored values.
     */
    public abstract V merge(V src, V des);

    @Override
    public void updateAll(Map<K, V> pairs) {
        // Null or empty input does nothing, so no bulk update event fires.
        if (pairs != null && !pairs.isEmpty()) {
            // The snapshot comes straight from the delegate, so merge receives the stored values
            // rather than merge output.
            Map<K, V> allPairs = delegate.snapshot();
            Map<K, V>[] changes = splitChanges(pairs, allPairs);
            // Listeners are told only after the delegate has taken the values, and keys whose
            // incoming value is null are left out of both maps.
            delegate.updateAll(changes[0]);
            notifier.onBulkUpdate(changes[1]);
        }
    }

    @Override
    public void insertAll(Map<K, V> pairs) {
        if (pairs != null && !pairs.isEmpty()) {
            // Same flow as updateAll; only the delegate method called and the event raised differ.
            Map<K, V> allPairs = delegate.snapshot();
            Map<K, V>[] changes = splitChanges(pairs, allPairs);
            delegate.insertAll(changes[0]);
            notifier.onBulkInsert(changes[1]);
        }
    }

    @Override
    public Map<K, V> fetchAll(K... keys) {
        // Entries whose value is null are left out of the returned map by copyValues.
        Map<K, V> result = delegate.fetchAll(keys);
        return copyValues(result);
    }

    @Override
    public V remove(K key) {
        // A null key returns null without touching the delegate or the listeners.
        if (key == null) {
            return null;
        }
        V v = delegate.remove(key);
        // Only a key that actually held a value raises a remove event, and the listener gets the
        // delegate's value itself rather than merge output.
        if (v != null) {
            notifier.onRemove(key, v);
        }
        return v;
    }

    @Override
    public void put(K key, V value) {
        // put and replace share mergeAndPut, so replace also inserts a missing key and put also
        // updates an existing one.
        mergeAndPut(key, value);
    }

    @Override
    public V get(K key) {
        V v = delegate.get(key);
        return v != null ? merge(null, v) : null;
    }

    @Override
    public Map<K, V> snapshot() {
        Map<K, V> result = delegate.snapshot();
        return copyValues(result);
    }

    @Override
    public Map<K, V> removeAll(K... keys) {
        // Null or empty keys, or nothing removed, return a fresh empty map and raise no event;
        // otherwise the delegate's own result map is both returned and passed to listeners.
        if (keys != null && keys.length != 0) {
            Map<K, V> removeValues = delegate.removeAll(keys);
            if (removeValues != null && !removeValues.isEmpty()) {
                notifier.onBulkRemove(removeValues);
                return removeValues;
            } else {
                return new HashMap<>();
            }
        } else {
            return new HashMap<>();
        }
    }

    @Override
    public void replace(K key, V value) {
        mergeAndPut(key, value);
    }

    /**
     * Builds a new HashMap holding merge(null, v) for each non-null value; null or empty input
     * gives an empty map, never null.
     */
    public final Map<K, V> copyValues(Map<K, V> input) {
        Map<K, V> result = new HashMap<>();
        if (input != null && !input.isEmpty()) {
            for (K key : input.keySet()) {
                V item = input.get(key);
                if (item != null) {
                    V copy = merge(null, item);
                    result.put(key, copy);
                }
            }
        }
        return result;
    }

    // Index 0 holds the values merged with the current ones, index 1 the copies handed to listeners.
    public final Map<K, V>[] splitChanges(Map<K, V> changes, Map<K, V> current) {
        @SuppressWarnings("unchecked")
        Map<K, V>[] result = new HashMap[2];
        result[0] = new HashMap<K, V>();
        result[1] = new HashMap<K, V>();
        if (changes != null && !changes.isEmpty()) {
            for (K key : changes.keySet()) {
                // A key not yet stored gives null here, so merge gets null as src, the same as in
                // mergeAndPut.
                V originValue = current.get(key);
                V change = changes.get(key);
                if (change != null) {
                    result[0].put(key, merge(originValue, change));
                    result[1].put(key, merge(null, change));
                }
            }
        }
        return result;
    }

    /**
     * A key mapped to null counts as absent, since only the result of the delegate's get is
     * checked.
     */
    public boolean containsKey(K key) {
        V v = delegate.get(key);
        return v != null;
    }

    public void mergeAndPut(K key, V value) {
        // Null keys or values are ignored without any event.
        if (key != null && value != null) {
            V src = delegate.get(key);
            // Example: with A stored for k, put(k, B) stores merge(A, B) via replace and fires
            // onUpdate with merge(null, merge(A, B)); with nothing stored it stores merge(null, B)
            // via put and fires onInsert.
            V des = merge(src, value);
            if (src != null) {
                delegate.replace(key, des);
                notifier.onUpdate(key, merge(null, des));
            } else {
                delegate.put(key, des);
                notifier.onInsert(key, merge(null, des));
            }
        }
    }

    public void notifyListeners(K key, Object value, int eventType) {
        // A null value sends nothing.
        if (value != null) {
            Map<Integer, WeakReference<MapEventListener<K, V>>> currentListeners = new HashMap();
            // Cleared weak references are pruned and the live entries copied while the lock is
            // held; callbacks then run on the copy outside the lock, so a listener may add or
            // remove listeners during a callback without affecting this loop.
            synchronized (this.listeners) {
                Iterator iterator = this.listeners.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry<Integer, WeakReference<MapEventListener<K, V>>> items =
                            (Map.Entry) iterator.next();
                    WeakReference<MapEventListener<K, V>> ref = items.getValue();
                    if (ref.get() == null) {
                        iterator.remove();
                    }
                }

                currentListeners.putAll(this.listeners);
            }

            Iterator iterator = currentListeners.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry items = (Map.Entry) iterator.next();
                WeakReference<MapEventListener<K, V>> ref =
                        (WeakReference) items.getValue();
                MapEventListener l = ((MapEventListener) ref.get());
                if (ref != null && l != null) {
                    switch (eventType) {
                        case 1:
                            // Each callback is wrapped so that a throwing listener does not stop
                            // delivery to the others; its exception is discarded.
                            try {
                                l.onInsert(key, value);
                            } catch (Throwable ignored) {
                            }
                            break;
                        case 2:
                            try {
                                l.onUpdate(key, value);
                            } catch (Throwable ignored) {
                            }
                            break;
                        case 3:
                            try {
                                l.onRemove(key, value);
                            } catch (Throwable ignored) {
                            }
                            break;
                        // Codes other than 1 to 3 deliver nothing.
                        default:
                    }
                }
            }
        }
    }

    public void notifyListenersBulk(Map<K, V> values, int eventType) {
        // Unlike the single-key path, an empty map is still delivered; only null is skipped.
        if (values != null) {
            Map<Integer, WeakReference<MapEventListener<K, V>>> currentListeners = new HashMap();
            synchronized (this.listeners) {
                Iterator iterator = this.listeners.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry<Integer, WeakReference<MapEventListener<K, V>>> items =
                            (Map.Entry) iterator.next();
                    WeakReference<MapEventListener<K, V>> ref = items.getValue();
                    if (ref.get() == null) {
                        iterator.remove();
                    }
                }

                currentListeners.putAll(this.listeners);
            }

            Iterator iterator = currentListeners.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<Integer, WeakReference<MapEventListener<K, V>>> items =
                        (Map.Entry) iterator.next();
                WeakReference<MapEventListener<K, V>> ref =
                        (WeakReference) items.getValue();
                MapEventListener<K, V> l = ((MapEventListener) ref.get());
                if (ref != null && l != null) {
                    // Only codes 4 to 6 are handled here; single-key codes reach default and are
                    // dropped.
                    switch (eventType) {
                        case 4:
                            try {
                                l.onBulkInsert(values);
                            } catch (Throwable ignored) {
                            }
                            break;
                        case 5:
                            try {
                                l.onBulkUpdate(values);
                            } catch (Throwable ignored) {
                            }
                            break;
                        case 6:
                            try {
                                l.onBulkRemove(values);
                            } catch (Throwable ignored) {
                            }
                            break;
                        default:
                    }
                }
            }
        }

    }

    public void addListener(MapEventListener<K, V> l) {
        synchronized (this.listeners) {
            // Registration is by hashCode, so a listener whose hash equals that of a live entry is
            // not stored, while a slot whose referent was collected is overwritten. Callers must
            // keep their own strong reference, or the listener can vanish after garbage
            // collection.
            int lid = l.hashCode();
            if (!this.listeners.containsKey(lid)) {
                this.listeners.put(lid, new WeakReference<>(l));
            } else {
                WeakReference<MapEventListener<K, V>> old =
                        this.listeners.get(lid);
                if (old == null || old.get() == null) {
                    this.listeners.put(lid, new WeakReference<>(l));
                }
            }
        }
    }

    public synchronized void removeListener(MapEventListener<K, V> l) {
        synchronized (this.listeners) {
            // Removes whatever entry shares the given listener's hashCode, which may be a
            // different listener with an equal hash.
            int lid = l.hashCode();
            if (this.listeners.containsKey(lid)) {
                this.listeners.remove(lid);
            }

        }
    }

    public AbstractChainedCache(MapSource<K, V> delegate) {
        this.delegate = delegate;
    }
}
