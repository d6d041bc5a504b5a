package com.heytap.log.config;

/**
 * The Logger's dynamic config: the nx-log config last given to Logger.updateLogConfig. This build
 * receives no trace baggage with it (the tree shows no format for one), so baggage answers null.
 */
public class DynConfigManager {
    private volatile String nxLogConfig;

    public void setNxLogConfig(String config) {
        nxLogConfig = config;
    }

    public String getNxLogConfig() {
        return nxLogConfig;
    }

    public String getBaggageInfos() {
        return null;
    }

    public String getBaggageInfos(String commons) {
        return null;
    }
}
