package com.heytap.opnearmesdk;

import android.content.Context;

/**
 * Stand-in for the sign-in SDK's OS check (is the device's own account system the one this SDK
 * serves). The SDK is not part of this build, so no device counts as one: callers take their
 * plain account path.
 */
public class OPUtils {
    private OPUtils() {
    }

    public static boolean isOPOS(Context context) {
        return false;
    }
}
