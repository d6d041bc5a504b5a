/*
 * Protostuff-serialized pair of strings, a prePayToken under tag 1 and a token under tag 2, with
 * plain accessors.
 */
package com.heytap.cdo.jits.open.domain.pay.lightgame.request;

import io.protostuff.Tag;

public class PreOrderInfoReqDto {
    /**
     * Protostuff identifies fields by these tag numbers, so changing a number breaks reading data
     * written under the old one.
     */
    @Tag(value = 1)
    private String prePayToken;
    @Tag(value = 2)
    private String token;

    @Override
    public String toString() {
        return "PreOrderInfoReqDto{" +
                ", prePayToken='" + prePayToken + '\'' +
                ", token='" + token + '\'' +
                '}';
    }

    public String getPrePayToken() {
        return prePayToken;
    }

    public String getToken() {
        return token;
    }

    public void setPrePayToken(String prePayToken) {
        this.prePayToken = prePayToken;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
