package com.talnetro.utils;

import android.content.Context;

import com.talnetro.base.api.TalnetroMCore;

/**
 * The module's network state, read through the module context.
 */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    /**
     * The network type as app.core.NetworkUtils codes it (0 none, 1 Wi-Fi, 2 mobile, 3 other), as a
     * string; "0" before the module is initialised.
     */
    public static String getNetworkType() {
        final Context context = TalnetroMCore.getInstance().getContext();
        return String.valueOf(context == null ? app.core.NetworkUtils.TYPE_NONE : app.core.NetworkUtils.getNetworkType(context));
    }

    /** Whether the device has a connected network; false before the module is initialised. */
    public static boolean isConnected() {
        final Context context = TalnetroMCore.getInstance().getContext();
        return context != null && app.core.NetworkUtils.isConnected(context);
    }

    /** Whether the device has a connected network (as isConnected). */
    public static boolean isNetworkAvailable() {
        return isConnected();
    }

    /** The network type as app.core.NetworkUtils codes it (0 none, 1 Wi-Fi, 2 mobile, 3 other). */
    public static int getNetworkType(Context context) {
        return app.core.NetworkUtils.getNetworkType(context);
    }
}
