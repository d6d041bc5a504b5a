package com.heytap.statistics.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/** Facts about the device the statistics are sent from. */
public class SystemInfoUtil {

    /** The mobile network codes (MCC and MNC) of the network the phone is on; empty without one. */
    public static String getMobileNetworkCodes(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getNetworkOperator();
        return operator == null ? "" : operator;
    }
}
