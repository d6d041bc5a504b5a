/*
 * Presents three fixed values as an unmodifiable three-element list. AbstractList derives
 * iteration, equals and hashCode from get and size, and its add and set throw
 * UnsupportedOperationException.
 */
package app.core.v100800;

import java.util.AbstractList;

/**
 * Обёртка над тремя аргументами.
 */
public final class Triple2
        extends AbstractList<Object>
        implements TripleList {

    public final Object first;
    public final Object second;
    public final Object third;

    public Triple2(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public Object get(int index) {
        switch (index) {
            case 0:
                return this.first;
            case 1:
                return this.second;
            case 2:
                return this.third;
            default:
                // Any index outside 0 to 2, negative ones included, is rejected.
                throw new IndexOutOfBoundsException();
        }
    }

    @Override
    public int size() {
        return 3;
    }
}
