/*
 * Carries the result of creating an order, pairing the game vendor's cpOrderId with the
 * platform-side orderNo under the same appId, as a protostuff message tagged 10 to 12.
 */
package com.heytap.cdo.jits.open.domain.pay;

import io.protostuff.Tag;

public class OrderResultDTO {
    /**
     * appId
     */
    @Tag(10)
    private String appId;
    /**
     * 游戏厂商订单号
     */
    @Tag(11)
    private String cpOrderId;
    /**
     * 平台侧订单号
     */
    @Tag(12)
    private String orderNo;

    public String getAppId() {
        return appId;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    @Override
    public String toString() {
        // All three fields are Strings, so unset values print as 'null' in this output.
        return "DemoOrderResultDTO{" + "appId='" + appId + '\'' + ", cpOrderId='" + cpOrderId + '\'' + ", orderNo='"
                + orderNo + '\'' + '}';
    }
}
