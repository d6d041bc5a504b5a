package com.ixtavio.cmn.third.id;

import android.content.Context;

/**
 * GAID read through AdIdClient and kept until updateGaid reads it again; no opt-out state is held.
 */
final class GaidHelper {
    private static volatile String sGaid;

    private GaidHelper() {
    }

    static String getGaid(Context context) {
        if (sGaid == null) {
            updateGaid(context);
        }
        return sGaid;
    }

    static boolean getGaidStatus(Context context) {
        return false;
    }

    static void updateGaid(Context context) {
        AdIdClient.AdIdInfo info = AdIdClient.getAdIdInfo(context);
        sGaid = info != null ? info.getId() : "";
    }
}
