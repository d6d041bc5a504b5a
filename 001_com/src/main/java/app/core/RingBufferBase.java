package app.core;

import static rx.internal.util.unsafe.UnsafeAccess.UNSAFE;

import rx.internal.util.unsafe.ConcurrentSequencedCircularArrayQueue;
import rx.internal.util.unsafe.UnsafeAccess;

/**
 * Producer and consumer indexes of RingBuffer (rx 1's MpmcArrayQueue). It stands for rx's
 * MpmcArrayQueue producer/consumer field classes, which rx 1.3.8 keeps package-private.
 */
public abstract class RingBufferBase<E> extends ConcurrentSequencedCircularArrayQueue<E> {
    private static final long P_INDEX_OFFSET = UnsafeAccess.addressOf(RingBufferBase.class, "producerIndex");
    private static final long C_INDEX_OFFSET = UnsafeAccess.addressOf(RingBufferBase.class, "consumerIndex");
    private volatile long producerIndex;
    private volatile long consumerIndex;

    public RingBufferBase(int capacity) {
        super(capacity);
    }

    protected final long producerIndex() {
        return producerIndex;
    }

    protected final boolean casProducerIndex(long expect, long newValue) {
        return UNSAFE.compareAndSwapLong(this, P_INDEX_OFFSET, expect, newValue);
    }

    protected final long consumerIndex() {
        return consumerIndex;
    }

    protected final boolean casConsumerIndex(long expect, long newValue) {
        return UNSAFE.compareAndSwapLong(this, C_INDEX_OFFSET, expect, newValue);
    }
}
