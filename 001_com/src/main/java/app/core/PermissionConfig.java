package app.core;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/** The manifest's "permission" section: why the app asks for each scope ("desc"). */
public class PermissionConfig {
    public Map<String, String> descriptions = new HashMap<>();

    public static PermissionConfig parse(JSONObject obj) {
        PermissionConfig config = new PermissionConfig();
        if (obj != null) {
            Iterator<String> it = obj.keys();
            while (it.hasNext()) {
                String scope = it.next();
                JSONObject item = obj.optJSONObject(scope);
                config.descriptions.put(scope, item == null ? "" : item.optString("desc"));
            }
        }
        return config;
    }
}
