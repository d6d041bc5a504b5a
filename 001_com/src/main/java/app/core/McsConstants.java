/*
 * Groups constants for the MCS feature into three nested interfaces: config key prefixes with a 4
 * KB buffer size, data keys with a retry limit of 3, and numeric status codes.
 */
package app.core;

/**
 * MCS 相关常量
 */
public class McsConstants {
    public interface McsSwitchConstants {
        String MCS_PREFIX = "mcs.";
        /**
         * Joins to "mcs.enable.".
         */
        String MCS_ENABLE_PREFIX = MCS_PREFIX + "enable.";
        int MCS_BUFFER_SIZE = 1024 * 4;
    }


    public interface McsKeys {
        String KEY_IS_MCS = "isMcs";
        String KEY_SORT_ARRAY = "SORT_ARRAY";
        String KEY_CLIENT_STATISTIC_DATA = "clientStatisticData";
        int MCS_MAX_RETRIES = 3;
    }

    public interface McsStatusCodes {
        int STATUS_CODE_24 = 24;
        int STATUS_CODE_20 = 20;
        int STATUS_CODE_26 = 26;
        int STATUS_CODE_23 = 23;
        int STATUS_CODE_30 = 30;
    }
}
