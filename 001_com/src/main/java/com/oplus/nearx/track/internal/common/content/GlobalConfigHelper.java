package com.oplus.nearx.track.internal.common.content;

import android.content.Context;

/**
 * Process-wide settings of the track SDK. The context is the application that
 * {@link com.oplus.nearx.track.TrackApi#staticInitIfUninitialized} set the SDK up with.
 */
public final class GlobalConfigHelper {
    public static volatile Context context;
    /** The host's local test-device switch; off unless the host sets it. */
    public static volatile boolean enableLocalTestDeviceMode;

    private GlobalConfigHelper() {
    }

    public static Context getContext() {
        return context;
    }

    public static boolean getEnableLocalTestDeviceMode() {
        return enableLocalTestDeviceMode;
    }
}
