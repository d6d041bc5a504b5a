package app.core;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * In-memory cache whose entries are dropped a fixed time after they were last written, so that
 * callers read the backing store again now and then. As a MapSource it is AsyncStorage's local copy.
 */
public class ExpiringCache<K, V> implements MapSource<K, V> {
    public static final long DEFAULT_TTL_MS = 10 * 60 * 1000L;

    public final long ttlMs;
    public final Map<K, V> values = new HashMap<>();
    public final Map<K, Long> writeTimes = new HashMap<>();

    public ExpiringCache() {
        this(DEFAULT_TTL_MS);
    }

    public ExpiringCache(long ttlMs) {
        this.ttlMs = ttlMs;
    }

    public synchronized V get(K key) {
        Long writtenAt = writeTimes.get(key);
        if (writtenAt == null) {
            return null;
        }
        if (SystemClock.elapsedRealtime() - writtenAt > ttlMs) {
            values.remove(key);
            writeTimes.remove(key);
            return null;
        }
        return values.get(key);
    }

    public synchronized void put(K key, V value) {
        values.put(key, value);
        writeTimes.put(key, SystemClock.elapsedRealtime());
    }

    /**
     * Replaces the value of a key; a key that is not cached yet is added.
     */
    public synchronized void update(K key, V value) {
        put(key, value);
    }

    public synchronized V remove(K key) {
        writeTimes.remove(key);
        return values.remove(key);
    }

    /**
     * A copy of the entries that have not expired.
     */
    public synchronized Map<K, V> snapshot() {
        long now = SystemClock.elapsedRealtime();
        Iterator<Map.Entry<K, Long>> iterator = writeTimes.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<K, Long> entry = iterator.next();
            if (now - entry.getValue() > ttlMs) {
                values.remove(entry.getKey());
                iterator.remove();
            }
        }
        return new HashMap<>(values);
    }
    @Override
    public synchronized void replace(K key, V value) {
        update(key, value);
    }

    @Override
    public synchronized void insertAll(Map<K, V> pairs) {
        for (Map.Entry<K, V> entry : pairs.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public synchronized void updateAll(Map<K, V> pairs) {
        for (Map.Entry<K, V> entry : pairs.entrySet()) {
            update(entry.getKey(), entry.getValue());
        }
    }

    /** The cached values of the keys that have one. */
    @Override
    public synchronized Map<K, V> fetchAll(K... keys) {
        Map<K, V> found = new HashMap<>();
        for (K key : keys) {
            V value = get(key);
            if (value != null) {
                found.put(key, value);
            }
        }
        return found;
    }

    /** Removes the keys and gives the values they had. */
    @Override
    public synchronized Map<K, V> removeAll(K... keys) {
        Map<K, V> removed = new HashMap<>();
        for (K key : keys) {
            V value = remove(key);
            if (value != null) {
                removed.put(key, value);
            }
        }
        return removed;
    }
}
