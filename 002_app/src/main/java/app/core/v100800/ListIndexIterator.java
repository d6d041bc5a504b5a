/*
 * Walks an indexed collection by position, from 0 up to its size at each hasNext call; removal is
 * not supported.
 */
package app.core.v100800;

import java.util.Iterator;

public final class ListIndexIterator implements Iterator {
    public int index;
    public final IndexedCollection source;

    public ListIndexIterator(IndexedCollection indexedCollection) {
        this.source = indexedCollection;
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.source.size();
    }

    @Override
    public final Object next() {
        IndexedCollection indexedCollection = this.source;
        int i = this.index;
        // The index is advanced before get runs, and hasNext is not consulted, so reading past the
        // end fails inside source.get.
        this.index = i + 1;
        return indexedCollection.get(i);
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("remove");
    }
}
