package com.platform.usercenter.tools.env;

/**
 * Server environment the user-center modules talk to: 0 release, 1 and 3 test; DEBUG turns on
 * debug logging of requests.
 */
public class EnvConstantManager {
    private static final EnvConstantManager INSTANCE = new EnvConstantManager();

    private final int mEnv = 0;
    private final boolean mDebug = false;

    private EnvConstantManager() {
    }

    public static EnvConstantManager getInstance() {
        return INSTANCE;
    }

    public int ENV() {
        return mEnv;
    }

    public boolean DEBUG() {
        return mDebug;
    }
}
