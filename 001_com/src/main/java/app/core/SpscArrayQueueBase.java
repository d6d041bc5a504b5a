/*
 * Abstract base for a single-producer array queue built on RxJava's ConcurrentCircularArrayQueue.
 * It adds a producer index and a look-ahead field and passes capacity to the superclass. The
 * static block records the memory offset of producerIndex so Unsafe-based accessors can reach that
 * field directly.
 */
package app.core;

import rx.internal.util.SuppressAnimalSniffer;
import rx.internal.util.unsafe.ConcurrentCircularArrayQueue;
import rx.internal.util.unsafe.UnsafeAccess;

@SuppressAnimalSniffer
public abstract class SpscArrayQueueBase<E> extends ConcurrentCircularArrayQueue<E> {
    protected long producerIndex;
    public final static long PRODUCER_INDEX_OFFSET;
    public long producerLookAhead;

    static {
        // addressOf looks the field up by the string name, so renaming producerIndex without
        // updating this string breaks class initialisation.
        PRODUCER_INDEX_OFFSET = UnsafeAccess.addressOf(SpscArrayQueueBase.class, "producerIndex");
    }

    public SpscArrayQueueBase(int capacity) {
        super(capacity);
    }
}
