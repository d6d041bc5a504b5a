/*
 * Collection view over a map's values that holds no copy. contains and size are passed straight to
 * the map, so later changes to the map show up in this view.
 */
package app.core.v100800;

import java.util.Iterator;

import kotlin.collections.AbstractCollection;

public final class MapValuesCollection extends AbstractCollection {

    public final kotlin.collections.c map;

    public MapValuesCollection(kotlin.collections.c map) {
        this.map = map;
    }

    @Override // kotlin.collections.AbstractCollection
    public final boolean contains(Object obj) {
        return this.map.containsValue(obj);
    }

    @Override // kotlin.collections.AbstractCollection
    public final int getSize() {
        return this.map.size();
    }

    @Override // kotlin.collections.AbstractCollection
    public final Iterator iterator() {
        // Each element comes from the map's a() iterator, wrapped in a MappingIterator built with
        // mode 1.
        Iterator it = this.map.a().iterator();
        return new MappingIterator(1, it);
    }
}
