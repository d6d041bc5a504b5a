package com.heytap.game.instant.platform.proto.response;

import io.protostuff.Tag;

/**
 * The tags here start at 51, which keeps them clear of the field tags the parent OperationMessage
 * uses in the same protostuff message.
 */
public class VoucherInfoMessage extends OperationMessage {

    @Tag(51)
    private VoucherInfoPbRsp voucherInfoPbRsp;

    @Tag(52)
    private Long currentTime;

    /**
     * The parent's fields are appended after the closing brace through super.toString().
     */
    @Override
    public String toString() {
        return "VoucherInfoMessage{" +
                "voucherInfoPbRsp=" + voucherInfoPbRsp +
                ", currentTime=" + currentTime +
                "} " + super.toString();
    }

    public Long getCurrentTime() {
        return currentTime;
    }

    public VoucherInfoPbRsp getVoucherInfoPbRsp() {
        return voucherInfoPbRsp;
    }

    public void setCurrentTime(Long currentTime) {
        this.currentTime = currentTime;
    }

    public void setVoucherInfoPbRsp(VoucherInfoPbRsp voucherInfoPbRsp) {
        this.voucherInfoPbRsp = voucherInfoPbRsp;
    }
}
