/*
 * Response summarizing a user's voucher holdings: a total count, an ad voucher count, the expiry
 * time of the last ad voucher and a total used effect time, under protostuff tags 1 to 4.
 */
package com.heytap.instant.game.web.proto.voucher.rsp;

import io.protostuff.Tag;

public class UserVoucherAssetsRsp {
    /**
     * The two counts are primitive ints, so an unset count reads as 0, while the two time fields
     * are Longs that stay null when unset and must be checked before unboxing.
     */
    @Tag(1)
    private int voucherNum;//卡券总数
    @Tag(2)
    private int adVoucherTotalNum;
    @Tag(3)
    private Long lastAdVoucherExpireTime;
    @Tag(4)
    private Long usedTotalEffectTime;


    @Override
    public String toString() {
        return "UserVoucherAssetsRsp{" +
                "voucherNum=" + voucherNum +
                ", adVoucherTotalNum=" + adVoucherTotalNum +
                ", lastAdVoucherExpireTime=" + lastAdVoucherExpireTime +
                ", usedTotalEffectTime=" + usedTotalEffectTime +
                '}';
    }

    public int getAdVoucherTotalNum() {
        return adVoucherTotalNum;
    }

    public Long getLastAdVoucherExpireTime() {
        return lastAdVoucherExpireTime;
    }

    public Long getUsedTotalEffectTime() {
        return usedTotalEffectTime;
    }

    public int getVoucherNum() {
        return voucherNum;
    }

    public void setAdVoucherTotalNum(int adVoucherTotalNum) {
        this.adVoucherTotalNum = adVoucherTotalNum;
    }

    public void setLastAdVoucherExpireTime(Long lastAdVoucherExpireTime) {
        this.lastAdVoucherExpireTime = lastAdVoucherExpireTime;
    }

    public void setUsedTotalEffectTime(Long usedTotalEffectTime) {
        this.usedTotalEffectTime = usedTotalEffectTime;
    }

    public void setVoucherNum(int voucherNum) {
        this.voucherNum = voucherNum;
    }

}
