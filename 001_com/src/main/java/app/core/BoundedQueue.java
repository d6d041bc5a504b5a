package app.core;

import java.util.ArrayDeque;

/**
 * A first-in first-out queue that holds at most its capacity: an item added while it is full is
 * not kept (add answers false).
 */
public class BoundedQueue<T> {
    private final ArrayDeque<T> items = new ArrayDeque<>();
    private final int capacity;

    public BoundedQueue(int capacity) {
        this.capacity = capacity;
    }

    public synchronized boolean add(T item) {
        if (item == null || items.size() >= capacity) {
            return false;
        }
        return items.add(item);
    }

    /** The oldest item, taken out; null when empty. */
    public synchronized T poll() {
        return items.poll();
    }

    public synchronized boolean isEmpty() {
        return items.isEmpty();
    }

    public synchronized int size() {
        return items.size();
    }
}
