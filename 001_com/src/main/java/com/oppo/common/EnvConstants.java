package com.oppo.common;

/**
 * 本地环境常量
 *
 */
public class EnvConstants {
    /**
     * 环境
     */
    public static int ENV = 0;

    /**
     * 渠道
     */
    public static int CHANNEL = 1;

    /**
     * 调试开关
     */
    public static boolean DEBUG = false;
}
