package app.core;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/**
 * One write lock per cache key; a key's lock goes back to the pool once no thread waits for it.
 */
public final class WriteLockRegistry {
    public final Map<String, LockedCounter> locks = new HashMap<>();
    public final LockPool lockPool = new LockPool();

    public void release(String safeKey) {
        LockedCounter lockedCounter;
        synchronized (this) {
            lockedCounter = locks.get(safeKey);
            if (--lockedCounter.count == 0) {
                lockPool.offer(locks.remove(safeKey));
            }
        }
        lockedCounter.lock.unlock();
    }

    public static final class LockPool {
        private final ArrayDeque<LockedCounter> pool = new ArrayDeque<>();

        public synchronized LockedCounter obtain() {
            LockedCounter lockedCounter = pool.poll();
            return lockedCounter != null ? lockedCounter : new LockedCounter();
        }

        synchronized void offer(LockedCounter lockedCounter) {
            if (pool.size() < 10) {
                pool.offer(lockedCounter);
            }
        }
    }
}
