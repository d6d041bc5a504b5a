package com.heytap.mspsdk.core;

import android.content.Context;
import android.os.IBinder;

import com.nearme.common.util.AppUtil;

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

    /**
     * The application the SDK runs in.
     */
    public Context getContext() {
        return AppUtil.getAppContext();
    }
}
