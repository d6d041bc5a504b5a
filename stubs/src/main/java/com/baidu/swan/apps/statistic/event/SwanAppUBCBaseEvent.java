// Stand-in for com.baidu.swan.apps.statistic.event.SwanAppUBCBaseEvent of Baidu's swan (smart program)
// runtime (no registry serves it): called members only. A statistics event: its type, page and value,
// with extra fields under "ext".
package com.baidu.swan.apps.statistic.event;

import org.json.JSONException;
import org.json.JSONObject;

public class SwanAppUBCBaseEvent {
    public String mType;
    public String mPage;
    public String mValue;
    public String mFrom;
    public String mSource;
    public String mAppId;
    public String launchId;
    private final JSONObject mExt = new JSONObject();

    public void addExt(String key, Object value) {
        try {
            mExt.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Adds every field of the launch's log info to "ext". */
    public void addExtLogInfo(JSONObject logInfo) {
        for (java.util.Iterator<String> it = logInfo == null ? null : logInfo.keys(); it != null && it.hasNext(); ) {
            String key = it.next();
            addExt(key, logInfo.opt(key));
        }
    }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("from", mFrom);
            json.put("source", mSource);
            json.put("appid", mAppId);
            json.put("launchid", launchId);
            json.put("type", mType);
            json.put("page", mPage);
            json.put("value", mValue);
            json.put("ext", mExt);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
