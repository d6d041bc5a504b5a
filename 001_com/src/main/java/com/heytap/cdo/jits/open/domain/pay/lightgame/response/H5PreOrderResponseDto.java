/*
 * Plain six-string result bean: code, message, order id, callback URL, signature and channel, each
 * filled and read through setters and getters without checks. It carries no serialization
 * annotations, and this class gives no meaning to any particular code value.
 */
package com.heytap.cdo.jits.open.domain.pay.lightgame.response;

public class H5PreOrderResponseDto {
    /**
     * 返回结果
     */
    private String code;

    /**
     * 结果描述
     */
    private String msg;

    /**
     * app orderId
     */
    private String orderId;

    /**
     * 回调h5
     */
    private String callBackUrl;

    /**
     * 签名
     */
    private String sign;

    /**
     * 渠道
     */
    private String channel;

    /**
     * Prints all six fields in single quotes, sign included, with null shown as 'null'.
     */
    @Override
    public String toString() {
        return "H5PreOrderResponseDto{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", orderId='" + orderId + '\'' +
                ", callBackUrl='" + callBackUrl + '\'' +
                ", sign='" + sign + '\'' +
                ", channel='" + channel + '\'' +
                '}';
    }

    public String getCallBackUrl() {
        return callBackUrl;
    }

    public String getChannel() {
        return channel;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSign() {
        return sign;
    }

    public void setCallBackUrl(String callBackUrl) {
        this.callBackUrl = callBackUrl;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Code is kept as a String, so callers must compare it as text; a numeric-looking "0" and "00"
     * are different values here.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
