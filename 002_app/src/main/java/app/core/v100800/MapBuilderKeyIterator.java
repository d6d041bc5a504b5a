/*
 * Iterates over the keys held in a Kotlin MapBuilder, reading keysArray at the base class's index
 * fields.
 */
package app.core.v100800;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.collections.builders.MapBuilder;

public final class MapBuilderKeyIterator extends MapBuilderIterator implements Iterator, CollectionMarker {
    public MapBuilderKeyIterator(MapBuilder mapBuilder) {
        super(mapBuilder);
    }

    @Override
    public final Object next() {
        int i = this.index;
        MapBuilder mapBuilder = this.builder;
        // Indices at or beyond the builder's length mean no keys remain.
        if (i < mapBuilder.length) {
            // Records the index of the key being returned before the cursor moves on.
            this.lastIndex = i;
            this.index = i + 1;
            Object key = mapBuilder.keysArray[this.lastIndex];
            // The key is read before advance() is called from the base class.
            advance();
            return key;
        }
        throw new NoSuchElementException();
    }
}
