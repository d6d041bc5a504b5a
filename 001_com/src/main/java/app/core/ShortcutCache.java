package app.core;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Remembers, per package, whether its home screen shortcut was found; an entry is dropped when
 * the shortcut is deleted, so the next check asks again.
 */
public class ShortcutCache {

    private static final ShortcutCache INSTANCE = new ShortcutCache();

    private final ConcurrentHashMap<String, Boolean> cache = new ConcurrentHashMap<>();

    public static ShortcutCache getInstance() {
        return INSTANCE;
    }

    public void remove(String pkg) {
        cache.remove(pkg);
    }
}
