/*
 * Summarizes voucher state for a floating buoy: new and soon-expiring ids for platform vouchers
 * (Integer ids) and for advertising vouchers (Long ids), VIP status and its nearest expiry, ad
 * voucher counts, and a low-price flag, under protostuff tags 1 to 10. The booleans and the expiry
 * time are boxed and read null when unset, while the two counts are primitive ints that read 0.
 * Platform and ad voucher ids use different numeric types, so the two id lists can't be merged
 * without converting one of them.
 */
package com.heytap.game.instant.platform.proto.response;

import io.protostuff.Tag;

import java.util.List;

/**
 * @description: 浮标代金券展示集合
 */
public class BuoyVoucherDisplayRsp {
    /**
     * 平台代金券新增id
     */
    @Tag(value = 1)
    private List<Integer> newVoucherIds;
    /**
     * 即将到期平台代金券ids
     */
    @Tag(value = 2)
    private List<Integer> soonExpireVouIds;
    /**
     * 用户是否已经开通过VIP
     */
    @Tag(value = 3)
    private Boolean isVip;
    /**
     * VIP是否将要到期
     */
    @Tag(value = 4)
    private Boolean isSoonExpireVip;
    /**
     * VIP最近到期的卡券到期时间
     */
    @Tag(value = 5)
    private Long lastVoucherExpireTime;
    /**
     * 广告代金券新增id
     */
    @Tag(value = 6)
    private List<Long> newAdVoucherIds;
    /**
     * 即将到期广告券ids
     */
    @Tag(value = 7)
    private List<Long> soonExpireAdVouIds;
    /**
     * 广告券总数
     */
    @Tag(value = 8)
    private int adVoucherTotalNum;

    /**
     * 3天内到期广告券数量
     */
    @Tag(value = 9)
    private int soonExpireAdVoucherNum;
    /**
     *  是否有低于xx价格的券 false 无， true 有
     */
    @Tag(value = 10)
    private Boolean hasMinHall;
    /**
     * Prints the field names isVip and isSoonExpireVip even though the accessors are getVip and
     * getSoonExpireVip.
     */
    @Override
    public String toString() {
        return "BuoyVoucherDisplayRsp{" +
                "newVoucherIds=" + newVoucherIds +
                ", soonExpireVouIds=" + soonExpireVouIds +
                ", isVip=" + isVip +
                ", isSoonExpireVip=" + isSoonExpireVip +
                ", lastVoucherExpireTime=" + lastVoucherExpireTime +
                ", newAdVoucherIds=" + newAdVoucherIds +
                ", soonExpireAdVouIds=" + soonExpireAdVouIds +
                ", adVoucherTotalNum=" + adVoucherTotalNum +
                ", soonExpireAdVoucherNum=" + soonExpireAdVoucherNum +
                ", hasMinHall=" + hasMinHall +
                '}';
    }

    /**
     * The counts are set independently of the id lists, and nothing here keeps adVoucherTotalNum
     * equal to the size of any list.
     */
    public int getAdVoucherTotalNum() {
        return adVoucherTotalNum;
    }

    /**
     * hasMinHall is a Boolean, so besides true and false it can be null when unset.
     */
    public Boolean getHasMinHall() {
        return hasMinHall;
    }

    /**
     * Null when never set, so callers must check before unboxing to long.
     */
    public Long getLastVoucherExpireTime() {
        return lastVoucherExpireTime;
    }

    public List<Long> getNewAdVoucherIds() {
        return newAdVoucherIds;
    }

    public List<Integer> getNewVoucherIds() {
        return newVoucherIds;
    }

    public List<Long> getSoonExpireAdVouIds() {
        return soonExpireAdVouIds;
    }

    public int getSoonExpireAdVoucherNum() {
        return soonExpireAdVoucherNum;
    }

    /**
     * The getter and setter for isSoonExpireVip drop the is prefix, so bean mappers see the
     * property as soonExpireVip rather than isSoonExpireVip.
     */
    public Boolean getSoonExpireVip() {
        return isSoonExpireVip;
    }

    public List<Integer> getSoonExpireVouIds() {
        return soonExpireVouIds;
    }

    /**
     * In the same way, isVip is exposed as the property vip.
     */
    public Boolean getVip() {
        return isVip;
    }

    public void setAdVoucherTotalNum(int adVoucherTotalNum) {
        this.adVoucherTotalNum = adVoucherTotalNum;
    }

    public void setHasMinHall(Boolean hasMinHall) {
        this.hasMinHall = hasMinHall;
    }

    public void setLastVoucherExpireTime(Long lastVoucherExpireTime) {
        this.lastVoucherExpireTime = lastVoucherExpireTime;
    }

    public void setNewAdVoucherIds(List<Long> newAdVoucherIds) {
        this.newAdVoucherIds = newAdVoucherIds;
    }

    public void setNewVoucherIds(List<Integer> newVoucherIds) {
        this.newVoucherIds = newVoucherIds;
    }

    public void setSoonExpireAdVouIds(List<Long> soonExpireAdVouIds) {
        this.soonExpireAdVouIds = soonExpireAdVouIds;
    }

    public void setSoonExpireAdVoucherNum(int soonExpireAdVoucherNum) {
        this.soonExpireAdVoucherNum = soonExpireAdVoucherNum;
    }

    public void setSoonExpireVip(Boolean soonExpireVip) {
        isSoonExpireVip = soonExpireVip;
    }

    public void setSoonExpireVouIds(List<Integer> soonExpireVouIds) {
        this.soonExpireVouIds = soonExpireVouIds;
    }

    public void setVip(Boolean vip) {
        isVip = vip;
    }
}
