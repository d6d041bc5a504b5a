// Stand-in for com.baidu.swan.apps.network.SwanAppNetworkUtils of Baidu's swan (smart program) runtime
// (no registry serves it): called members only; whether the device has a connected network, and
// cancelling an OkHttp client's calls by tag.
package com.baidu.swan.apps.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public final class SwanAppNetworkUtils {
    private SwanAppNetworkUtils() {
    }

    /** Cancels every queued or running call of the client whose request carries the tag. */
    public static void cancelCallWithTag(OkHttpClient client, Object tag) {
        if (client == null || tag == null) {
            return;
        }
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /** The user agent the running page's web view sends; no page runs here, so none. */
    public static String getRequestUserAgent() {
        return null;
    }

    public static boolean isNetworkConnected() {
        return isNetworkConnected(com.baidu.searchbox.common.runtime.AppRuntime.getAppContext());
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
