/*
 * A bounded, array-backed queue. The producer and consumer indices only grow, and
 * calcElementOffset maps an index to a slot, where null marks a free slot. offer writes the
 * element and then publishes the next producer index. poll claims an index by compare-and-set on
 * the consumer index and then reads and clears the slot. peek and poll keep a cached producer
 * index and reread the shared one only when they catch up with it.
 */
package app.core;

import rx.internal.util.SuppressAnimalSniffer;

@SuppressAnimalSniffer
public final class BoundedSpscQueue<E> extends SpscQueueBase<E> {
    public BoundedSpscQueue(int capacity) {
        super(capacity);
    }

    @Override
    public boolean isEmpty() {
        // Under concurrent use the answer can be out of date as soon as it returns.
        return consumerIndex() == producerIndex();
    }

    @Override
    public boolean offer(E e) {
        if (e != null) {
            E[] buffer = this.buffer;
            long mask = this.mask;
            long currentProducerIndex = producerIndex();
            long offset = calcElementOffset(currentProducerIndex);
            if (lvElement(buffer, offset) != null) {
                // An occupied slot with the producer more than mask ahead of the consumer means
                // the queue is full, so offer returns false.
                if (currentProducerIndex - consumerIndex() > mask) {
                    return false;
                }
                // the slot is still being consumed; spin until it is freed
                while (lvElement(buffer, offset) != null) {
                }
            }
            soElement(buffer, offset, e);
            storeProducerIndex(currentProducerIndex + 1);
            return true;
        }
        // Null is rejected because a null slot is what marks free space.
        throw new NullPointerException("Null is not a valid element");
    }

    @Override
    public E peek() {
        long cachedProducerIndex = producerIndexCache();
        E e;
        do {
            long currentConsumerIndex = consumerIndex();
            // The cached producer index is refreshed only when the consumer has caught up with it,
            // which keeps reads of the shared index rare.
            if (currentConsumerIndex >= cachedProducerIndex) {
                long currentProducerIndex = producerIndex();
                if (currentConsumerIndex >= currentProducerIndex) {
                    return null;
                }
                setProducerIndexCache(currentProducerIndex);
            }
            // The element may not be visible yet even though the index was published, so the loop
            // retries until it is.
            e = lvElement(calcElementOffset(currentConsumerIndex));
        } while (e == null);
        return e;
    }

    @Override
    public E poll() {
        long cachedProducerIndex = producerIndexCache();
        long currentConsumerIndex;
        do {
            currentConsumerIndex = consumerIndex();
            if (currentConsumerIndex >= cachedProducerIndex) {
                long currentProducerIndex = producerIndex();
                if (currentConsumerIndex >= currentProducerIndex) {
                    return null;
                }
                setProducerIndexCache(currentProducerIndex);
            }
        } while (!casConsumerIndex(currentConsumerIndex, 1 + currentConsumerIndex));
        long offset = calcElementOffset(currentConsumerIndex);
        E[] buffer = this.buffer;
        E e = lpElement(buffer, offset);
        // Clearing the slot frees it for the producer's occupancy test in offer.
        spElement(buffer, offset, null);
        return e;
    }

    @Override
    public int size() {
        long consumerBefore = consumerIndex();
        while (true) {
            long currentProducerIndex = producerIndex();
            long consumerAfter = consumerIndex();
            // The consumer index is read on both sides of the producer read, and the result is
            // accepted only when both readings match, so the subtraction uses a consistent pair.
            if (consumerBefore == consumerAfter) {
                return (int) (currentProducerIndex - consumerAfter);
            }
            consumerBefore = consumerAfter;
        }
    }
}
