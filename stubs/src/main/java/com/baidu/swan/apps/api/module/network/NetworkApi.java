// Stand-in for com.baidu.swan.apps.api.module.network.NetworkApi of Baidu's swan (smart program)
// runtime (no registry serves it): called members only. The device's network type ("wifi", "none",
// "unknown" for others), and a callback run with it each time the connection changes.
package com.baidu.swan.apps.api.module.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.network.SwanAppNetworkUtils;

import org.json.JSONObject;

public class NetworkApi extends AbsNetworkApi {
    private volatile String mStatusCallback;
    private BroadcastReceiver mReceiver;

    public NetworkApi(@NonNull ISwanApiContext context) {
        super(context);
    }

    public SwanApiResult getNetworkType() {
        return new SwanApiResult(0, status());
    }

    public synchronized SwanApiResult networkStatusChange(String params) {
        android.util.Pair<SwanApiResult, JSONObject> parsed = parseJson(params);
        if (!parsed.first.isSuccess()) {
            return parsed.first;
        }
        String cb = parsed.second.optString("cb");
        if (TextUtils.isEmpty(cb)) {
            return new SwanApiResult(202, "cb is empty");
        }
        mStatusCallback = cb;
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    invokeCallback(mStatusCallback, new SwanApiResult(0, status()));
                }
            };
            getContext().getApplicationContext().registerReceiver(mReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        return new SwanApiResult(0);
    }

    private JSONObject status() {
        ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        String type = info == null || !info.isConnected() ? "none"
                : info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "unknown";
        JSONObject json = new JSONObject();
        try {
            json.put("networkType", type);
            json.put("isConnected", SwanAppNetworkUtils.isNetworkConnected(getContext()));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
