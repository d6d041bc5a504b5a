package app.core;

import static rx.internal.util.unsafe.UnsafeAccess.UNSAFE;

import java.util.Iterator;
import rx.internal.util.atomic.LinkedQueueNode;
import rx.internal.util.unsafe.UnsafeAccess;

/**
 * Consumer node, size and emptiness of UnboundedMpscQueue (rx 1's MpscLinkedQueue). It stands for
 * rx's BaseLinkedQueue, which rx 1.3.8 keeps package-private.
 */
public abstract class LinkedQueueBase<E> extends ProducerQueue<E> {
    private static final long C_NODE_OFFSET = UnsafeAccess.addressOf(LinkedQueueBase.class, "consumerNode");
    protected LinkedQueueNode<E> consumerNode;

    protected final LinkedQueueNode<E> getConsumerNode() {
        return consumerNode;
    }

    protected final LinkedQueueNode<E> getConsumerNodeVolatile() {
        return (LinkedQueueNode<E>) UNSAFE.getObjectVolatile(this, C_NODE_OFFSET);
    }

    protected final void advanceConsumer(LinkedQueueNode<E> node) {
        consumerNode = node;
    }

    @Override
    public final Iterator<E> iterator() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int size() {
        LinkedQueueNode<E> chaserNode = getConsumerNodeVolatile();
        final LinkedQueueNode<E> producerNode = getProducerNodeVolatile();
        int size = 0;
        while (chaserNode != producerNode && size < Integer.MAX_VALUE) {
            LinkedQueueNode<E> next;
            while ((next = chaserNode.lvNext()) == null) {
                // the producer links the node just after swapping it in
            }
            chaserNode = next;
            size++;
        }
        return size;
    }

    @Override
    public final boolean isEmpty() {
        return getConsumerNodeVolatile() == getProducerNodeVolatile();
    }
}
