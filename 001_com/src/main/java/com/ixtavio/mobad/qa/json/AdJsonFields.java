/*
 * Reads ad fields from a JSON object through the null-tolerant helpers in JsonUtils2, and each
 * getter has its own fallback. A missing posId gives "-1". A missing adId, componentType or
 * componentId gives null, and style gives the nested object or null. A null json yields "" from
 * the string getters, not their fallback.
 */
package com.ixtavio.mobad.qa.json;

import org.json.JSONObject;

public class AdJsonFields {
    public static String getPosId(JSONObject json) {
        return JsonUtils2.safeOptStringWithDefault(json, "posId", "-1");
    }

    public static String getAdId(JSONObject json) {
        return JsonUtils2.safeOptStringWithDefault(json, "adId", null);
    }

    /**
     * Maps "vertical" to 1 and "horizontal" to 0; any other value, a missing key or a null json
     * reaches the default case and returns -1.
     */
    public static int getOrientation(JSONObject json) {
        final String ORIENTATION_VERTICAL = "vertical";
        final String ORIENTATION_HORIZONTAL = "horizontal";
        String orientationStr = JsonUtils2.safeOptStringWithDefault(json, "orientation", "");
        switch (orientationStr) {
            case ORIENTATION_VERTICAL:
                return 1;
            case ORIENTATION_HORIZONTAL:
                return 0;
            default:
                break;
        }
        return -1;
    }

    public static String getComponentType(JSONObject json) {
        return JsonUtils2.safeOptStringWithDefault(json, "componentType", null);
    }
    public static String getComponentId(JSONObject json) {
        return JsonUtils2.safeOptStringWithDefault(json, "componentId", null);
    }

    public static JSONObject getStyle(JSONObject json) {
        return JsonUtils2.safeOptJSONObject2(json, "style");
    }
}
