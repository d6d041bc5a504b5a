package app.core;

import rx.internal.util.SuppressAnimalSniffer;

/**
 * Bounded multi-producer, multi-consumer queue. Each slot carries a sequence number that says
 * which index may use it next. The padding longs space out fields to reduce false sharing.
 */
@SuppressAnimalSniffer
public class RingBuffer<E> extends RingBufferBase<E> {
    public long pad1;
    public long pad2;
    public long pad3;
    public long pad4;
    public long pad5;
    public long pad6;
    public long pad7;
    public long pad8;

    public long pad9;
    public long pad10;
    public long pad11;
    public long pad12;
    public long pad13;
    public long pad14;
    public long pad15;


    /**
     * @param capacity number of buckets for elements in the buffer, at least 2
     */
    public RingBuffer(int capacity) {
        // Capacities below 2 are raised to 2, so 0 becomes 2.
        super(Math.max(2, capacity));
    }

    @Override
    public boolean isEmpty() {
        return consumerIndex() == producerIndex();
    }

    @Override
    public boolean offer(E e) {
        if (e == null) {
            throw new NullPointerException("Null is not a valid element");
        }
        // This is the capacity, for example mask 7 gives 8. A slot is reusable only after the
        // consumer index passes producer index minus capacity.
        long cIndex = mask + 1;
        long[] lElementBuffer = sequenceBuffer;
        // The consumer index is cached across spins. MAX_VALUE forces a real read on the first
        // stale slot.
        long lastConsumerIndexCheck = Long.MAX_VALUE;
        // start with plain read and CAS loop, expect many producers
        do {
            long currProducerIndex = producerIndex();
            long wrapPoint = currProducerIndex - cIndex;
            long buffIndex = calcSequenceOffset(currProducerIndex);
            long availableInQueue = lvSequence(lElementBuffer, buffIndex);
            if (availableInQueue == currProducerIndex) // slot is free for this index
            {
                if (casProducerIndex(currProducerIndex, currProducerIndex + 1)) {
                    spElement(calcElementOffset(currProducerIndex), e);
                    // The sequence is published after the element is stored, so a consumer that
                    // sees index+1 finds the element.
                    soSequence(lElementBuffer, buffIndex, currProducerIndex + 1);
                    return true;
                }
                // lost the CAS, retry
            } else if (availableInQueue < currProducerIndex) // stale value
            {
                // slot still holds an older element, check the consumer index
                if (wrapPoint <= lastConsumerIndexCheck) {
                    // Full when the consumer has not passed the wrap point. With capacity 8,
                    // producer 10 and consumer 2, the wrap point is 2, so offer returns false.
                    if (wrapPoint <= (lastConsumerIndexCheck = consumerIndex())) {
                        return false;
                    }
                }
            }
        } while (true);
    }

    @Override
    public E peek() {
        E e;
        long cIndex;
        do {
            long buffIndex;
            cIndex = consumerIndex();
            buffIndex = calcElementOffset(cIndex);

            e = lpElement(buffIndex);
            // retry while the slot is empty but the queue is not
        } while (e == null && cIndex != producerIndex());
        return e;

    }

    @Override
    public E poll() {
        // -1 makes the first negative delta read the producer index.
        long cIndex = -1; // start with bogus value
        long currentConsumerIndex;
        final long[] lElementBuffer = sequenceBuffer;
        do {
            currentConsumerIndex = consumerIndex();
            long buffIndex = calcSequenceOffset(currentConsumerIndex);
            long availableInQueue = lvSequence(lElementBuffer, buffIndex);

            // Zero means the slot holds this index's element. Negative means no producer has
            // published it yet.
            long delta = availableInQueue - (currentConsumerIndex + 1);

            // is there an element in the queue?
            if (delta == 0) {
                if (casConsumerIndex(currentConsumerIndex, currentConsumerIndex + 1)) {
                    // Won CAS, move on
                    long offset = calcElementOffset(currentConsumerIndex);
                    E e = lpElement(offset);
                    spElement(offset, null);
                    // Frees the slot for the producer one lap later, so index 3 with capacity 8
                    // stores 11.
                    soSequence(lElementBuffer, buffIndex, currentConsumerIndex + mask + 1);
                    return e;
                }
                // failed the race, retry
            } else if (delta < 0 && currentConsumerIndex >= cIndex) {
                cIndex = producerIndex();
                // empty check
                if (currentConsumerIndex == cIndex) {
                    return null;
                }

                // else we have a racing consumer, we'll retry
                continue;
            }
        } while (true);
    }

    // racy size, re-read until the consumer index is stable
    @Override
    public int size() {
        long currentProducerIndex;
        long after = consumerIndex();

        while (true) {
            final long before = after;
            currentProducerIndex = producerIndex();
            after = consumerIndex();
            if (before == after) {
                // Uses a consistent pair of indexes, so producer 12 and consumer 9 give 3.
                long size = (currentProducerIndex - after);
                return (int) size;
            }
        }
    }

}
