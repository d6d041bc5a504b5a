package app.core;

import java.util.concurrent.ConcurrentHashMap;

/** What the runtime keeps for each app package, by package; AppEngineRegistry drops it with the engines. */
public class RuntimeCache {
    private static final ConcurrentHashMap<String, Object> sEntries = new ConcurrentHashMap<>();

    public static void clear() {
        sEntries.clear();
    }

    public static void remove(String packageName) {
        sEntries.remove(packageName);
    }
}
