package com.ixtavio.cmn.func.mixnet.api;

import android.content.Context;

/**
 * 网络模块入口: keeps the application context the SDK's requests run with.
 */
public final class MixNet {

    private static volatile MixNet sInstance;

    private volatile Context mContext;

    private MixNet() {
    }

    public static MixNet getInstance() {
        if (sInstance == null) {
            synchronized (MixNet.class) {
                if (sInstance == null) {
                    sInstance = new MixNet();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context) {
        if (context != null) {
            mContext = context.getApplicationContext();
        }
    }
}
