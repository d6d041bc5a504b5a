/*
 * Read-only key view over the backing map. Membership and size are forwarded to the map, and
 * iteration wraps the iterator from map.a() in a KeyIterator created with 0.
 */
package app.core.v100800;

import java.util.Iterator;

public final class MapKeySet<K, V> extends AbstractSet<K> {
    public final kotlin.collections.c map;

    public MapKeySet(kotlin.collections.c map) {
        this.map = map;
    }

    public boolean contains(Object obj) {
        return this.map.containsKey(obj);
    }

    @Override
    public int getSize() {
        return this.map.size();
    }

    public Iterator<K> iterator() {
        final Iterator iterator = this.map.a().iterator();
        return new KeyIterator<K, V>(0, iterator);
    }
}
