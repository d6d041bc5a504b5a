/*
 * Carries the parameters of a pre-order query as a mutable bean: app id, timestamp, order number,
 * payment signature, token and source package names. Its fields carry protostuff @Tag numbers 6 to
 * 13, its accessors pass values straight through, and its toString prints every field.
 */
package com.heytap.cdo.jits.domain.dto.pay;

import io.protostuff.Tag;

public class PreOrderQueryRequestDto {

    /**
     * Tag numbering starts at 6 here. Protostuff identifies fields by these numbers, so both sides
     * of the exchange must agree on them, and renumbering breaks data already encoded.
     */
    @Tag( 6 ) private String appId;
    /**
     * A boxed Long, so an unset timestamp stays null rather than 0; this class attaches no unit or
     * freshness check to it.
     */
    @Tag( 7 ) private Long timestamp;
    @Tag( 8 ) private String orderNo;
    @Tag( 9 ) private String paySign;
    @Tag( 10 ) private String token;
    @Tag( value = 11 ) private String source;
    @Tag( value = 12 ) private String sourcePkg;
    @Tag( value = 13 ) private String platformPkgName;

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

    public void setAppId( String appId ) {
        this.appId = appId;
    }

    public void setOrderNo( String orderNo ) {
        this.orderNo = orderNo;
    }

    public void setPaySign( String paySign ) {
        this.paySign = paySign;
    }

    public void setPlatformPkgName( String platformPkgName ) {
        this.platformPkgName = platformPkgName;
    }

    public void setSource( String source ) {
        this.source = source;
    }

    public void setSourcePkg( String sourcePkg ) {
        this.sourcePkg = sourcePkg;
    }

    public void setTimestamp( Long timestamp ) {
        this.timestamp = timestamp;
    }

    public void setToken( String token ) {
        this.token = token;
    }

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
                '}';
    }
}
