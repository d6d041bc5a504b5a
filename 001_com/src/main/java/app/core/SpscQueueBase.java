package app.core;

import static rx.internal.util.unsafe.UnsafeAccess.UNSAFE;

import rx.internal.util.unsafe.ConcurrentCircularArrayQueue;
import rx.internal.util.unsafe.UnsafeAccess;

/**
 * Producer index, consumer index and producer index cache of BoundedSpscQueue (rx 1's
 * SpmcArrayQueue). It stands for rx's SpmcArrayQueue field classes, which rx 1.3.8 keeps
 * package-private.
 */
public abstract class SpscQueueBase<E> extends ConcurrentCircularArrayQueue<E> {
    private static final long P_INDEX_OFFSET = UnsafeAccess.addressOf(SpscQueueBase.class, "producerIndex");
    private static final long C_INDEX_OFFSET = UnsafeAccess.addressOf(SpscQueueBase.class, "consumerIndex");
    private volatile long producerIndex;
    private volatile long consumerIndex;
    private volatile long producerIndexCache;

    public SpscQueueBase(int capacity) {
        super(capacity);
    }

    protected final long producerIndex() {
        return producerIndex;
    }

    protected final void storeProducerIndex(long v) {
        UNSAFE.putOrderedLong(this, P_INDEX_OFFSET, v);
    }

    protected final long consumerIndex() {
        return consumerIndex;
    }

    protected final boolean casConsumerIndex(long expect, long newValue) {
        return UNSAFE.compareAndSwapLong(this, C_INDEX_OFFSET, expect, newValue);
    }

    protected final long producerIndexCache() {
        return producerIndexCache;
    }

    protected final void setProducerIndexCache(long v) {
        producerIndexCache = v;
    }
}
