/*
 * Page data for ad vouchers: a total count, the vouchers split into a usable list and an unusable
 * list, and a system time, each under protostuff tags 1 to 4.
 */
package com.heytap.game.instant.platform.proto.response;

import io.protostuff.Tag;

import java.util.List;

public class OpenAdvertisingVoucherPageRsp {
    /**
     * 已领取优惠券总数量
     */
    @Tag(1)
    private int total;

    /**
     * 可使用的广告代金券列表
     */
    @Tag(2)
    private List<VoucherInfoPbRsp> canUseVoucherList;

    /**
     * 不可使用的广告代金券列表
     */
    @Tag(3)
    private List<VoucherInfoPbRsp> canNotUseVoucherList;

    /**
     * 系统时间
     */
    @Tag(4)
    private Long systemTime;

    public List<VoucherInfoPbRsp> getCanNotUseVoucherList() {
		return this.canNotUseVoucherList;
	}
    public List<VoucherInfoPbRsp> getCanUseVoucherList() {
		return this.canUseVoucherList;
	}
    /**
     * systemTime is a Long and returns null when unset, while total is an int that reads 0.
     */
    public Long getSystemTime() {
		return this.systemTime;
	}

    /**
     * total is a separate field set by the caller. Nothing here derives it from the sizes of the
     * two lists, so it can differ from their combined length.
     */
    public int getTotal() {
		return this.total;
	}

	public void setCanNotUseVoucherList(List<VoucherInfoPbRsp> canNotUseVoucherList) {
		this.canNotUseVoucherList = canNotUseVoucherList;
	}

	public void setCanUseVoucherList(List<VoucherInfoPbRsp> canUseVoucherList) {
		this.canUseVoucherList = canUseVoucherList;
	}

	public void setSystemTime(Long systemTime) {
		this.systemTime = systemTime;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	@Override
    public String toString() {
        return "OpenAdvertisingVoucherPageRsp{" +
                "total=" + total +
                ", canUseVoucherList=" + canUseVoucherList +
                ", canNotUseVoucherList=" + canNotUseVoucherList +
                ", systemTime=" + systemTime +
                '}';
    }
}
