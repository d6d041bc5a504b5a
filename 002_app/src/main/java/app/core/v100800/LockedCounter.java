/*
 * Pairs a mutable int count with a ReentrantLock; the class never takes the lock itself.
 */
package app.core.v100800;

import java.util.concurrent.locks.ReentrantLock;

public final class LockedCounter {

    public final ReentrantLock lock = new ReentrantLock();
    public int count;
}
