/*
 * Creates a new empty container on each create call, its type chosen by the kind fixed at
 * construction.
 */
package app.core.v100800;

import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

public final class CollectionFactory implements ContainerFactory
{
    public final int kind;
    
    public CollectionFactory(final int kind) {
        this.kind = kind;
    }
    
    @Override
    public final Object create() {
        // Kinds 0, 1 and any value outside 0..3 give a map, but 2 gives a set and 3 a deque, so
        // callers must cast the result according to the kind.
        switch (this.kind) {
            case 0: {
                return new ConcurrentHashMap();
            }
            case 1: {
                return new LinkedHashMap();
            }
            case 2: {
                return new TreeSet();
            }
            case 3: {
                return new ArrayDeque();
            }
            default: {
                return new ConcurrentSkipListMap();
            }
        }
    }
}
