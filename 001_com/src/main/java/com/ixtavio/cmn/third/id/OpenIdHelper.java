package com.ixtavio.cmn.third.id;

import android.content.Context;

import com.oplus.stdid.sdk.StdIDSDK;

/**
 * OUID/DUID read from the system's standard device id service (StdIDSDK); that client holds no
 * OUID opt-out state, so the status reads as not limited.
 */
final class OpenIdHelper {
    private static volatile IOpenIdProvider sProvider;

    private OpenIdHelper() {
    }

    static void setProvider(IOpenIdProvider provider) {
        sProvider = provider;
    }

    static boolean isSupported(Context context) {
        return StdIDSDK.isSupported();
    }

    static String getOuid(Context context) {
        return StdIDSDK.getOUID(context);
    }

    static String getDuid(Context context) {
        return StdIDSDK.getDUID(context);
    }

    static boolean getOuidStatus(Context context) {
        return false;
    }
}
