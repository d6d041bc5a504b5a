package com.platform.usercenter.uws.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.platform.usercenter.bizuws.R;
import com.platform.usercenter.tools.log.UCLogUtil;

/**
 * What the network error view tells and offers: the message of each network status (codes of
 * UwsNetStatusErrorView) and the settings screens its button opens.
 */
public class UwsNoNetworkUtil {
    private static final String TAG = "UwsNoNetworkUtil";

    private UwsNoNetworkUtil() {
    }

    public static boolean isAirplaneMode(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /** The status's message; "" for a status without one. */
    public static String getNetStatusMessage(Context context, int status) {
        switch (status) {
            case 0:
                return context.getString(R.string.uws_net_status_airplane_mode);
            case 1:
            case 3:
                return context.getString(R.string.network_status_tips_no_connect);
            case 2:
                return context.getString(R.string.uws_net_status_wlan_need_login);
            case 4:
                return context.getString(R.string.uws_net_status_ssl_date_invalid);
            case 5:
                return context.getString(R.string.uws_net_status_server_error);
            default:
                return "";
        }
    }

    /** Opens the network settings. */
    public static void onNetworkingSetClickBtn(Context context) {
        startSettings(context, Settings.ACTION_WIRELESS_SETTINGS);
    }

    /** Opens the WLAN settings, where the WLAN's sign-in is done. */
    public static void onClickLoginBtn(Context context) {
        startSettings(context, Settings.ACTION_WIFI_SETTINGS);
    }

    private static void startSettings(Context context, String action) {
        Intent intent = new Intent(action);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            UCLogUtil.e(TAG, "no settings screen for " + action);
        }
    }
}
