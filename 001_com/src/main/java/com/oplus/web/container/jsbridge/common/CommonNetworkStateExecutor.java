/*
 * Handles "network_state". It asks ConnectivityManager for the active network and answers with a
 * JSON object whose "network_state" key holds a string. That string is "NO" when nothing is
 * active, the upper-cased extra info for a mobile network that has one, and otherwise the
 * upper-cased type name. If building the JSON fails, the error is only logged and the callback is
 * not invoked.
 */
package com.oplus.web.container.jsbridge.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.oplus.web.container.annotation.JsApi;
import com.oplus.web.container.comunication.jsapi.IJsApiExecutor;
import com.oplus.web.container.engine.jsapi.IJsApiCallback;
import com.oplus.web.container.engine.jsapi.IJsApiFragment;
import com.oplus.web.container.engine.jsapi.JsApiObject;
import com.oplus.webcontainer.basic.utils.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

@JsApi(method = "network_state")
public class CommonNetworkStateExecutor implements IJsApiExecutor {
    /**
     * network_state method
     */
    private static final String NS = "network_state";
    private static final String NETWORK_MOBILE = "MOBILE";
    private static final String NETWORK_NO = "NO";

    @Override
    public void execute(IJsApiFragment iJsApiFragment, JsApiObject jsApiObject, IJsApiCallback iJsApiCallback) {
        String networkType = getActiveNetworkType(iJsApiFragment.getActivity().getApplicationContext());
        try {
            iJsApiCallback.success(new JSONObject().put(NS, networkType));
        } catch (JSONException e) {
            Logger.e(e.getMessage());
        }
    }

    private String getActiveNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and that case maps to "NO".
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            return NETWORK_NO;
        }
        // Upper-casing first makes the comparison with "MOBILE" independent of case, e.g. "mobile"
        // becomes "MOBILE".
        String networkType = info.getTypeName().toUpperCase();
        // For a mobile network, non-empty extra info replaces the type; e.g. extra info "internet"
        // yields "INTERNET", while null or "" leaves "MOBILE".
        if (NETWORK_MOBILE.equalsIgnoreCase(networkType)) {
            String subType = info.getExtraInfo();
            if (!TextUtils.isEmpty(subType)) {
                networkType = subType.toUpperCase();
            }
        }
        return networkType;
    }

}
