/*
 * Request body naming the voucher to consume and the caller's token, read and written by
 * protostuff through tags 1 and 2.
 */
package com.heytap.instant.game.web.proto.voucher.req;

import io.protostuff.Tag;

public class ConsumeVoucherRequest {
    @Tag(value = 1)
    private String token; // 令牌
    /**
     * voucherId is a Long, so a request without an id arrives as null rather than zero.
     */
    @Tag(value = 2)
    private Long voucherId;

    @Override
    public String toString() {
        return "ConsumeVoucherRequest{" +
                "token='" + token + '\'' +
                ", voucherId=" + voucherId +
                '}';
    }

    public String getToken() {
        return token;
    }

    public Long getVoucherId() {
        return voucherId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVoucherId(Long voucherId) {
        this.voucherId = voucherId;
    }
}
