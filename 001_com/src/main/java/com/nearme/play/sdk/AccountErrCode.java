/*
 * Enumerates account login outcomes, each pairing a user-facing message with a numeric code;
 * SUCCESS carries an empty message and code 0, and the guest-login failure uses -1.
 */
package com.nearme.play.sdk;

/**
 * 账号登录态错误码及错误信息
 */
public enum AccountErrCode {
    SUCCESS("", 0),
    FAIL_USER_CANCEL("用户取消登录", 998),
    FAIL_GET_USER_INFO_FAIL("请求会员信息失败", 999),
    FAIL_NET_ERROR("网络异常", 1000),
    FAIL_TOKEN_INVALID("Token失效", 1006),
    GUEST_FAIL_DEFAULT("游客登录异常，请稍后再试", -1);

    private String errMsg;
    private int errCode;

    AccountErrCode(String errMsg, int errCode) {
        this.errMsg = errMsg;
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
