/*
 * Request body for consuming a voucher, carrying a token, the voucher id and a channel number,
 * mapped to protostuff tags 1 to 3.
 */
package com.heytap.instant.game.web.proto.voucher.req;

import io.protostuff.Tag;

public class OpenConsumeVoucherRequest {
    @Tag(value = 1)
    private String oppoToken;
    @Tag(value = 2)
    private Long voucherId;
    /**
     * channel is a primitive int, so an unset channel reads as 0 and cannot be told apart from a
     * real channel 0.
     */
    @Tag(value = 3)
    private int channel;//渠道号


    @Override
    public String toString() {
        return "OpenConsumeVoucherRequest{" +
                "oppoToken='" + oppoToken + '\'' +
                ", voucherId=" + voucherId +
                ", channel=" + channel +
                '}';
    }

    public int getChannel() {
        return channel;
    }

    public String getOppoToken() {
        return oppoToken;
    }

    public Long getVoucherId() {
        return voucherId;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setOppoToken(String oppoToken) {
        this.oppoToken = oppoToken;
    }

    public void setVoucherId(Long voucherId) {
        this.voucherId = voucherId;
    }
}
