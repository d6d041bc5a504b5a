/*
 * Singleton that forwards environment queries to the EnvInterface passed to init; until init runs,
 * or when it was given null, getEnv answers Env.RELEASE and getToolkitAbilityEnv answers -1.
 */
package com.nearme.play.sdk.common;

import com.nearme.instant.game.common.env.Env;
import com.nearme.play.log.QGLog;

public enum EnvHelper {
    INSTANCE;

    private static final String TAG = "EnvHelper";

    private EnvInterface mEnvImpl;

    public Env getEnv() {
        if (mEnvImpl != null) {
            return mEnvImpl.getEnv();
        }
        QGLog.d(TAG, "getEnv: mEnvImpl is null, return release");
        return Env.RELEASE;
    }

    public int getToolkitAbilityEnv(int ability) {
        if (mEnvImpl != null) {
            return mEnvImpl.getToolkitAbilityEnv(ability);
        }
        QGLog.d(TAG, "getToolkitAbilityEnv: mEnvImpl is null, return -1");
        return -1;
    }

    /**
     * Replaces any implementation set earlier.
     */
    public void init(EnvInterface envImpl) {
        mEnvImpl = envImpl;
    }
}
