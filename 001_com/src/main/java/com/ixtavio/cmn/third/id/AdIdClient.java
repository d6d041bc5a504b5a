package com.ixtavio.cmn.third.id;

import android.content.Context;

/**
 * Stand-in for the Google advertising id client (a Play services service this program cannot
 * reach): there is no advertising id info.
 */
final class AdIdClient {

    static final class AdIdInfo {
        private final String id;

        AdIdInfo(String id) {
            this.id = id;
        }

        String getId() {
            return id;
        }
    }

    private AdIdClient() {
    }

    static AdIdInfo getAdIdInfo(Context context) {
        return null;
    }
}
