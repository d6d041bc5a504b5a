// Stand-in for com.baidu.swan.utils.DeviceInfoUtils of Baidu's swan utilities (no registry serves
// it): called members only. The device's network as statistics name it: "wifi", "mobile" or "none".
package com.baidu.swan.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.searchbox.common.runtime.AppRuntime;

public final class DeviceInfoUtils {
    private DeviceInfoUtils() {
    }

    public static String getNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) AppRuntime.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
