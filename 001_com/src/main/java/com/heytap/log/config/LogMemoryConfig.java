package com.heytap.log.config;

/**
 * 日志内存配置
 *
 */
public class LogMemoryConfig {

    /**
     * 最大进程名长度
     */
    public static final int MAX_PROCESS_NAME_LENGTH = 256;
    /**
     * 最大日志标签长度
     */
    public static final int MAX_TAG_LENGTH = 1024;
    /**
     * 最大日志消息长度
     */
    public static final int MAX_MESSAGE_LENGTH = 25 * 1024;
    /**
     * 是否启用日志截断
     */
    public static final boolean ENABLE_LOG_TRUNCATION = true;
    /**
     * 日志截断省略号
     */
    public static final String LOG_ELLIPSIS = "...";
    /**
     * 是否启用控制台日志分块
     */
    public static final boolean ENABLE_CONSOLE_LOG_CHUNKING = true;
    /**
     * 控制台日志消息最大长度
     */
    public static final int MAX_CONSOLE_LOG_MESSAGE_LENGTH = 4000;

}
