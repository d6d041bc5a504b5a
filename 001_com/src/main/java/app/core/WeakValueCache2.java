/*
 * Cache whose values are held only by weak references. Each value is wrapped in a WeakEntry
 * registered with refQueue. get, put and containsKey first call expunge to drop entries whose
 * values the collector has queued. The public methods other than expunge synchronize on the cache.
 * Within this class, expunge runs only from those synchronized methods.
 */
package app.core;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

public class WeakValueCache2<K,V> {

    public static class WeakEntry<K,V> extends WeakReference<V> {

        /**
         * Kept on the reference so expunge can find the map slot after the value is gone.
         */
        public K key;

        public WeakEntry(K k, V v, ReferenceQueue<V> q) {
            super(v,q);
            key = k;
        }
    }

    public Map<K,WeakEntry<K,V>> entries;
    public ReferenceQueue<V> refQueue;

    public WeakValueCache2() {
        // LinkedHashMap keeps entries in insertion order.
        entries = new LinkedHashMap();
        refQueue = new ReferenceQueue();
    }

    // Removes entries whose values have been garbage collected.
    public final void expunge() {
        for (WeakEntry e = (WeakEntry) refQueue.poll(); e != null; e = (WeakEntry) refQueue.poll()) {
            // The two-argument remove only deletes the mapping if it still points to this entry,
            // so a newer put under the same key survives.
            entries.remove(e.key, e);
        }
    }

    public synchronized void clear() {
        entries.clear();
        // A fresh queue drops any pending notices for the cleared entries. Old references still
        // enqueue only on the discarded queue.
        refQueue = new ReferenceQueue();
    }

    public synchronized boolean containsKey(K key) {
        expunge();
        return entries.containsKey(key);
    }

    public synchronized V get(K key) {
        expunge();
        Reference<V> e = entries.get(key);
        // An entry whose value was collected but not yet queued returns null, as an absent key
        // does. containsKey can therefore be true while get returns null.
        return (e == null) ? null : e.get();
    }

    public synchronized V put(K key, V value) {
        expunge();
        Reference<V> e = entries.put(key, new WeakEntry(key, value, refQueue));
        // Returns the previous value only if it has not been collected.
        return (e == null) ? null : e.get();
    }

    public synchronized int size() {
        // Does not expunge, so the count can include entries whose values are already gone.
        return entries.size();
    }
}
