/*
 * Abstract queue base that holds a producer node and offers both plain access and a volatile read
 * through Unsafe.
 */
package app.core;

import rx.internal.util.SuppressAnimalSniffer;
import rx.internal.util.atomic.LinkedQueueNode;
import java.util.AbstractQueue;
import rx.internal.util.unsafe.UnsafeAccess;

@SuppressAnimalSniffer
public abstract class ProducerQueue<E> extends AbstractQueue<E> {
    public static final long PRODUCER_NODE_OFFSET;
    protected LinkedQueueNode<E> producerNode;

    public final LinkedQueueNode<E> getProducerNode() {
        return this.producerNode;
    }

    /**
     * Reads the field through its raw offset with volatile semantics, unlike the plain getter and
     * setter.
     */
    public final LinkedQueueNode<E> getProducerNodeVolatile() {
        return (LinkedQueueNode) UnsafeAccess.UNSAFE.getObjectVolatile(this, PRODUCER_NODE_OFFSET);
    }

    public final void setProducerNode(LinkedQueueNode<E> producerNode) {
        this.producerNode = producerNode;
    }

    static {
        Class<?> cls = ProducerQueue.class;
        // The offset is looked up once by field name, so renaming producerNode without updating
        // this string breaks every volatile read.
        PRODUCER_NODE_OFFSET = UnsafeAccess.addressOf(cls, "producerNode");
    }
}
