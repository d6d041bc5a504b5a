/*
 * Keeps a lock-free queue as a chain of QueueSegment objects, with _cur pointing at the segment in
 * use and swapped only by compare-and-set through curUpdater. Each operation works on the current
 * segment; when that segment cannot take the call, it advances _cur to the successor and retries,
 * so threads that lose a race simply reread _cur.
 */
package app.core.v100800;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class LockFreeQueue {

    public static final AtomicReferenceFieldUpdater curUpdater = AtomicReferenceFieldUpdater.newUpdater(LockFreeQueue.class, Object.class, "_cur");
    private volatile Object _cur;

    public LockFreeQueue() {
        this._cur = new QueueSegment(8, false);
    }

    /**
     * Segment codes: 0 means the object was added, 2 gives false, 1 moves to the next segment, and
     * any other value retries on the same segment.
     */
    public final boolean addLast(Object obj) {
        while (true) {
            AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = curUpdater;
            QueueSegment queueSegment = (QueueSegment) atomicReferenceFieldUpdater.get(this);
            int tryAddLast = queueSegment.tryAddLast(obj);
            if (tryAddLast == 0) {
                return true;
            }
            if (tryAddLast != 1) {
                if (tryAddLast != 2) {
                    continue;
                }
                return false;
            }
            // Segment is full: move on to the next one
            QueueSegment next = queueSegment.next();
            // The swap loop ends when this thread installs next or sees that another thread
            // already moved _cur past this segment.
            while (!atomicReferenceFieldUpdater.compareAndSet(this, queueSegment, next) && atomicReferenceFieldUpdater.get(this) == queueSegment) {
            }
        }
    }

    public final void close() {
        while (true) {
            AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = curUpdater;
            QueueSegment queueSegment = (QueueSegment) atomicReferenceFieldUpdater.get(this);
            if (queueSegment.close()) {
                return;
            }
            QueueSegment next = queueSegment.next();
            while (!atomicReferenceFieldUpdater.compareAndSet(this, queueSegment, next) && atomicReferenceFieldUpdater.get(this) == queueSegment) {
            }
        }
    }

    public final int size() {
        QueueSegment queueSegment = (QueueSegment) curUpdater.get(this);
        long j = QueueSegment.stateUpdater.get(queueSegment);
        // Reads only the current segment's state: the value in bits 30 to 59 minus the low 30
        // bits, masked to 30 bits. Fields of 8 and 5 give 3.
        return 0x3fffffff & (int) ((j & 0xfffffffc0000000L) >> 30) - (int) (0x3fffffffL & j);
    }

    public final Object removeFirstOrNull() {
        while (true) {
            AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = curUpdater;
            QueueSegment queueSegment = (QueueSegment) atomicReferenceFieldUpdater.get(this);
            Object removeFirst = queueSegment.removeFirst();
            // On EMPTY_SENTINEL the queue moves to the next segment and retries; any other value,
            // null included, is returned.
            if (removeFirst != QueueSegment.EMPTY_SENTINEL) {
                return removeFirst;
            }
            QueueSegment next = queueSegment.next();
            while (!atomicReferenceFieldUpdater.compareAndSet(this, queueSegment, next) && atomicReferenceFieldUpdater.get(this) == queueSegment) {
            }
        }
    }
}
