package app.core;

import dagger.internal.Factory;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

/**
 * The base of {@link MapFactory}: holds the map of key to provider that the factory's maps are built from (dagger's
 * own AbstractMapFactory is package-private).
 */
public abstract class AbstractMapFactory<K, V, V2> implements Factory<Map<K, V2>> {
    public final Map<K, Provider<V>> contributingMap;

    public AbstractMapFactory(Map<K, Provider<V>> map) {
        this.contributingMap = Collections.unmodifiableMap(map);
    }

    public final Map<K, Provider<V>> providerMap() {
        return contributingMap;
    }
}
