package app.core;

import java.util.concurrent.ConcurrentHashMap;

/** The resources kept for each app package, by package; AppEngineRegistry drops them with the engines. */
public class ResourceCache {
    private static final ConcurrentHashMap<String, Object> sEntries = new ConcurrentHashMap<>();

    public static void clear() {
        sEntries.clear();
    }

    public static void remove(String packageName) {
        sEntries.remove(packageName);
    }
}
