package com.heytap.msp.bean;

import java.io.Serializable;

/**
 * The SDK's global config from the server; expireIn is how long it stays fresh, in seconds.
 */
public class GlobalConfig implements Serializable {

    private long expireIn;
    /** Days between two reports of account failures, key path costs and started SDKs; 0 keeps them stored. */
    private long accountFrequency;
    private long performanceFrequency;
    private long startBizFrequency;
    /** The cost thresholds of key paths and of network calls, as CostConfig JSON ("" for the defaults). */
    private String keyPathCost = "";
    private String netCost = "";

    public long getExpireIn() {
        return expireIn;
    }

    public void setExpireIn(long expireIn) {
        this.expireIn = expireIn;
    }

    public long getAccountFrequency() {
        return accountFrequency;
    }

    public long getPerformanceFrequency() {
        return performanceFrequency;
    }

    public long getStartBizFrequency() {
        return startBizFrequency;
    }

    public String getKeyPathCost() {
        return keyPathCost;
    }

    public String getNetCost() {
        return netCost;
    }

    @Override
    public String toString() {
        return "GlobalConfig{expireIn=" + expireIn + "}";
    }
}
