package app.core;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Reads the "packageInfo" object of a web app's manifest into its keys and values.
 */
public class PackageInfoParser {

    public static Map<String, String> parse(JSONObject packageInfo) {
        Map<String, String> values = new HashMap<>();
        Iterator<String> keys = packageInfo.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            values.put(key, packageInfo.optString(key));
        }
        return values;
    }
}
