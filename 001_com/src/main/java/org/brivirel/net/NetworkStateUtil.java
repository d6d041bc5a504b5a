/*
 * Caches the device's connection state in static fields and answers connectivity questions from
 * that cache. While networkType holds -100 ("not yet known"), each query method first refreshes
 * from ConnectivityManager. NetworkChangeReceiver refreshes the cache off the main thread whenever
 * a connectivity broadcast arrives. pingCheck is separate: it runs the system ping binary and
 * reports whether a reply came back.
 */
package org.brivirel.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.common.utils.LogUtility;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.brivirel.common.executors.Executors;

/**
 * 获取网络信息工具类
 *
 */
public class NetworkStateUtil {
    public static final String TAG = "NetworkStateUtil";
    /**
     * Decoded once, at class load, from its Base64 form into a UTF-8 string.
     */
    public static final String PING_HOST = new String(
            Base64.decode("OC44LjguOA==", Base64.DEFAULT), StandardCharsets.UTF_8);
    public static final int NETWORK_TYPE_NONE = -1;
    /**
     * -100 means unknown, NETWORK_TYPE_NONE means known to be disconnected, and any other value is
     * a ConnectivityManager type constant.
     */
    public static int networkType = -100;
    public static NetworkInfo networkInfo;

    /**
     * 更新网络状态
     */
    public static void refresh() {
        refreshState();
    }

    public static NetworkInfo getNetworkInfo() {
        // While disconnected the active info is null, so every call queries the system again.
        if (networkInfo == null) {
            refreshState();
        }
        return networkInfo;
    }

    public static boolean isNetworkConnected() {
        if (networkType == -100) {
            refreshState();
        }
        return networkType != -100 && networkType != NETWORK_TYPE_NONE;
    }

    public static boolean isMobile() {
        if (networkType == -100) {
            refreshState();
        }
        return networkType == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isWifi() {
        if (networkType == -100) {
            refreshState();
        }
        return networkType == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean pingCheck() {
        Process process = null;
        try {
            String host = PING_HOST;
            int timeout = 3;
            // Sends one packet and waits at most 3 seconds for a reply.
            String[] command = {"/system/bin/ping", "-c", String.valueOf(1), "-W",
                    String.valueOf(timeout), host};
            process = Runtime.getRuntime().exec(command);
            // Blocks the calling thread until ping exits, so callers should stay off the main
            // thread; exit status 0 means a reply arrived.
            int status = process.waitFor();
            return status == 0;
        } catch (IOException | InterruptedException e) {
            LogUtility.e(TAG, "pingCheck error:", e);
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return false;
    }

    public static void refreshState() {
        Context ctx = AppUtil.getAppContext();
        ConnectivityManager cm =
                (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without the service, the cached fields keep their previous values.
        if (cm != null) {
            try {
                NetworkInfo info = cm.getActiveNetworkInfo();
                networkInfo = info;
                if (info != null && info.isConnected()) {
                    networkType = info.getType();
                } else {
                    networkType = NETWORK_TYPE_NONE;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Resetting to the unknown sentinel makes the next query method try again.
                networkType = -100;
            }
        }
    }

    public static class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // onReceive runs on the main thread, so the system query is moved to the io executor.
            Executors.io().execute(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
        }
    }
}
