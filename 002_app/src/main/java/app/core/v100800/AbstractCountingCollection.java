/*
 * Provides a collection base whose size comes from a single abstract count method that subclasses
 * implement.
 */
package app.core.v100800;

import java.util.AbstractCollection;
import java.util.Collection;

public abstract class AbstractCountingCollection extends AbstractCollection implements Collection, CollectionMarker {
    /**
     * Final so that subclasses cannot override size; they supply count() and size() always reports
     * it.
     */
    @Override // java.util.AbstractCollection, java.util.Collection
    public final int size() {
        return count();
    }

    public abstract int count();
}
