// Stand-in for com.baidu.swan.apps.api.result.SwanApiResult of Baidu's swan (smart program) runtime
// (no registry serves it): called members only. A status code (0 is success), an optional message
// and data, written as {"status":..,"message":..,"data":{..}}.
package com.baidu.swan.apps.api.result;

import org.json.JSONException;
import org.json.JSONObject;

public class SwanApiResult implements ISwanApiResult {
    private final int mStatus;
    private final String mMessage;
    private final JSONObject mData = new JSONObject();

    public SwanApiResult(int status) {
        this(status, (String) null);
    }

    public SwanApiResult(int status, String message) {
        mStatus = status;
        mMessage = message;
    }

    public SwanApiResult(int status, JSONObject data) {
        this(status, null, data);
    }

    /** The data as the answer's data; the flag (keep the data as given) changes nothing here. */
    public SwanApiResult(int status, JSONObject data, boolean keepData) {
        this(status, null, data);
    }

    public SwanApiResult(int status, String message, JSONObject data) {
        this(status, message);
        if (data != null) {
            java.util.Iterator<String> keys = data.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                putData(key, data.opt(key));
            }
        }
    }

    public static SwanApiResult ok() {
        return new SwanApiResult(0);
    }

    @Override
    public boolean isSuccess() {
        return mStatus == 0;
    }

    public void putData(String key, Object value) {
        try {
            mData.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public String toJsonString() {
        JSONObject json = new JSONObject();
        try {
            json.put("status", String.valueOf(mStatus));
            if (mMessage != null) {
                json.put("message", mMessage);
            }
            if (mData.length() > 0) {
                json.put("data", mData);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    @Override
    public String toString() {
        return toJsonString();
    }
}
