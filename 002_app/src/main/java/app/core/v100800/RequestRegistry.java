/*
 * Lazily creates one RequestRegistry; getInstance is synchronized, so concurrent first calls share
 * a single instance and its entries map.
 */
package app.core.v100800;

import java.util.concurrent.ConcurrentHashMap;

public final class RequestRegistry {
    public static synchronized RequestRegistry getInstance() {
        return instance == null ? (instance = new RequestRegistry()) : instance;
    }

    public final ConcurrentHashMap entries = new ConcurrentHashMap<>();

    private RequestRegistry() {
    }

    public static volatile RequestRegistry instance;
}
