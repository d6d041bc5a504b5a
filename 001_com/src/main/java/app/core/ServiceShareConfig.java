package app.core;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/** The manifest's "serviceShare" section: each share platform's settings, by key. */
public class ServiceShareConfig {
    public Map<String, String> values = new HashMap<>();

    /** Null when the manifest has no such section. */
    public static ServiceShareConfig parse(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        ServiceShareConfig config = new ServiceShareConfig();
        Iterator<String> it = obj.keys();
        while (it.hasNext()) {
            String key = it.next();
            config.values.put(key, obj.optString(key));
        }
        return config;
    }
}
