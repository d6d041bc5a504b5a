/*
 * Pairs a strategy version number with its StrategyInfo, both fixed once at construction.
 */
package com.ixtavio.mobad.bservice.config;

import com.ixtavio.mobad.strategy.proto.StrategyInfo;

public class PosStrategyEntity {

    public final long stgVer;

    public final StrategyInfo strategyInfo;

    public PosStrategyEntity(long stgVer, StrategyInfo strategyInfo) {
        this.stgVer = stgVer;
        this.strategyInfo = strategyInfo;
    }
}
