package com.heytap.openid.sdk;

import android.content.Context;

/**
 * Stand-in for the HeyTap OpenID SDK (com.heytap.openid.sdk.HeytapIDSDK), called members only.
 * The OpenID service it talks to exists only on the maker's devices, so here, as on stock Android,
 * init succeeds, the service is reported as not supported and every id is the empty string.
 */
public class HeytapIDSDK {

    public static boolean hasInit;

    public static void init(Context context) {
        hasInit = true;
    }

    public static boolean isSupported() {
        return false;
    }

    public static String getDUID(Context context) {
        return "";
    }

    public static String getGUID(Context context) {
        return "";
    }

    public static void clear(Context context) {
    }
}
