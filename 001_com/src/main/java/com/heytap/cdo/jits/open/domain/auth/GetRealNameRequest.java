/*
 * Bundles the parameters for looking up a user's real-name record as a plain bean that callers
 * fill through setters; nothing is validated or derived here. Its seven fields carry protostuff
 * @Tag numbers 1 to 7, which identify them in the serialized form.
 */
package com.heytap.cdo.jits.open.domain.auth;

import io.protostuff.Tag;

/**
 *
 * 获取实名信息请求参数
 *
 */

public class GetRealNameRequest {

    /**
     * Tag numbers must stay unchanged once data is written, since serialized data is matched to
     * fields by number, not by name.
     */
    @Tag(1)
    private String openId;
    /**
     * Kept as a String rather than a flag; the class does not restrict which values it may hold.
     */
    @Tag(2)
    private String desensitization;
    @Tag(3)
    private String nonce;
    @Tag(4)
    private String clientId;
    @Tag(5)
    private Long timestamp;
    @Tag(6)
    private String sign;
    @Tag(7)
    private String accessToken;

    /**
     * Includes all seven fields, accessToken and sign among them.
     */
    @Override
    public String toString() {
        return "GetRealNameRequest{" +
                "openId='" + openId + '\'' +
                ", desensitization='" + desensitization + '\'' +
                ", nonce='" + nonce + '\'' +
                ", clientId='" + clientId + '\'' +
                ", timestamp=" + timestamp +
                ", sign='" + sign + '\'' +
                ", accessToken='" + accessToken + '\'' +
                '}';
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getClientId() {
        return clientId;
    }

    public String getDesensitization() {
        return desensitization;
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

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setDesensitization(String desensitization) {
        this.desensitization = desensitization;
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
