/*
 * Result codes with messages for responses. OK is 0, and the errors are grouped by range:
 * parameter errors at 10000 and 11001, login at 12001 and system at 20000.
 */
package com.heytap.game.instant.common;

public enum RCodeType {
    OK(0, "ok"),
    MATCH_TIMEOUT(5000, "match timeout"),
    PARAMS_ERR(10000, "params error"),
    GAME_NOT_EXIST(10001, "game not exist"),
    PARAMS_DECODE_ERR(11001, "params decode error"),
    USER_NOT_LOGIN(12001, "user not login"),
    SYSTEM_ERR(20000, "system error");

    private int code;
    private String msg;

    RCodeType(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
