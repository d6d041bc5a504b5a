package com.oplus.nearx.track.internal.common.content;

import android.content.Context;

import com.oplus.nearx.track.internal.common.TrackEnv;

/**
 * Process-wide settings of the track SDK. The context is the application that
 * {@link com.oplus.nearx.track.TrackApi#staticInitIfUninitialized} set the SDK up with.
 */
public final class GlobalConfigHelper {
    public static volatile Context context;
    /** The host's local test-device switch; off unless the host sets it. */
    public static volatile boolean enableLocalTestDeviceMode;
    /** The servers the SDK works against; the release ones unless the host sets the test ones. */
    public static volatile TrackEnv env = TrackEnv.RELEASE;
    /** The region of {@link com.oplus.nearx.track.TrackApi.StaticConfig}, set with the SDK. */
    public static volatile String feedbackRegion = "";

    private GlobalConfigHelper() {
    }

    public static Context getContext() {
        return context;
    }

    public static boolean getEnableLocalTestDeviceMode() {
        return enableLocalTestDeviceMode;
    }
}
