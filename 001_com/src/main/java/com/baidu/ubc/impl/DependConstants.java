package com.baidu.ubc.impl;

/**
 * UBC Depend 常量类
 *
 */
public class DependConstants {


    /**
     * 默认业务线
     */
    public static final String DEFAULT_BIZ_NAME = "ubc";

    /**
     * ubc存储前缀
     */
    public static final String UBC_STORAGE_PREFIX = "out_";

    /**
     * tcbox open的请求地址
     */
    public static final String TCBOX_OPEN_HOST_VALUE = "https://tcbox.baidu.com/tcboxopen";

    /**
     * 上一次的FlowHandel对应的SpConfig的key
     */
    public static final String KEY_FLOW_HANDLE = "ubc_key_flow_handle";
}
