/*
 * Answers a JS bridge call by turning its JSON parameters into a string map through handleLaunch,
 * then sending that map back as a JSON object on success. A null map or any thrown error becomes a
 * failure reply with code 5000.
 */
package com.oplus.web.container.jsbridge.common.interceptor;

import android.content.Context;

import androidx.annotation.NonNull;

import com.oplus.web.container.comunication.jsapi.BaseJsApiInterceptor;
import com.oplus.web.container.engine.jsapi.IJsApiCallback;
import com.oplus.web.container.engine.jsapi.IJsApiFragment;
import com.oplus.web.container.engine.jsapi.JsApiObject;
import com.oplus.webcontainer.basic.utils.ContextUtils;
import com.oplus.webcontainer.basic.utils.log.Logger;

import java.util.Map;

import org.json.JSONObject;

public class LaunchInterceptor extends BaseJsApiInterceptor {

    private static final String TAG = "LaunchInterceptor";

    public LaunchInterceptor() {
        super("vip", "launchActivity");
    }

    @Override
    public boolean intercept(@NonNull IJsApiFragment webFragment, @NonNull JsApiObject request, @NonNull IJsApiCallback callback) {
        try {
            JSONObject params = request.asObject();
            Map<String,String> map = handleLaunch(
                    ContextUtils.getApplicationContext(),
                    params
            );
            // A null map and a caught exception both use code 5000, so the caller cannot tell them
            // apart by code.
            if (map == null) {
                onFailed(callback, 5000, "map is null");
            } else {
                onSuccess(callback, new JSONObject(map));
            }
        } catch (Throwable e) {
            Logger.e(TAG, "intercept basic info failed!", e);
            onFailed(callback, 5000, e.getMessage());
        }

        // Every path has already answered the callback before this returns true.
        return true;
    }


    /**
     * Returning null, as this body does, makes intercept send the "map is null" failure; an
     * override must return a non-null map to get a success reply.
     */
    public Map<String, String> handleLaunch(Context context, JSONObject params){
        return null;
    }
}
