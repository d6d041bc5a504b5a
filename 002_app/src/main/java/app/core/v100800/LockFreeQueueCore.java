/*
 * Bounded ring buffer that forms one segment of a queue able to grow. Producers call addLast,
 * consumers call removeFirst, and both coordinate through a single packed long state changed by
 * compare-and-set. Head and tail are 30-bit counters that index the array through mask, so
 * capacity must be a power of two. grow freezes a segment, copies its live span into a segment
 * twice as large and links it through _next; threads that meet the frozen bit follow that link.
 * close sets the closed bit, after which addLast refuses elements.
 */
package app.core.v100800;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * State layout: head in bits 0-29, tail in bits 30-59, frozen flag in bit 60, closed flag in bit 61.
 */
public final class LockFreeQueueCore {
    public final int capacity;
    /**
     * Link to the larger segment built by grow; it is set only once, from null, by
     * compare-and-set.
     */
    private volatile Object _next = null;
    private volatile long _state = 0;

    public static final AtomicReferenceFieldUpdater nextUpdater = AtomicReferenceFieldUpdater.newUpdater(LockFreeQueueCore.class, Object.class, "_next");
    public static final AtomicLongFieldUpdater stateUpdater = AtomicLongFieldUpdater.newUpdater(LockFreeQueueCore.class, "_state");

    /**
     * When true, addLast skips the check for a slot a consumer has not yet cleared. removeFirst
     * then does not spin on unwritten slots and, after losing a compare-and-set, finishes the
     * removal itself.
     */
    public final boolean singleConsumer;

    public final int mask;
    public final AtomicReferenceArray array;

    public static final QueueEmptyMarker emptyMarker = new QueueEmptyMarker(0);
    /**
     * Returned by removeFirst when this segment is frozen, so the caller continues in the segment
     * returned by grow.
     */
    public static final NamedSymbol frozenMarker = new NamedSymbol("REMOVE_FROZEN", 1);

    public LockFreeQueueCore(int capacity, boolean singleConsumer) {
        this.capacity = capacity;
        this.singleConsumer = singleConsumer;
        mask = capacity - 1;
        array = new AtomicReferenceArray(capacity);
        // The counters are 30 bits wide, so capacity may not exceed 2^30.
        if (mask > 1073741823) {
            throw new IllegalStateException("Check failed.".toString());
        }
        // Power-of-two check: capacity 8 gives mask 7 and 8 & 7 = 0, which passes, while capacity
        // 6 gives 6 & 5 = 4 and throws.
        if ((capacity & mask) != 0) {
            throw new IllegalStateException("Check failed.".toString());
        }
    }

    // Returns 0 when added, 1 when the queue is frozen or full, 2 when it is closed.
    public final int addLast(Object element) {
        while (true) {
            long state = stateUpdater.get(this);
            // If the frozen or closed bit is set, closed takes precedence and yields 2; frozen
            // alone yields 1.
            if ((3458764513820540928L & state) != 0) {
                return (state & 2305843009213693952L) != 0 ? 2 : 1;
            }
            int head = (int) (state & 1073741823);
            int tail = (int) ((state & 1152921503533105152L) >> 30);
            int mask = this.mask;
            // The segment counts as full when tail is two slots behind head in ring order. With
            // capacity 8, head 0 and tail 6, (6 + 2) & 7 = 0, so the segment holds at most six
            // elements.
            if ((tail + 2 & mask) == (head & mask)) {
                return 1;
            }
            // With several consumers, the slot at tail can still hold an element whose head was
            // advanced but whose slot was not yet nulled. Segments of 1024 or more that are at
            // most half full spin until the slot clears; otherwise the add reports full.
            if (!this.singleConsumer && this.array.get(tail & mask) != null) {
                int capacity = this.capacity;
                if (capacity >= 1024 && (tail - head & 1073741823) <= capacity >> 1) {
                    continue;
                }
                return 1;
            }
            int newTail = tail + 1 & 1073741823;
            // The slot is claimed by moving tail before it is written, so a consumer can briefly
            // see a null slot at head; removeFirst handles that case.
            if (stateUpdater.compareAndSet(this, state, state & (-1152921503533105153L) | (long) newTail << 30)) {
                this.array.set(tail & mask, element);
                LockFreeQueueCore lockFreeQueueCore = this;
                // If the segment was frozen in the meantime, grow may have copied this slot as a
                // PlaceholderNode for index tail. The loop walks the linked segments, replacing
                // that placeholder with the element, and stops once a slot holds anything else.
                while ((stateUpdater.get(lockFreeQueueCore) & 1152921504606846976L) != 0) {
                    lockFreeQueueCore = lockFreeQueueCore.grow();
                    AtomicReferenceArray atomicReferenceArray = lockFreeQueueCore.array;
                    int index = lockFreeQueueCore.mask & tail;
                    Object current = atomicReferenceArray.get(index);
                    if (current instanceof PlaceholderNode && ((PlaceholderNode) current).index == tail) {
                        atomicReferenceArray.set(index, element);
                    } else {
                        lockFreeQueueCore = null;
                    }
                    if (lockFreeQueueCore == null) {
                        break;
                    }
                }
                return 0;
            }
        }
    }

    /**
     * Returns true if the segment was already closed or is closed by this call, and returns false
     * without changing anything once the segment is frozen.
     */
    public final boolean close() {
        long state;
        AtomicLongFieldUpdater atomicLongFieldUpdater;
        do {
            atomicLongFieldUpdater = stateUpdater;
            state = atomicLongFieldUpdater.get(this);
            if ((state & 2305843009213693952L) != 0) {
                return true;
            }
            if ((1152921504606846976L & state) != 0) {
                return false;
            }
        } while (!atomicLongFieldUpdater.compareAndSet(this, state, state | 2305843009213693952L));
        return true;
    }

    /**
     * Freezes this segment, then returns its successor, building one if none exists. Several
     * threads may build copies, but only the copy that wins the compare-and-set on _next is
     * linked, and every caller returns that one.
     */
    public final LockFreeQueueCore grow() {
        while (true) {
            long state = stateUpdater.get(this);
            if ((state & 1152921504606846976L) == 0) {
                long frozenState = state | 1152921504606846976L;
                if (!stateUpdater.compareAndSet(this, state, frozenState)) {
                    continue;
                }
                state = frozenState;
            }
            while (true) {
                AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = nextUpdater;
                LockFreeQueueCore lockFreeQueueCore = (LockFreeQueueCore) atomicReferenceFieldUpdater.get(this);
                if (lockFreeQueueCore != null) {
                    return lockFreeQueueCore;
                }
                LockFreeQueueCore grown = new LockFreeQueueCore(this.capacity * 2, this.singleConsumer);
                int head = (int) (state & 1073741823);
                int tail = (int) ((state & 1152921503533105152L) >> 30);
                while (true) {
                    int mask = this.mask;
                    // Elements keep their counter value: the element at counter head goes to head
                    // & grown.mask, so the same head and tail remain valid in the new segment.
                    int index = head & mask;
                    if (index == (tail & mask)) {
                        break;
                    }
                    Object element = this.array.get(index);
                    // A null slot was claimed by a producer that has not written it yet. The
                    // PlaceholderNode records the index so that addLast can find the slot and fill
                    // it later.
                    if (element == null) {
                        element = new PlaceholderNode(head);
                    }
                    grown.array.set(grown.mask & head, element);
                    head++;
                }
                // The new segment takes the same head, tail and closed bit, but not the frozen
                // bit.
                stateUpdater.set(grown, state & (-1152921504606846977L));
                // Retries the link only while _next is still null; if another thread linked first,
                // the outer loop returns that thread's segment.
                while (!atomicReferenceFieldUpdater.compareAndSet(this, null, grown) && atomicReferenceFieldUpdater.get(this) == null) {
                }
            }
        }
    }

    /**
     * Returns the next element; null when the segment is empty or its head slot is not yet ready;
     * or frozenMarker when the segment is frozen.
     */
    public final Object removeFirst() {
        while (true) {
            long state = stateUpdater.get(this);
            if ((state & 1152921504606846976L) != 0) {
                return frozenMarker;
            }
            int head = (int) (state & 1073741823);
            int mask = this.mask;
            int index = head & mask;
            if ((((int) ((state & 1152921503533105152L) >> 30)) & mask) == index) {
                return null;
            }
            AtomicReferenceArray atomicReferenceArray = this.array;
            Object element = atomicReferenceArray.get(index);
            // A producer claimed this slot but has not written it yet. With one consumer the call
            // gives up and returns null; with several consumers it spins.
            if (element == null) {
                if (this.singleConsumer) {
                    return null;
                }
                continue;
            }
            if (element instanceof PlaceholderNode) {
                return null;
            }
            long newHead = head + 1 & 1073741823;
            // Head advances before the slot is nulled, and addLast checks for such leftover slots
            // when there are several consumers.
            if (stateUpdater.compareAndSet(this, state, state & ~1073741823L | newHead)) {
                atomicReferenceArray.set(index, null);
                return element;
            }
            // With one consumer, a lost compare-and-set means producers moved tail or froze the
            // segment, and the element already read is still valid. Head is therefore advanced in
            // the current segment, following grow while segments are frozen, and the element is
            // returned.
            if (this.singleConsumer) {
                LockFreeQueueCore lockFreeQueueCore = this;
                while (true) {
                    long coreState = stateUpdater.get(lockFreeQueueCore);
                    int coreHead = (int) (coreState & 1073741823);
                    if ((coreState & 1152921504606846976L) != 0) {
                        lockFreeQueueCore = lockFreeQueueCore.grow();
                    } else {
                        if (!stateUpdater.compareAndSet(lockFreeQueueCore, coreState, coreState & ~1073741823L | newHead)) {
                            continue;
                        }
                        lockFreeQueueCore.array.set(lockFreeQueueCore.mask & coreHead, null);
                        lockFreeQueueCore = null;
                    }
                    if (lockFreeQueueCore == null) {
                        return element;
                    }
                }
            }
        }
    }
}
