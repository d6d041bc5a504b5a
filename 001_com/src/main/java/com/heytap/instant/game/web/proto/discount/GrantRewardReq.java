/*
 * Carries two strings, token and configId, as a protostuff request whose @Tag numbers fix each
 * field's position. The class adds no checks, so either value may arrive null or empty.
 */
package com.heytap.instant.game.web.proto.discount;

import io.protostuff.Tag;

public class GrantRewardReq {

    @Tag(1)
    private String token;
    @Tag(2)
    private String configId;

    public String getConfigId() {
        return configId;
    }

    public String getToken() {
        return token;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "GrantRewardReq{" + "token='" + token + '\''
                + ", configId='" + configId + '\'' + '}';
    }
}
