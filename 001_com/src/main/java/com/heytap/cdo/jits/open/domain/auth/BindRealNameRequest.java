/*
 * Carries the parameters for binding real-name details to a user as a plain bean: callers fill it
 * through setters and read it back through getters, with no checks or derived values in between.
 * Each field carries a protostuff @Tag from 1 to 10, and those numbers, not the field names,
 * identify the fields in the serialized form.
 */
package com.heytap.cdo.jits.open.domain.auth;

import io.protostuff.Tag;

/**
 *
 * 绑定实名制信息的请求参数
 *
 */

public class BindRealNameRequest {

    /**
     * Tag numbers must stay unique within the class and unchanged once data has been written;
     * renumbering or reusing one makes older serialized data decode into the wrong field.
     */
    @Tag(1)
    private String openId;
    @Tag(2)
    private String idNo;
    @Tag(3)
    private String name;
    @Tag(4)
    private String nonce;
    @Tag(5)
    private String clientId;
    /**
     * Boxed Long, so an unset timestamp stays null rather than 0.
     */
    @Tag(6)
    private Long timestamp;
    @Tag(7)
    private String appKey;
    @Tag(8)
    private String sign;
    @Tag(9)
    private String accessToken;
    @Tag(10)
    private String encryAesKey;

    /**
     * Lists nine of the ten fields; encryAesKey is the one left out, so it never shows up in this
     * string.
     */
    @Override
    public String toString() {
        return "BindRealNameRequest{" +
                "openId='" + openId + '\'' +
                ", idNo='" + idNo + '\'' +
                ", name='" + name + '\'' +
                ", nonce='" + nonce + '\'' +
                ", clientId='" + clientId + '\'' +
                ", timestamp=" + timestamp +
                ", appKey='" + appKey + '\'' +
                ", sign='" + sign + '\'' +
                ", accessToken='" + accessToken + '\'' +
                '}';
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getClientId() {
        return clientId;
    }

    public String getEncryAesKey() {
        return encryAesKey;
    }

    public String getIdNo() {
        return idNo;
    }

    public String getName() {
        return name;
    }

    public String getNonce() {
        return nonce;
    }

    public String getOpenId() {
        return openId;
    }

    public String getSign() {
        return sign;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setEncryAesKey(String encryAesKey) {
        this.encryAesKey = encryAesKey;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }
}
