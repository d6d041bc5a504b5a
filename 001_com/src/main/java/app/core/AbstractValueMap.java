/*
 * Abstract map of values kept in a slot-indexed backing collection, where emptiness and iteration
 * read straight from getBackingCollection. KeyedProperty ties a KClass key to a fixed slot and
 * reads the value in that slot from whichever map it is given.
 */
package app.core;

import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.reflect.KClass;
import java.util.Iterator;

import kotlin.reflect.jvm.internal.impl.util.TypeRegistry;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractValueMap<K, V> implements Iterable<V>, KMappedMarker {
    @NotNull
    public abstract TypeRegistry<K, V> getRegistry();

    @NotNull
    public abstract ValueCollection<V> getBackingCollection();

    public final boolean isEmpty() {
        return getBackingCollection().size() == 0;
    }

    @NotNull
    @Override
    public final Iterator<V> iterator() {
        return getBackingCollection().iterator();
    }

    public abstract void put(@NotNull KClass<? extends K> key, @NotNull V value);

    public static abstract class KeyedProperty<K, V, T extends V> {
        public final int slot;
        @NotNull
        public final KClass<? extends K> key;

        public KeyedProperty(@NotNull KClass<? extends K> key, int slot) {
            super();
            this.key = key;
            this.slot = slot;
        }

        @Nullable
        public final T getValue(@NotNull AbstractValueMap<K, V> thisRef) {
            // The cast to T is unchecked because of erasure, so a value of another type fails only
            // later, where the caller uses it as T.
            return (T) thisRef.getBackingCollection().get(slot);
        }
    }
}
