package com.syvonix.lib.applet.api;

import android.content.Context;

import com.syvonix.lib.applet.interfaces.ICallback;

import org.json.JSONObject;

/**
 * An API module (usually a plugin) that is called with the id of the applet it serves.
 */
public abstract class AppletApi extends BaseApi {

    public AppletApi(Context context) {
        super(context);
    }

    public abstract void invoke(String appId, String event, JSONObject param, ICallback callback);

    /**
     * Without an applet id the call is made with an empty one.
     */
    @Override
    public void invoke(String event, JSONObject param, ICallback callback) {
        invoke("", event, param, callback);
    }
}
