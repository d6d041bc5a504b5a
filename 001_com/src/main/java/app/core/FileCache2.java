package app.core;

import android.util.Log;

import com.bumptech.glide.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A file cache based on {@link DiskLruCache} with per-key memory locks from {@link WriteLockRegistry}.
 */
public final class FileCache2 implements Cache2 {
    /**
     * Holds one value per entry, with a 30 MiB cap (31457280 bytes).
     */
    public DiskLruCache diskCache;
    public final WriteLockRegistry memoryLocks;

    public FileCache2(File directory) throws IOException {
        DiskLruCache store = DiskLruCache.open(directory, 1, 1, 31457280);

        this.diskCache = store;
        this.memoryLocks = new WriteLockRegistry();
    }

    @Override
    public final File get(String key) {
        File result = null;
        try {
            String safeKey = KeyDigests.toSafeKey(key);
            DiskLruCache.Value diskCache = this.diskCache.get(safeKey);
            // A null snapshot means a miss.
            if (diskCache != null) {
                result = diskCache.getFile(0);
            }

            return result;
        } catch (IOException e) {
            if (Log.isLoggable("DefaultFileCache", Log.WARN)) {
                Log.w("DefaultFileCache", "Unable to get from disk cache", e);
            }
            return null;
        }
    }

    @Override
    public final void put(String key, CacheWriter writer) throws IOException {
        // We want to make sure we only reuse the lock if no one is using it, but we always want
        // to make sure we unlock and decrement the counter after we're done writing.

        String safeKey = KeyDigests.toSafeKey(key);

        WriteLockRegistry memoryLocks = this.memoryLocks;

        LockedCounter lockedCounter;
        // Getting the counter and incrementing it must happen under the registry monitor, so
        // release cannot return the lock to the pool in between.
        synchronized (memoryLocks) {
            if (memoryLocks.locks.get(safeKey) == null) {
                memoryLocks.locks.put(safeKey, memoryLocks.lockPool.obtain());
            }
            lockedCounter = memoryLocks.locks.get(safeKey);
            if (lockedCounter != null) {
                lockedCounter.count++;
            }
        }

        if (lockedCounter != null && lockedCounter.lock != null) {
            ReentrantLock lock = lockedCounter.lock;
            lock.lock();
        }

        try {
            // It is possible that the there will be two puts waiting here, but the second one will
            // no-op.
            if (diskCache.get(safeKey) == null) {

                DiskLruCache.Editor editor = diskCache.edit(safeKey);

                // A null editor means another edit is open for this key.
                if (editor == null) {
                    throw new IllegalStateException("Had two simultaneous puts for: ".concat(safeKey));
                }

                try {
                    File file = editor.getFile(0);

                    // Only commits when the body was written; otherwise the finally aborts it.
                    if (writer.writeBodyToFile(file)) {
                        editor.commit();
                    }
                } finally {
                    editor.abortUnlessCommitted();
                }

            }

        } catch (IOException e) {
            if (Log.isLoggable("DefaultFileCache", Log.WARN)) {
                Log.w("DefaultFileCache", "Unable to put to disk cache", e);
            }
        } finally {
            // Runs on every path, so the counter is always decremented after the write.
            memoryLocks.release(safeKey);
        }
    }

    @Override
    public final void remove(String key) {
        try {
            String safeKey = KeyDigests.toSafeKey(key);
            this.diskCache.remove(safeKey);
        } catch (IOException e) {
            if (Log.isLoggable("DefaultFileCache", Log.WARN)) {
                Log.w("DefaultFileCache", "Unable to delete from disk cache", e);
            }
        }
    }

    @Override
    public final void clear() {
        try {
            // Deletes the whole store and reopens it empty; I/O errors are only logged.
            DiskLruCache store = this.diskCache;
            store.delete();
            this.diskCache = DiskLruCache.open(store.getDirectory(), 1, 1, store.getMaxSize());
        } catch (IOException e) {
            if (Log.isLoggable("DefaultFileCache", Log.WARN)) {
                Log.w("DefaultFileCache", "Unable to clear disk cache or disk cache cleared externally", e);
            }
        }
    }
}
