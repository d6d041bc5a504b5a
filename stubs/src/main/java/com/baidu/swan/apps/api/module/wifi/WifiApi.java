// Stand-in for the Wi-Fi API of Baidu's swan (smart program) runtime (no registry serves it; the
// "Wifi" bridge module's startWifi/stopWifi, named by the swan/v8 scheme descriptions): startWifi
// answers the page's "cb" (202 without it) with 0 when the device's Wi-Fi is on, else 1001;
// stopWifi ends it.
package com.baidu.swan.apps.api.module.wifi;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.SwanApiResult;

import org.json.JSONObject;

public class WifiApi extends SwanBaseApi {
    private volatile boolean mStarted;

    public WifiApi(@NonNull ISwanApiContext context) {
        super(context);
    }

    public SwanApiResult startWifi(String params) {
        Pair<SwanApiResult, JSONObject> parsed = parseJson(params);
        if (!parsed.first.isSuccess()) {
            return parsed.first;
        }
        String cb = parsed.second.optString("cb");
        if (TextUtils.isEmpty(cb)) {
            return new SwanApiResult(202, "cb is empty");
        }
        WifiManager wifi = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mStarted = wifi != null && wifi.isWifiEnabled();
        SwanApiResult result = mStarted ? new SwanApiResult(0) : new SwanApiResult(1001, "wifi is not enabled");
        invokeCallback(cb, result);
        return result;
    }

    public SwanApiResult stopWifi(String params) {
        Pair<SwanApiResult, JSONObject> parsed = parseJson(params);
        if (!parsed.first.isSuccess()) {
            return parsed.first;
        }
        if (!mStarted) {
            return new SwanApiResult(1001, "wifi is not started");
        }
        mStarted = false;
        invokeCallback(parsed.second.optString("cb"), new SwanApiResult(0));
        return new SwanApiResult(0);
    }
}
