/*
 * Lists the possible outcomes of a dispatcher request. Each constant pairs a numeric result code
 * with a readable message. SUCCESS has the only positive code, and every other constant's code is
 * negative, so the sign alone separates success from failure.
 */
package com.nearme.instant.dispatcher.response;

public enum GameResponse {
    SUCCESS(1, "success"),
    @Deprecated
    USER_CHECK(-16, "wait to user check"),
    FAIL(-4, "fail to handle request"),
    FAIL_USER_DENIED(-8, "fail of user denied"),
    FAIL_USER_FORBID(-10, "fail of user forbidden"),
    FAIL_BACKGROUND(-20, "fail of background forbidden"),
    FAIL_BLACK_LIST(-21, "fail of in black list"),
    FAIL_URL(-22, "fail of in black list"),
    FAIL_FREQUENTLY_REQUEST(-23, "fail of request frequently"),
    FAIL_URL_AUTO(-24, "fail of url auto control"),
    FAIL_NO_NETWORK_NO_PACKAGE(-30, "fail of no network and package not ready"),
    FAIL_BRAND_FORBID(-31, "fail of phone brand forbidden"),
    FAIL_OFFLINE(-41, "fail of package offline"),
    FAIL_AUTH_FAIL(-42, "fail of auth fail"),
    FAIL_TIMEOUT(-43, "fail of timeout"),
    FAIL_RES_UPDATE_ENGINE(-44, "fail of update quickApp engine");

    /**
     * Each constant's code and message are set once by the constructor below and are only read
     * afterwards, through getCode and getMsg.
     */
    private int code;
    private String msg;

    GameResponse(int code, String msg) {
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
