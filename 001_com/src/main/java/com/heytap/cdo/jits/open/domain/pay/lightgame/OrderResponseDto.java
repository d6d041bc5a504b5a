/*
 * Carries the reply to an order request, made of a status code with its message, the resulting
 * orderId, a signature over the result, and the developerId and callbackUrl, as a protostuff
 * message tagged 1 to 6.
 */
package com.heytap.cdo.jits.open.domain.pay.lightgame;

import io.protostuff.Tag;

public class OrderResponseDto {
    /**
     * 状态码
     */
    @Tag(1)
    private int code;

    /**
     * 返回消息
     */
    @Tag(2)
    private String msg;

    /**
     * sdk订单号
     */
    @Tag(3)
    private String orderId;

    /**
     * 返回结果签名
     */
    @Tag(4)
    private String sign;

    /**
     * 开发者id
     */
    @Tag(5)
    private String developerId;

    /**
     * 回调地址
     */
    @Tag(6)
    private String callbackUrl;

    @Override
    public String toString() {
        // Unset String fields print as 'null' and an unset code prints as code=0.
        return "OrderResponseDto{" + "code=" + code + ", msg='" + msg + '\'' + ", orderId='" + orderId + '\''
                + ", sign='" + sign + '\'' + ", developerId='" + developerId + '\'' + ", callbackUrl='" + callbackUrl
                + '\'' + '}';
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    /**
     * code is a primitive int that reads 0 when unset, while PrePayResponseCode keeps its codes as
     * Strings, so comparing the two needs a conversion; for example String.valueOf(200) equals
     * SUCCESS.getCode().
     */
    public int getCode() {
        return code;
    }

    public String getDeveloperId() {
        return developerId;
    }

    public String getMsg() {
        return msg;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * Returned as stored; this class does not verify it.
     */
    public String getSign() {
        return sign;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDeveloperId(String developerId) {
        this.developerId = developerId;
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
