package app.core;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/** The manifest's "networkTimeout" section: a time-out in ms for each kind of request it names. */
public class NetworkTimeout {
    public Map<String, Integer> timeouts = new HashMap<>();

    public static NetworkTimeout parse(JSONObject obj) {
        NetworkTimeout config = new NetworkTimeout();
        if (obj != null) {
            Iterator<String> it = obj.keys();
            while (it.hasNext()) {
                String key = it.next();
                config.timeouts.put(key, obj.optInt(key));
            }
        }
        return config;
    }
}
