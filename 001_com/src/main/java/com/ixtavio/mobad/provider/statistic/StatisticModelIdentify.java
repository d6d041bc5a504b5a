package com.ixtavio.mobad.provider.statistic;

/**
 * Which statistic model an ad event goes to: the SDK version, debug build or not, and region.
 */
public class StatisticModelIdentify {
    public final String sdkVerCode;
    public final boolean isDebug;
    public final String region;

    public StatisticModelIdentify(String sdkVerCode, boolean isDebug, String region) {
        this.sdkVerCode = sdkVerCode;
        this.isDebug = isDebug;
        this.region = region;
    }
}
