/*
 * Builds a flat JSON event object with the fixed keys tag, cost, pf_app and pf_page, followed by
 * one pf_-prefixed key for each extras entry. The two string methods only serialize that object.
 */
package app.core;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventJsonBuilder {

    /**
     * @return "{"tag":"exposure","cost":12,"pf_app":"xxx","pf_page":"xxx"}"
     */
    public static String toJsonString(String app, String subApp, String tag, long costTime) {
        return buildEventJson(app, subApp, tag, costTime, null).toString();
    }

    /**
     * @return "{"tag":"exposure","cost":12,......,"pf_一级页面":"xxx",......}"
     */
    public static String toJsonStringWithExtras(
            String app, String subApp, String tag, long costTime, Map<String, String> extras) {
        return buildEventJson(app, subApp, tag, costTime, extras).toString();
    }

    public static JSONObject buildEventJson(
            String app, String subApp, String tag, long costTime, Map<String, String> extras) {
        JSONObject eventJson = new JSONObject();
        try {
            eventJson.put("tag", tag);
            eventJson.put("cost", costTime);
            eventJson.put("pf_app", app);
            eventJson.put("pf_page", subApp);
            // Extras are put after the fixed keys. An extras key such as "page" therefore becomes
            // "pf_page" and replaces the subApp value.
            if (extras != null) {
                for (String key : extras.keySet()) {
                    eventJson.put("pf_" + key, extras.get(key));
                }
            }
        } catch (JSONException ignore) {
        }
        // If a put throws, the keys added before it are kept and the object is returned with no
        // error.
        return eventJson;
    }

}
