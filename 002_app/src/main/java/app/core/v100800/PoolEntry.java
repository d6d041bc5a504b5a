/*
 * Reusable objects are kept in a static linked stack of at most five entries, guarded by
 * sPoolLock. obtain pops one or creates a new one, and recycle pushes one back while room remains.
 */
package app.core.v100800;

public final class PoolEntry {
    public static final Object sPoolLock = new Object();
    public static int sPoolSize = 0;
    public static PoolEntry sPool = null;
    public PoolEntry next;

    private PoolEntry() {
    }

    public static PoolEntry obtain() {
        synchronized (sPoolLock) {
            if (sPool != null) {
                PoolEntry m = sPool;
                sPool = m.next;
                m.next = null;
                sPoolSize--;
                return m;
            }
            return new PoolEntry();
        }
    }

    public final void recycle() {
        synchronized (sPoolLock) {
            // Once five entries are pooled, further recycled objects are not linked in and are
            // left for garbage collection.
            if (sPoolSize < 5) {
                sPoolSize++;
                if (sPool != null) {
                    this.next = sPool;
                }
                sPool = this;
            }
        }
    }
}
