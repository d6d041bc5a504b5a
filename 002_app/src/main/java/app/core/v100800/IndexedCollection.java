package app.core.v100800;

/**
 * A collection read by position; ListIndexIterator walks it from index 0 to size - 1.
 */
public interface IndexedCollection {
    int size();

    Object get(int index);
}
