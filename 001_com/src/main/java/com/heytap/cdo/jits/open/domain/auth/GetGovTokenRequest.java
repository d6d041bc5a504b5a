/*
 * Holds the parameters of a token request as a plain bean with no serialization tags and no base
 * class, so it carries its own sign, nonce and timestamp fields. Getters and setters only store
 * and return values.
 */
package com.heytap.cdo.jits.open.domain.auth;

/**
 *
 * 获取用户授权信息请求
 *
 */
public class GetGovTokenRequest  {

    /**
     * The underscore field names carry into the accessor names, such as getClient_id, so
     * bean-based mappers see properties named client_id, grant_type and refresh_token; renaming a
     * field or accessor changes that external name.
     */
    private String client_id;
    private String grant_type;
    private String code;
    private String sign;
    private String nonce;
    private String refresh_token;
    /**
     * Boxed Long, null when never set.
     */
    private Long timestamp;

    @Override
    public String toString() {
        return "GetGovTokenRequest{" +
                "client_id='" + client_id + '\'' +
                ", grant_type='" + grant_type + '\'' +
                ", code='" + code + '\'' +
                ", sign='" + sign + '\'' +
                ", nonce='" + nonce + '\'' +
                ", refresh_token='" + refresh_token + '\'' +
                ", timestamp=" + timestamp +
                '}';
    }

    public String getClient_id() {
        return client_id;
    }

    public String getCode() {
        return code;
    }

    public String getGrant_type() {
        return grant_type;
    }

    public String getNonce() {
        return nonce;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getSign() {
        return sign;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setGrant_type(String grant_type) {
        this.grant_type = grant_type;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }
}
