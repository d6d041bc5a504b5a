/*
 * Maps each response outcome to a string code and a Chinese description. getCodeEnum looks up the
 * constant that owns a given code string.
 */
package com.heytap.cdo.instant.jits.domain.dto.base;

public enum ResponseCode {
    SUCCESS("200", "请求成功"),
    SYS_ERROR("500", "系统异常"),
    BAD_REQUEST("400", "错误的请求"),
    TOKEN_INVALID("1005", "帐号已过期,请重新登录"),
    PAY_VALIDATE_FAIL("1006", "支付账号与游戏账号不一致，无法支付"),
    DATA_NOTEXIST("404", "数据不存在"),
    INVALID_PARAMS("501", "参数错误"),
    SIGN_NOT_CORRECT("502", "签名错误"),
    CLOUD_STROAGE_KEY_LEN_OVER("503", "key长度超过限制值"),
    CLOUD_STROAGE_KV_LEN_OVER("504", "key+value长度超过限制值"),
    CLOUD_STROAGE_KV_SIZE_OVER("505", "kv数量超过限制值");

    /**
     * Codes are strings rather than ints, so lookups compare with equals and "0404" would not
     * match "404".
     */
    private String code;
    private String desc;

    private ResponseCode(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Scans the constants in declaration order and returns the first whose code equals the
     * argument, or null when none does. For example, "404" returns DATA_NOTEXIST. A null argument
     * matches nothing, because equals on a non-null code returns false, so the result is null.
     */
    public static ResponseCode getCodeEnum(String code) {
        ResponseCode[] values = values();
        for (ResponseCode responseCode : values) {
            if (responseCode.code.equals(code)) {
                return responseCode;
            }
        }
        return null;
    }

    public String getCode() {
        return this.code;
    }

    public String getDesc() {
        return this.desc;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
