/*
 * Holds string error codes for three third-party authorization failures: a failed request, a wrong
 * URL or mismatched parameters, and a permission the user has not granted.
 */
package com.heytap.cdo.jits.domain.dto.auth;

public class AuthResponseCode {
    /**
     * 第三方授权接口请求失败
     */
    public final static String THIRD_REQ_FAIL = "10001";
    /**
     * 错误的URL或者参数不匹配
     */
    public final static String THIRD_REQ_NO_CORRECT = "10002";

    /**
     * 用户未授予权限
     */
    public final static String THIRD_SCOPE_NO_MATCH = "10003";
}
