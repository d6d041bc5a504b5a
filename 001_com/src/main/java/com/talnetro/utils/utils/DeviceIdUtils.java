package com.talnetro.utils.utils;

import android.content.Context;

import com.nearme.common.util.StdIDSDKProviderImpl;

/**
 * Device identifiers for the talnetro SDK's requests.
 */
public class DeviceIdUtils {

    /**
     * The AUID from the standard ID SDK; null where the SDK is not supported.
     */
    public static String getAuid(Context context) {
        return new StdIDSDKProviderImpl().getAUID(context);
    }
}
