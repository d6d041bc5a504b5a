package com.oplus.pay.opensdk.env;

import android.content.Context;

/**
 * The pay SDK's server environment as the host reports it (PayPresenter.networkStateCode: "1" test,
 * "0" release). A later call replaces the earlier provider.
 */
public class EnvManager {
    private static final EnvManager INSTANCE = new EnvManager();
    private volatile Env env;

    public static EnvManager getInstance() {
        return INSTANCE;
    }

    public void addEnv(Env env) {
        this.env = env;
    }

    /** Reads the environment code for a context. */
    public interface Env {
        String getEnv(Context context);
    }
}
