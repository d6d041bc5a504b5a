package app.core.v100800;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The app a card load last ran for, and one AppCacheEntry per package. A load for another package
 * or app name drops the cached values.
 */
public final class AppCache {
    public static String currentPackage;
    public static String currentName;
    public static Object cachedValue;
    public static Object cachedExtra;
    public static final ConcurrentHashMap entries = new ConcurrentHashMap();

    private AppCache() {
    }
}
