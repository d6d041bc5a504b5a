/*
 * Pairs a user token (tag 1) with a voucher config id (tag 2); both are plain fields that are
 * stored with no validation.
 */
package com.heytap.game.instant.platform.proto.request;

import io.protostuff.Tag;

public class VoucherLinkUserGameReq {

    /**
     * 用户token
     */
    @Tag(value = 1)
    private String token;

    /**
     * 代金券id
     */
    @Tag(value = 2)
    private Long configId;

    @Override
    public String toString() {
        // toString writes the token in full.
        return "VoucherLinkUserGameReq{" + "token='" + token + '\'' + ", configId=" + configId + '}';
    }

    public Long getConfigId() {
        return configId;
    }

    public String getToken() {
        return token;
    }

    public void setConfigId(Long configId) {
        this.configId = configId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
