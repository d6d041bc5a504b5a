/*
 * Asks for a number of vouchers from one voucher configuration, together with the caller's token,
 * as protostuff tags 1 to 3.
 */
package com.heytap.game.instant.platform.proto.request;

import io.protostuff.Tag;

public class GrandVoucherReq {

    @Tag(1)
    private Long configId;

    /**
     * Boxed, so a missing count arrives as null, and nothing here rejects a count of zero or a
     * negative count.
     */
    @Tag(2)
    private Integer vouCount;

    @Tag(3)
    private String token;


    public Long getConfigId() {
        return configId;
    }

    public String getToken() {
        return token;
    }

    public Integer getVouCount() {
        return vouCount;
    }

    public void setConfigId(Long configId) {
        this.configId = configId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVouCount(Integer vouCount) {
        this.vouCount = vouCount;
    }
}
