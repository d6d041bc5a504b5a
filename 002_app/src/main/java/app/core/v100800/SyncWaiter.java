/*
 * Lets one thread block for up to one second until another thread reports a result for a given id,
 * with both sides synchronized on lock. waitForResult waits only when results maps the id to
 * false, recording the id in pendingId; notifyResult wakes waiters when the ids match, then resets
 * pendingId and removes the id's entry.
 */
package app.core.v100800;

import android.util.LongSparseArray;

public final class SyncWaiter {
    public final Object lock = new Object();
    public final LongSparseArray results = new LongSparseArray();
    /**
     * -1 means no thread is currently waiting.
     */
    public long pendingId = -1L;

    public final void notifyResult(long id) {
        synchronized (this.lock) {
            if (this.pendingId == id) {
                this.lock.notifyAll();
                this.pendingId = -1L;
            }
            this.results.remove(id);
        }
    }

    public final void waitForResult(long id) {
        synchronized (this.lock) {
            // Absent ids default to TRUE, so an id never marked false returns at once.
            if (!((Boolean) this.results.get(id, Boolean.TRUE)).booleanValue()) {
                try {
                    this.pendingId = id;
                    // wait releases the lock so notifyResult can enter; after 1000 ms the call
                    // returns even without a result, and an interrupt is swallowed.
                    this.lock.wait(1000L);
                } catch (InterruptedException ignored) {
                }
            }
        }
    }
}
