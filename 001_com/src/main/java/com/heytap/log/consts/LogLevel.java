/*
 * Levels rise from VERBOSE at 1 to ERROR at 5, so a higher byte is more severe.
 */
package com.heytap.log.consts;

/**
 * @Description 日志等级
 */

public class LogLevel {
    //none不打印日志，仅用于整体日志开关，不作为等级控制
    public static final byte NONE = 6;
    public static final byte ERROR = 5;
    public static final byte WARN = 4;
    public static final byte INFO = 3;
    public static final byte DEBUG = 2;
    public static final byte VERBOSE = 1;

}
