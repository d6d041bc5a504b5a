package app.core;

import rx.internal.util.SuppressAnimalSniffer;
import rx.internal.util.atomic.LinkedQueueNode;
import rx.internal.util.unsafe.UnsafeAccess;

/**
 * Multi-producer single-consumer linked queue; producers race only on the producer node swap.
 */
@SuppressAnimalSniffer
public final class UnboundedMpscQueue<E> extends LinkedQueueBase<E> {

    /**
     * Starts with one empty stub node shared by both ends, so the queue is empty when they
     * coincide.
     */
    public UnboundedMpscQueue() {
        LinkedQueueNode<E> node = new LinkedQueueNode<E>();
        consumerNode = node;
        swapProducerNode(node);
    }

    /**
     * @param newVal node to be patched in to the producer end
     * @return the old producer node
     */
    public LinkedQueueNode<E> swapProducerNode(LinkedQueueNode<E> newVal) {
        // Retries the compare-and-swap until this producer wins, so each new node is swapped in
        // exactly once.
        LinkedQueueNode<E> oldProducerNode;
        do {
            oldProducerNode = producerNode;
        } while (!UnsafeAccess.UNSAFE
                .compareAndSwapObject(this, ProducerQueue.PRODUCER_NODE_OFFSET, oldProducerNode, newVal));
        return oldProducerNode;
    }

    @Override
    public boolean offer(E value) {
        if (value == null) {
            throw new NullPointerException("null elements not allowed");
        } else {
            final LinkedQueueNode<E> newNode = new LinkedQueueNode<E>(value);
            // The node is published as producer before it is linked, so a consumer can briefly see
            // a null next.
            this.swapProducerNode(newNode).soNext(newNode);
            return true;
        }
    }

    @Override
    public E peek() {
        // Only the single consumer thread may call this or poll.
        final LinkedQueueNode<E> consumerNode = this.consumerNode;
        LinkedQueueNode<E> nextNode = consumerNode.lvNext();
        // A null next with producer still at consumer means empty; a differing producer means a
        // link is pending.
        if (nextNode != null) {
            return nextNode.lpValue();
        } else if (consumerNode != getProducerNodeVolatile()) {
            // spin, we are no longer wait free
            do {
                nextNode = consumerNode.lvNext();
            } while (nextNode == null);
            // got the next node...
            return nextNode.lpValue();
        }
        return null;
    }

    @Override
    public E poll() {
        // Returns null only when the queue is empty; otherwise it may spin until a producer links
        // its node.
        final LinkedQueueNode<E> currConsumerNode = getConsumerNode();
        LinkedQueueNode<E> nextNode = currConsumerNode.lvNext();

        if (nextNode != null) {
            // we have to null out the value because we are going to hang on to the node
            final E nextValue = nextNode.getAndNullValue();
            advanceConsumer(nextNode);
            return nextValue;

        } else if (currConsumerNode != getProducerNodeVolatile()) {
            // spin, we are no longer wait free
            do {
                nextNode = currConsumerNode.lvNext();
            } while (nextNode == null);
            // got the next node...

            // we have to null out the value because we are going to hang on to the node
            final E nextValue = nextNode.getAndNullValue();
            consumerNode = nextNode;
            return nextValue;
        }
        return null;
    }

}
