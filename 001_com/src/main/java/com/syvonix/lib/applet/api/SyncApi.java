package com.syvonix.lib.applet.api;

import android.content.Context;

import com.syvonix.lib.applet.interfaces.ICallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An API module that can answer synchronously: {@link #invoke(String, JSONObject)} returns the
 * result as a JSON string. Called asynchronously, the synchronous answer is handed to the
 * callback.
 */
public abstract class SyncApi extends BaseApi {

    public SyncApi(Context context) {
        super(context);
    }

    public abstract String invoke(String event, JSONObject param);

    @Override
    public void invoke(String event, JSONObject param, ICallback callback) {
        String result = invoke(event, param);
        if (callback == null) {
            return;
        }
        JSONObject data = null;
        if (result != null && !result.isEmpty()) {
            try {
                data = new JSONObject(result);
            } catch (JSONException e) {
                data = null;
            }
        }
        if (data != null && data.optString("errMsg").contains(":fail")) {
            callback.onFail(data);
        } else {
            callback.onSuccess(data);
        }
    }

    /** The success answer to {@code event}, for the caller to add its data to. */
    public JSONObject getSuccessRes(String event) {
        return CallbackHandlerKt.apiOk(event);
    }

    /** The failure answer to {@code event} with the reason {@code msg}, as a JSON string. */
    public String getFailureRes(String event, String msg) {
        return CallbackHandlerKt.apiFail(event, msg).toString();
    }

    /**
     * Called by web-view bridges with the applet's id; modules that need the id override it.
     */
    public void invoke(String appId, String event, JSONObject param, ICallback callback) {
    }
}
