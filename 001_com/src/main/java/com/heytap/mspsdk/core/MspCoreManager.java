package com.heytap.mspsdk.core;

import android.content.Context;

/**
 * Entry to the platform service kit that other SDKs can delegate work to. This build bundles no
 * kit and knows of none installed, so it reports no kit package and version 0.
 */
public final class MspCoreManager {

    private static volatile MspCoreManager instance;

    private final Context context;

    private MspCoreManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static MspCoreManager getInstance(Context context) {
        if (instance == null) {
            synchronized (MspCoreManager.class) {
                if (instance == null) {
                    instance = new MspCoreManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * The package name of the installed kit, or null when there is none.
     */
    public String getKitPackageName() {
        return null;
    }

    /**
     * The version code of the installed kit, 0 when there is none.
     */
    public int getKitVersion() {
        return 0;
    }
}
