/*
 * Builds feature descriptions from JSON, each with a required name and an optional string map of
 * parameters. Parse errors are logged and turn into null for a single object or a skipped entry
 * for a list.
 */
package app.core.v100800;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FeatureInfo {
    public String name;
    public Map params;

    public static FeatureInfo parse(JSONObject json) {
        try {
            // getString throws when name is missing, so the whole parse returns null.
            String name = json.getString("name");
            Map map = null;
            JSONObject paramsJson = json.optJSONObject("params");
            // A missing, non-object or empty params entry leaves params null rather than an empty
            // map.
            if (paramsJson != null && paramsJson.length() > 0) {
                map = new HashMap();
                Iterator<String> keys = paramsJson.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    ((HashMap) map).put(key, paramsJson.getString(key));
                }
            }
            FeatureInfo featureInfo = new FeatureInfo();
            featureInfo.name = name;
            featureInfo.params = map;
            return featureInfo;
        } catch (JSONException e) {
            Log.e("FeatureInfo", "Fail to parse feature info", e);
            return null;
        }
    }

    /**
     * Never returns null: a null array gives an empty list. Entries that are not objects or fail
     * to parse are logged and skipped. Example: [{"name":"a"}, {}, 3] yields one item.
     */
    public static ArrayList parseList(JSONArray data) {
        ArrayList arrayList = new ArrayList();
        if (data != null) {
            for (int i = 0; i < data.length(); i++) {
                try {
                    FeatureInfo info = parse(data.getJSONObject(i));
                    if (info != null) {
                        arrayList.add(info);
                    }
                } catch (JSONException e) {
                    Log.e("FeatureInfo", "Fail to parse feature info", e);
                }
            }
        }
        return arrayList;
    }
}
