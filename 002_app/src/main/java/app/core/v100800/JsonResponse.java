/*
 * Wraps a JSON object and reads a numeric code and string fields from it, treating a missing key
 * and a JSON null the same way.
 */
package app.core.v100800;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonResponse {
    public static final JsonResponseFactory EMPTY = new JsonResponseFactory(0);
    public final JSONObject json;

    public JsonResponse(JSONObject jSONObject) {
        this.json = jSONObject;
    }

    public final int getCode() {
        JSONObject jSONObject = this.json;
        try {
            // A missing, null or non-integer code yields 0, which cannot be told apart from an
            // explicit code of 0.
            if (!jSONObject.isNull("code") && jSONObject.opt("code") != null) {
                return jSONObject.getInt("code");
            }
        } catch (JSONException unused) {
        }
        return 0;
    }

    public final String getString(String str) {
        NullChecks.checkParameter(str, "name");
        JSONObject jSONObject = this.json;
        // optString converts non-string values, so a number 7 comes back as "7".
        if (jSONObject.isNull(str) || jSONObject.opt(str) == null) {
            return null;
        }
        return jSONObject.optString(str);
    }

    @Override
    public final String toString() {
        String jSONObject = this.json.toString();
        NullChecks.checkExpression(jSONObject, "jsonObject.toString()");
        return jSONObject;
    }
}
