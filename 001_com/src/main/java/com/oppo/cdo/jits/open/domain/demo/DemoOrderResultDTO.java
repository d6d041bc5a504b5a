/*
 * Carries an order-placement reply: a timestamp, an order number and a payment signature, tagged
 * 10 to 12 for protostuff. The timestamp is a primitive long, so it reads 0 rather than null when
 * never set.
 */
package com.oppo.cdo.jits.open.domain.demo;

import io.protostuff.Tag;

/**
 * 下单 请求返回数据信息
 */
public class DemoOrderResultDTO {

    /**
     * 时间戳
     */
    @Tag(10)
    private long timestamp;
    /**
     * 订单号
     */
    @Tag(11)
    private String orderNo;
    /**
     * 支付签名
     */
    @Tag(12)
    private String paySign;

    @Override
    public String toString() {
        // Prints paySign in full, so logging the object writes out the signature text.
        return "DemoOrderResultDTO{" +
                "timestamp=" + timestamp +
                ", orderNo='" + orderNo + '\'' +
                ", paySign='" + paySign + '\'' +
                '}';
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPaySign() {
        return paySign;
    }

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
