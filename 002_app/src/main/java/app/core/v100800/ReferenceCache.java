/*
 * Holds a thread-safe map from MediaSource2 keys to CacheEntry copies. get returns a copy of a
 * valid entry and drops an invalid one. put stores a copy and releases the entry it replaces.
 * evict removes under the lock, then checks and closes outside it. replaceIfSame removes an entry
 * only when both entries' data handles share the same target.
 */
package app.core.v100800;

import java.util.HashMap;

/**
 * 一个缓存
 */
public final class ReferenceCache {
    public final HashMap entries2 = new HashMap();

    private ReferenceCache() {
    }

    public static ReferenceCache create() {
        return new ReferenceCache();
    }


    public final synchronized CacheEntry get(MediaSource2 key) {
        // A null key throws NullPointerException here.
        key.getClass();

        CacheEntry entry = (CacheEntry) entries2.get(key);

        if (entry != null) {
            synchronized (entry) {

                if (CacheEntry.isValid(entry)) {
                    // The caller gets its own copy, not the stored entry.
                    return CacheEntry.copyOf(entry);
                }
                // An invalid entry is removed, so later lookups miss instead of finding it again.
                entries2.remove(key);

                LogUtil.warn(ReferenceCache.class, "Found closed reference %d for key %s (%d)",
                        System.identityHashCode(entry), key.getSourceId(), System.identityHashCode(key));
            }

            return null;
        }
        // Here entry is null, so a miss returns null.
        return entry;
    }

    public final synchronized void logSize() {
        LogUtil.verbose(ReferenceCache.class, entries2.size(), "Count = %d");
    }

    public final synchronized void put(MediaSource2 key, CacheEntry ref) {
        key.getClass();
        Preconditions2.checkNotFalse(CacheEntry.isValid(ref));
        // The previous value that put returns is released quietly; the map keeps only the new
        // copy.
        CacheEntry.releaseQuietly((CacheEntry) entries2.put(key, CacheEntry.copyOf(ref)));

        logSize();
    }

    public final void evict(MediaSource2 key) {
        key.getClass();
        CacheEntry ref;

        synchronized (this) {
            // Only the removal holds the cache lock.
            ref = (CacheEntry) entries2.remove(key);
        }
        if (ref == null) {
            return;
        }

        try {
            ref.checkOpen();
        } finally {
            // The entry is closed even if checkOpen throws.
            ref.close();
        }
    }

    public final synchronized void replaceIfSame(MediaSource2 key, CacheEntry ref) {
        key.getClass();
        ref.getClass();
        Preconditions2.checkNotFalse(CacheEntry.isValid(ref));

        CacheEntry current = (CacheEntry) entries2.get(key);
        if (current == null) {
            return;
        }

        SharedHandle guard = SharedHandle.from(current.dataRef);
        SharedHandle newGuard = SharedHandle.from(ref.dataRef);
        try {
            if (guard != null && newGuard != null) {
                // Targets are compared by identity, not by equals.
                if (guard.target() == newGuard.target()) {
                    entries2.remove(key);
                } else {
                    return;
                }
            } else {
                return;
            }
        } finally {
            SharedHandle.closeQuietly(newGuard);
            SharedHandle.closeQuietly(guard);

            CacheEntry.releaseQuietly(current);
        }

        logSize();
    }
}
