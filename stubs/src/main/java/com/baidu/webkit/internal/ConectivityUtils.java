// Stand-in for com.baidu.webkit.internal.ConectivityUtils of Baidu's T7 (Zeus) webkit SDK (no
// registry serves it): called members only; names the active network: "wifi", "mobile" or "unknown".
package com.baidu.webkit.internal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class ConectivityUtils {
    private ConectivityUtils() {
    }

    @SuppressWarnings("deprecation")
    public static String getNetType(Context context) {
        if (context == null) {
            return "unknown";
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "unknown";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
