/*
 * Turns a JSON object into a map from each key to a UriFilterParser whose filters hold one regex
 * per uri entry. An array value yields one filter per element, an object value yields one, and any
 * other value is logged but still stored with an empty list. For example, {a:[{uri:x.*},{uri:y}],
 * b:5} gives a with two filters and b with none.
 */
package app.core.v100800;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UriFilterParser {
    public String key;
    public ArrayList<UriFilter> filters;

    public static HashMap<String, UriFilterParser> parseFilters(JSONObject obj) throws JSONException {
        HashMap<String, UriFilterParser> filterInfos = new HashMap<>();
        Iterator<String> keys = obj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object obj2 = obj.get(key);
            UriFilterParser filterInfo = new UriFilterParser();
            filterInfo.key = key;
            filterInfo.filters = new ArrayList<>();
            if (obj2 instanceof JSONArray) {
                JSONArray filterDescrs = (JSONArray) obj2;
                for (int i = 0; i < filterDescrs.length(); i++) {
                    // Throws JSONException when an array element is not an object, which ends the
                    // whole parse.
                    JSONObject filterDescr = filterDescrs.getJSONObject(i);
                    UriFilter uc;
                    String uri = filterDescr.optString("uri");
                    if (uri != null) {
                        // An invalid regex makes Pattern.compile throw PatternSyntaxException,
                        // which also ends the parse.
                        Pattern p = Pattern.compile(uri);
                        uc = new UriFilter(p);
                    } else {
                        uc = null;
                    }
                    if (uc != null) {
                        filterInfo.filters.add(uc);
                    }
                }
            } else if (obj2 instanceof JSONObject) {
                UriFilter fi = null;
                String uri = ((JSONObject) obj2).optString("uri");
                if (uri != null) {
                    Pattern p = Pattern.compile(uri);
                    fi = new UriFilter(p);
                }
                if (fi != null) {
                    filterInfo.filters.add(fi);
                }
            } else {
                Logger2.warn("FilterInfo", "Fail to parse filterObject");
            }
            filterInfos.put(key, filterInfo);
        }
        return filterInfos;
    }
}
