package com.heytap.msp.sdk.bean;

import java.util.List;

/**
 * The cost thresholds (ms, ascending) that the server's global config sets, and their version.
 */
public class CostConfig {
    private List<Long> cost;
    private int version;

    public List<Long> getCost() {
        return cost;
    }

    public void setCost(List<Long> cost) {
        this.cost = cost;
    }

    public int getVersion() {
        return version;
    }
}
