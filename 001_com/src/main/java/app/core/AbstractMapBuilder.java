package app.core;

import dagger.internal.Preconditions;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Provider;

/**
 * The builder of {@link MapFactory}: collects key to provider pairs in insertion order (dagger's own
 * AbstractMapFactory.Builder can't be made outside its package).
 */
public abstract class AbstractMapBuilder<K, V, V2> {
    public final LinkedHashMap<K, Provider<V>> map;

    public AbstractMapBuilder(int size) {
        this.map = new LinkedHashMap<>(size);
    }

    public AbstractMapBuilder<K, V, V2> put(K key, Provider<V> providerOfValue) {
        map.put(Preconditions.checkNotNull(key, "key"), Preconditions.checkNotNull(providerOfValue, "provider"));
        return this;
    }

    /** Adds every pair of another map factory's providers. */
    public AbstractMapBuilder<K, V, V2> putAll(Provider<Map<K, V2>> mapOfProviders) {
        @SuppressWarnings("unchecked")
        AbstractMapFactory<K, V, ?> factory = (AbstractMapFactory<K, V, ?>) mapOfProviders;
        map.putAll(factory.providerMap());
        return this;
    }
}
