package com.heytap.msp.sdk.common.utils;

import android.content.Context;

import com.oplus.stdid.sdk.StdIDSDK;

/**
 * Device facts the MSP SDK sends with its requests and statistics.
 */
public final class SdkUtil {

    private SdkUtil() {
    }

    /**
     * The device's OUID from the standard id service, or "" when the service gives none.
     */
    public static String getOuid(Context context) {
        String ouid = StdIDSDK.getOUID(context);
        return ouid == null ? "" : ouid;
    }
}
