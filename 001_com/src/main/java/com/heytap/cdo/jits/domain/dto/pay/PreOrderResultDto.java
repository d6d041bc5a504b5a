/*
 * Holds what a pre-order call returns as six tagged String fields: order id, callback URL, sign,
 * partner id, app name and user id. It has getters and setters and no logic beyond toString.
 */
package com.heytap.cdo.jits.domain.dto.pay;

import io.protostuff.Tag;

/**
 * 预下单请求结果dto
 */
public class PreOrderResultDto {
    /**
     * Tags start at 6, as in the request holder. Keep the existing numbers fixed so that
     * serialized results stay readable by both sides.
     */
    @Tag(6)
    private String orderId;
    @Tag(7)
    private String callBackUrl;
    @Tag(8)
    private String sign;
    @Tag(9)
    private String partnerId;
    @Tag(10)
    private String appName;
    @Tag(11)
    private String userId;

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

    @Override
    public String toString() {
        // Prints all six fields in declaration order, with unset ones shown as the text null.
        return "PreOrderResultDto{" +
                "orderId='" + orderId + '\'' +
                ", callBackUrl='" + callBackUrl + '\'' +
                ", sign='" + sign + '\'' +
                ", partnerId='" + partnerId + '\'' +
                ", appName='" + appName + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }

    public String getUserId() {
        return userId;
    }
}
