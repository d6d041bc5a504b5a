/*
 * Keyed cache that holds values through weak references, so a value can be garbage-collected once
 * nothing else holds it. Both methods synchronize on the cache instance.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class WeakValueCache<K, T> {

    public final Map<K, WeakReference<T>> cache;

    public WeakValueCache() {
        cache = new HashMap<>();
    }

    /**
     * Returns null both when key is absent and when its value was already collected; in either
     * case the entry is removed.
     */
    @Nullable
    public synchronized T remove(@NonNull K key) {
        T value = null;
        WeakReference<T> ref = cache.remove(key);
        if (ref != null) {
            value = ref.get();
        }
        return value;
    }

    @NonNull
    public synchronized T getOrCreate(
            @NonNull K key,
            @NonNull WeakValueCache.Factory<T> factory
    ) {
        // A cleared reference is dropped and replaced by a fresh value from the factory, which
        // runs while the lock is held.
        WeakReference<T> ref = cache.get(key);
        T value = null;
        if (ref != null) {
            value = ref.get();
            if (value == null) {
                cache.remove(key);
            }
        }
        if (value == null) {
            value = factory.create();
            cache.put(key, new WeakReference<T>(value));
        }
        return value;
    }

    public interface Factory<T> {

        @NonNull
        T create();
    }
}
