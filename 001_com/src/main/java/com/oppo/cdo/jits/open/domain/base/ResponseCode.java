package com.oppo.cdo.jits.open.domain.base;

/**
 * 返回结果编码
 *
 */
public class ResponseCode {

    /**
     * 响应成功
     */
    public static final String SUCCESS = "200";

    /**
     * 错误请求
     */
    public static final String BAD_REQUEST = "400";

    /**
     * 系统异常
     */
    public static final String SYS_ERROR = "500";

    /**
     * 参数无效
     */
    public static final String INVALID_PARAMS = "501";
}
