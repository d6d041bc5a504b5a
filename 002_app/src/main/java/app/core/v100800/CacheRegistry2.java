/*
 * Holds one process-wide ConcurrentHashMap with untyped keys and values, reached through a single
 * static instance.
 */
package app.core.v100800;

import java.util.concurrent.ConcurrentHashMap;

public final class CacheRegistry2 {
    private CacheRegistry2() {
    }

    public static final CacheRegistry2 INSTANCE = new CacheRegistry2();
    public final ConcurrentHashMap cache = new ConcurrentHashMap<>();
}
