package app.core;

import java.util.Collection;
import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReferenceArray;
import rx.internal.util.unsafe.Pow2;

/**
 * Single Producer Single Consumer Queue backed by linked arrays. The initial capacity is rounded up to a power
 * of 2 and every array has one extra slot that links to the next array; when the producer runs out of room it
 * allocates a new array of the same length and links it from the current one.
 */
public final class SpscQueue<T> implements Queue<T>
{
    public static final int lookaheadStep;
    public static final Object jumpMarker;
    static {
        lookaheadStep = Integer.getInteger("jctools.spsc.max.lookahead.step", 4096);
        jumpMarker = new Object();
    }

    public AtomicReferenceArray<Object> producerBuffer;
    public int producerMask;
    public AtomicReferenceArray<Object> consumerBuffer;
    public int consumerMask;
    public long producerLimit;
    public final AtomicLong producerIndex;
    public final AtomicLong consumerIndex;
    public int lookAhead;

    public SpscQueue(final int size)
    {
        int actualCapacity = Pow2.roundToPowerOfTwo(size);
        int bufferLength = actualCapacity;
        int mask = bufferLength - 1;
        final AtomicReferenceArray<Object> buffer = new AtomicReferenceArray<Object>(bufferLength + 1);
        this.producerBuffer = buffer;
        this.producerMask = mask;
        initLookAhead(actualCapacity);
        this.consumerBuffer = buffer;
        this.consumerMask = mask;
        this.producerLimit = actualCapacity - 2;
        this.producerIndex = new AtomicLong();
        this.consumerIndex = new AtomicLong();
    }

    public static int toIndex(int index) {
        return index;
    }

    public static int maskIndex(long v, int mask) {
        return toIndex((int) v & mask);
    }

    @SuppressWarnings({"unchecked", "UnnecessaryLocalVariable"})
    public static <E> Object getElement(AtomicReferenceArray<Object> buffer, int index) {
        Object val = buffer.get(index);
        return val;
    }

    public static void lazySetElement(AtomicReferenceArray<Object> buffer, int offset, Object object) {
        buffer.lazySet(offset, object);
    }

    public final void initLookAhead(int size) {
        final int la = size / 4;
        this.lookAhead = Math.min(la, lookaheadStep);
    }

    @Override
    public boolean add(T e)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean addAll(Collection<? extends T> c)
    {
        throw new UnsupportedOperationException();
    }

    /**
     * IMPLEMENTATION NOTES:<br>
     * Lookahead step stored in {@link #lookAhead}, at most {@link #lookaheadStep}. When the slot that far ahead
     * is free the producer limit is moved up to it, otherwise a new buffer is linked once the next slot is taken.<br>
     *
     * @see java.util.Queue#offer(java.lang.Object)
     */
    @Override
    public boolean offer(final T e)
    {
        final AtomicReferenceArray<Object> buffer = producerBuffer;
        final long pIndex = getProducerIndex();
        final int mask = producerMask;
        final int pBufferOffset = maskIndex(pIndex, mask);
        // The fast path holds while pIndex is below producerLimit, so the consumer's progress is
        // only re-read once per lookahead window instead of once per element.
        if (pIndex < producerLimit) {
            return offerAt(buffer, e, pIndex, pBufferOffset);
        }
        // Lookahead is capacity / 4 capped at lookaheadStep; for example, size 64 gives a step of
        // 16, and size 65536 gives min(16384, 4096) = 4096.
        final int lookAheadStep = lookAhead;
        long lookAheadElementIndex = pIndex + lookAheadStep;
        // A null slot lookAheadStep ahead means every slot up to it has been drained, so the limit
        // can jump there in one step and the following offers take the fast path.
        if (null == getElement(buffer, maskIndex(lookAheadElementIndex, mask))) {
            // LookAheadStep is valid
            producerLimit = lookAheadElementIndex - 1;
        }
        else {
            // Only the very next slot is checked here; if it is still empty the element is written
            // into the current array without moving the limit.
            if (null == getElement(buffer, maskIndex(pIndex + 1, mask))) {
                // buffer is not full
            }
            else {
                // we have to resize
                resizeAndOffer(buffer, pIndex, pBufferOffset, e, mask);
                return true;
            }
        }
        return offerAt(buffer, e, pIndex, pBufferOffset);
    }

    /**
     * The current buffer does not have room to store this element. We create a new buffer of the same length,
     * store the element in it and link it from the current buffer.
     *
     * @param e element passed into {@code offer()}
     * @param size mask of the current buffer, used to move the producer limit
     */
    public final void resizeAndOffer(AtomicReferenceArray<Object> buffer, long pIndex, int offset, T e, long size)
    {
        int capacity = buffer.length();
        final AtomicReferenceArray<Object> newBuffer = new AtomicReferenceArray<Object>(capacity);
        producerBuffer = newBuffer;
        // The new array starts empty, so the limit moves one mask-length ahead of pIndex; for
        // example, with mask 15 and pIndex 40 it becomes 54.
        producerLimit = pIndex + size - 1;
        // The element and the link must both be visible before the jump marker, because a consumer
        // that sees the marker follows the link and reads this same offset.
        lazySetElement(newBuffer, offset, e);
        linkNextArray(buffer, newBuffer);
        // jump marker only written after the new array is linked and the element is set
        lazySetElement(buffer, offset, jumpMarker);
        // The index is published last, so size() and isEmpty() only count the element once it can
        // actually be reached.
        setProducerIndex(pIndex + 1);
    }

    public boolean offerTwo(T first, T second)
    {
        // 1. probe if two slots available
        final AtomicReferenceArray<Object> buffer = producerBuffer;
        final long pIndex = readProducerIndex();
        final int mask = producerMask;
        final long writeIndex = pIndex + 2;
        // Only the slot two ahead is probed, so this path does not check or update producerLimit.
        long zeroOffset = maskIndex(writeIndex, mask);
        Object e2 = getElement(buffer, toIndex((int) zeroOffset));
        if (null == e2)
        {
            // 1a. free space ensured
            int pBufferOffset = maskIndex(pIndex, mask);
            // Written in reverse order, only visible when first is written
            lazySetElement(buffer, toIndex(pBufferOffset+1), second);
            lazySetElement(buffer, toIndex(pBufferOffset), first);
            setProducerIndex(writeIndex);
        }
        else
        {
            // 1b. no room: move on to a new buffer of the same length
            int capacity = buffer.length();
            final AtomicReferenceArray<Object> newBuffer = new AtomicReferenceArray<Object>(capacity);
            producerBuffer = newBuffer;
            int pBufferOffset = maskIndex(pIndex, mask);
            // Written in reverse order, only visible when first is written
            lazySetElement(newBuffer, toIndex(pBufferOffset+1), second);
            lazySetElement(newBuffer, toIndex(pBufferOffset), first);
            linkNextArray(buffer, newBuffer);
            // jump marker only written after the new array is linked and the elements are set
            lazySetElement(buffer, toIndex(pBufferOffset), jumpMarker);
            setProducerIndex(writeIndex);
        }
        return true;
    }

    @Override
    public T peek()
    {
        final AtomicReferenceArray<Object> buffer = consumerBuffer;
        final long cIndex = getConsumerIndex();
        final int offset = maskIndex(cIndex, consumerMask);
        final Object e = getElement(buffer, toIndex(offset));
        // A jump marker means the element at this index lives in the linked array at the same
        // offset, so peek switches the consumer over to that array.
        if (e == jumpMarker)
        {
            return loadAt(nextArray(buffer), cIndex, consumerMask);
        }
        return (T)  e;
    }

    @Override
    public T poll()
    {
        final AtomicReferenceArray<Object> buffer = consumerBuffer;
        final long cIndex = getConsumerIndex();
        final int mask = consumerMask;
        final int offset = maskIndex(cIndex,mask);
        final Object e = getElement(buffer, toIndex(offset));
        boolean isNextBuffer = e == jumpMarker;
        // A null slot means the producer has not published this index yet, so the queue looks
        // empty to the consumer.
        if (null == e && !isNextBuffer)
        {
            return null;
        }
        if (isNextBuffer)
        {
            return pollJump(nextArray(buffer), cIndex, mask);
        }
        //e is not null
        lazySetElement(buffer, offset, null);
        setConsumerIndex(cIndex + 1);
        return (T) e;
    }

    public final T pollJump(final AtomicReferenceArray<Object> curr, long index, int mask)
    {
        // The consumer moves to the new array for good; the old array is no longer reachable from
        // the consumer side.
        consumerBuffer = curr;
        final int offset = maskIndex(index, mask);
        final Object e = getElement(curr, offset);
        if (null == e)
        {
            return null;
        }
        lazySetElement(curr, offset, null);
        setConsumerIndex(index + 1);
        return (T) e;
    }

    public final T loadAt(final AtomicReferenceArray<Object> curr, long index, int mask)
    {
        consumerBuffer = curr;
        final int offset = maskIndex(index, mask);
        final Object e = getElement(curr, offset);
        return (T) e;
    }

    @Override
    public T remove()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean remove(Object o)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean contains(Object o)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean containsAll(Collection<?> c)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public T element()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void clear()
    {
        //noinspection StatementWithEmptyBody
        while (poll() != null || !isEmpty());
    }

    @Override
    public boolean removeAll(Collection<?> c)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean retainAll(Collection<?> c)
    {
        throw new UnsupportedOperationException();
    }

    public final long getProducerIndex()
    {
        return producerIndex.get();
    }

    public final long getConsumerIndex()
    {
        return consumerIndex.get();
    }
    public final long readProducerIndex()
    {
        // LoadLoad
        return producerIndex.get();
    }

    /**
     * Get the latest consumer index from the structure.
     *
     * @return current consumer index
     */
    public final long readConsumerIndex()
    {
        // LoadLoad
        return consumerIndex.get();
    }



    @SuppressWarnings("unchecked")
    public final AtomicReferenceArray<Object> nextArray(final AtomicReferenceArray<Object> buffer) {
        // The last slot, at index capacity, holds the link to the next array and never an element.
        return (AtomicReferenceArray<Object>) getElement(buffer, toIndex(buffer.length() - 1));
    }

    public final void setProducerIndex(long v)
    {
        producerIndex.lazySet(v);
    }

    public final void setConsumerIndex(long v)
    {
        consumerIndex.lazySet(v);
    }

    public final boolean offerAt(AtomicReferenceArray<Object> buffer, final T e,  final long pIndex, final int offset)
    {
        lazySetElement(buffer, offset, e);
        setProducerIndex(pIndex + 1);
        return true;
    }

    public final void linkNextArray(AtomicReferenceArray<Object> buffer, AtomicReferenceArray<Object> nextArray) {
        // The link is written into the extra slot at index capacity, past every element offset.
        lazySetElement(buffer, toIndex(buffer.length() - 1), nextArray);
    }

    /**
     * {@inheritDoc} <p> IMPLEMENTATION NOTES:<br> The accuracy of the value returned by this method
     * is subject to races with producer thread. In particular when the method is called on a
     * consumer thread the result is precise (bounded by the time it takes to query the producer
     * index).
     *
     * @see java.util.Queue#size()
     */
    @Override
    public int size()
    {
        /*
         * It is possible for a thread to be interrupted or reschedule between the read of the producer and
         * consumer indices, therefore protection is required to ensure size is within valid range. In the
         * event of concurrent polls/offers to this method the size is OVER estimated as we read consumer
         * index BEFORE the producer index.
         */
        long after = readConsumerIndex();
        // The loop retries until the consumer index is stable around the producer read, so the
        // difference cannot go negative through a poll landing in between.
        while (true)
        {
            final long before = after;
            final long currentProducerIndex = readProducerIndex();
            after = readConsumerIndex();
            if (before == after)
            {
                return (int) (currentProducerIndex - after);
            }
        }
    }

    @Override
    public boolean isEmpty()
    {
        return readProducerIndex() == readConsumerIndex();
    }

    @Override
    public Object[] toArray()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public <E> E[] toArray(E[] a)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Iterator<T> iterator()
    {
        throw new UnsupportedOperationException();
    }

}
