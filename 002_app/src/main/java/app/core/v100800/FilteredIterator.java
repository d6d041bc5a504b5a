/*
 * Lazily yields only those elements of the source sequence for which the source predicate returns
 * true, looking ahead at most one element and holding it until next() takes it.
 */
package app.core.v100800;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class FilteredIterator implements Iterator, MappedMarker {
    public final FilterSequence source;
    public final Iterator iterator;
    public Object nextValue;
    // -1: not computed yet, 0: no more elements, 1: nextValue is ready
    public int state;

    public FilteredIterator(FilterSequence source) {
        this.source = source;
        this.iterator = source.sequence.iterator();
        this.state = -1;
    }

    /**
     * Advances the underlying iterator until a match, leaving state 1 with the match stored, or
     * state 0 once it is exhausted. The predicate must return a non-null Boolean, since the result
     * is unboxed.
     */
    public final void computeNext() {
        while (this.iterator.hasNext()) {
            Object value = this.iterator.next();
            boolean booleanValue = (Boolean) this.source.predicate.invoke(value);
            this.source.getClass();
            if (booleanValue) {
                this.nextValue = value;
                this.state = 1;
                return;
            }
        }
        this.state = 0;
    }

    @Override
    public final boolean hasNext() {
        // Looking ahead only from state -1 makes repeated hasNext calls consume nothing.
        if (this.state == -1) {
            computeNext();
        }
        return this.state == 1;
    }

    @Override
    public final Object next() {
        if (this.state == -1) {
            computeNext();
        }
        if (this.state == 0) {
            throw new NoSuchElementException();
        }
        Object value = this.nextValue;
        // Dropping the held value and going back to -1 makes the next call look ahead again.
        this.nextValue = null;
        this.state = -1;
        return value;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
