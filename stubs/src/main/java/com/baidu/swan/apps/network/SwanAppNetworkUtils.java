// Stand-in for com.baidu.swan.apps.network.SwanAppNetworkUtils of Baidu's swan (smart program) runtime
// (no registry serves it): called members only; whether the device has a connected network.
package com.baidu.swan.apps.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class SwanAppNetworkUtils {
    private SwanAppNetworkUtils() {
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
