package org.brivirel.statistics;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Where a launch came from: the app that asked (packageName), the kind of entry (type: "shortcut",
 * "push", "url", ...), extras the entry adds, and internal values that are reported but not
 * handed on. It travels with the launch intent as JSON in EXTRA_SOURCE.
 */
public class Source {
    private static final String TAG = "Source";
    public static final String EXTRA_SOURCE = "EXTRA_SOURCE";
    private static final String KEY_PACKAGE_NAME = "packageName";
    private static final String KEY_TYPE = "type";
    private static final String KEY_EXTRA = "extra";
    private static final String KEY_INTERNAL = "internal";

    private String mPackageName;
    private String mType;
    private final Map<String, String> mExtra = new HashMap<>();
    private final Map<String, String> mInternal = new HashMap<>();

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public void putExtra(String key, String value) {
        mExtra.put(key, value);
    }

    public Map<String, String> getExtra() {
        return mExtra;
    }

    public void putInternal(String key, String value) {
        mInternal.put(key, value);
    }

    public Map<String, String> getInternal() {
        return mInternal;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_PACKAGE_NAME, mPackageName);
            json.put(KEY_TYPE, mType);
            if (!mExtra.isEmpty()) {
                json.put(KEY_EXTRA, new JSONObject(mExtra));
            }
            if (!mInternal.isEmpty()) {
                json.put(KEY_INTERNAL, new JSONObject(mInternal));
            }
        } catch (JSONException e) {
            Log.e(TAG, "Fail to build source json", e);
        }
        return json;
    }

    /** Null for empty or unreadable text. */
    public static Source fromJson(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            Source source = new Source();
            source.mPackageName = json.optString(KEY_PACKAGE_NAME, null);
            source.mType = json.optString(KEY_TYPE, null);
            readMap(json.optJSONObject(KEY_EXTRA), source.mExtra);
            readMap(json.optJSONObject(KEY_INTERNAL), source.mInternal);
            return source;
        } catch (JSONException e) {
            Log.e(TAG, "Fail to read source " + text, e);
            return null;
        }
    }

    private static void readMap(JSONObject json, Map<String, String> map) {
        if (json == null) {
            return;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, json.optString(key));
        }
    }

    private static Source sCurrent;

    /**
     * The source this process was launched with (the runtime keeps its text in the system property
     * runtime.source), read once and then kept, so changes made to it stay; null when there is none.
     */
    public static synchronized Source currentSource() {
        if (sCurrent == null) {
            sCurrent = fromJson(System.getProperty("runtime.source"));
        }
        return sCurrent;
    }

    /** The source that entered first, kept under the internal key "entry"; null when there is none. */
    public Source getEntry() {
        return fromJson(mInternal.get("entry"));
    }

    /** The source of the launch intent; null when it carries none. */
    public static Source fromIntent(Intent intent) {
        return intent == null ? null : fromJson(intent.getStringExtra(EXTRA_SOURCE));
    }

    /**
     * The short code of a source for reports: its type, and the scene it names if any, as
     * "type-scene". Empty for no source.
     */
    public static String getSourceCode(Source source) {
        if (source == null || TextUtils.isEmpty(source.mType)) {
            return "";
        }
        String scene = source.mExtra.get("scene");
        return TextUtils.isEmpty(scene) ? source.mType : source.mType + "-" + scene;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
