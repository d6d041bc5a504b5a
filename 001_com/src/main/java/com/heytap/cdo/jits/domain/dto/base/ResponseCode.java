/*
 * Lists response codes as pairs of a string code and a Chinese description, which Response's
 * factories use. The codes are not unique: "400" and "404" each appear twice, so a lookup by code
 * alone cannot tell those constants apart.
 */
package com.heytap.cdo.jits.domain.dto.base;

/**
 * 应答码
 */
public enum ResponseCode {
    SUCCESS("200", "请求成功"),
    SYS_ERROR("500", "系统异常"),
    BAD_REQUEST("400", "错误的请求"),
    TOKEN_INVALID("1005", "帐号已过期,请重新登录"),
    DATA_NOTEXIST("404", "数据不存在"),
    INVALID_PARAMS("501", "参数错误"),
    SIGN_NOT_CORRECT("502", "签名错误"),
    CLOUD_STROAGE_KEY_LEN_OVER("503", "key长度超过限制值"),
    CLOUD_STROAGE_KV_LEN_OVER("504", "key+value长度超过限制值"),
    CLOUD_STROAGE_KV_SIZE_OVER("505", "kv数量超过限制值"),
    DEVELOPER_ID_NOT_MATCH("400", "开发者id不匹配"),
    INSTANTS_NOT_EXISTS("404", "不存在该快应用")
    ;

    private String code;
    private String desc;

    private ResponseCode(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * An enum constant is shared across the whole JVM, so SUCCESS.setCode("0") makes every later
     * Response.success() report "0".
     */
    public void setCode(String code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
