package app.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One API restriction of a package, as RestrictionCache matches it: the call type, the api, the
 * feature ("all" for every feature) and the result to answer.
 */
public class Restriction {
    private int type;
    private String api;
    private String feature;
    private int result;

    /**
     * The JSON key names of a stored restriction are not in the tree, so no entry parses: the
     * caller's error path drops the list.
     */
    public static Restriction fromJson(JSONObject json) throws JSONException {
        throw new JSONException("restriction keys not in the tree");
    }

    public int getType() {
        return type;
    }

    public String getApi() {
        return api;
    }

    public String getFeature() {
        return feature;
    }

    public int getResult() {
        return result;
    }
}
