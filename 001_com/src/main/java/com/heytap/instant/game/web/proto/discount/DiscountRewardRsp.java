/*
 * Holds two lists of KebiVoucherInfo, one named valid and one history, plus a systemTime value.
 * @Tag numbers 1 to 3 fix each field's protostuff position. The class only stores and exposes
 * these values and computes nothing itself.
 */
package com.heytap.instant.game.web.proto.discount;

import com.heytap.game.instant.platform.proto.response.KebiVoucherInfo;

import io.protostuff.Tag;

import java.util.List;

public class DiscountRewardRsp {

    @Tag(1)
    private List<KebiVoucherInfo> validVouchers;
    @Tag(2)
    private List<KebiVoucherInfo> historyVouchers;
    @Tag(3)
    private Long systemTime;

    public List<KebiVoucherInfo> getHistoryVouchers() {
        return historyVouchers;
    }

    public Long getSystemTime() {
        return systemTime;
    }

    public List<KebiVoucherInfo> getValidVouchers() {
        return validVouchers;
    }

    public void setHistoryVouchers(List<KebiVoucherInfo> historyVouchers) {
        this.historyVouchers = historyVouchers;
    }

    public void setSystemTime(Long systemTime) {
        this.systemTime = systemTime;
    }

    /**
     * The setters keep the list reference passed in rather than a copy, so later changes to that
     * list show up in this response.
     */
    public void setValidVouchers(List<KebiVoucherInfo> validVouchers) {
        this.validVouchers = validVouchers;
    }

    @Override
    public String toString() {
        return "DiscountRewardRsp{" + "validVouchers=" + validVouchers
                + ", historyVouchers=" + historyVouchers
                + ", systemTime=" + systemTime + '}';
    }
}
