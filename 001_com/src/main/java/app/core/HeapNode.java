package app.core;

/**
 * An item of a {@link ThreadSafeHeap}: the heap it is in and its place there, both set by the heap under its lock
 * (kotlinx.coroutines' own node type refers to its own heap).
 */
public interface HeapNode {
    ThreadSafeHeap<?> getHeap();

    void setHeap(ThreadSafeHeap<?> heap);

    int getIndex();

    void setIndex(int index);
}
