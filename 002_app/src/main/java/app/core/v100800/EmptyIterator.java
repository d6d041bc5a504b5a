package app.core.v100800;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The shared iterator over nothing that EmptyIterable hands out.
 */
public final class EmptyIterator implements Iterator {
    public static final EmptyIterator INSTANCE = new EmptyIterator();

    @Override
    public final boolean hasNext() {
        return false;
    }

    @Override
    public final Object next() {
        throw new NoSuchElementException();
    }
}
