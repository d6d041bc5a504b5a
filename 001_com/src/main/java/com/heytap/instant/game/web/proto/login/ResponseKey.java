/*
 * Lists result codes, each pairing a message string with a numeric code kept as a string, read
 * through code() and msg().
 */
package com.heytap.instant.game.web.proto.login;

public enum ResponseKey {

    SUCCESS("", "0"),

    FAIL_SYSTEM("系统错误", "1001"),

    FAIL_NOT_NULL("必须参数为空", "1002"),

    FAIL_SIGN("签名认证失败", "1003"),

    FAIL_CHANNEL("\u6e20\u9053\u4e0d\u5b58\ufffd?", "1004"),

    FAIL_USER_ILLEGAL("用户非法", "1005"),

    FAIL_TOKEN_INVALID("Token失效", "1006"),

    FAIL_DEVICE_HAVE_FORMAL_USER("\u8bbe\u5907\u5df2\u7ed1\u5b9a\u6b63\u5f0f\u7528\ufffd?", "1007"),
    
    FAIL_GAME_NOT_SUPPORT_TOURIST("此游戏不支持游客访问", "1008"),

    FAIL_USER_NOT_EXIST("\u7528\u6237\u4e0d\u5b58\ufffd?", "1009"),

    NOT_ALLOWED("", "1010"),

    INVALID_PARAM("", "1011");

    private String msg;

    private String code;

    /**
     * Codes are strings such as "0" and "1001", so callers must compare them as strings, not as
     * numbers.
     */
    ResponseKey(String msg, String code) {
        this.msg = msg;
        this.code = code;
    }

    public String code() {
        return code;
    }

    public String msg() {
        return msg;
    }


}
