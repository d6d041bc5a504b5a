package app.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Configuration values held for this process by key; a key nobody set answers null, and the
 * caller then works the value out itself.
 */
public class ConfigStore {

    private static final ConfigStore INSTANCE = new ConfigStore();

    private final Map<String, Object> values = new ConcurrentHashMap<>();

    public static ConfigStore getInstance() {
        return INSTANCE;
    }

    public Object getValue(String key) {
        return values.get(key);
    }
}
