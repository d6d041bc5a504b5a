/*
 * Codes run one after another from 101 to 106, one per log file kind, and no two kinds share a
 * value.
 */
package com.heytap.log.consts;

/**
 * @Description 文件类型
 */

public class LogType {
    public static final int LOG_TYPE_SIMPLE = 101;
    public static final int LOG_TYPE_CRASH = 102;
    public static final int LOG_TYPE_NETWORK = 103;
    public static final int LOG_TYPE_COLLECT = 104;
    public static final int LOG_TYPE_TRACE = 105;
    public static final int LOG_TYPE_ACTION = 106;
}
