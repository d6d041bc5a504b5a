/*
 * Wraps an optional AdConfig and exposes its timeout and shake-sensor settings as plain ints,
 * substituting a fallback whenever no config is held or a field is unset.
 */
package com.ixtavio.mobad.bservice.config;

import com.ixtavio.mobad.strategy.proto.AdConfig;

public class AdConfigEntity {
    /**
     * Fallback for getAdTimeout: 30 * 1000 = 30000.
     */
    static final int DEFAULT_CONCURRENT_TIMEOUT = 30 * 1000;

    private AdConfig mAdConfig;

    public int getAdTimeout() {
        // The field is compared with null, so it is boxed; checking both levels keeps unboxing
        // from throwing, and the no-arg constructor always yields fallbacks.
        if (mAdConfig != null && mAdConfig.concurrentTimeout != null) {
            return mAdConfig.concurrentTimeout;
        }
        return DEFAULT_CONCURRENT_TIMEOUT;
    }

    public int getShakeSensorDiff() {
        if (mAdConfig != null && mAdConfig.shakeSensorDiff != null) {
            return mAdConfig.shakeSensorDiff;
        }
        // Shake settings fall back to 0, not to a named default.
        return 0;
    }

    public int getShakeSensorTime() {
        if (mAdConfig != null && mAdConfig.shakeSensorTime != null) {
            return mAdConfig.shakeSensorTime;
        }
        return 0;
    }

    public int getSyncPriorityTimeout() {
        if (mAdConfig != null && mAdConfig.syncPriorityTimeout != null) {
            return mAdConfig.syncPriorityTimeout;
        }
        return AdConfig.DEFAULT_SYNCPRIORITYTIMEOUT;
    }

    public AdConfigEntity() {
    }

    public AdConfigEntity(AdConfig adConfig) {
        mAdConfig = adConfig;
    }
}
