package com.syvonix.lib.applet.interfaces;

import android.content.Intent;

import com.syvonix.lib.applet.model.Event;

import org.json.JSONObject;

/**
 * Result channel of one applet API call.
 */
public interface ICallback {

    void onSuccess(JSONObject result);

    void onFail();

    void onFail(JSONObject result);

    @Deprecated
    void onCancel();

    @Deprecated
    void onCancel(JSONObject result);

    void startActivity(Intent intent);

    void startActivityForResult(Intent intent, int requestCode);

    Event getEvent();
}
