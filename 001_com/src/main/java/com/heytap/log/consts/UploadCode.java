/*
 * Codes of 100 and above mean success, with 101 and 102 marking partial problems; negative codes
 * mean failures, and -1 covers errors with no mapping.
 */
package com.heytap.log.consts;

/**
 * @Description 返回码定义
 */

public class UploadCode {
    public static final int OK = 100;   // 成功
    public static final int OK_WITH_OVER_SIZE = 101;   // 用有部分文件过大
    public static final int OK_WITH_FILE_EXCEPTION = 102;   // 有部分文件无法解析

    public static final int INVALID_TRACE_ID = -107;   // TraceId无效
    public static final int RE_UPLOAD_AGAIN = -106;    // 网络不稳定，再次重试
    public static final int ZIP_FILE_EMPTY = -105;    // 压缩后的文件为空
    public static final int ZIP_IO_ERROR = -104;    // 压缩过程中遇到IO异常
    public static final int ZIP_FILE_NULL = -103;    // 日志压缩目录下没有文件
    public static final int ZIP_DIR_ERROR = -102;    // 日志压缩目录有异常
    public static final int NO_MATCH_FILE = -101;   // 当前没有满足上传条件的文件
    /**
     * These two have no inline notes; going by their names, they stand for upload response and
     * network IO failures.
     */
    public static final int UPLOAD_RESPONSE_ERROR = -110;
    public static final int UPLOAD_NETWORK_IO_EXCEPTION = -111;
    public static final int NEED_WIFI = -121;   // 需要WiFi下才上传
    public static final int UNKNOWN_ERROR = -1;  //未映射的错误码
}
