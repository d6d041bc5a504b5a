/*
 * Result of a payment query: a status code, a message, an order id, a payment result string and an
 * extra string, tagged 1 to 5 for protostuff and paired with getters and setters.
 */
package com.heytap.instant.game.web.proto.gamelist.rsp;

import io.protostuff.Tag;

/**
 * 支付查询.
 */
public class PayResultRsp {

    /**
     * code
     */
    @Tag(1)
    private Integer code;

    /**
     * msg
     */
    @Tag(2)
    private String msg;

    /**
     * orderId
     */
    @Tag(3)
    private String orderId;

    /**
     * payResult
     */
    @Tag(4)
    private String payResult;

    /**
     * extra
     */
    @Tag(5)
    private String extra;

    /**
     * The field is boxed, so null means no code was set or decoded, which is distinct from any
     * numeric code.
     */
    public Integer getCode() {
        return code;
    }

    public String getExtra() {
        return extra;
    }

    public String getMsg() {
        return msg;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * The payment result is a free-form string, and this class applies no format or fixed values
     * to it.
     */
    public String getPayResult() {
        return payResult;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayResult(String payResult) {
        this.payResult = payResult;
    }

    /**
     * Includes every field, extra as well, so logging this object prints whatever extra holds.
     */
    @Override
    public String toString() {
        return "PayResultRsp{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", orderId='" + orderId + '\'' +
                ", payResult='" + payResult + '\'' +
                ", extra='" + extra + '\'' +
                '}';
    }
}
