package com.heytap.msp.sdk.core;

import android.content.Context;

import com.heytap.mspsdk.core.MspCoreManager;

/**
 * Starts the MSP core for SdkAgent: the platform kit entry is made on the application context.
 */
public final class CoreManager {
    private static final CoreManager INSTANCE = new CoreManager();

    private CoreManager() {
    }

    public static CoreManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        MspCoreManager.getInstance(context);
    }
}
