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

    /**
     * Most log files one upload zips, newest first. The nx-log config's format is not in the tree, so
     * this is the default chosen here: a week of daily files, as long as the files are kept.
     */
    public int getZipMaxFile() {
        return 7;
    }

    public String getBaggageInfos() {
        return null;
    }

    public String getBaggageInfos(String commons) {
        return null;
    }
}
