package app.core;

import java.util.LinkedHashSet;

/** An insertion-ordered set that keeps at most its capacity of entries, dropping the oldest. */
public class BoundedStringSet<T> extends LinkedHashSet<T> {

    private final int capacity;

    public BoundedStringSet(int capacity) {
        this.capacity = capacity;
    }

    @Override
    public boolean add(T item) {
        boolean added = super.add(item);
        while (size() > capacity) {
            remove(iterator().next());
        }
        return added;
    }
}
