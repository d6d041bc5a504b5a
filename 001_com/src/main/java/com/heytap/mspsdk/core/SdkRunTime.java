package com.heytap.mspsdk.core;

import android.os.IBinder;

/**
 * The SDK's one runtime (RuntimeHolder keeps it): holds the binder of the service kit while it is
 * connected; BinderDeathHandler clears it when the kit's process dies.
 */
public final class SdkRunTime {
    public volatile IBinder mspBinder;

    SdkRunTime(int unused) {
    }

    public static SdkRunTime getInstance() {
        return RuntimeHolder.instance;
    }
}
