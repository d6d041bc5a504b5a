package com.ixtavio.cmn.an.custom.policy;

/**
 * 定制策略管理器: holds the PolicyConfig the SDK set at start-up.
 */
public final class PolicyManager {

    private static volatile PolicyManager sInstance;

    private volatile PolicyConfig mPolicyConfig = new PolicyConfig.Builder().build();

    private PolicyManager() {
    }

    public static PolicyManager getInstance() {
        if (sInstance == null) {
            synchronized (PolicyManager.class) {
                if (sInstance == null) {
                    sInstance = new PolicyManager();
                }
            }
        }
        return sInstance;
    }

    public void setPolicyConfig(PolicyConfig policyConfig) {
        if (policyConfig != null) {
            mPolicyConfig = policyConfig;
        }
    }
}
