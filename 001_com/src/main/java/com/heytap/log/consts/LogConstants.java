/*
 * Holds broadcast action strings, extra key names and shared keys for the log sync, flush and
 * strategy paths.
 */
package com.heytap.log.consts;

/**
 * 日志相关常量
 */
public class LogConstants {

    public static final String ACTION_SYNC_HLOG_TASK = "com.heytap.log.brd.action.SYNC_HLOG_TASK";
    public static final String ACTION_SYNC_HLOG_FLUSH = "com.heytap.log.brd.action.HLOG_FLUSH";
    public static final String KIT_FLUSH_BUSINESS_EXTRA = "business";
    public static final String TASK_CONFIG_EXTRA = "taskconfig";
    public static final String KIT_CONFIG_EXTRA = "kitconfig";

    public static final String OPUSH_NX_DIR_KEY = "opush-nx-dir";

    /**
     * The trailing hyphen makes this a prefix, unlike the complete dir key above.
     */
    public static final String OPUSH_NX_DTO_KEY = "opush-nx-dto-";

    public static final String ACTION_SYNC_HLOG_STRATEGY = "com.heytap.log.brd.action.HLOG_STRATEGY";


    public static final String ZIP_DIR = ".zip";

    /**
     * Not final, so any code can reassign it at run time.
     */
    public static long MILLIONS_TIME_UNIT = 1000;
}
