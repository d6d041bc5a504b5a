/*
 * Returns the outcome of creating a pre-order as a protostuff message with tags 6 to 11. It holds
 * the order id, the callback parameters, a signature, partner id, game name and user id. All six
 * fields are strings that read as null until set, and the class only stores them.
 */
package com.heytap.cdo.instant.jits.domain.dto.pay;

import io.protostuff.Tag;

public class PreOrderResultDto {
    /**
     * 云端预订单id
     */
    @Tag(6)
    private String orderId;

    /**
     * 支付以后对开发者接口回调参数
     */
    @Tag(7)
    private String callBackUrl;

    /**
     * 签名
     */
    @Tag(8)
    private String sign;

    /**
     * 合作商id
     */
    @Tag(9)
    private String partnerId;

    /**
     * 游戏名称
     */
    @Tag(10)
    private String appName;

    /**
     * 用户id
     */
    @Tag(11)
    private String userId;

    public String getAppName() {
        return appName;
    }

    public String getCallBackUrl() {
        return callBackUrl;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getSign() {
        return sign;
    }

    /**
     * userId is a String returned exactly as stored; nothing here converts or validates it.
     */
    public String getUserId() {
        return userId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setCallBackUrl(String callBackUrl) {
        this.callBackUrl = callBackUrl;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Prints all six fields in declaration order, each wrapped in single quotes, so a null value
     * shows as 'null'.
     */
    @Override
    public String toString() {
        return "PreOrderResultDto{" +
                "orderId='" + orderId + '\'' +
                ", callBackUrl='" + callBackUrl + '\'' +
                ", sign='" + sign + '\'' +
                ", partnerId='" + partnerId + '\'' +
                ", appName='" + appName + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
