/*
 * Carries an order result, made of a timestamp, a platform order number and a payment signature,
 * as a protostuff message keyed by tags 10 to 12.
 */
package com.heytap.cdo.jits.open.domain.demo;

import io.protostuff.Tag;

public class DemoOrderResultDTO {
    /**
     * 时间戳
     */
    @Tag(10)
    private long timestamp;
    /**
     * 平台侧订单号
     */
    @Tag(11)
    private String orderNo;
    /**
     * 用于客户端发起支付的签名值
     */
    @Tag(12)
    private String paySign;

    @Override
    public String toString() {
        return "DemoOrderResultDTO{" + "timestamp=" + timestamp + ", orderNo='" + orderNo + '\'' + ", paySign='"
                + paySign + '\'' + '}';
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPaySign() {
        return paySign;
    }

    /**
     * timestamp is a primitive long, so it reads 0 rather than null when never set, and toString
     * then prints timestamp=0.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPaySign(String paySign) {
        this.paySign = paySign;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
