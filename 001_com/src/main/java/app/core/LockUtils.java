package app.core;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.StampedLock;

/**
 * Static helpers for locks.
 */
public final class LockUtils {
    public static Lock asReadLock(StampedLock lock) {
        // The returned view has no stamps and does not support conditions.
        return lock.asReadLock();
    }
}
