// Stand-in for com.baidu.ubc.service.UBCInitConfig of Baidu's UBC statistics library (no registry
// serves it): called members only; whether the user agreed to the privacy policy (no until the host
// says so).
package com.baidu.ubc.service;

import android.content.Context;

public final class UBCInitConfig {
    private static volatile boolean agreePrivacy;

    private UBCInitConfig() {
    }

    /** The rest of the library's start (its upload and database set-up) is Baidu's and absent. */
    public static void init(Context context, boolean isDebug) {
    }

    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }

    public static boolean isAgreePrivacy() {
        return agreePrivacy;
    }
}
