/*
 * Carries a voucher summary as a protostuff message of seven tagged fields: five Long values and
 * two Integer counts, which by their field comments count ad privileges about to expire and new ad
 * privileges. Every field is a wrapper type, so any value never set stays null and is left out
 * when serialized; accessors pass values in and out unchanged, and toString lists all seven for
 * logs.
 */
package com.heytap.game.instant.platform.proto.response;

import io.protostuff.Tag;

/**
 * Description: Summary of vouchers
 */
public class VoucherSummaryRsp {

    /**
     * leftTime (tag 1) and leftTimes (tag 2) are separate fields that differ by one letter, so
     * take care to set the intended one.
     */
    @Tag(1)
    private Long leftTime;

    @Tag(2)
    private Long leftTimes;

    @Tag(3)
    private Long unusedNum;

    @Tag(4)
    private Long usingNum;

    @Tag(5)
    private Long systemTime;

    /**
     * 即将过期的广告特权数量
     */
    @Tag(6)
    private Integer soonExpireAdVoucherNum;

    /**
     * 新广告特权数量
     */
    @Tag(7)
    private Integer newAdVoucherNum;

    /**
     * Prints every field, showing null for any not set.
     */
    @Override
    public String toString() {
        return "VoucherSummaryRsp{" +
                "leftTime=" + leftTime +
                ", leftTimes=" + leftTimes +
                ", unusedNum=" + unusedNum +
                ", usingNum=" + usingNum +
                ", systemTime=" + systemTime +
                ", soonExpireAdVoucherNum=" + soonExpireAdVoucherNum +
                ", newAdVoucherNum=" + newAdVoucherNum +
                '}';
    }

    public Long getLeftTime() {
        return leftTime;
    }

    public Long getLeftTimes() {
        return leftTimes;
    }

    public Integer getNewAdVoucherNum() {
        return newAdVoucherNum;
    }

    public Integer getSoonExpireAdVoucherNum() {
        return soonExpireAdVoucherNum;
    }

    public Long getSystemTime() {
        return systemTime;
    }

    public Long getUnusedNum() {
        return unusedNum;
    }

    public Long getUsingNum() {
        return usingNum;
    }

    public void setLeftTime(Long leftTime) {
        this.leftTime = leftTime;
    }

    public void setLeftTimes(Long leftTimes) {
        this.leftTimes = leftTimes;
    }

    public void setNewAdVoucherNum(Integer newAdVoucherNum) {
        this.newAdVoucherNum = newAdVoucherNum;
    }

    public void setSoonExpireAdVoucherNum(Integer soonExpireAdVoucherNum) {
        this.soonExpireAdVoucherNum = soonExpireAdVoucherNum;
    }

    public void setSystemTime(Long systemTime) {
        this.systemTime = systemTime;
    }

    public void setUnusedNum(Long unusedNum) {
        this.unusedNum = unusedNum;
    }

    public void setUsingNum(Long usingNum) {
        this.usingNum = usingNum;
    }
}
