package com.oplus.nearx.track.internal.common.content;

import android.content.Context;

/**
 * Process-wide settings of the track SDK. The context is the application that
 * {@link com.oplus.nearx.track.TrackApi#staticInitIfUninitialized} set the SDK up with.
 */
public final class GlobalConfigHelper {
    public static volatile Context context;

    private GlobalConfigHelper() {
    }

    public static Context getContext() {
        return context;
    }
}
