/*
 * Carries the parameters of a pre-order lookup as a protostuff message: app id, timestamp, order
 * number, signature, token, source and package names. Its tags run from 6 to 14, with none of 1 to
 * 5 used by any field of this class. A field added later must not reuse a number already taken.
 * Every field is a wrapper or String, so each reads as null until set.
 */
package com.heytap.cdo.instant.jits.domain.dto.pay;

import io.protostuff.Tag;

/**
 * 预订单查询请求对象
 */
public class PreOrderQueryRequestDto {


    @Tag(6)
    private String appId;

    /**
     * timestamp is a Long with no unit fixed here, unlike the primitive long in
     * PreOrderRequestDto; unboxing a null timestamp throws NullPointerException.
     */
    @Tag(7)
    private Long timestamp;

    @Tag(8)
    private String orderNo;

    /**
     * paySign is stored exactly as given; nothing here computes or checks it.
     */
    @Tag(9)
    private String paySign;

    @Tag(10)
    private String token;

    @Tag(11)
    private String source;

    @Tag(12)
    private String sourcePkg;

    @Tag(13)
    private String platformPkgName;

    @Tag(14)
    private String wdPkgName;

    public String getAppId() {
        return appId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPaySign() {
        return paySign;
    }

    public String getPlatformPkgName() {
        return platformPkgName;
    }

    public String getSource() {
        return source;
    }

    public String getSourcePkg() {
        return sourcePkg;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public String getToken() {
        return token;
    }

    public String getWdPkgName() {
        return wdPkgName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPaySign(String paySign) {
        this.paySign = paySign;
    }

    public void setPlatformPkgName(String platformPkgName) {
        this.platformPkgName = platformPkgName;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSourcePkg(String sourcePkg) {
        this.sourcePkg = sourcePkg;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setWdPkgName(String wdPkgName) {
        this.wdPkgName = wdPkgName;
    }

    /**
     * Prints all nine fields; every string is quoted and timestamp is the only unquoted value, so
     * a null timestamp shows as null.
     */
    @Override
    public String toString() {
        return "PreOrderQueryRequestDto{" +
                "appId='" + appId + '\'' +
                ", timestamp=" + timestamp +
                ", orderNo='" + orderNo + '\'' +
                ", paySign='" + paySign + '\'' +
                ", token='" + token + '\'' +
                ", source='" + source + '\'' +
                ", sourcePkg='" + sourcePkg + '\'' +
                ", platformPkgName='" + platformPkgName + '\'' +
                ", wdPkgName='" + wdPkgName + '\'' +
                '}';
    }
}
