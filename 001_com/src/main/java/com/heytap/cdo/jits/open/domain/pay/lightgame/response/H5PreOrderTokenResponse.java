/*
 * Three-string result bean holding a code, a message and a prePayToken, with plain accessors and a
 * toString that quotes each value.
 */
package com.heytap.cdo.jits.open.domain.pay.lightgame.response;

public class H5PreOrderTokenResponse {
    private String code;
    private String msg;
    /**
     * Unlike PreOrderInfoReqDto, which also has a prePayToken field, this class carries no
     * protostuff tags.
     */
    private String prePayToken;

    @Override
    public String toString() {
        return "H5PreOrderTokenResponse{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", prePayToken='" + prePayToken + '\'' +
                '}';
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getPrePayToken() {
        return prePayToken;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPrePayToken(String prePayToken) {
        this.prePayToken = prePayToken;
    }
}
