/*
 * Holds the node bookkeeping for a linked queue of LinkedQueueNode elements. producerNode marks
 * the newest node and consumerNode marks the node the consumer stands on, and the queue counts as
 * empty when both refer to the same node. Subclasses build offer, poll and peek on these
 * accessors, while size walks the links between the two nodes.
 */
package app.core;

import java.util.AbstractQueue;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

import rx.internal.util.atomic.LinkedQueueNode;

public abstract class LinkedNodeQueue<E> extends AbstractQueue<E> {

    public final AtomicReference<LinkedQueueNode<E>> producerNode;

    public final AtomicReference<LinkedQueueNode<E>> consumerNode;

    public LinkedNodeQueue() {
        producerNode = new AtomicReference<>();
        consumerNode = new AtomicReference<>();
    }

    public final LinkedQueueNode<E> getConsumerNode() {
        return consumerNode.get();
    }

    public final LinkedQueueNode<E> getProducerNode() {
        return producerNode.get();
    }

    public final LinkedQueueNode<E> peekConsumerNode() {
        return consumerNode.get();
    }

    public final LinkedQueueNode<E> peekProducerNode() {
        return producerNode.get();
    }

    public final void lazySetConsumerNode(LinkedQueueNode<E> newValue) {
        consumerNode.lazySet(newValue);
    }

    public final void lazySetProducerNode(LinkedQueueNode<E> newValue) {
        producerNode.lazySet(newValue);
    }

    @Override
    public final boolean isEmpty() {
        return peekConsumerNode() == peekProducerNode();
    }

    @Override
    public final Iterator<E> iterator() {
        // Inherited AbstractCollection methods that iterate, such as contains, therefore also
        // throw UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    /**
     * getAndSet returns the previous producer node atomically, so two concurrent callers never
     * receive the same previous node.
     */
    public final LinkedQueueNode<E> swapProducerNode(LinkedQueueNode<E> newValue) {
        return producerNode.getAndSet(newValue);
    }

    @Override
    public final int size() {
        LinkedQueueNode<E> chaserNode = peekConsumerNode();
        LinkedQueueNode<E> producerNode = peekProducerNode();
        int size = 0;
        // Counting stops at Integer.MAX_VALUE. With both references null, as right after
        // construction, the loop does not run and size is 0.
        while (chaserNode != producerNode && size < Integer.MAX_VALUE) {
            LinkedQueueNode<E> next;
            // spin until the next node has been linked
            while ((next = chaserNode.lvNext()) == null) ;
            chaserNode = next;
            size++;
        }
        return size;
    }
}
