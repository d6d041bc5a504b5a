/*
 * Data holder whose four numeric fields must each be at least 1 and whose token must be non-empty
 * when a Bean Validation validator checks the object; openId has no constraint and may stay null.
 * Protostuff tags 1 to 6 fix each field's number in the serialized form, so renumbering a tag
 * changes how earlier data is read.
 */
package com.heytap.cdo.jits.domain.dto.service;

import io.protostuff.Tag;

import javax.validation.constraints.DecimalMin;

import org.hibernate.validator.constraints.NotEmpty;

public class UserFollowDto {
    /**
     * 卡片所属服务ID
     */
    @DecimalMin("1")
    @Tag(1)
    private long serviceId;

    /**
     * 调用端服务ID
     */
    @DecimalMin("1")
    @Tag(2)
    private long appId;

    /**
     * 发起请求的时间戳
     */
    @DecimalMin("1")
    @Tag(3)
    private long timestamp;

    /**
     * 随机数，最小为1
     */
    @DecimalMin("1")
    @Tag(4)
    private long nonce;

    /**
     * 签名
     */
    @NotEmpty
    @Tag(5)
    private String token;

    /**
     * 用户openId
     */
    @Tag(6)
    private String openId;

    @Override
    public String toString() {
        // Prints every field, with the two strings quoted and a null string shown as null.
        return "UserFollowDto{" +
                "serviceId=" + serviceId +
                ", appId=" + appId +
                ", timestamp=" + timestamp +
                ", nonce=" + nonce +
                ", token='" + token + '\'' +
                ", openId='" + openId + '\'' +
                '}';
    }

    public long getAppId() {
        return appId;
    }

    public long getNonce() {
        return nonce;
    }

    public String getOpenId() {
        return openId;
    }

    public long getServiceId() {
        return serviceId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getToken() {
        return token;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public void setNonce(long nonce) {
        this.nonce = nonce;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setServiceId(long serviceId) {
        this.serviceId = serviceId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
