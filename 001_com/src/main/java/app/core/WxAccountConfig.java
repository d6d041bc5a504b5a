package app.core;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/** The manifest's WeChat account section ("wxaccout"): its settings, by key. */
public class WxAccountConfig {
    public Map<String, String> values = new HashMap<>();

    /** Null when the manifest has no such section. */
    public static WxAccountConfig parse(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        WxAccountConfig config = new WxAccountConfig();
        Iterator<String> it = obj.keys();
        while (it.hasNext()) {
            String key = it.next();
            config.values.put(key, obj.optString(key));
        }
        return config;
    }
}
