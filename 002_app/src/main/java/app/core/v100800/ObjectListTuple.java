/*
 * Value that pairs a required first object and an optional second object with a list, which is
 * copied into a list class picked by its length. Equality compares first and second by identity
 * and the lists through ListUtils2.equal. The hash uses only the identity hashes of first and
 * second.
 */
package app.core.v100800;

import java.util.Collections;
import java.util.List;

public final class ObjectListTuple {
    public final List items;
    public final Object first;
    public final Object second;

    public ObjectListTuple(Object obj, Object obj2, List list) {
        // first must be non-null; second may be null.
        if (obj == null) {
            throw new NullPointerException();
        }
        this.first = obj;
        this.second = obj2;
        // Copy into an immutable list chosen by the element count
        if (!(list instanceof TripleList)) {
            int size = list.size();
            if (size == 0) {
                list = Collections.emptyList();
            } else if (size == 1) {
                list = new ArrayBackedList(1, list.get(0));
            } else if (size == 2) {
                list = new TwoElementList(list.get(0), list.get(1));
            } else if (size == 3) {
                list = new ThreeElementList(list.get(0), list.get(1), list.get(2));
            } else if (size == 4) {
                list = new FourElementList(list.get(0), list.get(1), list.get(2), list.get(3));
            } else if (size == 5) {
                list = new FiveElementList(list.get(0), list.get(1), list.get(2), list.get(3), list.get(4));
            } else {
                // Lists of six or more elements are copied through an array; for example, seven
                // items give a seven-slot array.
                Object[] array = list.toArray();
                list = new ArrayBackedList(0, array);
            }
        }
        this.items = list;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ObjectListTuple)) {
            return false;
        }
        ObjectListTuple objectListTuple = (ObjectListTuple) other;
        // This compares references, not equals, so two distinct but equal first objects make the
        // tuples unequal.
        if (this.first != objectListTuple.first || this.second != objectListTuple.second) {
            return false;
        }
        return ListUtils2.equal(this.items, objectListTuple.items);
    }

    @Override
    public final int hashCode() {
        // items is left out of the hash, so tuples that differ only in items share a hash; this
        // stays consistent with equals.
        return (System.identityHashCode(this.first) * 31) + System.identityHashCode(this.second);
    }
}
