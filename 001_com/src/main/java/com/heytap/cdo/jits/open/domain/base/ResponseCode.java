package com.heytap.cdo.jits.open.domain.base;

/**
 *
 * 响应码
 *
 */

public class ResponseCode {

    /**
     * 成功
     */
    public static final String SUCCESS = "200";

    /**
     * 请求参数有误
     */
    public static final String BAD_REQUEST = "400";

    /**
     * 系统异常
     */
    public static final String SYS_ERROR = "500";

    /**
     * 无效令牌
     */
    public static final String INVALID_TOKEN= "501";

    /**
     * 请求参数有误
     */
    public static final String INVALID_PARAMS = "502";

    /**
     * 签名校验失败
     */
    public static final String SIGN_FAILED = "503";

    /**
     * 未授权的应用
     */
    public static final String INVALID_APP = "504";

}
