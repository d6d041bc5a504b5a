/*
 * Provides a map whose values come from per-key providers, built fresh on each get call. The
 * builder collects key-to-provider entries, build wraps them in a factory, and empty returns one
 * shared provider of an empty map for any key and value types.
 */
package app.core;

import dagger.internal.DaggerCollections;
import javax.inject.Provider;
import java.util.Collections;
import java.util.Map;

@SuppressWarnings("GuardedBy")
public final class MapFactory<K, V> extends AbstractMapFactory<K, V, V> {

    public static final Provider<Map<Object, Object>> EMPTY_PROVIDER =
            Providers.of(Collections.<Object, Object>emptyMap());

    @SuppressWarnings("unchecked")
    public static <K, V> Provider<Map<K, V>> empty() {
        // The double cast reuses one shared empty-map provider for any K and V, which is sound
        // only because the map it gives holds no entries.
        return (Provider<Map<K, V>>) (Provider<?>) EMPTY_PROVIDER;
    }

    public static <K, V> Builder<K, V> builder(int size) {
        return new Builder<K, V>(size);
    }


    public MapFactory(Map<K, Provider<V>> contributingMap) {
        super(contributingMap);
    }

    @Override public Map<K, V> get() {
        // Each call asks every provider again, keeps the provider map's iteration order, and
        // returns an unmodifiable view, so callers cannot change the result.
        Map<K, V> result = DaggerCollections.newLinkedHashMapWithExpectedSize(providerMap().size());
        for (Map.Entry<K, Provider<V>> entry : providerMap().entrySet()) {
            result.put(entry.getKey(), entry.getValue().get());
        }
        return Collections.unmodifiableMap(result);
    }

    @SuppressWarnings("DoubleBraceInitialization")
    public static final class Builder<K, V> extends AbstractMapBuilder<K, V, V> {

        public Builder(int size) {
            super(size);
        }

        @Override public Builder<K, V> put(K key, Provider<V> providerValue) {
            super.put(key, providerValue);
            return this;
        }

        @Override public Builder<K, V> putAll(Provider<Map<K, V>> mapProviderFactory) {
            super.putAll(mapProviderFactory);
            return this;
        }

        /** Returns a new {@link MapFactory}. */
        public MapFactory<K, V> build() {
            // The builder's map is handed to the factory as it stands when build is called.
            @SuppressWarnings("GuardedBy")
            Map<K, Provider<V>> map = this.map;
            return new MapFactory<K, V>(map);
        }
    }
}
