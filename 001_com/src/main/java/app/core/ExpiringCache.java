package app.core;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * In-memory cache whose entries are dropped a fixed time after they were last written, so that
 * callers read the backing store again now and then.
 */
public class ExpiringCache<K, V> {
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
}
