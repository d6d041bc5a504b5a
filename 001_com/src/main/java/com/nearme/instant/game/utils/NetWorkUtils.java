/*
 * Describes the current network connection as a JSON string. getConnectedType and
 * getConnectedTypeEx both look up the active network and map it through getAPNType to "wifi" or,
 * for mobile, to a generation label from getDataType. They differ in their output fields and in
 * whether the permission is checked. Any state that yields no label leaves networkType at "none".
 */
package com.nearme.instant.game.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import org.json.JSONException;
import org.json.JSONObject;

public class NetWorkUtils {
    /**
     * Returns null for connection types other than Wi-Fi and mobile, and callers then keep "none".
     */
    private static String getAPNType(Context context, int connMgrType, int netType) {
        if (connMgrType == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        } else if (connMgrType == ConnectivityManager.TYPE_MOBILE) {
            return getDataType(context, netType);
        }
        return null;
    }

    public static String getConnectedType(Context context) {
        JSONObject json = new JSONObject();
        try {
            // Defaults go in first so that each early return still yields a complete object:
            // errMsg "getNetworkType:ok" with networkType "none".
            json.put("errMsg", "getNetworkType:ok");
            json.put("networkType", "none");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connMgr.getActiveNetworkInfo();

        if (info == null) {
            return json.toString();
        }

        if (!info.isConnected()) {
            return json.toString();
        }

        // The subtype matters only for mobile, where it selects the generation label.
        String result = getAPNType(context, info.getType(), info.getSubtype());
        try {
            if (result != null) {
                json.put("networkType", result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static String getConnectedTypeEx(Context context) {
        JSONObject json = new JSONObject();
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            json.put("isConnected", false);
            json.put("networkType", "none");
            // Without ACCESS_NETWORK_STATE, the disconnected defaults are returned and the
            // connectivity service is not queried.
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_NETWORK_STATE) !=
                    PackageManager.PERMISSION_GRANTED) {
                return json.toString();
            }
            NetworkInfo info = connMgr.getActiveNetworkInfo();
            if (info == null) {
                return json.toString();
            }

            if (!info.isConnected()) {
                return json.toString();
            }

            String result = getAPNType(context, info.getType(), info.getSubtype());

            // isConnected becomes true only when a label was found, so a connected link of another
            // type still reports false with "none".
            if (result != null) {
                json.put("isConnected", true);
                json.put("networkType", result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Maps a mobile subtype to "2g", "3g" or "4g"; a missing telephony service, roaming in any
     * group, or an unlisted subtype each give "unknown".
     */
    private static String getDataType(Context context, int netType) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (tm == null) {
            return "unknown";
        }

        switch (netType) {
            // IWLAN is grouped with LTE, so it reports "4g".
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                if (tm.isNetworkRoaming()) {
                    return "unknown";
                }
                return "4g";

            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                if (tm.isNetworkRoaming()) {
                    return "unknown";
                }
                return "3g";

            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                if (tm.isNetworkRoaming()) {
                    return "unknown";
                }
                return "2g";

            // Any subtype not listed above, such as NETWORK_TYPE_NR, ends here.
            default:
                return "unknown";
        }
    }
}
