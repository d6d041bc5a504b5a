/*
 * Fixes the protocol version, log file extensions, archive size cap and upload retry timing.
 */
package com.heytap.log.consts;

public class OplusLogConfig {
    public static final String PROTOCOL_VERSION = "3";

    /**
     * The 3 in this extension matches PROTOCOL_VERSION, while the OLD_ extensions end in 1 and 2.
     */
    public static final String FILE_EXT = ".dog3";
    public static final String OLD_FILE_EXT1 = ".dog1";
    public static final String OLD_FILE_EXT2 = ".dog2";

    public static final String ZIP_DIR = ".zip";

    /**
     * 1024*1024*3 is 3,145,728 bytes; it is computed as int and then widened to long.
     */
    public static final long ZIP_MAX_SIZE = 1024*1024*3; //总大小3M

    // 上传重试的间隔时间
    public static final int REPORT_UPLOAD_INTERVAL_TIME = 60 * 1000;

    // 上传重试次数
    public final static int UPLOAD_RETRY_TIMES = 3;
    // 重试的时间间隔
    public static final int RETRY_DELAY_TIME = 2000;

}
