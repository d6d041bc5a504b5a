/*
 * Process-wide free list of 8192-byte segments. recycle pushes an unlinked, unshared segment onto
 * the static head, and obtain pops one or allocates a fresh segment. head and poolSize change only
 * inside synchronized blocks on the single instance.
 */
package app.core.v100800;

public final class ObjectPool {
    public static final ObjectPool INSTANCE = new ObjectPool();

    public static PoolSegment head;

    public static long poolSize;

    public final void recycle(PoolSegment segment) {

        // A segment still linked through next or prev is rejected with IllegalArgumentException.
        if (!(segment.next == null && segment.prev == null)) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        if (segment.shared) {
            return;
        }
        synchronized (this) {
            long size = poolSize;
            // With 57344 bytes pooled the segment is accepted, reaching 65536. At 65536 the next
            // segment is not kept.
            long newSize = size + 8192;
            // The pool keeps at most 65536 bytes of 8192-byte segments.
            if (newSize <= 65536) {
                poolSize = newSize;
                segment.next = head;
                segment.pos = 0;
                segment.limit = 0;
                head = segment;
                UnitValue unitValue = UnitValue.INSTANCE;
            }
        }
    }

    public final PoolSegment obtain() {
        PoolSegment segment = null;
        synchronized (this) {
            PoolSegment first = head;
            if (first != null) {
                segment = first;
                head = first.next;
                first.next = null;
                poolSize -= 8192;
            }
        }
        return segment != null ? segment : new PoolSegment();
    }

    private ObjectPool() {}
}
