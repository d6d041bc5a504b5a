/*
 * Lists prepay result codes, each pairing a String code with a description, and no two constants
 * share a code.
 */
package com.heytap.cdo.jits.open.domain.pay.lightgame;

public enum PrePayResponseCode {
    SUCCESS("200", "success"),
    EMPTY_PAY_RESULT("0", "null"),
    SYSTEM_ERR("-1", "系统异常"),
    TOKEN_INVALID("1005", "账号不存在或已过期"),
    SIGN_INVALID("1003", "验签出错"),
    PARAM_INVALID("1002", "请求参数不合法");
    private String code;
    private String desc;

    PrePayResponseCode(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    @Override
    public String toString() {
        return "PrePayResponseCode{" + "code='" + code + '\'' + ", desc='" + desc + '\'' + '}';
    }

    /**
     * Codes are Strings, so compare them with equals, for example
     * "1003".equals(SIGN_INVALID.getCode()).
     */
    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
