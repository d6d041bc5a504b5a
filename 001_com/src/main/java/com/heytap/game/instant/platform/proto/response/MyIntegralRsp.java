/*
 * Reply carrying a long total amount and a jump URL, both protostuff-tagged.
 */
package com.heytap.game.instant.platform.proto.response;

import io.protostuff.Tag;

public class MyIntegralRsp {

    /**
     * Starts at 0, so a reply that never sets it reports a zero total rather than no value. The
     * long type leaves room for totals beyond the int range.
     */
    @Tag(1)
    private long totalAmount = 0;

    @Tag(2)
    private String jumpUrl;

    public String getJumpUrl() {
        return jumpUrl;
    }

    public long getTotalAmount() {
        return totalAmount;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setTotalAmount(long totalAmount) {
        this.totalAmount = totalAmount;
    }

    @Override
    public String toString() {
        return "MyIntegralRsp{" +
                "totalAmount=" + totalAmount +
                ", jumpUrl='" + jumpUrl + '\'' +
                '}';
    }
}
